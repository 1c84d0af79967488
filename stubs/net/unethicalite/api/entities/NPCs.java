/* Stand-in for the host: finds NPCs of the client's NPC list, nearest first from the local player or a given tile. */
package net.unethicalite.api.entities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public final class NPCs
{
	private NPCs()
	{
	}

	public static List<NPC> getAll(Predicate<NPC> filter)
	{
		List<NPC> result = new ArrayList<>();
		for (NPC npc : Static.getClient().getNpcs())
		{
			if (filter.test(npc))
			{
				result.add(npc);
			}
		}
		return result;
	}

	public static NPC getNearest(Predicate<NPC> filter)
	{
		Player local = Static.getClient().getLocalPlayer();
		return getNearest(local == null ? null : local.getWorldLocation(), filter);
	}

	public static NPC getNearest(String... names)
	{
		return getNearest(npc -> Arrays.asList(names).contains(npc.getName()));
	}

	public static NPC getNearest(int... ids)
	{
		return getNearest(npc -> Arrays.stream(ids).anyMatch(id -> id == npc.getId()));
	}

	/** The matching NPC nearest to the tile; ties go to the first in the list. */
	public static NPC getNearest(WorldPoint from, Predicate<NPC> filter)
	{
		NPC nearest = null;
		int best = Integer.MAX_VALUE;
		for (NPC npc : Static.getClient().getNpcs())
		{
			if (!filter.test(npc))
			{
				continue;
			}
			int distance = from == null ? Integer.MAX_VALUE : from.distanceTo(npc.getWorldLocation());
			if (nearest == null || distance < best)
			{
				nearest = npc;
				best = distance;
			}
		}
		return nearest;
	}
}
