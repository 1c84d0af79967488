/* Stand-in for the host: the local player's inventory (the client's inventory list, 28 slots). */
package net.unethicalite.api.items;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.Item;
import net.unethicalite.client.Static;

public final class Inventory
{
	private static final int SIZE = 28;

	private Inventory()
	{
	}

	public static boolean isFull()
	{
		return Static.getClient().getInventory().size() >= SIZE;
	}

	public static List<Item> getAll()
	{
		return new ArrayList<>(Static.getClient().getInventory());
	}

	private static List<Item> matching(Predicate<Item> filter)
	{
		List<Item> result = new ArrayList<>();
		for (Item item : Static.getClient().getInventory())
		{
			if (filter.test(item))
			{
				result.add(item);
			}
		}
		return result;
	}

	public static List<Item> getAll(int... ids)
	{
		return matching(item -> hasId(item, ids));
	}

	public static Item getFirst(Predicate<Item> filter)
	{
		List<Item> items = matching(filter);
		return items.isEmpty() ? null : items.get(0);
	}

	public static Item getFirst(int... ids)
	{
		return getFirst(item -> hasId(item, ids));
	}

	public static boolean contains(Predicate<Item> filter)
	{
		return getFirst(filter) != null;
	}

	public static boolean contains(int... ids)
	{
		return getFirst(ids) != null;
	}

	public static boolean contains(String... names)
	{
		return getFirst(item -> Arrays.asList(names).contains(item.getName())) != null;
	}

	public static int getCount(Predicate<Item> filter)
	{
		return matching(filter).size();
	}

	public static int getCount(int... ids)
	{
		return getCount(false, ids);
	}

	/** Number of items with these ids, or the sum of their quantities when stacks count. */
	public static int getCount(boolean stacks, int... ids)
	{
		int count = 0;
		for (Item item : getAll(ids))
		{
			count += stacks ? item.getQuantity() : 1;
		}
		return count;
	}

	public static void dropAll(int... ids)
	{
		for (Item item : getAll(ids))
		{
			item.drop();
		}
	}

	private static boolean hasId(Item item, int[] ids)
	{
		return Arrays.stream(ids).anyMatch(id -> id == item.getId());
	}
}
