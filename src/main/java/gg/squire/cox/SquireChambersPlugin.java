package gg.squire.cox;

import com.google.inject.Injector;
import com.google.inject.Provides;
import gg.squire.client.plugins.fw.Task;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import javax.inject.Inject;
import javax.inject.Singleton;
import lombok.Getter;
import lombok.Setter;
import lombok.Value;
import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.infobox.InfoBoxManager;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;
import squire.chambers.tasks.*;

/**
 * Plays the Chambers raid: creates the tasks and runs them on each game tick, listens to the game through its
 * trackers, shows an overlay and a raid timer, and holds the raid's state for the tasks.
 */
@Singleton
@PluginDescriptor(name = "Squire Chambers", description = "Plays the Chambers raid")
public class SquireChambersPlugin extends Plugin
{
	/** Every task of the plug-in. */
	static final List<Class<? extends Task>> TASKS = List.of(
		// lobby, raid start and raid end
		WorldHopTask.class,
		MakingPartyTask.class,
		EmptyPrivateStorage.class,
		ConfigureParty.class,
		WithdrawItemsTask.class,
		ScoutingTask.class,
		RaidSetupTask.class,
		AutoRoomsTask.class,
		LootChestTask.class,
		LeaveRaidTask.class,
		// rooms of the upper floors
		StartRoomTask.class,
		ScavengersPrepTask.class,
		ScavengersTopFloorTask.class,
		FarmingTopFloorTask.class,
		TektonTask.class,
		VasaTask.class,
		MuttadilesTask.class,
		GuardiansTask.class,
		MysticsTask.class,
		ShamanTask.class,
		IceDemonTask.class,
		ThievingTask.class,
		TightropeTask.class,
		CrabsTask.class,
		FinishingFloorTask.class,
		// prep room and final boss
		PickSeedsTask.class,
		PrepGetSeeds.class,
		PrepGettingToolsTask.class,
		PrepFarmingTask.class,
		GetVialsTask.class,
		MakePotsTask.class,
		PrepPickHerbsTask.class,
		DropToolsTask.class,
		PrepWithdrawOlmGear.class,
		EnterOlmRoomTask.class,
		OlmPortalsTask.class,
		PrayerFlicking.class,
		TryOlmHead.class,
		PrayerFlickingTask.class,
		DodgeFallingCrystals.class,
		OlmMeleeSpecTask.class,
		OlmMeleeHandTask.class,
		OlmMageHandTask.class,
		// supplies and gear
		DrinkStaminaTask.class,
		DrinkOverloadTask.class,
		ManageOverloadsTask.class,
		EatFoodTask.class,
		RestorePrayerTask.class,
		PickupBrewTask.class,
		PickupEnhanceTask.class,
		DropSpareItemsTask.class,
		BestGearTestTask.class,
		EnableRunTask.class
	);

	static final int KINDLING_ID = 20799;
	static final int GRUBS_ID = 20885;
	/** The final boss's head, as the boss room tracker finds it. */
	static final int[] OLM_HEAD_IDS = {29880, 29881};
	/** The plane of the raid's lobby; a room is 32 tiles square, four chunks of 8. */
	static final int LOBBY_PLANE = 3;
	static final int ROOM_SIZE = 32;

	@Inject
	private Injector injector;
	@Inject
	private Client client;
	@Inject
	private EventBus eventBus;
	@Inject
	private OverlayManager overlayManager;
	@Inject
	private InfoBoxManager infoBoxManager;
	@Inject
	private SquireChambersConfig config;

	@Getter
	private final TaskManager manager = new TaskManager();
	private final List<Object> subscribers = new ArrayList<>();
	@Getter
	private Instant started;
	private ChambersOverlay overlay;
	private ChambersTimerInfoBox timer;
	private RoomAction lastProgress;

	@Getter
	private ChamberTracker chamberTracker;
	private HitTracker hitTracker;
	private ScoutTimer scoutTimer;
	private RaidScoutTracker raidScoutTracker;

	// the raid's state, read and set by the tasks
	@Getter
	@Setter
	private RaidLayout raidLayout;
	@Getter
	private final List<RaidRoom> rooms = new ArrayList<>();
	@Getter
	@Setter
	private RaidRoom currentRoom;
	@Getter
	@Setter
	private RaidRoom nextRoom;
	@Getter
	private int roomIndex;
	@Getter
	@Setter
	private EquipmentSetup olmRightHandSetup;
	@Getter
	@Setter
	private EquipmentSetup rangedSetup;
	@Getter
	@Setter
	private EquipmentSetup olmLeftHandSetup;
	@Getter
	@Setter
	private EquipmentSetup weaponSetup;
	@Setter
	private boolean active = true;
	@Setter
	private boolean lootDone;
	@Getter
	private int iceDemonProgress;
	@Getter
	private int thievingProgress;
	private int kindlingHeld;
	private int grubsHeld;
	private boolean wasInInstance;

	@Provides
	SquireChambersConfig provideConfig(ConfigManager configManager)
	{
		return configManager.getConfig(SquireChambersConfig.class);
	}

	@Override
	protected void startUp()
	{
		started = Instant.now();
		hitTracker = subscribe(injector.getInstance(HitTracker.class));
		scoutTimer = subscribe(injector.getInstance(ScoutTimer.class));
		raidScoutTracker = subscribe(injector.getInstance(RaidScoutTracker.class));
		try
		{
			chamberTracker = subscribe(injector.getInstance(ChamberTracker.class));
		}
		catch (RuntimeException | LinkageError e)
		{
			System.out.println("[plugin] the final boss tracker could not start: " + TaskManager.failure(e));
		}
		for (Class<? extends Task> type : TASKS)
		{
			try
			{
				Task task = injector.getInstance(type);
				manager.add(task);
				if (TaskManager.describe(task).register())
				{
					subscribe(task);
				}
			}
			catch (RuntimeException | LinkageError e)
			{
				System.out.println("[plugin] task " + type.getSimpleName() + " could not start: " + TaskManager.failure(e));
			}
		}
		overlay = injector.getInstance(ChambersOverlay.class);
		overlayManager.add(overlay);
	}

	@Override
	protected void shutDown()
	{
		subscribers.forEach(eventBus::unregister);
		subscribers.clear();
		manager.clear();
		overlayManager.remove(overlay);
		stopTimer();
		chamberTracker = null;
		reset();
	}

	private <T> T subscribe(T subscriber)
	{
		eventBus.register(subscriber);
		subscribers.add(subscriber);
		return subscriber;
	}

	@Subscribe
	public void onGameTick(GameTick event)
	{
		boolean inInstance = client.isInInstancedRegion();
		if (wasInInstance && !inInstance)
		{
			stopTimer();
			reset();
		}
		wasInInstance = inInstance;
		if (inInstance)
		{
			if (raidLayout == null && isInRaid())
			{
				buildRaidLayout();
			}
			trackProgress();
			updateTimer();
		}
		manager.runTasks(client.getTickCount());
	}

	/**
	 * Builds the raid's layout from the instance: the lobby's room (its south-west chunk on the lobby's plane) gives
	 * the layout's origin, and the raid rooms beside it the lobby's slot of the grid (four slots a row, two rows a
	 * floor); the instance templates give the rooms of the slots in the loaded scene. The route through the rooms
	 * then gives the rooms list.
	 */
	private void buildRaidLayout()
	{
		int[][] chunks = client.getInstanceTemplateChunks()[LOBBY_PLANE];
		for (int x = 0; x < chunks.length; x++)
		{
			for (int y = 0; y < chunks[x].length; y++)
			{
				if (RoomState.fromTemplate(chunks[x][y]) == RoomState.RAIDS_LOBBY)
				{
					buildRaidLayout(x, y);
					return;
				}
			}
		}
	}

	private void buildRaidLayout(int chunkX, int chunkY)
	{
		int roomChunks = ROOM_SIZE / 8;
		int column = 0;
		while (column < 3 && isRaidRoom(chunkX - roomChunks * (column + 1), chunkY))
		{
			column++;
		}
		int row = isRaidRoom(chunkX, chunkY + roomChunks) ? 1 : 0;
		raidLayout = new RaidLayout(new WorldPoint(client.getBaseX() + chunkX * 8, client.getBaseY() + chunkY * 8, LOBBY_PLANE), column + 4 * row);
		for (int slot = 0; slot < raidLayout.getRoomArray().length; slot++)
		{
			int sceneX = chunkX * 8 + ROOM_SIZE * (slot % 4 - column);
			int sceneY = chunkY * 8 - ROOM_SIZE * (slot % 8 / 4 - row);
			if (sceneX >= 0 && sceneX < Client.SCENE_SIZE && sceneY >= 0 && sceneY < Client.SCENE_SIZE)
			{
				ChamberLayout room = raidLayout.roomAt(slot).getRoom();
				if (room != null)
				{
					raidLayout.setRoom(room, slot);
				}
			}
		}
		try
		{
			raidLayout.setLayout(CellPath.of(raidLayout));
			ChamberLayout[] combatRooms = raidLayout.getCombatRooms();
			CombatLayoutArranger.arrangeCombatRooms(combatRooms);
			raidLayout.assignRooms(combatRooms);
			rooms.addAll(RaidRoom.parseRoute(raidLayout));
		}
		catch (RuntimeException e)
		{
			System.out.println("[plugin] the raid's route stopped: " + TaskManager.failure(e));
		}
	}

	private boolean isRaidRoom(int chunkX, int chunkY)
	{
		int[][] chunks = client.getInstanceTemplateChunks()[LOBBY_PLANE];
		return chunkX >= 0 && chunkX < chunks.length && chunkY >= 0 && chunkY < chunks[chunkX].length
			&& RoomState.fromTemplate(chunks[chunkX][chunkY]) != null;
	}

	/** Counts the kindling and grubs handed in: what leaves the inventory in their rooms. */
	private void trackProgress()
	{
		int kindling = Inventory.getCount(true, KINDLING_ID);
		int grubs = Inventory.getCount(true, GRUBS_ID);
		if (getCurrentRoomType() == ChamberLayout.ICE_DEMON && kindling < kindlingHeld)
		{
			iceDemonProgress += kindlingHeld - kindling;
		}
		if (getCurrentRoomType() == ChamberLayout.THIEVING && grubs < grubsHeld)
		{
			thievingProgress += grubsHeld - grubs;
		}
		kindlingHeld = kindling;
		grubsHeld = grubs;
	}

	/** Starts the raid timer when the raid starts, splits it on each new floor and finishes it at the end. */
	private void updateTimer()
	{
		RoomAction progress = LayoutStateReader.getState();
		if (timer == null && progress != RoomAction.WAITING_FOR_LEADER_TO_START)
		{
			timer = new ChambersTimerInfoBox(this, Instant.now(), config);
			infoBoxManager.addInfoBox(timer);
		}
		else if (timer != null && progress != lastProgress)
		{
			if (progress == RoomAction.GET_OUT)
			{
				timer.finish();
				// the info box counts while this flag is off; set, it freezes its time and shows it green
				timer.setFinished(true);
			}
			else
			{
				timer.recordSplit();
			}
		}
		lastProgress = progress;
	}

	private void stopTimer()
	{
		if (timer != null)
		{
			infoBoxManager.removeInfoBox(timer);
			timer = null;
		}
		lastProgress = null;
	}

	/** Forgets the raid: its layout, rooms, gear setups and progress. */
	public void reset()
	{
		raidLayout = null;
		rooms.clear();
		currentRoom = null;
		nextRoom = null;
		roomIndex = 0;
		olmRightHandSetup = null;
		rangedSetup = null;
		olmLeftHandSetup = null;
		weaponSetup = null;
		lootDone = false;
		active = true;
		iceDemonProgress = 0;
		thievingProgress = 0;
	}

	/** The plug-in's tasks are on; WithdrawItemsTask turns this off once its loadout is held. */
	public boolean isActive()
	{
		return active;
	}

	/** Drops the rooms passed before the last one (that one stays); the room index counts the dropped rooms. */
	public void truncateRooms(int passed)
	{
		int dropped = Math.max(0, passed - 1);
		rooms.subList(0, dropped).clear();
		roomIndex += dropped;
	}

	/** The kind of the room the player is in, null outside the raid's rooms. */
	public ChamberLayout getCurrentRoomType()
	{
		return currentRoom == null ? null : currentRoom.getRoom();
	}

	public boolean areSetupsConfigured()
	{
		return olmRightHandSetup != null && rangedSetup != null && olmLeftHandSetup != null && weaponSetup != null;
	}

	public boolean shouldLeaveRaid()
	{
		return lootDone;
	}

	/** Drops one inventory item that no gear setup of the raid holds, to make a free slot. */
	public boolean freeInventorySpace()
	{
		List<Item> items = Inventory.getAll();
		for (int i = items.size() - 1; i >= 0; i--)
		{
			if (!isSetupItem(items.get(i).getId()))
			{
				items.get(i).drop();
				return true;
			}
		}
		return false;
	}

	private boolean isSetupItem(int id)
	{
		for (EquipmentSetup setup : new EquipmentSetup[]{olmRightHandSetup, rangedSetup, olmLeftHandSetup, weaponSetup})
		{
			if (setup != null)
			{
				for (int setupId : setup.getIds())
				{
					if (setupId == id)
					{
						return true;
					}
				}
			}
		}
		return false;
	}

	/** Counts the thieving room as done. */
	public void stopThieving()
	{
		thievingProgress = Math.max(thievingProgress, 30 + (100 - Skills.getLevel(Skill.THIEVING)) / 10);
	}

	/** The game tick on which a task acted last. */
	public int getLastActionTick()
	{
		return manager.getLastActionTick();
	}

	/** In the raid, by its in-raid varbit. */
	public boolean isInRaid()
	{
		return LayoutStateReader.isInRaid();
	}

	/** The final boss's fight is on: the raid reached its bottom floor, the player stands on it and the boss's head is up. */
	public boolean isOlmActive()
	{
		return client.isInInstancedRegion() && LayoutStateReader.getState() == RoomAction.REACHED_BOTTOM
			&& client.getLocalPlayer() != null && client.getLocalPlayer().getPlane() == 0
			&& !TileObjects.getAll(OLM_HEAD_IDS).isEmpty();
	}

	/** Prayer may be restored while in the raid. */
	public boolean canRestorePrayer()
	{
		return client.isInInstancedRegion() && isInRaid();
	}

	public boolean isPaintDisabled()
	{
		return client.getGameState() != GameState.LOGGED_IN;
	}

	public HitTracker getSpecTracker()
	{
		return hitTracker;
	}

	public ScoutTimer getRaidTracker()
	{
		return scoutTimer;
	}

	/** The raids of this session and their points. */
	public RaidScoutTracker getSession()
	{
		return raidScoutTracker;
	}

	/** The raid's progress and the room the player is in. */
	public Status getStatus()
	{
		return new Status(LayoutStateReader.getState(), getCurrentRoomType());
	}

	/** The hit points of the final boss's left (melee) hand, -1 when unknown. */
	public int getMeleeHandHitpoints()
	{
		return chamberTracker == null ? -1 : chamberTracker.getMeleeHandHitpoints();
	}

	/** The hit points of the final boss's right (mage) hand, -1 when unknown. */
	public int getMageHandHitpoints()
	{
		return chamberTracker == null ? -1 : chamberTracker.getMageHandHitpoints();
	}

	@Value
	public static class Status
	{
		RoomAction progress;
		ChamberLayout roomType;
	}
}
