/* Stand-in for the host: combat options of the squire client (whether the special attack is switched on). */
package gg.squire.api.combat;

import net.unethicalite.client.Static;

public final class CombatOptions
{
	private CombatOptions()
	{
	}

	public static boolean isSpecialAttackActivated()
	{
		return Static.getClient().isSpecEnabled();
	}
}
