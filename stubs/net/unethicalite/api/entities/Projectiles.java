/* Stand-in for the host: finds projectiles in flight, nearest (by the tile they fly to) first from the local player. */
package net.unethicalite.api.entities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.Client;
import net.runelite.api.Player;
import net.runelite.api.Projectile;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public final class Projectiles
{
	private Projectiles()
	{
	}

	public static List<Projectile> getAll(int... ids)
	{
		List<Projectile> result = new ArrayList<>();
		for (Projectile projectile : Static.getClient().getProjectiles())
		{
			if (Arrays.stream(ids).anyMatch(id -> id == projectile.getId()))
			{
				result.add(projectile);
			}
		}
		return result;
	}

	/** The matching projectile whose target tile is nearest to the local player; ties go to the first in the list. */
	public static Projectile getNearest(Predicate<Projectile> filter)
	{
		Client client = Static.getClient();
		Player local = client.getLocalPlayer();
		Projectile nearest = null;
		int best = Integer.MAX_VALUE;
		for (Projectile projectile : client.getProjectiles())
		{
			if (!filter.test(projectile))
			{
				continue;
			}
			int distance = Integer.MAX_VALUE;
			if (local != null && projectile.getTarget() != null)
			{
				distance = local.getWorldLocation().distanceTo(WorldPoint.fromLocal(client, projectile.getTarget()));
			}
			if (nearest == null || distance < best)
			{
				nearest = projectile;
				best = distance;
			}
		}
		return nearest;
	}
}
