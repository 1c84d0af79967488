/* Stand-in for the host: the bank interface (open or not, its PIN window) and the inventory seen while it is open. */
package net.unethicalite.api.items;

import java.util.ArrayList;
import java.util.List;
import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.client.Static;

public final class Bank
{
	private Bank()
	{
	}

	public static boolean isOpen()
	{
		return Static.getClient().isBankOpen();
	}

	public static void close()
	{
		Client client = Static.getClient();
		client.record("close bank");
		// The bank closes at once here, while the game closes it only after the click is handled.
		client.setBankOpen(false);
	}

	public static boolean isPinWindowOpen()
	{
		return Static.getClient().isBankPinOpen();
	}

	/** The inventory as the open bank shows it; empty while the bank is closed. */
	public static final class Inventory
	{
		private Inventory()
		{
		}

		public static List<Item> getAll()
		{
			Client client = Static.getClient();
			return client.isBankOpen() ? new ArrayList<>(client.getInventory()) : new ArrayList<>();
		}
	}
}
