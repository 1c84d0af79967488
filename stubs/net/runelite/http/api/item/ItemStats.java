/* Stand-in for the host: the stats of an item. */
package net.runelite.http.api.item;

import lombok.Value;

@Value
public class ItemStats
{
	boolean equipable;
	ItemEquipmentStats equipment;
}
