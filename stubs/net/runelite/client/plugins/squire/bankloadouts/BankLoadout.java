/* Stand-in for the host: a bank loadout, the items (id and quantity) the inventory should hold after banking. */
package net.runelite.client.plugins.squire.bankloadouts;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.runelite.api.Item;
import net.unethicalite.client.Static;

public class BankLoadout
{
	private final Map<Integer, Integer> items;

	/** The wanted quantity of each item id, in withdraw order. */
	public BankLoadout(Map<Integer, Integer> items)
	{
		this.items = Collections.unmodifiableMap(new LinkedHashMap<>(items));
	}

	public Map<Integer, Integer> getItems()
	{
		return items;
	}

	/** How many more of the item the inventory needs, 0 when it holds enough. */
	public int missing(int itemId)
	{
		int held = 0;
		for (Item item : Static.getClient().getInventory())
		{
			if (item.getId() == itemId)
			{
				held += item.getQuantity();
			}
		}
		return Math.max(0, items.getOrDefault(itemId, 0) - held);
	}

	/** Whether the inventory lacks some of the loadout's items. */
	public boolean needsToBank()
	{
		return items.keySet().stream().anyMatch(id -> missing(id) > 0);
	}
}
