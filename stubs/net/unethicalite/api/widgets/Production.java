/* Stand-in for the host: the "how many to make" production interface (open or not in the client). */
package net.unethicalite.api.widgets;

import net.runelite.api.Client;
import net.unethicalite.client.Static;

public final class Production
{
	private Production()
	{
	}

	public static boolean isOpen()
	{
		return Static.getClient().isProductionOpen();
	}

	public static void chooseOption(String option)
	{
		Client client = Static.getClient();
		client.record("production choose '" + option + "'");
		client.setProductionOpen(false);
	}
}
