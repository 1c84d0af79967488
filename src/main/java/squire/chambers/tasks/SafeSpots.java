/*
 * Each constant stores a tile offset inside its room. toWorldPoint turns that offset by the room's
 * start direction and places it from the room's origin.
 */
package squire.chambers.tasks;

import net.runelite.api.coords.WorldPoint;

/**
 * Tiles of a room where the player stands safe during a fight, as offsets inside the room's template.
 * The offsets are PLACEHOLDERS (the room centre), not the game's tiles.
 */
public enum SafeSpots
{
	TEKTON_START(new RoomTile(15, 15)),
	MYSTICS_SAFESPOT(new RoomTile(15, 15));

	private final RoomTile tile;

	SafeSpots(RoomTile tile)
	{
		this.tile = tile;
	}

	/** The spot's tile in the given room, turned as the room is entered. */
	public WorldPoint toWorldPoint(RaidRoom room)
	{
		return tile.rotatePoint(room.startDirection, room.origin);
	}
}
