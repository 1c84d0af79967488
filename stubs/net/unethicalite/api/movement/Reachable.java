/* Stand-in for the host: which tiles can be walked on (every tile but the client's blocked tiles) and which targets can be reached. */
package net.unethicalite.api.movement;

import net.runelite.api.Locatable;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public final class Reachable
{
	private Reachable()
	{
	}

	public static boolean isWalkable(WorldPoint point)
	{
		// Only the blocked-tile set counts here, while the game's walkability comes from its
		// collision flags.
		return point != null && !Static.getClient().blockedTiles.contains(point);
	}

	/** Some tile of the target (an object may cover several), or a tile beside it, can be walked on. */
	public static boolean isInteractable(Locatable target)
	{
		if (target == null || target.getWorldLocation() == null)
		{
			return false;
		}
		WorldArea area = target instanceof TileObject ? ((TileObject) target).getWorldArea() : target.getWorldLocation().toWorldArea();
		WorldArea around = new WorldArea(area.getX() - 1, area.getY() - 1, area.getWidth() + 2, area.getHeight() + 2, area.getPlane());
		for (WorldPoint point : around.toWorldPointList())
		{
			if ((area.contains(point) || area.isInMeleeDistance(point)) && isWalkable(point))
			{
				return true;
			}
		}
		return false;
	}
}
