package squire.chambers.tasks;

/**
 * What a room of the layout holds, with the symbol that stands for it in a layout path.
 */
public enum EncounterType
{
	START('S'),
	END('E'),
	SCAVENGERS('R'),
	FARMING('F'),
	COMBAT('C'),
	PUZZLE('P');

	private final char code;

	EncounterType(char code)
	{
		this.code = code;
	}

	public char getCode()
	{
		return code;
	}

	/** The encounter a layout symbol stands for, or null for an unknown symbol. */
	public static EncounterType fromSymbol(char symbol)
	{
		for (EncounterType type : values())
		{
			if (type.code == symbol)
			{
				return type;
			}
		}
		return null;
	}

	/** The room assumed for this encounter until the room itself is known. */
	public ChamberLayout getDefaultRoom()
	{
		switch (this)
		{
			case START:
				return ChamberLayout.START;
			case END:
				return ChamberLayout.END;
			case SCAVENGERS:
				return ChamberLayout.SCAVENGERS;
			case FARMING:
				return ChamberLayout.FARMING;
			case COMBAT:
				return ChamberLayout.UNKNOWN_COMBAT;
			default:
				return ChamberLayout.UNKNOWN_PUZZLE;
		}
	}
}
