/* Stand-in for the host: a tile of the game world (x, y, plane), written from the plug-in's calls. */
package net.runelite.api.coords;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.runelite.api.Client;
import net.runelite.api.Locatable;
import net.unethicalite.api.movement.Reachable;

public final class WorldPoint
{
	private final int x;
	private final int y;
	private final int plane;

	public WorldPoint(int x, int y, int plane)
	{
		this.x = x;
		this.y = y;
		this.plane = plane;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public int getPlane()
	{
		return plane;
	}

	public int getWorldX()
	{
		return x;
	}

	public int getWorldY()
	{
		return y;
	}

	public WorldPoint dx(int d)
	{
		return new WorldPoint(x + d, y, plane);
	}

	public WorldPoint dy(int d)
	{
		return new WorldPoint(x, y + d, plane);
	}

	public WorldPoint dz(int d)
	{
		return new WorldPoint(x, y, plane + d);
	}

	/** Chebyshev distance; Integer.MAX_VALUE on another plane. */
	public int distanceTo(WorldPoint other)
	{
		if (other == null || other.plane != plane)
		{
			return Integer.MAX_VALUE;
		}
		return distanceTo2D(other);
	}

	public int distanceTo(Locatable other)
	{
		return other == null ? Integer.MAX_VALUE : distanceTo(other.getWorldLocation());
	}

	public int distanceTo2D(WorldPoint other)
	{
		return Math.max(Math.abs(other.x - x), Math.abs(other.y - y));
	}

	public float distanceTo2DHypotenuse(WorldPoint other)
	{
		return (float) Math.hypot(other.x - x, other.y - y);
	}

	public float distanceToHypotenuse(WorldPoint other)
	{
		if (other == null || other.plane != plane)
		{
			return Float.MAX_VALUE;
		}
		return distanceTo2DHypotenuse(other);
	}

	/** A square area of the given radius around this tile. */
	public WorldArea createWorldArea(int radius)
	{
		return new WorldArea(x - radius, y - radius, radius * 2 + 1, radius * 2 + 1, plane);
	}

	public WorldArea toWorldArea()
	{
		return new WorldArea(this, 1, 1);
	}

	public static WorldPoint fromLocal(Client client, LocalPoint local)
	{
		if (local == null)
		{
			return null;
		}
		return new WorldPoint(client.getBaseX() + local.getSceneX(), client.getBaseY() + local.getSceneY(), client.getPlane());
	}

	/** Shortest walkable path (8 directions) from this tile to the target, both ends included; empty when unreachable. */
	public List<WorldPoint> pathTo(Client client, WorldPoint target)
	{
		if (target == null || target.plane != plane)
		{
			return new ArrayList<>();
		}
		// The client argument is ignored here, and walkability comes from Reachable.isWalkable.
		// RuneLite's pathTo reads the client's collision data instead.
		int limit = distanceTo2D(target) + 64;
		Map<WorldPoint, WorldPoint> previous = new HashMap<>();
		ArrayDeque<WorldPoint> queue = new ArrayDeque<>();
		previous.put(this, this);
		queue.add(this);
		while (!queue.isEmpty())
		{
			WorldPoint current = queue.poll();
			if (current.equals(target))
			{
				List<WorldPoint> path = new ArrayList<>();
				for (WorldPoint p = current; ; p = previous.get(p))
				{
					path.add(p);
					if (p.equals(this))
					{
						break;
					}
				}
				Collections.reverse(path);
				return path;
			}
			for (int dx = -1; dx <= 1; dx++)
			{
				for (int dy = -1; dy <= 1; dy++)
				{
					WorldPoint next = new WorldPoint(current.x + dx, current.y + dy, plane);
					if ((dx != 0 || dy != 0) && !previous.containsKey(next) && next.distanceTo2D(this) <= limit
						&& (next.equals(target) || Reachable.isWalkable(next)))
					{
						previous.put(next, current);
						queue.add(next);
					}
				}
			}
		}
		return new ArrayList<>();
	}

	/** Number of steps of the walkable path to the target; Integer.MAX_VALUE when unreachable. */
	public int distanceToPath(Client client, WorldPoint target)
	{
		List<WorldPoint> path = pathTo(client, target);
		return path.isEmpty() ? Integer.MAX_VALUE : path.size() - 1;
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof WorldPoint))
		{
			return false;
		}
		WorldPoint p = (WorldPoint) o;
		return p.x == x && p.y == y && p.plane == plane;
	}

	@Override
	public int hashCode()
	{
		return (x * 31 + y) * 31 + plane;
	}

	@Override
	public String toString()
	{
		return "(" + x + ", " + y + ", " + plane + ")";
	}
}
