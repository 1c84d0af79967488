/* Stand-in for the host: an object on a tile (door, chest, storage unit...), with its state in plain fields. */
package net.runelite.api;

import java.util.Arrays;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class TileObject implements Locatable
{
	private int id;
	private String name;
	private WorldPoint worldLocation;
	private int sizeX = 1;
	private int sizeY = 1;
	private String[] actions = new String[0];

	public TileObject(int id, String name, WorldPoint worldLocation, String... actions)
	{
		this.id = id;
		this.name = name;
		this.worldLocation = worldLocation;
		this.actions = actions;
	}

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	@Override
	public WorldPoint getWorldLocation()
	{
		return worldLocation;
	}

	public WorldArea getWorldArea()
	{
		return new WorldArea(worldLocation, sizeX, sizeY);
	}

	public String[] getActions()
	{
		return actions;
	}

	public boolean hasAction(String... wanted)
	{
		return Arrays.stream(wanted).anyMatch(a -> Arrays.asList(actions).contains(a));
	}

	public void interact(String action)
	{
		// This only records the call, under the runtime class name, and leaves the object's state
		// as it is.
		Static.getClient().record("interact " + getClass().getSimpleName() + " " + id + " '" + name + "' " + worldLocation + " '" + action + "'");
	}

	// set by a test or a run
	public void setSize(int sizeX, int sizeY)
	{
		this.sizeX = sizeX;
		this.sizeY = sizeY;
	}

	public void setWorldLocation(WorldPoint worldLocation)
	{
		this.worldLocation = worldLocation;
	}
}
