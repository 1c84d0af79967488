/* Stand-in for the host: bits of a tile's collision flags. */
package net.runelite.api;

public final class CollisionDataFlag
{
	/**
	 * These bit values differ from RuneLite's own CollisionDataFlag constants.
	 */
	public static final int BLOCK_MOVEMENT_NORTH = 1;
	public static final int BLOCK_MOVEMENT_EAST = 2;
	public static final int BLOCK_MOVEMENT_SOUTH = 4;
	public static final int BLOCK_MOVEMENT_WEST = 8;
	public static final int BLOCK_MOVEMENT_FULL = 16;

	private CollisionDataFlag()
	{
	}
}
