/* Stand-in for the host: a coloured title line of a panel; sized with a fixed 6x16 pixel cell per character. */
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import lombok.Builder;
import lombok.Getter;

@Builder
@Getter
public class TitleComponent implements LayoutableRenderableEntity
{
	private static final int CHAR_WIDTH = 6;
	private static final int LINE_HEIGHT = 16;

	private final String text;
	private final Color color;

	@Override
	public Dimension render(Graphics2D graphics)
	{
		// The colour is ignored and nothing is drawn, while RuneLite's paints the text.
		return new Dimension(text == null ? 0 : text.length() * CHAR_WIDTH, LINE_HEIGHT);
	}
}
