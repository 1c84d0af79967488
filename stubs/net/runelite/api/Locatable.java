/* Stand-in for the host: anything with a place in the world. */
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public interface Locatable
{
	WorldPoint getWorldLocation();

	default int getWorldX()
	{
		return getWorldLocation().getX();
	}

	default int getWorldY()
	{
		return getWorldLocation().getY();
	}

	default int getPlane()
	{
		return getWorldLocation().getPlane();
	}

	default int distanceTo(WorldPoint point)
	{
		return getWorldLocation().distanceTo(point);
	}

	default int distanceTo(Locatable other)
	{
		return other == null ? Integer.MAX_VALUE : distanceTo(other.getWorldLocation());
	}
}
