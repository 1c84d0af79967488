/* Stand-in for the host: walking and running of the local player (the client's destination, run energy and run switch). */
package net.unethicalite.api.movement;

import net.runelite.api.Client;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public final class Movement
{
	private Movement()
	{
	}

	public static WorldPoint getDestination()
	{
		return Static.getClient().getDestination();
	}

	/** Walks towards the tile; a null tile asks for nothing. */
	public static void setDestination(WorldPoint point)
	{
		if (point == null)
		{
			return;
		}
		Client client = Static.getClient();
		client.setDestination(point);
		client.record("walk to " + point);
	}

	public static void walkTo(WorldPoint point)
	{
		setDestination(point);
	}

	public static int getRunEnergy()
	{
		return Static.getClient().getRunEnergy();
	}

	public static boolean isRunEnabled()
	{
		return Static.getClient().isRunEnabled();
	}

	public static void toggleRun()
	{
		Client client = Static.getClient();
		// Run flips at once here, while the game updates it only after the orb click is handled.
		client.setRunEnabled(!client.isRunEnabled());
		client.record("toggle run " + (client.isRunEnabled() ? "on" : "off"));
	}

	public static boolean isStaminaBoosted()
	{
		return Static.getClient().isStaminaBoosted();
	}

	/** A new walk is due: no destination, the player stands still, or is within 3 tiles of the destination. */
	public static boolean shouldWalk()
	{
		Client client = Static.getClient();
		WorldPoint destination = client.getDestination();
		Player local = client.getLocalPlayer();
		if (destination == null || local == null || !local.isMoving())
		{
			return true;
		}
		return local.getWorldLocation().distanceTo(destination) <= 3;
	}
}
