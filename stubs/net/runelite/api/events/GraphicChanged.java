/* Stand-in for the host: posted when the graphic (spot animation) on an actor changes (read the new one from the actor). */
package net.runelite.api.events;

import net.runelite.api.Actor;

public class GraphicChanged
{
	private final Actor actor;

	public GraphicChanged(Actor actor)
	{
		this.actor = actor;
	}

	public Actor getActor()
	{
		return actor;
	}
}
