/*
 * A single static check that tasks consult before clicking an object; the private constructor
 * keeps the class from being instantiated.
 */
package squire.chambers.tasks;

import net.runelite.api.TileObject;
import net.unethicalite.api.movement.Reachable;

/**
 * Which objects a task may click.
 */
public final class PrayerTouchTask
{
	private PrayerTouchTask()
	{
	}

	/** The object can be clicked from a tile the player can walk to. */
	public static boolean isValidTarget(TileObject object)
	{
		return Reachable.isInteractable(object);
	}
}
