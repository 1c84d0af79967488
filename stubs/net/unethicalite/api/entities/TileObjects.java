/* Stand-in for the host: finds objects of the client's object list, nearest first from the local player or a given tile. */
package net.unethicalite.api.entities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public final class TileObjects
{
	private TileObjects()
	{
	}

	public static List<TileObject> getAll(int... ids)
	{
		List<TileObject> result = new ArrayList<>();
		for (TileObject object : Static.getClient().objects)
		{
			if (hasId(object, ids))
			{
				result.add(object);
			}
		}
		return result;
	}

	public static TileObject getNearest(Predicate<TileObject> filter)
	{
		Player local = Static.getClient().getLocalPlayer();
		return getNearest(local == null ? null : local.getWorldLocation(), filter);
	}

	public static TileObject getNearest(String... names)
	{
		return getNearest(object -> Arrays.asList(names).contains(object.getName()));
	}

	public static TileObject getNearest(int... ids)
	{
		return getNearest(object -> hasId(object, ids));
	}

	/** The matching object nearest to the tile; ties go to the first in the list. */
	public static TileObject getNearest(WorldPoint from, Predicate<TileObject> filter)
	{
		TileObject nearest = null;
		int best = Integer.MAX_VALUE;
		for (TileObject object : Static.getClient().objects)
		{
			if (!filter.test(object))
			{
				continue;
			}
			int distance = from == null ? Integer.MAX_VALUE : from.distanceTo(object.getWorldLocation());
			if (nearest == null || distance < best)
			{
				nearest = object;
				best = distance;
			}
		}
		return nearest;
	}

	private static boolean hasId(TileObject object, int[] ids)
	{
		return Arrays.stream(ids).anyMatch(id -> id == object.getId());
	}
}
