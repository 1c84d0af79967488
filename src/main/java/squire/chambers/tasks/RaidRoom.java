/*
 * Models the 32-by-32-tile rooms of a raid and turns a layout's route string into an ordered list
 * of rooms. parseRoute walks the route once to place each room's corner point relative to the
 * previous one. A second pass attaches entrance and exit tiles, directions and a Passage, taking
 * the room layout at the same index. Each room starts as RAIDS_EMPTY and checks containment
 * through its WorldArea.
 */
package squire.chambers.tasks;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Locatable;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

public class RaidRoom {

	public ChamberLayout room;

	// Origin coordinate
	public WorldPoint origin;

	// Path tracking
	public Passage passage;
	public WorldPoint entryPoint;
	public char startDirection;
	public WorldPoint exitPoint;
	public char endDirection;

	// Bounding area
	public WorldArea area;

	// Room status
	public RoomState state;

	public RoomSolver connector;

	public RaidRoom(ChamberLayout room, WorldPoint origin, WorldPoint entryPoint, WorldPoint exitPoint, char startDirection, char endDirection) {
		this.room = room;
		this.origin = origin;
		this.entryPoint = entryPoint;
		this.exitPoint = exitPoint;

		final int ROOM_SIZE = 32;
		// The area runs 32 tiles east and north from origin, on origin's plane.
		this.area = new WorldArea(origin, ROOM_SIZE, ROOM_SIZE);
		this.state = RoomState.RAIDS_EMPTY;
		this.passage = Passage.of(startDirection, endDirection);
		this.startDirection = startDirection;
		this.endDirection = endDirection;
	}

	public ChamberLayout getRoom() {
		return this.room;
	}

	public void setState(RoomState state) {
		this.state = state;
	}

	public RoomState getState() {
		return this.state;
	}

	public boolean contains(WorldPoint tile) {
		return this.area.contains(tile);
	}

	public boolean contains(Locatable target) {
		return this.area.contains(target);
	}

	/**
	 * Puts the entrance at the middle of the edge the entering step crossed: 'N' gives the south
	 * edge (dy 0), 'S' the north edge (dy 31), 'E' the west edge and 'W' the east edge. Any other
	 * char returns the absolute point (0,0,0).
	 */
	private static WorldPoint entranceTile(char direction, WorldPoint origin) {
		final int ORIGIN_X = 0;
		final int ORIGIN_Y = 0;
		final int ORIGIN_PLANE = 0;

		final int ROOM_EDGE = 31;
		final int ROOM_MIDDLE = 15;

		switch (direction) {
			case 'N':
				return origin.dx(ROOM_MIDDLE).dy(0);
			case 'S':
				return origin.dx(ROOM_MIDDLE).dy(ROOM_EDGE);
			case 'E':
				return origin.dx(0).dy(ROOM_MIDDLE);
			case 'W':
				return origin.dx(ROOM_EDGE).dy(ROOM_MIDDLE);
		}

		return new WorldPoint(ORIGIN_X, ORIGIN_Y, ORIGIN_PLANE);
	}

	/**
	 * Mirrors entranceTile, with the exit on the edge facing the next step; e.g. origin
	 * (3200,5700,0) with 'E' gives (3231,5715,0).
	 */
	private static WorldPoint exitTile(char direction, WorldPoint origin) {
		final int ORIGIN_X = 0;
		final int ORIGIN_Y = 0;
		final int ORIGIN_PLANE = 0;

		final int ROOM_EDGE = 31;
		final int ROOM_MIDDLE = 15;

		switch (direction) {
			case 'N':
				return origin.dx(ROOM_MIDDLE).dy(ROOM_EDGE);
			case 'S':
				return origin.dx(ROOM_MIDDLE).dy(0);
			case 'E':
				return origin.dx(ROOM_EDGE).dy(ROOM_MIDDLE);
			case 'W':
				return origin.dx(0).dy(ROOM_MIDDLE);
		}

		return new WorldPoint(ORIGIN_X, ORIGIN_Y, ORIGIN_PLANE);
	}

	public static List<RaidRoom> parseRoute(RaidLayout raid) {
		final List<RaidRoom> parsed = new ArrayList<>();
		final List<WorldPoint> entrances = new ArrayList<>();
		final List<WorldPoint> exits = new ArrayList<>();

		final WorldPoint origin = raid.getOrigin();
		final String route = raid.getRoute();

		// Translate path to coordinates
		final List<WorldPoint> path = new ArrayList<>();
		path.add(origin);

		final int ROOM_SIZE = 32;
		final int INCREMENT = 1;

		final int ORIGIN_INDEX = 0;
		final int INDEX_COMPENSATION = 1;

		final char INVALID_DIR = '-';

		// Route index 0 is skipped because path already holds the origin, and each recognised char
		// offsets path[i-1], so path[i] matches route index i. For example, with 'N' then '#' at
		// indices 1 and 2, path[1] is the origin moved 32 tiles north and path[2] is that point
		// one plane lower.
		for (int i = ORIGIN_INDEX + INDEX_COMPENSATION; i < route.length(); i++) {
			char direction = route.charAt(i);

			switch (direction) {
				case '#':
					// One plane down
					path.add(path.get(i - INDEX_COMPENSATION).dz(-1));
					break;
				case 'N':
					path.add(path.get(i - INDEX_COMPENSATION).dy(ROOM_SIZE));
					break;
				case 'S':
					path.add(path.get(i - INDEX_COMPENSATION).dy(-ROOM_SIZE));
					break;
				case 'E':
					path.add(path.get(i - INDEX_COMPENSATION).dx(ROOM_SIZE));
					break;
				case 'W':
					path.add(path.get(i - INDEX_COMPENSATION).dx(-ROOM_SIZE));
					break;
			}
		}

		// Build a room for each route step with its entrance and exit points
		for (int i = ORIGIN_INDEX; i < route.length(); i++) {
			WorldPoint entrance = new WorldPoint(0, 0, 0);
			WorldPoint exit = new WorldPoint(0, 0, 0);

			char entranceDir = INVALID_DIR;
			char exitDir = INVALID_DIR;

			// Peek forward for exit direction
			if (i + INCREMENT < route.length()) {
				exitDir = route.charAt(i + INCREMENT);
				exit = exitTile(exitDir, path.get(i));
			}

			exits.add(exit);

			// The step that led into this room gives the entrance direction
			if (i != ORIGIN_INDEX) {
				entranceDir = route.charAt(i);
				entrance = entranceTile(entranceDir, path.get(i));
			}

			entrances.add(entrance);

			// The entrances and exits lists each grow by one per pass, so index i is the value
			// just added. getRoomList must hold at least route.length() entries.
			final RaidRoom chamber = new RaidRoom(raid.getRoomList().get(i), path.get(i), entrances.get(i), exits.get(i), entranceDir, exitDir);

			if (route.charAt(i) != '#') {
				chamber.passage = Passage.of(entranceDir, exitDir);
			}

			parsed.add(chamber);
		}

		return parsed;
	}

}
