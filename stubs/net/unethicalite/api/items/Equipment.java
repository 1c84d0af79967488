/* Stand-in for the host: what the local player wears (the client's equipment map, slot by slot). */
package net.unethicalite.api.items;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.unethicalite.client.Static;

public final class Equipment
{
	private Equipment()
	{
	}

	public static List<Item> getAll()
	{
		List<Item> items = new ArrayList<>();
		for (Item item : Static.getClient().getEquipment().values())
		{
			if (item != null)
			{
				items.add(item);
			}
		}
		return items;
	}

	public static Item fromSlot(EquipmentInventorySlot slot)
	{
		return Static.getClient().getEquipment().get(slot);
	}

	public static boolean contains(int... ids)
	{
		return getFirst(item -> Arrays.stream(ids).anyMatch(id -> id == item.getId())) != null;
	}

	public static Item getFirst(Predicate<Item> filter)
	{
		for (Item item : Static.getClient().getEquipment().values())
		{
			if (item != null && filter.test(item))
			{
				return item;
			}
		}
		return null;
	}
}
