/* Stand-in for the host: the collision flags of one plane of the scene. */
package net.runelite.api;

public class CollisionData
{
	private final int[][] flags;

	public CollisionData(int[][] flags)
	{
		this.flags = flags;
	}

	public int[][] getFlags()
	{
		return flags;
	}
}
