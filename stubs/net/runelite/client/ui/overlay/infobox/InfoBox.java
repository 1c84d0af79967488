/* Stand-in for the host: a small box with an image and a text that a plug-in shows beside the game. */
package net.runelite.client.ui.overlay.infobox;

import java.awt.Color;
import java.awt.image.BufferedImage;
import net.runelite.client.plugins.Plugin;

public abstract class InfoBox
{
	private final BufferedImage image;
	private final Plugin plugin;

	public InfoBox(BufferedImage image, Plugin plugin)
	{
		this.image = image;
		this.plugin = plugin;
	}

	public abstract String getText();

	public abstract Color getTextColor();

	/** The text shown on hover; none by default. */
	public String getTooltip()
	{
		return null;
	}

	public BufferedImage getImage()
	{
		return image;
	}

	public Plugin getPlugin()
	{
		return plugin;
	}
}
