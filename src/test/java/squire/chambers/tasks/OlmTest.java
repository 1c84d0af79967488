package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.squire.cox.PluginHarness;
import java.util.ArrayList;
import java.util.List;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.GameObject;
import net.runelite.api.GraphicsObject;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import org.junit.jupiter.api.Test;

/**
 * The final boss's room. The boss room tracker cannot start (its static init compiles a hidden pattern), so the
 * tasks' state is null: each task is followed up to where it stops, and the tick goes on to the tasks below it.
 */
class OlmTest
{
	static final WorldPoint BARRIER = new WorldPoint(3232, 5730, 0);
	static final WorldPoint SOUTH = BARRIER.dx(4).dy(-5);
	static final WorldPoint NORTH = BARRIER.dx(4).dy(5);

	/**
	 * The player on the bottom floor. The tasks' reference object is found by LobbyAndOlmTask's hidden name and
	 * action ([29] and [30], both ""): any name, and in the stand-in an object that lists an empty action.
	 */
	static PluginHarness olmRoom(WorldPoint at) throws Exception
	{
		PluginHarness game = new PluginHarness(at);
		game.client.setInInstancedRegion(true);
		game.client.setRunEnabled(true);
		game.client.setVarbit(5425, 4);
		game.client.getEquipment().put(EquipmentInventorySlot.WEAPON, new Item(4587, "Scimitar", 1));
		game.client.objects.add(new TileObject(29879, "Barrier", BARRIER, "Pass", ""));
		game.start();
		return game;
	}

	@Test
	void chamberTrackerCannotStartAndThePluginRunsWithoutIt() throws Exception
	{
		PluginHarness game = olmRoom(NORTH);
		game.client.setRunEnabled(false);

		assertNull(game.plugin.getChamberTracker());
		assertTrue(game.tick().contains("toggle run on"));
	}

	@Test
	void enterOlmRoomPassesTheBarrierFromTheSouth() throws Exception
	{
		PluginHarness game = olmRoom(SOUTH);

		assertEquals(List.of("interact TileObject 29879 'Barrier' " + BARRIER + " 'null'"), game.tick());
	}

	@Test
	void prayerFlickingTurnsPrayersOffOutsideAndStopsOnTheTrackerInside() throws Exception
	{
		PluginHarness game = olmRoom(SOUTH);
		game.client.activePrayers.add(Prayer.PIETY);

		assertTrue(game.tick().contains("prayer off PIETY"));

		game.player.setWorldLocation(NORTH);
		assertEquals("Prayer Flicking", PluginHarness.stoppedOnNull(game.printedDuringTick()).get(0));
	}

	@Test
	void olmPortalsStopsOnTheTrackerAndTheTasksBelowRun() throws Exception
	{
		List<String> stops = PluginHarness.stoppedOnNull(olmRoom(NORTH).printedDuringTick());

		assertEquals(List.of("Prayer Flicking", "Olm Portals", "Trying Olm HEAD", "Prayer Flicking"), stops);
	}

	@Test
	void tryOlmHeadStopsOnTheTracker() throws Exception
	{
		assertTrue(PluginHarness.stoppedOnNull(olmRoom(NORTH).printedDuringTick()).contains("Trying Olm HEAD"));
	}

	@Test
	void prayerFlickingTaskStopsOnTheTracker() throws Exception
	{
		List<String> stops = PluginHarness.stoppedOnNull(olmRoom(NORTH).printedDuringTick());

		// its name is PrayerFlicking's too; it runs after TryOlmHead (same priority, listed before it)
		assertTrue(stops.lastIndexOf("Prayer Flicking") > stops.indexOf("Trying Olm HEAD"));
	}

	@Test
	void dodgeFallingCrystalsStepsOffTheShadow() throws Exception
	{
		PluginHarness game = olmRoom(NORTH);
		game.client.setBase(3200, 5700);
		game.client.graphicsObjects.add(new GraphicsObject(1353, LocalPoint.fromWorld(game.client, NORTH)));
		List<String> asked = new ArrayList<>();

		game.printedDuringTick(asked);

		assertEquals(List.of("walk to " + NORTH.dx(-2).dy(-2)), asked);
	}

	@Test
	void olmMeleeSpecWaitsForTheHeadThenStopsOnTheTracker() throws Exception
	{
		PluginHarness game = olmRoom(NORTH);

		assertFalse(PluginHarness.stoppedOnNull(game.printedDuringTick()).contains("Olm Melee Spec"));

		game.client.objects.add(new GameObject(29881, "Great Olm", BARRIER.dx(6).dy(8)));
		assertTrue(PluginHarness.stoppedOnNull(game.printedDuringTick()).contains("Olm Melee Spec"));
	}

	@Test
	void olmMeleeHandStopsOnAHiddenNpcName() throws Exception
	{
		PluginHarness game = olmRoom(NORTH);
		game.client.npcs.add(new NPC(7553, "Claw", BARRIER.dx(2).dy(12)));

		assertTrue(PluginHarness.stoppedOnNull(game.printedDuringTick()).contains("Olm Melee Hand"));
	}

	@Test
	void olmMageHandStopsOnAHiddenNpcName() throws Exception
	{
		PluginHarness game = olmRoom(NORTH);
		game.client.npcs.add(new NPC(7550, "Claw", BARRIER.dx(10).dy(12)));

		assertTrue(PluginHarness.stoppedOnNull(game.printedDuringTick()).contains("Olm Mage Hand"));
	}
}
