/* Stand-in for the host: the kinds of menu entry, of which the plug-in only adds an overlay's config entry. */
package net.runelite.api;

public enum MenuAction
{
	RUNELITE_OVERLAY_CONFIG
}
