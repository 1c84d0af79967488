/* Stand-in for the host: where on the game screen an overlay is placed. */
package net.runelite.client.ui.overlay;

public enum OverlayPosition
{
	BOTTOM_LEFT
}
