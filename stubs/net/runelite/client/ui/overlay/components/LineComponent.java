/* Stand-in for the host: a panel line with a left and a right text; sized with a fixed 6x16 pixel cell per character. */
package net.runelite.client.ui.overlay.components;

import java.awt.Dimension;
import java.awt.Graphics2D;
import lombok.Builder;
import lombok.Getter;

@Builder
@Getter
public class LineComponent implements LayoutableRenderableEntity
{
	private static final int CHAR_WIDTH = 6;
	private static final int LINE_HEIGHT = 16;
	/** Space kept between the left and the right text. */
	private static final int GAP = 8;

	private final String left;
	private final String right;

	@Override
	public Dimension render(Graphics2D graphics)
	{
		// Nothing is drawn, unlike RuneLite's, which paints both texts with the graphics font.
		int leftWidth = left == null ? 0 : left.length() * CHAR_WIDTH;
		int rightWidth = right == null ? 0 : right.length() * CHAR_WIDTH;
		return new Dimension(leftWidth + GAP + rightWidth, LINE_HEIGHT);
	}
}
