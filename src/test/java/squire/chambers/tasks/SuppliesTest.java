package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.squire.cox.PluginHarness;
import java.util.List;
import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.VarbitChanged;
import org.junit.jupiter.api.Test;

class SuppliesTest
{
	private static final WorldPoint UPPER_FLOOR = new WorldPoint(3300, 5200, 1);

	/** The player on an upper floor with run on, inside the plug-in's current room (a Tekton room). */
	private static PluginHarness upperFloor(boolean inRaid) throws Exception
	{
		PluginHarness game = new PluginHarness(UPPER_FLOOR);
		game.client.setRunEnabled(true);
		if (inRaid)
		{
			game.client.setInInstancedRegion(true);
			game.client.setVarbit(5432, 1);
			game.client.setVarbit(5425, 1);
		}
		game.start();
		game.plugin.setCurrentRoom(new RaidRoom(ChamberLayout.TEKTON, new WorldPoint(3290, 5190, 1), null, null, 'N', 'S'));
		return game;
	}

	@Test
	void runIsSwitchedOnWhenOffWithEnoughEnergy() throws Exception
	{
		PluginHarness game = new PluginHarness(new WorldPoint(1246, 3565, 0));
		game.client.setRunEnergy(50);
		game.start();

		assertTrue(game.tick().contains("toggle run on"));
		assertTrue(game.client.isRunEnabled());
	}

	@Test
	void staminaIsDrunkWhenRunEnergyIsLow() throws Exception
	{
		PluginHarness game = new PluginHarness(new WorldPoint(1246, 3565, 0));
		game.client.setRunEnabled(true);
		game.client.setRunEnergy(20);
		game.start();

		game.tick();
		// a held potion is chosen by a hidden name prefix (DrinkStaminaTask STRINGS[3]), so none is held here
		assertEquals("Drink Stamina", game.plugin.getManager().getCurrentTask());
	}

	@Test
	void overloadIsDueBeforeTheFinalBossAndTimed() throws Exception
	{
		PluginHarness game = new PluginHarness(new WorldPoint(3300, 5200, 0));
		game.client.setInInstancedRegion(true);
		game.client.setVarbit(5432, 1);
		game.client.setVarbit(5425, 4);
		game.client.inventory.add(new Item(20996, "Overload (+)(4)", 1, "Drink"));
		game.client.objects.add(new TileObject(29879, "Energy well", new WorldPoint(3300, 5190, 0), "Drink-from"));
		game.start();

		// ready on the bottom floor: it goes on to find the object by a hidden name (DrinkOverloadTask STRINGS[1])
		assertTrue(game.printedDuringTick().contains("[task] Drink Overload stopped"));
		// the overload's timer, which the plug-in hands out as its raid tracker
		game.host.getEventBus().post(new VarbitChanged(5418, 4));
		game.tick();
		assertEquals(24, game.plugin.getRaidTracker().getRemainingTicks());
		assertEquals(4, game.plugin.getRaidTracker().getVarbitValue());
		game.host.getEventBus().post(new VarbitChanged(5418, 0));
		assertEquals(-1, game.plugin.getRaidTracker().getRemainingTicks());
	}

	@Test
	void overloadOnTheGroundOfTheRoomIsPickedUp() throws Exception
	{
		PluginHarness game = upperFloor(false);
		game.client.groundItems.add(new TileItem(20996, "Overload (+)(4)", 1, new WorldPoint(3302, 5202, 1)));

		List<String> asked = game.tick();
		assertTrue(asked.stream().anyMatch(a -> a.startsWith("interact TileItem 20996")), asked.toString());
	}

	@Test
	void foodIsEatenWhenHitpointsAreLow() throws Exception
	{
		PluginHarness game = upperFloor(false);
		game.client.setSkill(Skill.HITPOINTS, 99, 30);

		game.tick();
		// food is chosen by hidden name prefixes (EatFoodTask strings[10], [8]), so none is held here
		assertEquals("Eating food", game.plugin.getManager().getCurrentTask());
	}

	@Test
	void prayerIsRestoredWhenLow() throws Exception
	{
		PluginHarness game = upperFloor(true);
		game.client.setSkill(Skill.PRAYER, 99, 3);
		game.client.inventory.add(new Item(3024, "Super restore(4)", 1, "Drink"));

		// ready: it goes on to choose the potion by a hidden name prefix (RestorePrayerTask stringConstants[1])
		assertTrue(game.printedDuringTick().contains("[task] Restoring prayer stopped"));
	}

	@Test
	void droppedBrewInTheRoomIsLookedFor() throws Exception
	{
		PluginHarness game = upperFloor(true);
		game.client.groundItems.add(new TileItem(20984, "Xeric's aid (+)(4)", 1, new WorldPoint(3302, 5202, 1)));

		// ready: it goes on to choose the brew by a hidden name part (PickupBrewTask strings[4])
		assertTrue(game.printedDuringTick().contains("[task] Pickup Dropped Brew stopped"));
	}

	@Test
	void enhanceIsLookedForInARaidWithVespula() throws Exception
	{
		PluginHarness game = upperFloor(false);
		game.plugin.setRaidLayout(new RaidLayout(new WorldPoint(3290, 5190, 1), 0));

		// it reads the layout's rooms, which need the layout's path (not settable: RaidLayout.setLayout reads hidden keys)
		assertTrue(game.printedDuringTick().contains("[task] Pickup enhance stopped"));
	}

	@Test
	void spareItemsAreDroppedOneGroupPerTick() throws Exception
	{
		PluginHarness game = upperFloor(true);
		game.client.inventory.add(new Item(229, "Vial", 1));
		game.client.inventory.add(new Item(590, "Tinderbox", 1));

		assertTrue(game.tick().contains("drop Item 229 'Vial'"));
		assertTrue(game.tick().contains("drop Item 590 'Tinderbox'"));
		assertTrue(game.client.inventory.isEmpty());
	}

	@Test
	void overloadTimerStartsAWindowOnlyOnceThePreviousOneHasRunOut() throws Exception
	{
		PluginHarness game = new PluginHarness(new WorldPoint(1246, 3565, 0));
		game.start();
		game.host.getEventBus().post(new VarbitChanged(5418, 4));
		for (int i = 0; i < 10; i++)
		{
			game.tick();
		}
		// a change inside the window keeps its end and takes the new value
		game.host.getEventBus().post(new VarbitChanged(5418, 3));
		assertEquals(15, game.plugin.getRaidTracker().getRemainingTicks());
		assertEquals(3, game.plugin.getRaidTracker().getVarbitValue());
		for (int i = 0; i < 15; i++)
		{
			game.tick();
		}
		game.host.getEventBus().post(new VarbitChanged(5418, 2));
		assertEquals(25, game.plugin.getRaidTracker().getRemainingTicks());
	}
}
