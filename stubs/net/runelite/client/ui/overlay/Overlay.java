/* Stand-in for the host: something a plug-in draws over the game, with its place, priority and menu entries. */
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;
import net.runelite.api.MenuAction;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.ui.overlay.components.LayoutableRenderableEntity;

public abstract class Overlay implements LayoutableRenderableEntity
{
	/**
	 * The plug-in is dropped here, and so is the priority given below, while RuneLite's Overlay
	 * keeps both.
	 */
	protected Overlay(Plugin plugin)
	{
	}

	/** Draws the overlay and returns its size, or null when it shows nothing. */
	@Override
	public abstract Dimension render(Graphics2D graphics);

	/** Where the host draws it; the stand-in draws nothing. */
	public void setPosition(OverlayPosition position)
	{
	}

	public void setPriority(OverlayPriority priority)
	{
	}

	/** A right-click entry of the overlay; the stand-in shows no menu. */
	public void addMenuEntry(MenuAction action, String option, String target)
	{
	}
}
