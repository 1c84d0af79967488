/* Stand-in for the host: the prayers the plug-in asks for (protections, and the offensive ones Prayers.getOffensive() hands out). */
package net.runelite.api;

public enum Prayer
{
	PROTECT_FROM_MAGIC,
	PROTECT_FROM_MISSILES,
	PROTECT_FROM_MELEE,
	PIETY,
	RIGOUR,
	AUGURY
}
