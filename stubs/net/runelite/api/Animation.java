/* Stand-in for the host: an animation, known by its id. */
package net.runelite.api;

public class Animation
{
	private final int id;

	public Animation(int id)
	{
		this.id = id;
	}

	public int getId()
	{
		return id;
	}
}
