/* Stand-in for the host: an item in the inventory, the equipment or the bank. */
package net.runelite.api;

import java.util.Arrays;
import net.unethicalite.client.Static;

public class Item
{
	private final int id;
	private final String name;
	private int quantity;
	private int slot;
	private int widgetId;
	private String[] actions = new String[0];

	public Item(int id, String name, int quantity, String... actions)
	{
		this.id = id;
		this.name = name;
		this.quantity = quantity;
		this.actions = actions;
	}

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public int getQuantity()
	{
		return quantity;
	}

	public int getSlot()
	{
		return slot;
	}

	public void setWidgetId(int widgetId)
	{
		this.widgetId = widgetId;
	}

	public void setSlot(int slot)
	{
		this.slot = slot;
	}

	public void setQuantity(int quantity)
	{
		this.quantity = quantity;
	}

	public String[] getActions()
	{
		return actions;
	}

	public boolean hasAction(String... wanted)
	{
		return Arrays.stream(wanted).anyMatch(a -> Arrays.asList(actions).contains(a));
	}

	public void interact(String... options)
	{
		// Like useOn and drop, this only records the call, while the real client sends the
		// matching menu action to the game.
		Static.getClient().record("interact Item " + id + " '" + name + "' " + Arrays.toString(options));
	}

	/** Drops the item: it leaves the inventory. */
	public void drop()
	{
		Static.getClient().getInventory().remove(this);
		Static.getClient().record("drop Item " + id + " '" + name + "'");
	}

	public void useOn(Item target)
	{
		Static.getClient().record("use Item " + id + " '" + name + "' on Item " + target.getId() + " '" + target.getName() + "'");
	}

	public void useOn(TileObject target)
	{
		Static.getClient().record("use Item " + id + " '" + name + "' on TileObject " + target.getId() + " '" + target.getName() + "'");
	}

	public void useOn(NPC target)
	{
		Static.getClient().record("use Item " + id + " '" + name + "' on NPC '" + target.getName() + "'");
	}

	@Override
	public String toString()
	{
		return id + " '" + name + "' x" + quantity;
	}
}
