package squire.chambers.tasks;

/**
 * The kind of a raid room.
 */
public enum ChamberLayout
{
	START(EncounterType.START),
	END(EncounterType.END),
	SCAVENGERS(EncounterType.SCAVENGERS),
	FARMING(EncounterType.FARMING),
	UNKNOWN_COMBAT(EncounterType.COMBAT),
	UNKNOWN_PUZZLE(EncounterType.PUZZLE),
	TEKTON(EncounterType.COMBAT),
	VASA(EncounterType.COMBAT),
	GUARDIANS(EncounterType.COMBAT),
	MYSTICS(EncounterType.COMBAT),
	SHAMANS(EncounterType.COMBAT),
	MUTTADILES(EncounterType.COMBAT),
	VANGUARDS(EncounterType.COMBAT),
	VESPULA(EncounterType.COMBAT),
	ICE_DEMON(EncounterType.PUZZLE),
	THIEVING(EncounterType.PUZZLE),
	TIGHTROPE(EncounterType.PUZZLE),
	CRABS(EncounterType.PUZZLE);

	private final EncounterType encounterType;

	ChamberLayout(EncounterType encounterType)
	{
		this.encounterType = encounterType;
	}

	public EncounterType getEncounterType()
	{
		return encounterType;
	}

	/** The name shown to the user, e.g. "Ice demon". */
	public String getDisplayName()
	{
		return name().charAt(0) + name().substring(1).toLowerCase().replace('_', ' ');
	}
}
