/*
 * Drives the plug-in for a tick or two per test, with the player standing in one room of a chosen
 * kind and an END room laid out directly south as the next room. enter builds this raid on the
 * harness's client and hands both rooms to the plug-in, and weapon registers a weapon's style and
 * stats before placing it worn or in the inventory. Each test then checks the recorded requests
 * (walks, drops, prayers, equips), the printed output or the state the plug-in keeps.
 */
package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;
import gg.squire.cox.PluginHarness;
import gg.squire.cox.SquireChambersPlugin;
import java.util.List;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.http.api.item.ItemEquipmentStats;
import net.runelite.http.api.item.ItemStats;
import org.junit.jupiter.api.Test;

/**
 * The room tasks of the upper floors, each in its room: the plug-in knows the room the player stands in and the
 * next one (south of it), as the auto rooms task leaves them.
 */
class UpperFloorTest
{
	/**
	 * The raid's state as the plug-in reads it: enter sets 1, which the start-room test shows
	 * counts as started, while 0 holds the player in the start room.
	 */
	private static final int RAID_STATE_VARBIT = 5425;

	private PluginHarness game;
	private SquireChambersPlugin plugin;
	private RaidRoom room;
	private RaidRoom next;

	/** Starts the plug-in in a raid that has started, the player inside a room of the kind on the plane. */
	private void enter(ChamberLayout kind, int plane) throws Exception
	{
		WorldPoint origin = new WorldPoint(3264, 5344, plane);
		// The player stands 15 tiles east and 20 north of the origin, inside the 32-tile room; on
		// plane 3 that is (3279, 5364, 3).
		game = new PluginHarness(origin.dx(15).dy(20));
		game.client.setInInstancedRegion(true);
		game.client.setRunEnabled(true);
		game.client.varbits.put(RAID_STATE_VARBIT, 1);
		plugin = game.start();
		room = new RaidRoom(kind, origin, origin.dx(15).dy(31), origin.dx(15), 'S', 'S');
		// The next room's origin is 32 tiles south, so its area ends just below this one's, and
		// its dy(-1) and dy(-32) points lie on its north and south edges.
		next = new RaidRoom(ChamberLayout.END, origin.dy(-32), origin.dx(15).dy(-1), origin.dx(15).dy(-32), 'S', 'S');
		plugin.getRooms().addAll(List.of(room, next));
		plugin.setCurrentRoom(room);
		plugin.setNextRoom(next);
		plugin.setRaidLayout(new RaidLayout(origin, 0));
	}

	private void weapon(int id, String name, WeaponStyle style, boolean worn)
	{
		// StyleMap is static and never cleared here, so an id keeps its style for the rest of the
		// run; every test that uses 861 gives it RANGE.
		WeaponMap.StyleMap.put(id, style);
		game.host.getItemManager().stats.put(id, new ItemStats(true, ItemEquipmentStats.builder()
			.slot(EquipmentInventorySlot.WEAPON.getSlotIdx()).aspeed(4).arange(60).rstr(20).str(40).astab(50).build()));
		Item item = new Item(id, name, 1, "Wield");
		// A worn weapon goes straight into the equipment map, while any other sits in the
		// inventory with a Wield action, which is why the Vasa test expects an equip request.
		if (worn)
		{
			game.client.getEquipment().put(EquipmentInventorySlot.WEAPON, item);
		}
		else
		{
			game.client.getInventory().add(item);
		}
	}

	private static String walkTo(WorldPoint point)
	{
		return "walk to " + point;
	}

	@Test
	void startRoomWalksOnOnceTheRaidHasStarted() throws Exception
	{
		enter(ChamberLayout.START, 3);
		game.client.varbits.put(RAID_STATE_VARBIT, 0);
		assertFalse(game.tick().contains(walkTo(next.entryPoint)));

		game.client.varbits.put(RAID_STATE_VARBIT, 1);
		assertTrue(game.tick().contains(walkTo(next.entryPoint)));
	}

	@Test
	void scavengersPrepFreesASlotOnAFullInventoryAndKeepsTheRaid() throws Exception
	{
		enter(ChamberLayout.SCAVENGERS, 2);
		// 28 junk items fill every inventory slot, so the drop at (10, 10) of the room cannot be
		// taken until one slot is freed.
		for (int i = 0; i < 28; i++)
		{
			game.client.getInventory().add(new Item(100 + i, "Junk " + i, 1));
		}
		game.client.groundItems.add(new TileItem(20911, "Drop", 1, room.origin.dx(10).dy(10)));

		// First tick: one item is dropped (28 to 27) and the plug-in stays in this room; only the
		// second tick interacts with the ground item.
		assertTrue(game.tick().stream().anyMatch(a -> a.startsWith("drop Item")));
		assertEquals(27, game.client.getInventory().size());
		assertSame(room, plugin.getCurrentRoom());
		assertTrue(game.tick().stream().anyMatch(a -> a.startsWith("interact TileItem 20911")));
	}

	@Test
	void scavengersTopFloorWalksToTheNextRoom() throws Exception
	{
		enter(ChamberLayout.SCAVENGERS, 3);

		assertTrue(game.tick().contains(walkTo(next.entryPoint)));
	}

	@Test
	void farmingTopFloorWalksToItsExitWhileTheWayOnIsShut() throws Exception
	{
		enter(ChamberLayout.FARMING, 3);
		// Blocking the exit tile shuts the way on through the client's collision maps, yet the
		// task is still expected to walk to that very tile.
		game.client.blockedTiles.add(room.exitPoint);

		assertTrue(game.tick().contains(walkTo(room.exitPoint)));
	}

	@Test
	void tektonPraysAgainstMeleeWhileTektonIsNear() throws Exception
	{
		enter(ChamberLayout.TEKTON, 3);
		game.client.getNpcs().add(new NPC(7540, "Tekton", room.origin.dx(15).dy(15)));

		assertTrue(game.tick().contains("prayer on PROTECT_FROM_MELEE"));
	}

	@Test
	void vasaTakesRangedGearAndLeavesTheClearedRoom() throws Exception
	{
		enter(ChamberLayout.VASA, 3);
		weapon(861, "Bow", WeaponStyle.RANGE, false);

		List<String> asked = game.tick();
		assertTrue(asked.contains("equip 861 'Bow' x1"));
		assertTrue(asked.contains(walkTo(next.entryPoint)));
	}

	@Test
	void muttadilesStepsAwayFromTheSmallMuttadileNearby() throws Exception
	{
		enter(ChamberLayout.MUTTADILES, 3);
		weapon(861, "Bow", WeaponStyle.RANGE, true);
		// Two tiles east of the player; after the tick, the chosen destination must be exactly
		// five tiles from the muttadile's area.
		NPC muttadile = new NPC(7563, "Muttadile", game.player.getWorldLocation().dx(2));
		game.client.getNpcs().add(muttadile);

		game.tick();
		assertEquals(5, muttadile.getWorldArea().distanceTo(game.client.getDestination()));
	}

	@Test
	void guardiansGoToTheRoomCentreWhileTheWayOnIsShut() throws Exception
	{
		enter(ChamberLayout.GUARDIANS, 3);
		weapon(4587, "Scimitar", WeaponStyle.MELEE, true);
		game.client.blockedTiles.add(room.exitPoint);

		// (16, 16) from the origin is the middle of the 32-tile room, which is (3280, 5360, 3)
		// here.
		assertTrue(game.tick().contains(walkTo(room.origin.dx(16).dy(16))));
	}

	@Test
	void mysticsLeaveTheClearedRoom() throws Exception
	{
		enter(ChamberLayout.MYSTICS, 3);

		assertTrue(game.tick().contains(walkTo(next.entryPoint)));
	}

	@Test
	void shamansLeaveTheClearedRoom() throws Exception
	{
		enter(ChamberLayout.SHAMANS, 3);

		assertTrue(game.tick().contains(walkTo(next.entryPoint)));
	}

	@Test
	void iceDemonGoesOnToItsGearAsTheRoomStarts() throws Exception
	{
		enter(ChamberLayout.ICE_DEMON, 3);
		weapon(4675, "Staff", WeaponStyle.MAGIC, true);

		// its gear is chosen by a hidden weapon name (SetupLoader stringConstants[10], index intConstants[11]), where it stops
		assertTrue(PluginHarness.stoppedOnNull(game.printedDuringTick()).contains("Ice Demon"));
	}

	@Test
	void thievingLeavesOnceTheGrubsAreHandedIn() throws Exception
	{
		enter(ChamberLayout.THIEVING, 3);
		game.client.getInventory().add(new Item(20885, "Grubs", 30));
		// The first tick sees 30 grubs; clearing them before the second tick stands for handing
		// them in, after which the plug-in keeps the count of 30 and walks on.
		game.tick();
		game.client.getInventory().clear();

		assertTrue(game.tick().contains(walkTo(next.entryPoint)));
		assertEquals(30, plugin.getThievingProgress());
	}

	@Test
	void tightropeLeavesTheCrossedRoom() throws Exception
	{
		enter(ChamberLayout.TIGHTROPE, 3);
		weapon(861, "Bow", WeaponStyle.RANGE, true);

		assertTrue(game.tick().contains(walkTo(next.entryPoint)));
	}

	@Test
	void crabsLeaveTheSolvedRoom() throws Exception
	{
		enter(ChamberLayout.CRABS, 3);

		assertTrue(game.tick().contains(walkTo(next.entryPoint)));
	}

	@Test
	void finishingFloorLooksForTheWayDownAtTheFloorsEnd() throws Exception
	{
		enter(ChamberLayout.END, 3);
		game.client.objects.add(new TileObject(29789, "Stairs", room.origin.dx(15).dy(15), "Climb-down"));

		// the way down is found by a hidden name (FinishingFloorTask escape_strings[7]), where it stops
		assertTrue(PluginHarness.stoppedOnNull(game.printedDuringTick()).contains("Finishing floor"));
	}
}
