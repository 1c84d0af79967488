/* Stand-in for the host: the item containers. */
package net.runelite.api;

public enum InventoryID
{
	INVENTORY,
	EQUIPMENT,
	BANK
}
