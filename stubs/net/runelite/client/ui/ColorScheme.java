/* Stand-in for the host: the colours of the host's interface. */
package net.runelite.client.ui;

import java.awt.Color;

public final class ColorScheme
{
	/**
	 * RuneLite's own BRAND_ORANGE is a different shade, 220, 138, 0.
	 */
	public static final Color BRAND_ORANGE = new Color(255, 140, 0);

	private ColorScheme()
	{
	}
}
