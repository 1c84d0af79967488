/* Stand-in for the host: static access to the client and the item manager, set by the host when it starts. */
package net.unethicalite.client;

import net.runelite.api.Client;
import net.runelite.client.game.ItemManager;

public final class Static
{
	private static Client client;
	private static ItemManager itemManager;

	private Static()
	{
	}

	public static Client getClient()
	{
		return client;
	}

	public static ItemManager getItemManager()
	{
		return itemManager;
	}

	public static void set(Client client, ItemManager itemManager)
	{
		Static.client = client;
		Static.itemManager = itemManager;
	}
}
