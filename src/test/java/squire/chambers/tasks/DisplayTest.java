/*
 * Checks what the plug-in shows: the overlay panel held by the host's overlay manager, and the
 * raid timer info box. Both tests build state on the harness client, start the plug-in, and read
 * the display after ticks.
 */
package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.squire.cox.PluginHarness;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.List;
import net.runelite.api.GameState;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.components.LayoutableRenderableEntity;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.infobox.InfoBox;
import org.junit.jupiter.api.Test;

class DisplayTest
{
	@Test
	void overlayShowsRuntimeAndTheTaskThatActedLast() throws Exception
	{
		PluginHarness game = new PluginHarness(new WorldPoint(1246, 3565, 0));
		game.start();
		game.tick();
		// The plug-in's panel is taken as the first overlay registered with the host.
		OverlayPanel overlay = (OverlayPanel) game.host.getOverlayManager().getOverlays().get(0);

		assertNotNull(overlay.render(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics()));
		// a title and three lines; their labels are hidden strings, the values are the plug-in's
		List<LayoutableRenderableEntity> lines = overlay.getLastRendered();
		assertEquals(4, lines.size());
		// The runtime is two-digit hours, minutes and seconds, such as 00:00:00.
		assertTrue(((LineComponent) lines.get(2)).getRight().matches("\\d\\d:\\d\\d:\\d\\d"));
		// Run is off on this fresh client, so the last task to act is the one enabling it; other
		// tests turn run on to get past this task.
		assertEquals("Enabling run", ((LineComponent) lines.get(3)).getRight());
		game.client.setGameState(GameState.LOGIN_SCREEN);
		// Once the client is off the logged-in state, render returns null, so nothing is drawn.
		assertNull(overlay.render(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics()));
	}

	@Test
	void raidTimerStartsSplitsOnEachFloorAndFinishes() throws Exception
	{
		PluginHarness game = new PluginHarness(new WorldPoint(3300, 5200, 1));
		game.client.setRunEnabled(true);
		game.client.setInInstancedRegion(true);
		game.client.setVarbit(5432, 1);
		game.start();
		game.tick();
		// Inside the instance with only the first varbit set, no timer exists yet.
		assertTrue(game.host.getInfoBoxManager().getInfoBoxes().isEmpty());

		game.client.setVarbit(5425, 1);
		game.tick();
		// After the next varbit change, the timer box appears, in white while it runs.
		InfoBox timer = game.host.getInfoBoxManager().getInfoBoxes().get(0);
		assertNotNull(timer.getText());
		assertEquals(Color.WHITE, timer.getTextColor());
		String tooltip = timer.getTooltip();
		game.client.setVarbit(5425, 2);
		game.client.setVarbit(6385, 1);
		game.tick();
		timer.getText();
		// the split adds its (hidden) label and time to the tooltip
		assertNotEquals(tooltip, timer.getTooltip());
		game.client.setVarbit(5425, 5);
		game.tick();
		// When the state reaches 5, the timer turns green.
		assertEquals(Color.GREEN, timer.getTextColor());
		game.client.setInInstancedRegion(false);
		game.tick();
		// Leaving the instance removes the box.
		assertTrue(game.host.getInfoBoxManager().getInfoBoxes().isEmpty());
	}
}
