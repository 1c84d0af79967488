/* Stand-in for the host: the world list and world hopping (the client's worlds, current world and hopper). */
package net.unethicalite.api.game;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;
import net.runelite.api.Client;
import net.runelite.api.World;
import net.unethicalite.client.Static;

public final class Worlds
{
	private Worlds()
	{
	}

	public static World getCurrentWorld()
	{
		return Static.getClient().getWorld();
	}

	public static boolean isHopperOpen()
	{
		return Static.getClient().isHopperOpen();
	}

	public static void openHopper()
	{
		Client client = Static.getClient();
		client.record("open world hopper");
		client.setHopperOpen(true);
	}

	public static void hopTo(World world)
	{
		Client client = Static.getClient();
		client.record("hop to " + world);
		// The world changes at once here, while the game first passes through the HOPPING state.
		client.setWorld(world);
	}

	/** A random world of the list that matches, or null. */
	public static World getRandom(Predicate<World> filter)
	{
		List<World> matching = new ArrayList<>();
		for (World world : Static.getClient().worlds)
		{
			if (filter.test(world))
			{
				matching.add(world);
			}
		}
		return matching.isEmpty() ? null : matching.get(ThreadLocalRandom.current().nextInt(matching.size()));
	}
}
