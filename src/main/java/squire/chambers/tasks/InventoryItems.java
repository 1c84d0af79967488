/*
 * Queries the player's inventory container through the client's Items API. The constructor's
 * filter stamps each item with one fixed widget id and accepts it. The static helpers never use an
 * instance of their own. Each helper passes its call to the object held in ChambersGear.inventory,
 * which must therefore be set before any helper runs.
 */
package squire.chambers.tasks;

import java.util.List;
import java.util.function.Predicate;

import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.unethicalite.api.commons.Predicates;
import net.unethicalite.api.items.Items;

public class InventoryItems extends Items
{
	public InventoryItems()
	{
		super(InventoryID.INVENTORY, item ->
		{
			// Every item is given the same widget id and then accepted, so this filter never drops
			// an item.
			item.setWidgetId(36110337);
			return true;
		});
	}

	public static List<Item> allItems()
	{
		// A match-all predicate, so every item the query yields is returned.
		return allWhere(item -> true);
	}

	public static List<Item> allNamed(String... names)
	{
		return ChambersGear.inventory.all(Predicates.names(names));
	}

	public static List<Item> allWhere(Predicate<Item> condition)
	{
		return ChambersGear.inventory.all(condition);
	}

	public static List<Item> allIds(int... ids)
	{
		return ChambersGear.inventory.all(ids);
	}

	public static Item firstNamed(String... names)
	{
		return ChambersGear.inventory.first(names);
	}

	public static Item firstWhere(Predicate<Item> condition)
	{
		return ChambersGear.inventory.first(condition);
	}

	public static Item firstId(int... ids)
	{
		return ChambersGear.inventory.first(ids);
	}

	public static int countNamed(String... names)
	{
		// The count helpers without a flag all pass false; the countXWhere variants further down
		// let the caller choose it.
		return ChambersGear.inventory.count(false, names);
	}

	public static int countMatching(Predicate<Item> predicate)
	{
		return ChambersGear.inventory.count(false, predicate);
	}

	public static int countIds(int... ids)
	{
		return ChambersGear.inventory.count(false, ids);
	}

	public static boolean containsAllIds(int... ids) {
		for (int id : ids)
		{
			// Stops at the first missing id; an empty argument list returns true.
			if (!ChambersGear.inventory.exists(id)) {
				return false;
			}
		}
		return true;
	}

	public static int countNamedWhere(boolean isStackable, String... names)
	{
		return ChambersGear.inventory.count(isStackable, names);
	}

	public static int countIdsWhere(boolean isStackable, int... ids)
	{
		return ChambersGear.inventory.count(isStackable, ids);
	}

	public static int countWhere(boolean isStackable, Predicate<Item> predicate)
	{
		return ChambersGear.inventory.count(isStackable, predicate);
	}

	public static boolean allExist(List<Integer> items) {
		for (var itemId : items) {
			// Same early exit as containsAllIds, over a list; an empty list returns true.
			if (!ChambersGear.inventory.exists(itemId)){
				return false;
			}
		}
		return true;
	}
}
