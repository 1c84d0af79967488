/* Stand-in for the host: the world-list service; the plug-in only has it injected and calls nothing on it. */
package net.runelite.client.game;

public class WorldService
{
}
