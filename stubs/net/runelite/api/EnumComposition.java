/* Stand-in for the host: a game enum (a table keyed by ints). */
package net.runelite.api;

public class EnumComposition
{
	private final int[] keys;

	public EnumComposition(int[] keys)
	{
		this.keys = keys;
	}

	public int[] getKeys()
	{
		return keys;
	}
}
