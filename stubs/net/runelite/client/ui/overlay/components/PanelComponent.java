/* Stand-in for the host: a box of lines stacked top to bottom inside a border. */
package net.runelite.client.ui.overlay.components;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

public class PanelComponent implements LayoutableRenderableEntity
{
	/** Space between two children. */
	private static final int GAP = 1;

	private final List<LayoutableRenderableEntity> children = new ArrayList<>();
	/** Inner margins: x left, y top, width right, height bottom. */
	private Rectangle border = new Rectangle();
	private Dimension preferredSize = new Dimension();

	public List<LayoutableRenderableEntity> getChildren()
	{
		return children;
	}

	public void setBorder(Rectangle border)
	{
		this.border = border;
	}

	public void setPreferredSize(Dimension preferredSize)
	{
		this.preferredSize = preferredSize;
	}

	/**
	 * Renders each child and returns the panel's size: as wide as the widest child plus the border, at least the
	 * preferred width; as high as the children stacked plus the border, at least the preferred height.
	 */
	@Override
	public Dimension render(Graphics2D graphics)
	{
		int width = 0;
		int height = 0;
		for (LayoutableRenderableEntity child : children)
		{
			// Children are only measured, not placed, and no background is painted, unlike
			// RuneLite's panel.
			Dimension size = child.render(graphics);
			if (size == null)
			{
				continue;
			}
			width = Math.max(width, size.width);
			height += (height > 0 ? GAP : 0) + size.height;
		}
		width = Math.max(preferredSize.width, width + border.x + border.width);
		height = Math.max(preferredSize.height, height + border.y + border.height);
		return new Dimension(width, height);
	}
}
