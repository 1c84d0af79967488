/* Stand-in for the host: the config setting that holds the bank loadout a user selected, or none. */
package net.runelite.client.plugins.squire.bankloadouts;

public class BankLoadoutSelector
{
	private final BankLoadout loadout;

	public BankLoadoutSelector(BankLoadout loadout)
	{
		this.loadout = loadout;
	}

	/** The selected loadout when it is of the given type, else null. */
	public Object selected(Class<?> type)
	{
		return type.isInstance(loadout) ? loadout : null;
	}
}
