/*
 * Tests the prep-room tasks by placing the player inside a farming room on plane 2 with the end
 * room directly north, running a tick and comparing the actions the plugin asks for with expected
 * walk, interact, use and drop strings. inPrepRoom builds the shared state (position, worn weapon,
 * inventory, layout, current and next room, room list) and setups fixes the Olm gear that
 * free-slot counts depend on. Each test then adds objects, ground items or inventory before
 * ticking.
 */
package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.squire.cox.PluginHarness;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import org.junit.jupiter.api.Test;

/**
 * The prep room's tasks (the farming room of the floor above the final boss, plane 2). Prefix A of PrepTask
 * (stringConstants[1]) is a hidden string that decodes to null: every task that counts items by it stops there
 * once the inventory holds an item; those tests check the task is reached and stops there without acting.
 */
class PrepRoomTest
{
	/**
	 * South-west corner of the prep room; rooms span 32 tiles, so the end room starts at
	 * ORIGIN.dy(32), that is (3264, 5312, 2).
	 */
	static final WorldPoint ORIGIN = new WorldPoint(3264, 5280, 2);

	/** The player inside the prep (farming) room, with the end room next, holding the items. */
	static PluginHarness inPrepRoom(Item... items) throws Exception
	{
		// Ten tiles in from each side, (3274, 5290, 2), well inside the prep room's 32-by-32
		// square.
		PluginHarness game = new PluginHarness(ORIGIN.dx(10).dy(10));
		game.client.setInInstancedRegion(true);
		game.client.setRunEnabled(true);
		game.client.getEquipment().put(EquipmentInventorySlot.WEAPON, new Item(4587, "Scimitar", 1));
		game.client.getInventory().addAll(Arrays.asList(items));
		game.start();
		// Entered at the middle of the south edge (3279, 5280) and left at the middle of the north
		// edge (3279, 5311), so the end room's entry (3279, 5312) is the next tile north.
		RaidRoom prep = new RaidRoom(ChamberLayout.FARMING, ORIGIN, ORIGIN.dx(15), ORIGIN.dx(15).dy(31), 'N', 'S');
		RaidRoom end = new RaidRoom(ChamberLayout.END, ORIGIN.dy(32), ORIGIN.dx(15).dy(32), ORIGIN.dx(15).dy(63), 'N', 'S');
		game.plugin.setRaidLayout(new RaidLayout(ORIGIN, 0));
		// Current and next room are set directly and also put in the room list, so tasks that read
		// either source see the same two rooms.
		game.plugin.setCurrentRoom(prep);
		game.plugin.setNextRoom(end);
		game.plugin.getRooms().addAll(List.of(prep, end));
		return game;
	}

	/** The Olm setups, none of their items worn: the right hand's ids count against the free slots. */
	static void setups(PluginHarness game, int... rightHandIds)
	{
		// Only the right-hand setup varies per test; ranged and left hand hold one id each.
		game.plugin.setOlmRightHandSetup(setup(rightHandIds));
		game.plugin.setRangedSetup(setup(101));
		game.plugin.setOlmLeftHandSetup(setup(102));
	}

	static EquipmentSetup setup(int... ids)
	{
		// One flag of 1 per id, and an all-null name array of the same length.
		int[] flags = new int[ids.length];
		Arrays.fill(flags, 1);
		return new EquipmentSetup(ids, flags, new String[ids.length]);
	}

	static Item[] items(int count, int id)
	{
		Item[] items = new Item[count];
		// Each item is its own stack of one, so each takes a separate inventory slot.
		Arrays.setAll(items, i -> new Item(id, "Item " + id, 1));
		return items;
	}

	@Test
	void gettingToolsWalksIntoTheRoomThenTakesFromTheToolStorage() throws Exception
	{
		PluginHarness game = inPrepRoom();

		// With no tool storage in view, the task first heads for the room's centre, ORIGIN plus 15
		// on both axes.
		assertEquals(List.of("walk to " + ORIGIN.dx(15).dy(15)), game.tick());

		game.client.objects.add(new TileObject(29771, "Tool storage", ORIGIN.dx(20).dy(20), "Take"));
		assertEquals(List.of("interact TileObject 29771 'Tool storage' " + ORIGIN.dx(20).dy(20) + " 'null'"), game.tick());
	}

	@Test
	void farmingPlantsSeedsWhenHoldingTheDibber() throws Exception
	{
		PluginHarness game = inPrepRoom(new Item(5343, "Dibber", 1), new Item(952, "Spade", 1), new Item(20909, "Seeds", 3));
		game.client.objects.add(new TileObject(29765, "Patch", ORIGIN.dx(12).dy(12)));

		assertEquals(List.of("use Item 20909 'Seeds' on TileObject 29765 'Patch'"), game.tick());
	}

	@Test
	void getSeedsHeadsForTheNextRoomWithoutSeeds() throws Exception
	{
		PluginHarness game = inPrepRoom(new Item(5341, "Rake", 1));

		// Holding a rake but no seeds, the task walks to the end room's entry tile (3279, 5312,
		// 2).
		assertEquals(List.of("walk to " + ORIGIN.dx(15).dy(32)), game.tick());
	}

	@Test
	void getSeedsInTheEndRoomWalksBackToThePrepRoomWithEnoughSeeds() throws Exception
	{
		PluginHarness game = inPrepRoom(new Item(5341, "Rake", 1), new Item(20909, "Seeds", 8));
		// A thieving room is put before the prep room, and the player is moved to (3274, 5322, 2),
		// inside the end room.
		game.plugin.getRooms().add(0, new RaidRoom(ChamberLayout.THIEVING, ORIGIN.dy(-32), ORIGIN.dx(15).dy(-32), ORIGIN.dx(15).dy(-1), 'N', 'S'));
		game.player.setWorldLocation(ORIGIN.dx(10).dy(42));
		List<String> asked = new ArrayList<>();

		String printed = game.printedDuringTick(asked);

		// the supply tasks before it still stop on the layout's path (hidden keys); this task runs through
		assertFalse(printed.contains("Prep Get Seeds stopped"), printed);
		// With eight seeds the player is sent back to the prep room's centre.
		assertEquals(List.of("walk to " + ORIGIN.dx(15).dy(15)), asked);
	}

	@Test
	void getVialsDropsTheVialsBeyondTheFreeSlots() throws Exception
	{
		PluginHarness game = inPrepRoom(items(8, 20800));
		// Eighteen right-hand ids plus the two one-item setups make 20 gear items, and with them
		// the task drops 3 of the 8 vials, leaving 5.
		setups(game, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18);

		List<String> asked = game.tick();

		assertEquals(3, asked.stream().filter(a -> a.startsWith("drop Item 20800")).count());
		assertEquals(5, game.client.getInventory().size());
	}

	@Test
	void makePotsStopsOnItsHiddenPrefix() throws Exception
	{
		PluginHarness game = inPrepRoom(items(10, 20801));
		game.client.getInventory().add(new Item(20908, "Herb", 1));
		setups(game, 1);
		List<String> asked = new ArrayList<>();

		assertTrue(PluginHarness.stoppedOnNull(game.printedDuringTick(asked)).contains("Prep Make Pots"));
		// No use or choose action is asked for, so the task stops before combining any items.
		assertFalse(asked.stream().anyMatch(a -> a.startsWith("use Item") || a.startsWith("choose")));
	}

	@Test
	void pickHerbsStopsOnItsHiddenPrefix() throws Exception
	{
		PluginHarness game = inPrepRoom(items(4, 20801));
		// The herb object takes PrepTask's own target id, so the task's object lookup matches it.
		game.client.objects.add(new TileObject(PrepTask.targetObjectId, "Herbs", ORIGIN.dx(5).dy(5), "Pick"));
		setups(game, 1);
		List<String> asked = new ArrayList<>();

		assertTrue(PluginHarness.stoppedOnNull(game.printedDuringTick(asked)).contains("Prep Pick Herbs"));
		assertFalse(asked.stream().anyMatch(a -> a.contains("'Herbs'")));
	}

	@Test
	void dropToolsStopsOnItsHiddenPrefix() throws Exception
	{
		PluginHarness game = inPrepRoom(new Item(5343, "Dibber", 1), new Item(952, "Spade", 1), new Item(20911, "Tool", 1));
		setups(game, 1);
		List<String> asked = new ArrayList<>();

		assertTrue(PluginHarness.stoppedOnNull(game.printedDuringTick(asked)).contains("Prep Dropping Tools"));
		assertFalse(asked.stream().anyMatch(a -> a.startsWith("drop")));
	}

	@Test
	void withdrawOlmGearStopsOnItsHiddenPrefix() throws Exception
	{
		PluginHarness game = inPrepRoom(items(6, 20908));
		game.client.objects.add(new TileObject(29770, "Storage unit", ORIGIN.dx(6).dy(6), "Private"));
		setups(game, 1);
		List<String> asked = new ArrayList<>();

		assertTrue(PluginHarness.stoppedOnNull(game.printedDuringTick(asked)).contains("Prep Withdraw Olm Gear"));
		// Neither a storage interaction nor a walk is asked for before the task stops.
		assertFalse(asked.stream().anyMatch(a -> a.contains("Storage unit") || a.startsWith("walk")));
	}

	@Test
	void pickSeedsPicksUpTheSeedsInTheRoom() throws Exception
	{
		PluginHarness game = inPrepRoom();
		game.client.groundItems.add(new TileItem(20909, "Seeds", 1, ORIGIN.dx(3).dy(3)));

		// The seeds on the floor are taken with a plain interact on the ground item.
		assertEquals(List.of("interact TileItem 20909 'Seeds' " + ORIGIN.dx(3).dy(3) + " ''"), game.tick());
	}
}
