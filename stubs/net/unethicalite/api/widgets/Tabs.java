/* Stand-in for the host: the side panel (the client's set of open tab names). */
package net.unethicalite.api.widgets;

import net.runelite.api.Client;
import net.unethicalite.client.Static;

public final class Tabs
{
	private Tabs()
	{
	}

	public static boolean isOpen(Tab tab)
	{
		return Static.getClient().getOpenTabs().contains(tab.name());
	}

	/** Opens the tab; the side panel shows one tab at a time. */
	public static void open(Tab tab)
	{
		Client client = Static.getClient();
		client.record("open tab " + tab.name());
		client.getOpenTabs().clear();
		client.getOpenTabs().add(tab.name());
	}
}
