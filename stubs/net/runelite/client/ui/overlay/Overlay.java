/* Stand-in for the host: something a plug-in draws over the game, with its place, priority and menu entries. */
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;
import net.runelite.api.MenuAction;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.ui.overlay.components.LayoutableRenderableEntity;

public abstract class Overlay implements LayoutableRenderableEntity
{
	/** A right-click entry of the overlay: its action, option and target text. */
	public static final class MenuEntry
	{
		private final MenuAction action;
		private final String option;
		private final String target;

		public MenuEntry(MenuAction action, String option, String target)
		{
			this.action = action;
			this.option = option;
			this.target = target;
		}

		public MenuAction getAction()
		{
			return action;
		}

		public String getOption()
		{
			return option;
		}

		public String getTarget()
		{
			return target;
		}
	}

	private final Plugin plugin;
	private final List<MenuEntry> menuEntries = new ArrayList<>();
	private OverlayPosition position;
	private OverlayPriority priority;

	protected Overlay(Plugin plugin)
	{
		this.plugin = plugin;
	}

	/** Draws the overlay and returns its size, or null when it shows nothing. */
	@Override
	public abstract Dimension render(Graphics2D graphics);

	public Plugin getPlugin()
	{
		return plugin;
	}

	public OverlayPosition getPosition()
	{
		return position;
	}

	public void setPosition(OverlayPosition position)
	{
		this.position = position;
	}

	public OverlayPriority getPriority()
	{
		return priority;
	}

	public void setPriority(OverlayPriority priority)
	{
		this.priority = priority;
	}

	public List<MenuEntry> getMenuEntries()
	{
		return menuEntries;
	}

	public void addMenuEntry(MenuAction action, String option, String target)
	{
		menuEntries.add(new MenuEntry(action, option, target));
	}
}
