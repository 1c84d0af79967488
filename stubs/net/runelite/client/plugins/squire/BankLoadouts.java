/* Stand-in for the host: withdraws a bank loadout from the open bank into the inventory. */
package net.runelite.client.plugins.squire;

import java.util.Iterator;
import java.util.Map;
import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.client.Static;

public final class BankLoadouts
{
	private static final int INVENTORY_SIZE = 28;

	private BankLoadouts()
	{
	}

	/**
	 * With the bank open, withdraws each missing loadout item, trying up to the given number of times; each
	 * withdrawal moves up to the missing quantity from the bank and is recorded. The items fill one inventory slot
	 * each when they fit in the free slots, else they come as one stack (only a stackable item can be had so).
	 * True when the loadout no longer needs banking; false when the bank is closed or items could not be had.
	 */
	public static boolean withdrawWithRetries(BankLoadout loadout, int retries)
	{
		Client client = Static.getClient();
		for (int attempt = 0; attempt < Math.max(1, retries); attempt++)
		{
			if (!client.isBankOpen())
			{
				return false;
			}
			if (!loadout.needsToBank())
			{
				return true;
			}
			for (Map.Entry<Integer, Integer> entry : loadout.getItems().entrySet())
			{
				int missing = loadout.missing(entry.getKey());
				if (missing > 0)
				{
					withdraw(client, entry.getKey(), missing);
				}
			}
		}
		return client.isBankOpen() && !loadout.needsToBank();
	}

	private static void withdraw(Client client, int itemId, int amount)
	{
		Iterator<Item> bank = client.bank.iterator();
		while (bank.hasNext() && amount > 0)
		{
			Item stack = bank.next();
			if (stack.getId() != itemId || stack.getQuantity() <= 0)
			{
				continue;
			}
			int taken = Math.min(amount, stack.getQuantity());
			stack.setQuantity(stack.getQuantity() - taken);
			if (stack.getQuantity() == 0)
			{
				bank.remove();
			}
			boolean oneStack = taken > INVENTORY_SIZE - client.inventory.size();
			for (int i = 0; i < (oneStack ? 1 : taken); i++)
			{
				Item withdrawn = new Item(stack.getId(), stack.getName(), oneStack ? taken : 1, stack.getActions());
				withdrawn.setSlot(client.inventory.size());
				client.inventory.add(withdrawn);
			}
			client.record("withdraw Item " + stack.getId() + " '" + stack.getName() + "' x" + taken);
			amount -= taken;
		}
	}
}
