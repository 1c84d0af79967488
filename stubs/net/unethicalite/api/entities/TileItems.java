/* Stand-in for the host: finds items lying on the ground, nearest first from the local player. */
package net.unethicalite.api.entities;

import java.util.function.Predicate;
import net.runelite.api.Player;
import net.runelite.api.TileItem;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public final class TileItems
{
	private TileItems()
	{
	}

	/** The matching ground item nearest to the local player; ties go to the first in the list. */
	public static TileItem getNearest(Predicate<TileItem> filter)
	{
		Player local = Static.getClient().getLocalPlayer();
		WorldPoint from = local == null ? null : local.getWorldLocation();
		TileItem nearest = null;
		int best = Integer.MAX_VALUE;
		for (TileItem item : Static.getClient().groundItems)
		{
			if (!filter.test(item))
			{
				continue;
			}
			int distance = from == null ? Integer.MAX_VALUE : from.distanceTo(item.getWorldLocation());
			if (nearest == null || distance < best)
			{
				nearest = item;
				best = distance;
			}
		}
		return nearest;
	}
}
