/* Stand-in for the host: the skills whose levels the plug-in and the stand-in API read. */
package net.runelite.api;

public enum Skill
{
	ATTACK,
	STRENGTH,
	DEFENCE,
	RANGED,
	MAGIC,
	HITPOINTS,
	PRAYER,
	THIEVING,
	WOODCUTTING
}
