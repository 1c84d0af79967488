package squire.chambers.tasks;

import lombok.Value;

/**
 * The targets gear is chosen against, with their defence stats.
 * The stats are PLACEHOLDERS, not the game's values.
 */
public enum BossId
{
	OLM_LEFT_HAND,
	OLM_RIGHT_HAND,
	OLM_HEAD,
	TEKTON,
	MUTTADILE,
	ABYSSAL_PORTAL,
	ICE_DEMON,
	VASA_CRYSTAL,
	VASA;

	private final Stats stats = new Stats(100, 0, 0, 0, 0);

	public Stats getStats()
	{
		return stats;
	}

	/** Defence level and defence bonuses. */
	@Value
	public static class Stats
	{
		int defenceLevel;
		int stabDef;
		int crushDef;
		int slashDef;
		int rangeDef;
	}
}
