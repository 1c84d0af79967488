/*
 * Stand-in for the host's game client. It keeps the game state in plain objects that a test or a run sets
 * (public lists and maps, setters), the stand-in API (net.unethicalite.api.*) reads them, and every request
 * the plug-in makes of the game is recorded, in order, in the action log.
 */
package net.runelite.api;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.widgets.Widget;

public class Client
{
	public static final int SCENE_SIZE = 104;

	// the world around the player
	private Player localPlayer;
	public final List<Player> players = new ArrayList<>();
	public final List<NPC> npcs = new ArrayList<>();
	public final List<TileObject> objects = new ArrayList<>();
	public final List<TileItem> groundItems = new ArrayList<>();
	public final List<Projectile> projectiles = new ArrayList<>();
	public final List<GraphicsObject> graphicsObjects = new ArrayList<>();
	/** Tiles that cannot be walked on; every other tile can. */
	public final Set<WorldPoint> blockedTiles = new HashSet<>();
	private int baseX;
	private int baseY;
	private boolean instanced;
	private int[][][] instanceTemplateChunks = new int[4][13][13];
	private final Scene scene = new Scene();

	// game variables and interfaces
	public final Map<Integer, Integer> varbits = new HashMap<>();
	public final Map<Integer, Integer> varps = new HashMap<>();
	public final List<Widget> widgets = new ArrayList<>();
	public final Map<Integer, int[]> enums = new HashMap<>();
	/** Options of the open dialog; empty when no options are shown. */
	public final List<String> dialogOptions = new ArrayList<>();
	private boolean dialogContinue;
	private boolean productionOpen;
	private boolean bankOpen;
	private boolean bankPinOpen;
	private final Set<String> openTabs = new HashSet<>();

	// the local player's state
	public final List<Item> inventory = new ArrayList<>();
	public final Map<EquipmentInventorySlot, Item> equipment = new EnumMap<>(EquipmentInventorySlot.class);
	public final List<Item> bank = new ArrayList<>();
	private final Map<Skill, Integer> realLevels = new EnumMap<>(Skill.class);
	private final Map<Skill, Integer> boostedLevels = new EnumMap<>(Skill.class);
	public final Set<Prayer> activePrayers = EnumSet.noneOf(Prayer.class);
	private int runEnergy = 100;
	private boolean runEnabled;
	private boolean staminaBoosted;
	private int specEnergy = 100;
	private boolean specEnabled;
	private int attackStyle;
	private WorldPoint destination;

	// the session
	private GameState gameState = GameState.LOGGED_IN;
	public final List<World> worlds = new ArrayList<>();
	private World world;
	private boolean hopperOpen;
	private int tickCount;

	/** What the plug-in asked of the game, in order. */
	private final List<String> actionLog = new ArrayList<>();

	public Client()
	{
		// Every skill starts at 99, real and boosted, rather than the account's levels that the
		// real client reports.
		for (Skill skill : Skill.values())
		{
			realLevels.put(skill, 99);
			boostedLevels.put(skill, 99);
		}
	}

	public void record(String action)
	{
		actionLog.add(action);
	}

	public List<String> getActionLog()
	{
		return actionLog;
	}

	public Player getLocalPlayer()
	{
		return localPlayer;
	}

	public void setLocalPlayer(Player localPlayer)
	{
		this.localPlayer = localPlayer;
		if (!players.contains(localPlayer))
		{
			players.add(localPlayer);
		}
	}

	public List<Player> getPlayers()
	{
		return players;
	}

	public List<NPC> getNpcs()
	{
		return npcs;
	}

	public List<GraphicsObject> getGraphicsObjects()
	{
		return graphicsObjects;
	}

	public List<Projectile> getProjectiles()
	{
		return projectiles;
	}

	/**
	 * Nothing here advances it, unlike the real client, which counts up each game tick; it changes
	 * only through setTickCount.
	 */
	public int getTickCount()
	{
		return tickCount;
	}

	public void setTickCount(int tickCount)
	{
		this.tickCount = tickCount;
	}

	public boolean isInInstancedRegion()
	{
		return instanced;
	}

	public void setInInstancedRegion(boolean instanced)
	{
		this.instanced = instanced;
	}

	public int getBaseX()
	{
		return baseX;
	}

	public int getBaseY()
	{
		return baseY;
	}

	public void setBase(int baseX, int baseY)
	{
		this.baseX = baseX;
		this.baseY = baseY;
	}

	/** The plane the local player stands on. */
	public int getPlane()
	{
		return localPlayer == null ? 0 : localPlayer.getPlane();
	}

	public Scene getScene()
	{
		return scene;
	}

	public int[][][] getInstanceTemplateChunks()
	{
		return instanceTemplateChunks;
	}

	/** Collision flags of the scene, built from the blocked tiles. */
	public CollisionData[] getCollisionMaps()
	{
		// Rebuilt on each call from blockedTiles alone, so every other tile is free. Blocked tiles
		// that lie off the 104-tile scene from the base, or off planes 0 to 3, are skipped,
		// whereas the real client reads the loaded scene's flags.
		CollisionData[] maps = new CollisionData[4];
		for (int plane = 0; plane < 4; plane++)
		{
			maps[plane] = new CollisionData(new int[SCENE_SIZE][SCENE_SIZE]);
		}
		for (WorldPoint p : blockedTiles)
		{
			int x = p.getX() - baseX;
			int y = p.getY() - baseY;
			if (x >= 0 && y >= 0 && x < SCENE_SIZE && y < SCENE_SIZE && p.getPlane() >= 0 && p.getPlane() < 4)
			{
				maps[p.getPlane()].getFlags()[x][y] |= CollisionDataFlag.BLOCK_MOVEMENT_FULL;
			}
		}
		return maps;
	}

	public int getVarbitValue(int varbit)
	{
		return varbits.getOrDefault(varbit, 0);
	}

	public int getVarpValue(int varp)
	{
		return varps.getOrDefault(varp, 0);
	}

	public void setVarbit(int varbit, int value)
	{
		varbits.put(varbit, value);
	}

	/** The widget with this packed id (group << 16 | child) itself, not one of its indexed children. */
	public Widget getWidget(int packedId)
	{
		// The second argument here is an index among children, with -1 for the widget itself,
		// unlike RuneLite's two-int getWidget, which takes a group and a child id.
		return getWidget(packedId, -1);
	}

	public Widget getWidget(int packedId, int index)
	{
		for (Widget widget : widgets)
		{
			if (widget.getId() == packedId && widget.getIndex() == index)
			{
				return widget;
			}
		}
		return null;
	}

	public EnumComposition getEnum(int id)
	{
		return new EnumComposition(enums.getOrDefault(id, new int[0]));
	}

	/**
	 * Empty body: no hint arrow is tracked, whereas the real client removes the one shown.
	 */
	public void clearHintArrow()
	{
	}

	public boolean isDialogContinue()
	{
		return dialogContinue;
	}

	public void setDialogContinue(boolean dialogContinue)
	{
		this.dialogContinue = dialogContinue;
	}

	public boolean isProductionOpen()
	{
		return productionOpen;
	}

	public void setProductionOpen(boolean productionOpen)
	{
		this.productionOpen = productionOpen;
	}

	public boolean isBankOpen()
	{
		return bankOpen;
	}

	public void setBankOpen(boolean bankOpen)
	{
		this.bankOpen = bankOpen;
	}

	public boolean isBankPinOpen()
	{
		return bankPinOpen;
	}

	public void setBankPinOpen(boolean bankPinOpen)
	{
		this.bankPinOpen = bankPinOpen;
	}

	public Set<String> getOpenTabs()
	{
		return openTabs;
	}

	public List<Item> getInventory()
	{
		return inventory;
	}

	public Map<EquipmentInventorySlot, Item> getEquipment()
	{
		return equipment;
	}

	public int getRealSkillLevel(Skill skill)
	{
		return realLevels.get(skill);
	}

	public int getBoostedSkillLevel(Skill skill)
	{
		return boostedLevels.get(skill);
	}

	public void setSkill(Skill skill, int real, int boosted)
	{
		realLevels.put(skill, real);
		boostedLevels.put(skill, boosted);
	}

	public int getRunEnergy()
	{
		return runEnergy;
	}

	public void setRunEnergy(int runEnergy)
	{
		this.runEnergy = runEnergy;
	}

	public boolean isRunEnabled()
	{
		return runEnabled;
	}

	public void setRunEnabled(boolean runEnabled)
	{
		this.runEnabled = runEnabled;
	}

	public boolean isStaminaBoosted()
	{
		return staminaBoosted;
	}

	public void setStaminaBoosted(boolean staminaBoosted)
	{
		this.staminaBoosted = staminaBoosted;
	}

	public int getSpecEnergy()
	{
		return specEnergy;
	}

	public void setSpecEnergy(int specEnergy)
	{
		this.specEnergy = specEnergy;
	}

	public boolean isSpecEnabled()
	{
		return specEnabled;
	}

	public void setSpecEnabled(boolean specEnabled)
	{
		this.specEnabled = specEnabled;
	}

	public int getAttackStyle()
	{
		return attackStyle;
	}

	public void setAttackStyle(int attackStyle)
	{
		this.attackStyle = attackStyle;
	}

	public WorldPoint getDestination()
	{
		return destination;
	}

	public void setDestination(WorldPoint destination)
	{
		this.destination = destination;
	}

	public GameState getGameState()
	{
		return gameState;
	}

	public void setGameState(GameState gameState)
	{
		this.gameState = gameState;
	}

	public World getWorld()
	{
		return world;
	}

	public void setWorld(World world)
	{
		this.world = world;
	}

	public boolean isHopperOpen()
	{
		return hopperOpen;
	}

	public void setHopperOpen(boolean hopperOpen)
	{
		this.hopperOpen = hopperOpen;
	}
}
