/* Stand-in for the host: which overlay wins a place on screen that several want. */
package net.runelite.client.ui.overlay;

public enum OverlayPriority
{
	LOW
}
