/* Stand-in for the host: the chat dialog (the client's dialog options and its "click to continue"). */
package net.unethicalite.api.widgets;

import net.runelite.api.Client;
import net.unethicalite.client.Static;

public final class Dialog
{
	private Dialog()
	{
	}

	public static boolean isViewingOptions()
	{
		return !Static.getClient().dialogOptions.isEmpty();
	}

	public static boolean hasOption(String option)
	{
		return Static.getClient().dialogOptions.contains(option);
	}

	/** Chooses the first of the given options that the dialog shows; the dialog then closes. */
	public static void chooseOption(String... options)
	{
		Client client = Static.getClient();
		for (String option : options)
		{
			if (client.dialogOptions.contains(option))
			{
				client.record("choose option '" + option + "'");
				// The options vanish at once here, while in the game a choice may open another
				// dialog.
				client.dialogOptions.clear();
				return;
			}
		}
	}

	public static boolean canContinue()
	{
		return Static.getClient().isDialogContinue();
	}

	public static void continueSpace()
	{
		Client client = Static.getClient();
		client.record("continue dialog");
		client.setDialogContinue(false);
	}
}
