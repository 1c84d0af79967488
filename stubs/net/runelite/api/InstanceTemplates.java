/* Stand-in for the host: the Chambers of Xeric room templates that an instanced scene is copied from. */
package net.runelite.api;

/**
 * Each template here is a 32x32 tile area of the stand-in's own map (not the game's real coordinates), laid out
 * in rows of eight from (3200, 5120) on plane 0. An instance template chunk is packed as
 * plane << 24 | (x / 8) << 14 | (y / 8) << 3 | rotation << 1, with x, y the template tile the chunk copies.
 */
public enum InstanceTemplates
{
	RAIDS_LOBBY(3200, 5120, 0),
	RAIDS_START(3232, 5120, 0),
	RAIDS_END(3264, 5120, 0),
	RAIDS_SCAVENGERS(3296, 5120, 0),
	RAIDS_SCAVENGERS2(3328, 5120, 0),
	RAIDS_SHAMANS(3360, 5120, 0),
	RAIDS_VASA(3392, 5120, 0),
	RAIDS_VANGUARDS(3424, 5120, 0),
	RAIDS_ICE_DEMON(3200, 5152, 0),
	RAIDS_THIEVING(3232, 5152, 0),
	RAIDS_FARMING(3264, 5152, 0),
	RAIDS_FARMING2(3296, 5152, 0),
	RAIDS_MUTTADILES(3328, 5152, 0),
	RAIDS_MYSTICS(3360, 5152, 0),
	RAIDS_TEKTON(3392, 5152, 0),
	RAIDS_TIGHTROPE(3424, 5152, 0),
	RAIDS_GUARDIANS(3200, 5184, 0),
	RAIDS_CRABS(3232, 5184, 0),
	RAIDS_VESPULA(3264, 5184, 0);

	/** Side of a template's area, in tiles. */
	private static final int SIZE = 32;

	private final int baseX;
	private final int baseY;
	private final int plane;

	InstanceTemplates(int baseX, int baseY, int plane)
	{
		this.baseX = baseX;
		this.baseY = baseY;
		this.plane = plane;
	}

	/** The template whose area holds the tile that the packed chunk copies, or null when none does. */
	public static InstanceTemplates findMatch(int chunk)
	{
		int x = (chunk >> 14 & 0x3FF) * 8;
		int y = (chunk >> 3 & 0x7FF) * 8;
		int plane = chunk >> 24 & 0x3;
		for (InstanceTemplates template : values())
		{
			if (template.plane == plane && x >= template.baseX && x < template.baseX + SIZE
				&& y >= template.baseY && y < template.baseY + SIZE)
			{
				return template;
			}
		}
		return null;
	}
}
