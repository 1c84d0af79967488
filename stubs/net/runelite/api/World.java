/* Stand-in for the host: a game world of the world list. */
package net.runelite.api;

public class World
{
	private final int id;
	private final boolean members;
	private final boolean normal;
	private final int location;
	private final int playerCount;

	public World(int id, boolean members, boolean normal, int location, int playerCount)
	{
		this.id = id;
		this.members = members;
		this.normal = normal;
		this.location = location;
		this.playerCount = playerCount;
	}

	public int getId()
	{
		return id;
	}

	public boolean isMembers()
	{
		return members;
	}

	public boolean isNormal()
	{
		return normal;
	}

	public int getLocation()
	{
		return location;
	}

	public int getPlayerCount()
	{
		return playerCount;
	}

	@Override
	public String toString()
	{
		return "World " + id;
	}
}
