/*
 * Classifies a room by the turn its route makes, worked out from the compass letters of its
 * entrance and exit.
 */
package squire.chambers.tasks;

/**
 * The way a route runs through a room: it turns west (left) or east (right) between the entrance and the exit.
 */
public enum Passage
{
	TEMPLATE_WEST,
	TEMPLATE_EAST;

	private static final String DIRECTIONS = "NESW";

	/** Clockwise index of a route direction: N 0, E 1, S 2, W 3; -1 for anything else. */
	public static int directionIndex(char direction)
	{
		return DIRECTIONS.indexOf(direction);
	}

	/** The passage of a room entered going one way and left going another; null when the route does not turn. */
	public static Passage of(char entrance, char exit)
	{
		int from = directionIndex(entrance);
		int to = directionIndex(exit);
		// A letter outside NESW, lowercase included, gives null.
		if (from < 0 || to < 0)
		{
			return null;
		}
		// Clockwise steps from entrance to exit, with +4 keeping the value non-negative: N (0) to
		// E (1) gives 1, so TEMPLATE_EAST; N to W (3) gives 3, so TEMPLATE_WEST; straight on (0)
		// or a reversal (2) gives null.
		switch ((to - from + 4) % 4)
		{
			case 1:
				return TEMPLATE_EAST;
			case 3:
				return TEMPLATE_WEST;
			default:
				return null;
		}
	}
}
