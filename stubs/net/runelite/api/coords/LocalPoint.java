/* Stand-in for the host: a point in the loaded scene, in local units (128 per tile). */
package net.runelite.api.coords;

import net.runelite.api.Client;

public final class LocalPoint
{
	public static final int TILE_SIZE = 128;

	private final int x;
	private final int y;

	public LocalPoint(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public int getSceneX()
	{
		return x / TILE_SIZE;
	}

	public int getSceneY()
	{
		return y / TILE_SIZE;
	}

	/** The centre of the world tile (x, y) in the client's scene. */
	public static LocalPoint fromWorld(Client client, int x, int y)
	{
		// A tile outside the loaded scene still gives a point here, where RuneLite gives null.
		return new LocalPoint((x - client.getBaseX()) * TILE_SIZE + TILE_SIZE / 2, (y - client.getBaseY()) * TILE_SIZE + TILE_SIZE / 2);
	}

	public static LocalPoint fromWorld(Client client, WorldPoint point)
	{
		return fromWorld(client, point.getX(), point.getY());
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof LocalPoint && ((LocalPoint) o).x == x && ((LocalPoint) o).y == y;
	}

	@Override
	public int hashCode()
	{
		return x * 31 + y;
	}
}
