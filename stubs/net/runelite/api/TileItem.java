/* Stand-in for the host: an item lying on the ground. */
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class TileItem implements Locatable
{
	private final int id;
	private final String name;
	private final int quantity;
	private final WorldPoint worldLocation;

	public TileItem(int id, String name, int quantity, WorldPoint worldLocation)
	{
		this.id = id;
		this.name = name;
		this.quantity = quantity;
		this.worldLocation = worldLocation;
	}

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public int getQuantity()
	{
		return quantity;
	}

	@Override
	public WorldPoint getWorldLocation()
	{
		return worldLocation;
	}

	public void interact(String action)
	{
		// This only records the call, so the item stays where it lies.
		Static.getClient().record("interact TileItem " + id + " '" + name + "' " + worldLocation + " '" + action + "'");
	}
}
