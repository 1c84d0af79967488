/* Stand-in for the host: a non-player character. */
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public class NPC extends Actor
{
	private int id;
	private int index;

	public NPC(int id, String name, WorldPoint worldLocation)
	{
		super(name, worldLocation);
		this.id = id;
	}

	public int getId()
	{
		return id;
	}

	public int getIndex()
	{
		return index;
	}

	/**
	 * The host's NPC has no such setter; the game sets the index.
	 */
	public void setIndex(int index)
	{
		this.index = index;
	}
}
