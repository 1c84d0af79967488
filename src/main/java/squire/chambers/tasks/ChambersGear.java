package squire.chambers.tasks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.runelite.api.Item;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.widgets.Widgets;

/**
 * The raid's private storage: its interface (widget group 271, items at child 6 by slot) and the inventory as it shows it.
 */
public final class ChambersGear
{
	static final int GROUP_ID = 271;
	static final int ITEMS_CHILD_ID = 6;

	/** The inventory while the storage is open. */
	public static final InventoryItems inventory = new InventoryItems();

	private ChambersGear()
	{
	}

	/** The storage interface is open. */
	public static boolean isActive()
	{
		Widget items = Widgets.get(GROUP_ID, ITEMS_CHILD_ID);
		return items != null && items.isVisible();
	}

	/** The items the open storage shows, each with its slot; empty while it is closed. */
	public static StoredItems items()
	{
		StoredItems stored = new StoredItems();
		if (!isActive())
		{
			return stored;
		}
		for (Widget slot : Widgets.get(GROUP_ID, ITEMS_CHILD_ID).getChildren())
		{
			if (slot != null && slot.getItemId() > 0)
			{
				Item item = new Item(slot.getItemId(), slot.getText(), slot.getItemQuantity());
				item.setSlot(slot.getIndex());
				stored.add(item);
			}
		}
		return stored;
	}

	/** The stored items, with the queries the prep tasks make of them. */
	public static final class StoredItems extends ArrayList<Item>
	{
		/** The stored items with one of the ids; the list may be changed. */
		public List<Item> byIds(int[] ids)
		{
			return filter(item -> Arrays.stream(ids).anyMatch(id -> id == item.getId()));
		}

		public List<Item> filter(Predicate<Item> condition)
		{
			return stream().filter(condition).collect(Collectors.toCollection(ArrayList::new));
		}

		/** Every id is stored. */
		public boolean hasAll(int[] ids)
		{
			return Arrays.stream(ids).allMatch(id -> stream().anyMatch(item -> item.getId() == id));
		}
	}
}
