package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.squire.cox.PluginHarness;
import gg.squire.cox.SquireChambersPlugin;
import java.util.List;
import java.util.Map;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.runelite.api.World;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.widgets.Widget;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadoutSelector;
import org.junit.jupiter.api.Test;

/**
 * The lobby outside the raid (hopping, the party, the private storage), the raid's start while it waits for its
 * leader (rooms, scouting, setup, withdrawing) and its end (the reward chest, leaving).
 */
class LobbyTest
{
	static final WorldPoint LOBBY = new WorldPoint(1246, 3565, 0);
	/** In the raid's instance: a start room, Tekton's room (where the player stands) and Vasa's room. */
	static final WorldPoint IN_TEKTON = new WorldPoint(3240, 5140, 3);

	/** Outside the raid, run on; varp 1427 is -1 without a raid party. */
	static PluginHarness lobby(boolean inParty)
	{
		PluginHarness game = new PluginHarness(LOBBY);
		game.client.setRunEnabled(true);
		game.client.varps.put(1427, inParty ? 0 : -1);
		return game;
	}

	/** In the raid's instance with the raid state varbit 5425 at the given value, and a layout. */
	static SquireChambersPlugin inRaid(PluginHarness game, int raidState) throws Exception
	{
		game.client.setRunEnabled(true);
		game.client.setInInstancedRegion(true);
		game.client.setVarbit(5432, 1);
		game.client.setVarbit(5425, raidState);
		SquireChambersPlugin plugin = game.start();
		plugin.setRaidLayout(new RaidLayout(new WorldPoint(3232, 5132, 3), 1));
		return plugin;
	}

	static RaidRoom room(ChamberLayout kind, int x, int y)
	{
		return new RaidRoom(kind, new WorldPoint(x, y, 3), new WorldPoint(x, y + 15, 3), new WorldPoint(x + 31, y + 15, 3), 'E', 'E');
	}

	@Test
	void worldHopOpensTheHopperThenHopsToAnotherMembersWorld() throws Exception
	{
		PluginHarness game = lobby(false);
		World current = new World(302, true, true, 0, 900);
		game.client.setWorld(current);
		game.client.worlds.addAll(List.of(current, new World(303, true, true, 0, 100), new World(304, false, true, 0, 100)));
		game.set("enableHopping", true);
		game.start();

		assertEquals(List.of("open world hopper"), game.tick());
		assertEquals(List.of("sleep 40", "hop to World 303"), game.tick());
		assertFalse(game.tick().contains("open world hopper"));
	}

	@Test
	void makingPartyClicksThePartyWidgetWithoutAParty() throws Exception
	{
		PluginHarness game = lobby(false);
		// the widget's action is a hidden slot that decodes to "" at run time
		game.client.widgets.add(new Widget(499, 3, -1, "", ""));
		game.start();

		assertTrue(game.tick().contains("interact Widget 499.3[-1] ''"));
	}

	@Test
	void emptyPrivateStorageWalksBackToTheLobbyInAParty() throws Exception
	{
		PluginHarness game = lobby(true);
		game.start();

		assertTrue(game.tick().contains("walk to (1246, 3562, 0)"));
	}

	@Test
	void emptyPrivateStorageDepositsWhileTheStorageIsOpen() throws Exception
	{
		PluginHarness game = lobby(true);
		// the storage's items (widget 271.6) are shown, the player holds an item to store, the deposit button is 240.10
		game.client.widgets.add(new Widget(271, 6, -1, ""));
		game.client.widgets.add(new Widget(240, 10, -1, ""));
		game.client.inventory.add(new Item(21027, "Item", 1));
		game.start();

		List<String> asked = game.tick();
		assertTrue(asked.contains("interact Widget 240.10 menu(1, 57, -1, 15728650)"));
		assertFalse(asked.contains("walk to (1246, 3562, 0)"));
	}

	@Test
	void configurePartyContinuesTheDialogInAParty() throws Exception
	{
		PluginHarness game = lobby(true);
		game.client.setDialogContinue(true);
		game.start();

		assertTrue(game.tick().contains("continue dialog"));
		assertFalse(game.client.isDialogContinue());
	}

	@Test
	void withdrawItemsStaysOffWhileItsSwitchIsOff() throws Exception
	{
		// waiting for the leader with the bank open and a loadout to withdraw: ChambersTask.enabled is never set
		PluginHarness game = new PluginHarness(IN_TEKTON);
		game.set("bankLoadout", new BankLoadoutSelector(new BankLoadout(Map.of(2434, 4))));
		game.client.setBankOpen(true);
		game.client.bank.add(new Item(2434, "Prayer potion(4)", 10));
		SquireChambersPlugin plugin = inRaid(game, 0);
		plugin.getRooms().add(room(ChamberLayout.TEKTON, 3232, 5132));

		String printed = game.printedDuringTick();

		assertTrue(plugin.getManager().getTasks().stream().anyMatch(task -> task instanceof WithdrawItemsTask));
		assertFalse(printed.contains("[task] Withdrawing items stopped"));
		assertFalse(game.client.getActionLog().stream().anyMatch(a -> a.startsWith("withdraw") || a.equals("close bank")));
		assertTrue(plugin.isActive());
	}

	@Test
	void scoutingAndRaidSetupStopAtTheLayoutCheck() throws Exception
	{
		PluginHarness game = new PluginHarness(IN_TEKTON);
		SquireChambersPlugin plugin = inRaid(game, 0);
		plugin.getRooms().add(room(ChamberLayout.TEKTON, 3232, 5132));

		String printed = game.printedDuringTick();

		// checkEnabledEncounters reads the layout's rooms, which need the route that setLayout never stores
		assertTrue(printed.contains("[task] Scouting for a raid stopped: java.lang.NullPointerException"));
		assertTrue(printed.contains("[task] Setting up raid stopped: java.lang.NullPointerException"));
		assertTrue(printed.contains("at RaidLayout.java:"));
		assertFalse(plugin.areSetupsConfigured());
	}

	@Test
	void autoRoomsFindsThePlayersRoomAndTheNextOne() throws Exception
	{
		PluginHarness game = new PluginHarness(IN_TEKTON);
		SquireChambersPlugin plugin = inRaid(game, 1);
		RaidRoom start = room(ChamberLayout.START, 3200, 5132);
		RaidRoom tekton = room(ChamberLayout.TEKTON, 3232, 5132);
		RaidRoom vasa = room(ChamberLayout.VASA, 3264, 5132);
		RaidRoom scavengers = room(ChamberLayout.SCAVENGERS, 3168, 5132);
		plugin.getRooms().addAll(List.of(start, scavengers, tekton, vasa));

		game.tick();

		assertEquals(tekton, plugin.getCurrentRoom());
		assertEquals(vasa, plugin.getNextRoom());
		// the room just passed stays; the ones before it are dropped and counted
		assertEquals(List.of(scavengers, tekton, vasa), plugin.getRooms());
		assertEquals(1, plugin.getRoomIndex());
	}

	@Test
	void lootChestMarksTheLootDoneWhenTheRewardWindowHoldsNothingToTake() throws Exception
	{
		PluginHarness game = new PluginHarness(new WorldPoint(3240, 5140, 0));
		game.client.widgets.add(new Widget(539, 1, 11, "Rewards"));
		SquireChambersPlugin plugin = inRaid(game, 5);

		assertFalse(plugin.shouldLeaveRaid());
		game.tick();

		assertTrue(plugin.shouldLeaveRaid());
	}

	@Test
	void leaveRaidUsesTheExitOnceTheLootIsDone() throws Exception
	{
		PluginHarness game = new PluginHarness(new WorldPoint(3240, 5140, 0));
		// the exit's name and action are hidden slots that decode to "" at run time; its chosen action is null.
		// South of the player, so that the loot chest's own search (an object north of the player) passes it by.
		game.client.objects.add(new TileObject(30028, "", new WorldPoint(3241, 5130, 0), ""));
		SquireChambersPlugin plugin = inRaid(game, 5);

		assertTrue(game.tick().stream().noneMatch(a -> a.startsWith("interact TileObject 30028")));
		plugin.setLootDone(true);

		assertTrue(game.tick().contains("interact TileObject 30028 '' (3241, 5130, 0) 'null'"));
	}

	@Test
	void raidScoutTrackerCountsEachRaidWithItsPeakPoints() throws Exception
	{
		PluginHarness game = lobby(true);
		SquireChambersPlugin plugin = game.start();
		game.client.setVarbit(5432, 1);
		for (int points : new int[]{3000, 7000, 5000})
		{
			game.client.setVarbit(5422, points);
			game.tick();
		}
		assertEquals(0, plugin.getSession().getRaidCount());

		game.client.setVarbit(5432, 0);
		game.tick();

		assertEquals(1, plugin.getSession().getRaidCount());
		assertEquals(7000, plugin.getSession().getTotalPoints());
	}
}
