package squire.chambers.tasks;

import net.runelite.api.coords.WorldPoint;

/**
 * The tiles of the crabs room the crabs are led to, as offsets inside the room's template.
 * The offsets are PLACEHOLDERS (the room centre), not the game's tiles.
 */
public enum CrabPoints
{
	CRABS_BASE_1(new RoomTile(15, 15)),
	CRABS_BASE_2(new RoomTile(15, 15)),
	CRABS_MOVABLE_1(new RoomTile(15, 15)),
	CRABS_MOVABLE_2(new RoomTile(15, 15)),
	CRABS_MOVABLE_3(new RoomTile(15, 15)),
	CRABS_MOVABLE_4(new RoomTile(15, 15)),
	CRABS_SINGLE(new RoomTile(15, 15)),
	CRABS_DOUBLE_1(new RoomTile(15, 15)),
	CRABS_DOUBLE_2(new RoomTile(15, 15));

	private final RoomTile tile;

	CrabPoints(RoomTile tile)
	{
		this.tile = tile;
	}

	/** The point's tile in the given room, turned as the room is entered. */
	public WorldPoint resolve(RaidRoom room)
	{
		return tile.rotatePoint(room.startDirection, room.origin);
	}
}
