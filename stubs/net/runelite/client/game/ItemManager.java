/* Stand-in for the host: item stats by id, from a table that a test or a run fills. */
package net.runelite.client.game;

import java.util.HashMap;
import java.util.Map;
import net.runelite.http.api.item.ItemStats;

public class ItemManager
{
	public final Map<Integer, ItemStats> stats = new HashMap<>();

	/** The stats of the item, or null for an unknown item. */
	public ItemStats getItemStats(int itemId, boolean allowNote)
	{
		// The allowNote flag is ignored here, while RuneLite's ItemManager gives null for a noted
		// item when it is false.
		return stats.get(itemId);
	}
}
