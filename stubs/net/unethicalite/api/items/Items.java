/* Stand-in for the host: a view of one item container of the client, seen through a filter the subclass gives. */
package net.unethicalite.api.items;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.Client;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.unethicalite.client.Static;

public class Items
{
	private final InventoryID container;
	private final Predicate<Item> supplier;

	protected Items(InventoryID container, Predicate<Item> supplier)
	{
		this.container = container;
		this.supplier = supplier;
	}

	public List<Item> all(Predicate<Item> filter)
	{
		Client client = Static.getClient();
		List<Item> items;
		switch (container)
		{
			case EQUIPMENT:
				items = new ArrayList<>(client.getEquipment().values());
				break;
			case BANK:
				items = new ArrayList<>(client.bank);
				break;
			// Every container other than equipment and bank reads the inventory list here,
			// whatever its id.
			default:
				items = new ArrayList<>(client.getInventory());
				break;
		}
		List<Item> result = new ArrayList<>();
		for (Item item : items)
		{
			if (item != null && supplier.test(item) && filter.test(item))
			{
				result.add(item);
			}
		}
		return result;
	}

	public List<Item> all(int... ids)
	{
		return all(item -> Arrays.stream(ids).anyMatch(id -> id == item.getId()));
	}

	public Item first(Predicate<Item> filter)
	{
		List<Item> items = all(filter);
		return items.isEmpty() ? null : items.get(0);
	}

	public Item first(String... names)
	{
		return first(item -> Arrays.asList(names).contains(item.getName()));
	}

	public Item first(int... ids)
	{
		return first(item -> Arrays.stream(ids).anyMatch(id -> id == item.getId()));
	}

	/** Number of matching items, or the sum of their quantities when stacks count. */
	public int count(boolean stacks, Predicate<Item> filter)
	{
		int count = 0;
		for (Item item : all(filter))
		{
			count += stacks ? item.getQuantity() : 1;
		}
		return count;
	}

	public int count(boolean stacks, String... names)
	{
		return count(stacks, item -> Arrays.asList(names).contains(item.getName()));
	}

	public int count(boolean stacks, int... ids)
	{
		return count(stacks, item -> Arrays.stream(ids).anyMatch(id -> id == item.getId()));
	}

	public boolean exists(int... ids)
	{
		return first(ids) != null;
	}
}
