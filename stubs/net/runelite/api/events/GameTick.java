/* Stand-in for the host: posted once every game tick (600 ms), after the game state of that tick is set. */
package net.runelite.api.events;

public class GameTick
{
	public GameTick()
	{
	}
}
