/*
 * Maps an offset inside a room square, x and y each 0..31, onto world coordinates from a base
 * point. The grid is turned by a number of quarter turns chosen from a direction character. shiftX
 * and shiftY return new tiles and leave this one unchanged.
 */
package squire.chambers.tasks;

import net.runelite.api.coords.WorldPoint;

public class RoomTile {
	private int roomEdge = 31;
	int y;
	int x;

	public WorldPoint rotatePoint(final char direction, final WorldPoint worldPoint) {
		switch (this.rotationIndex(direction)) {
			case 0: {
				return worldPoint.dx(this.x).dy(this.y);
			}
			case 1: {
				return worldPoint.dx(this.roomEdge - this.y).dy(this.x);
			}
			case 2: {
				return worldPoint.dx(this.roomEdge - this.x).dy(this.roomEdge - this.y);
			}
			case 3: {
				return worldPoint.dx(this.y).dy(this.roomEdge - this.x);
			}
			default: {
				return null;
			}
		}
	}

	// Number of quarter turns needed for the given direction, in the range 0..3
	private int rotationIndex(final char direction) {
		final int index = Passage.directionIndex(direction);
		// For the tile (3, 5): direction index 2 gives 0 turns, so dx 3 and dy 5; index 1 gives 1
		// turn, so dx 26 and dy 3; index 0 gives 2 turns, so dx 28 and dy 26.
		return (2 - index + 4) % 4;
	}

	public RoomTile(final int x, final int y) {
		this.x = x;
		this.y = y;
	}

	public RoomTile shiftX(final int dx) {
		return new RoomTile(this.x + dx, this.y);
	}

	public RoomTile shiftY(final int dy) {
		return new RoomTile(this.x, this.y + dy);
	}
}
