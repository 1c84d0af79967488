/* Stand-in for the host: the prayer book (the client's active prayers and prayer points). */
package net.unethicalite.api.widgets;

import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;
import java.util.ArrayList;
import java.util.List;
import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.unethicalite.client.Static;

public final class Prayers
{
	private static final int OFFENSIVE_LEVEL = 70;

	private Prayers()
	{
	}

	public static int getPoints()
	{
		return Static.getClient().getBoostedSkillLevel(Skill.PRAYER);
	}

	public static boolean anyActive()
	{
		return !Static.getClient().activePrayers.isEmpty();
	}

	public static void disableAll()
	{
		flick(new ArrayList<>());
	}

	/** Makes exactly the listed prayers active, turning the others off. */
	public static void flick(List<Prayer> prayers)
	{
		Client client = Static.getClient();
		for (Prayer prayer : new ArrayList<>(client.activePrayers))
		{
			if (!prayers.contains(prayer))
			{
				client.activePrayers.remove(prayer);
				client.record("prayer off " + prayer);
			}
		}
		for (Prayer prayer : prayers)
		{
			if (prayer != null && client.activePrayers.add(prayer))
			{
				client.record("prayer on " + prayer);
			}
		}
	}

	public static void flick(List<Prayer> prayers, boolean flag)
	{
		flick(prayers);
	}

	/** The offensive prayer for the style of the worn weapon, when the prayer level allows it; else none. */
	public static List<Prayer> getOffensive()
	{
		Client client = Static.getClient();
		List<Prayer> prayers = new ArrayList<>();
		// One Prayer level of 70 gates all three prayers here, though in the game Rigour needs 74
		// and Augury 77.
		if (client.getRealSkillLevel(Skill.PRAYER) < OFFENSIVE_LEVEL)
		{
			return prayers;
		}
		Item weapon = client.getEquipment().get(EquipmentInventorySlot.WEAPON);
		WeaponStyle style = weapon == null ? null : WeaponMap.StyleMap.get(weapon.getId());
		if (style == WeaponStyle.RANGE)
		{
			prayers.add(Prayer.RIGOUR);
		}
		else if (style == WeaponStyle.MAGIC)
		{
			prayers.add(Prayer.AUGURY);
		}
		else
		{
			prayers.add(Prayer.PIETY);
		}
		return prayers;
	}
}
