package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.squire.cox.PluginHarness;
import net.runelite.api.coords.WorldPoint;
import org.junit.jupiter.api.Test;

class SuppliesTest
{
	@Test
	void runIsSwitchedOnWhenOffWithEnoughEnergy() throws Exception
	{
		PluginHarness game = new PluginHarness(new WorldPoint(1246, 3565, 0));
		game.client.setRunEnergy(50);
		game.start();

		assertTrue(game.tick().contains("toggle run on"));
		assertTrue(game.client.isRunEnabled());
	}
}
