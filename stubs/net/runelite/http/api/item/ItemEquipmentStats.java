/* Stand-in for the host: the equipment bonuses of an item (slot index, attack speed in ticks, attack and strength bonuses). */
package net.runelite.http.api.item;

import lombok.Builder;
import lombok.Value;

@Value
@Builder
public class ItemEquipmentStats
{
	int slot;
	boolean isTwoHanded;
	int aspeed;
	int astab;
	int aslash;
	int acrush;
	int amagic;
	int arange;
	int str;
	int rstr;
	int mdmg;
}
