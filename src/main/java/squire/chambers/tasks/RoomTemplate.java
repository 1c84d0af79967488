/*
 * Named boss effects, each carrying the number of ticks it marks a player, read with getDuration.
 */
package squire.chambers.tasks;

/**
 * An effect of the final boss that marks a player for a number of ticks.
 * The tick counts are PLACEHOLDERS, not the game's durations.
 */
public enum RoomTemplate
{
	BURN(10),
	ACID(10),
	TELEPORT(10);

	private final int duration;

	RoomTemplate(int duration)
	{
		this.duration = duration;
	}

	/** Ticks the effect lasts. */
	public int getDuration()
	{
		return duration;
	}
}
