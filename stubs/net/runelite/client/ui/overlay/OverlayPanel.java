/* Stand-in for the host: an overlay that is a panel of lines, refilled by the subclass on every render. */
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.ui.overlay.components.LayoutableRenderableEntity;
import net.runelite.client.ui.overlay.components.PanelComponent;

public abstract class OverlayPanel extends Overlay
{
	protected final PanelComponent panelComponent = new PanelComponent();
	private final List<LayoutableRenderableEntity> lastRendered = new ArrayList<>();

	protected OverlayPanel(Plugin plugin)
	{
		super(plugin);
	}

	/**
	 * Renders the panel with the children added since the last render, then empties it for the next frame.
	 * The rendered children stay readable through getLastRendered().
	 */
	@Override
	public Dimension render(Graphics2D graphics)
	{
		Dimension size = panelComponent.render(graphics);
		lastRendered.clear();
		lastRendered.addAll(panelComponent.getChildren());
		panelComponent.getChildren().clear();
		return size;
	}

	public List<LayoutableRenderableEntity> getLastRendered()
	{
		return lastRendered;
	}
}
