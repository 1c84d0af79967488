/* Stand-in for the host: swaps the local player into a gear setup. */
package net.unethicalite.api.game;

import net.runelite.client.plugins.squire.equipment.EquipmentSetup;

public final class Gear
{
	private Gear()
	{
	}

	public static void swapTo(EquipmentSetup setup)
	{
		setup.swap();
	}
}
