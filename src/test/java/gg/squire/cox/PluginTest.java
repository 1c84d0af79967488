/*
 * Tests the task loop directly through TaskManager and the whole plug-in through PluginHarness.
 * Probe tasks record their names in a shared list, so each test clears it before the run it
 * checks. The plug-in tests set client state and config, start the plug-in, and compare the
 * actions each tick asked for.
 */
package gg.squire.cox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import java.util.ArrayList;
import java.util.List;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.GraphicsObject;
import net.runelite.api.Item;
import net.runelite.api.World;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import org.junit.jupiter.api.Test;
import squire.chambers.tasks.ChamberLayout;
import squire.chambers.tasks.RaidLayout;
import squire.chambers.tasks.RaidRoom;

/** The plug-in's task loop, its event subscriptions and the pause setting of each task base. */
class PluginTest
{
	/**
	 * Shared by all probes and all tests, so it must be cleared before each checked run.
	 */
	private static final List<String> ran = new ArrayList<>();

	/** A task that records its run and acts or throws as told. */
	private abstract static class Probe extends Task
	{
		private final boolean acts;

		Probe(boolean acts)
		{
			this.acts = acts;
		}

		@Override
		public boolean run()
		{
			// Takes the name from the concrete class's TaskDesc, so every subclass must carry that
			// annotation.
			ran.add(getClass().getAnnotation(TaskDesc.class).name());
			if (getClass() == Failing.class)
			{
				throw new IllegalStateException("probe");
			}
			return acts;
		}
	}

	@TaskDesc(name = "low", priority = 5)
	private static class Low extends Probe
	{
		Low(boolean acts)
		{
			super(acts);
		}
	}

	@TaskDesc(name = "middle", priority = 20, blocking = true)
	private static class Middle extends Probe
	{
		Middle(boolean acts)
		{
			super(acts);
		}
	}

	@TaskDesc(name = "high", priority = 30, blocking = true)
	private static class High extends Probe
	{
		High(boolean acts)
		{
			super(acts);
		}
	}

	@TaskDesc(name = "failing", priority = 25)
	private static class Failing extends Probe
	{
		Failing()
		{
			super(true);
		}
	}

	@Test
	void tasksRunFromTheHighestPriorityAndABlockingTaskThatActsEndsTheTick()
	{
		TaskManager manager = new TaskManager();
		manager.add(new Low(true));
		manager.add(new Middle(true));
		manager.add(new High(false));
		ran.clear();

		// High (priority 30) runs first but does not act. Middle (20, blocking) acts, so the tick
		// ends before Low (5) runs. Middle becomes the current task, with tick 7 as its last
		// action.
		manager.runTasks(7);
		assertEquals(List.of("high", "middle"), ran);
		assertEquals("middle", manager.getCurrentTask());
		assertEquals(7, manager.getLastActionTick());

		manager.clear();
		manager.add(new Middle(false));
		manager.add(new Low(true));
		manager.add(new Failing());
		ran.clear();
		// Failing (25) throws and is skipped. Middle (20) runs but does not act, so its blocking
		// flag does not end the tick, and Low (5) acts last.
		manager.runTasks(8);
		// a task that throws is reported and the tick goes on without it
		assertEquals(List.of("failing", "middle", "low"), ran);
		assertEquals("low", manager.getCurrentTask());
	}

	@Test
	void registeredTasksHearTheGameUntilThePluginStops() throws Exception
	{
		PluginHarness game = new PluginHarness(new WorldPoint(3300, 5200, 0));
		World raidWorld = new World(302, true, true, 0, 100);
		game.client.worlds.add(raidWorld);
		game.client.worlds.add(new World(303, true, true, 0, 100));
		game.client.setWorld(raidWorld);
		game.set("enableHopping", true);
		game.start();
		// in the raid the world hop task (register = true) hears the tick and remembers the raid's world
		game.client.setInInstancedRegion(true);
		// One tick inside the instance lets the hop task see the raid world before the player
		// leaves it on a different world.
		game.tick();
		game.client.setInInstancedRegion(false);
		game.client.setWorld(game.client.worlds.get(1));
		assertFalse(game.tick().contains("open world hopper"));

		// After stop, a tick yields no actions even back on the raid world, which shows the
		// subscriptions are gone.
		game.host.stop();
		game.client.setWorld(raidWorld);
		assertTrue(game.tick().isEmpty());
	}

	@Test
	void pauseHoldsTheTasksOfEveryTaskBase() throws Exception
	{
		// LobbyAndOlmTask without arguments (lobby): the world hop would open the hopper
		PluginHarness lobby = new PluginHarness(new WorldPoint(1246, 3565, 0));
		lobby.client.setRunEnabled(true);
		lobby.client.setWorld(new World(302, true, true, 0, 100));
		lobby.client.worlds.add(new World(303, true, true, 0, 100));
		lobby.set("enableHopping", true);
		lobby.set("pause", true);
		lobby.start();
		// While paused, the tick asks for nothing even though hopping is on; after unpausing, the
		// very next tick asks for the hopper.
		assertTrue(lobby.tick().isEmpty());
		lobby.set("pause", false);
		assertEquals(List.of("open world hopper"), lobby.tick());

		// SquireChambersTask (room tasks): the shamans task would walk on to the next room
		WorldPoint origin = new WorldPoint(3264, 5344, 3);
		PluginHarness room = new PluginHarness(origin.dx(15).dy(20));
		room.client.setRunEnabled(true);
		room.client.setInInstancedRegion(true);
		room.client.setVarbit(5425, 1);
		room.set("pause", true);
		SquireChambersPlugin plugin = room.start();
		// next is the end room, placed 32 tiles south of origin. The walk that the unpaused tick
		// asks for must go to its entryPoint.
		RaidRoom next = new RaidRoom(ChamberLayout.END, origin.dy(-32), origin.dx(15).dy(-1), origin.dx(15).dy(-32), 'S', 'S');
		plugin.getRooms().addAll(List.of(new RaidRoom(ChamberLayout.SHAMANS, origin, origin.dx(15).dy(31), origin.dx(15), 'S', 'S'), next));
		plugin.setRaidLayout(new RaidLayout(origin, 0));
		assertTrue(room.tick().isEmpty());
		room.set("pause", false);
		assertTrue(room.tick().contains("walk to " + next.entryPoint));

		// LobbyAndOlmTask with arguments (final boss floor): the crystal dodge would walk off the shadow
		PluginHarness olm = new PluginHarness(new WorldPoint(3232, 5740, 0));
		olm.client.setRunEnabled(true);
		olm.client.setInInstancedRegion(true);
		olm.client.setBase(3200, 5700);
		olm.client.setVarbit(5425, 4);
		olm.client.getEquipment().put(EquipmentInventorySlot.WEAPON, new Item(4587, "Scimitar", 1));
		olm.client.objects.add(new TileObject(29879, "", new WorldPoint(3232, 5730, 0), ""));
		// The graphics object sits on the player's own tile (3232, 5740), so the dodge has to move
		// the player.
		olm.client.graphicsObjects.add(new GraphicsObject(1353, LocalPoint.fromWorld(olm.client, 3232, 5740)));
		olm.set("pause", true);
		olm.start();
		assertTrue(olm.tick().isEmpty());
		olm.set("pause", false);
		// Only the start of the action is checked, because the dodge chooses the tile it walks to.
		assertTrue(olm.tick().stream().anyMatch(a -> a.startsWith("walk to")));
	}
}
