/*
 * Stand-in for the host: a gear setup, an item id per equipment slot index (0 = nothing) with a flag per slot
 * (1 = the slot belongs to the setup). Swapping to it wears the setup's items found in the inventory.
 */
package net.runelite.client.plugins.squire.equipment;

import java.util.Arrays;
import java.util.Map;
import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.unethicalite.client.Static;

public class EquipmentSetup
{
	private final int[] ids;
	private final int[] flags;
	private final String[] names;

	public EquipmentSetup(int[] ids, int[] flags, String[] names)
	{
		this.ids = ids;
		this.flags = flags;
		this.names = names;
	}

	public int[] getIds()
	{
		return ids;
	}

	/** The item id of the slot, 0 when the setup leaves it empty. */
	public int get(EquipmentInventorySlot slot)
	{
		int i = slot.getSlotIdx();
		return i < ids.length && i < flags.length && flags[i] != 0 ? ids[i] : 0;
	}

	/** A copy with another item in one slot. */
	public EquipmentSetup derive(EquipmentInventorySlot slot, int itemId)
	{
		int[] newIds = Arrays.copyOf(ids, Math.max(ids.length, slot.getSlotIdx() + 1));
		int[] newFlags = Arrays.copyOf(flags, newIds.length);
		newIds[slot.getSlotIdx()] = itemId;
		newFlags[slot.getSlotIdx()] = itemId > 0 ? 1 : 0;
		return new EquipmentSetup(newIds, newFlags, names);
	}

	/** Every item of the setup is worn. */
	public boolean isFullyEquipped()
	{
		for (EquipmentInventorySlot slot : EquipmentInventorySlot.values())
		{
			int id = get(slot);
			if (id > 0 && !isWorn(slot, id))
			{
				return false;
			}
		}
		return true;
	}

	/** Nothing is left to swap: every item of the setup that the player holds is worn. */
	public boolean isEquipped()
	{
		Client client = Static.getClient();
		for (EquipmentInventorySlot slot : EquipmentInventorySlot.values())
		{
			int id = get(slot);
			if (id > 0 && !isWorn(slot, id) && client.getInventory().stream().anyMatch(item -> item.getId() == id))
			{
				return false;
			}
		}
		return true;
	}

	/** Wears each item of the setup found in the inventory; what was worn in its slot goes to the inventory. */
	public void swap()
	{
		Client client = Static.getClient();
		Map<EquipmentInventorySlot, Item> equipment = client.getEquipment();
		for (EquipmentInventorySlot slot : EquipmentInventorySlot.values())
		{
			int id = get(slot);
			if (id <= 0 || isWorn(slot, id))
			{
				continue;
			}
			Item item = client.getInventory().stream().filter(i -> i.getId() == id).findFirst().orElse(null);
			if (item == null)
			{
				continue;
			}
			int index = client.getInventory().indexOf(item);
			Item previous = equipment.put(slot, item);
			if (previous != null)
			{
				client.getInventory().set(index, previous);
			}
			else
			{
				client.getInventory().remove(index);
			}
			client.record("equip " + item);
		}
	}

	private static boolean isWorn(EquipmentInventorySlot slot, int id)
	{
		Item worn = Static.getClient().getEquipment().get(slot);
		return worn != null && worn.getId() == id;
	}

	@Override
	public String toString()
	{
		return "EquipmentSetup" + Arrays.toString(ids);
	}
}
