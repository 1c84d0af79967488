/* Stand-in for the host: a small box with an image and a text that a plug-in shows beside the game. */
package net.runelite.client.ui.overlay.infobox;

import java.awt.Color;
import java.awt.image.BufferedImage;
import net.runelite.client.plugins.Plugin;

public abstract class InfoBox
{
	/**
	 * The image and plug-in are dropped, while RuneLite's InfoBox keeps both.
	 */
	public InfoBox(BufferedImage image, Plugin plugin)
	{
	}

	public abstract String getText();

	public abstract Color getTextColor();

	/** The text shown on hover; none by default. */
	public String getTooltip()
	{
		return null;
	}
}
