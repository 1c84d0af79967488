/* Stand-in for the host: a rectangle of world tiles on one plane, written from the plug-in's calls. */
package net.runelite.api.coords;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import net.runelite.api.Client;
import net.runelite.api.Locatable;

public final class WorldArea
{
	private final int x;
	private final int y;
	private final int width;
	private final int height;
	private final int plane;

	public WorldArea(int x, int y, int width, int height, int plane)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.plane = plane;
	}

	public WorldArea(WorldPoint southWest, int width, int height)
	{
		this(southWest.getX(), southWest.getY(), width, height, southWest.getPlane());
	}

	/** The area between two corners, both included. */
	public WorldArea(WorldPoint a, WorldPoint b)
	{
		this(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()),
			Math.abs(a.getX() - b.getX()) + 1, Math.abs(a.getY() - b.getY()) + 1, a.getPlane());
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}

	public int getPlane()
	{
		return plane;
	}

	public boolean contains(WorldPoint p)
	{
		return p != null && p.getPlane() == plane && p.getX() >= x && p.getX() < x + width && p.getY() >= y && p.getY() < y + height;
	}

	public boolean contains(Locatable locatable)
	{
		return locatable != null && contains(locatable.getWorldLocation());
	}

	/** Chebyshev distance between the nearest tiles of the two areas; 0 when they overlap. */
	public int distanceTo(WorldArea other)
	{
		if (other == null || other.plane != plane)
		{
			return Integer.MAX_VALUE;
		}
		int dx = Math.max(0, Math.max(other.x - (x + width - 1), x - (other.x + other.width - 1)));
		int dy = Math.max(0, Math.max(other.y - (y + height - 1), y - (other.y + other.height - 1)));
		return Math.max(dx, dy);
	}

	public int distanceTo(WorldPoint point)
	{
		return point == null ? Integer.MAX_VALUE : distanceTo(point.toWorldArea());
	}

	public int distanceTo(Locatable locatable)
	{
		return locatable == null ? Integer.MAX_VALUE : distanceTo(locatable.getWorldLocation());
	}

	/** True when the point is next to the area on one of its four sides (no diagonals), as melee attacks need. */
	public boolean isInMeleeDistance(WorldPoint point)
	{
		if (point == null || point.getPlane() != plane || contains(point))
		{
			return false;
		}
		boolean besideX = point.getX() >= x && point.getX() < x + width && (point.getY() == y - 1 || point.getY() == y + height);
		boolean besideY = point.getY() >= y && point.getY() < y + height && (point.getX() == x - 1 || point.getX() == x + width);
		return besideX || besideY;
	}

	/** The tiles from which the area can be hit in melee. */
	public List<WorldPoint> getMeleeTiles(Client client)
	{
		List<WorldPoint> tiles = new ArrayList<>();
		for (WorldPoint p : new WorldArea(x - 1, y - 1, width + 2, height + 2, plane).toWorldPointList())
		{
			if (isInMeleeDistance(p))
			{
				tiles.add(p);
			}
		}
		return tiles;
	}

	public WorldPoint getCenter()
	{
		return new WorldPoint(x + width / 2, y + height / 2, plane);
	}

	public WorldPoint getRandom()
	{
		ThreadLocalRandom r = ThreadLocalRandom.current();
		return new WorldPoint(x + r.nextInt(width), y + r.nextInt(height), plane);
	}

	/** Every tile of the area, row by row from the south-west; the list may be changed. */
	public List<WorldPoint> toWorldPointList()
	{
		List<WorldPoint> list = new ArrayList<>();
		for (int dy = 0; dy < height; dy++)
		{
			for (int dx = 0; dx < width; dx++)
			{
				list.add(new WorldPoint(x + dx, y + dy, plane));
			}
		}
		return list;
	}

	@Override
	public String toString()
	{
		return "WorldArea(" + x + ", " + y + ", " + width + "x" + height + ", " + plane + ")";
	}
}
