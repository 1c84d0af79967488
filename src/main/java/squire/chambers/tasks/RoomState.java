package squire.chambers.tasks;

import net.runelite.api.InstanceTemplates;

/**
 * The instance template a raid room was built from; RAIDS_EMPTY when none is known.
 * Constants after RAIDS_EMPTY follow the case numbers of RaidInstanceMap.
 */
public enum RoomState
{
	RAIDS_EMPTY,
	RAIDS_LOBBY,
	RAIDS_START,
	RAIDS_END,
	RAIDS_SCAVENGERS,
	RAIDS_SCAVENGERS2,
	RAIDS_SHAMANS,
	RAIDS_VASA,
	RAIDS_VANGUARDS,
	RAIDS_ICE_DEMON,
	RAIDS_THIEVING,
	RAIDS_FARMING,
	RAIDS_FARMING2,
	RAIDS_MUTTADILES,
	RAIDS_MYSTICS,
	RAIDS_TEKTON,
	RAIDS_TIGHTROPE,
	RAIDS_GUARDIANS,
	RAIDS_CRABS,
	RAIDS_VESPULA;

	/** The room state of an instance template chunk, or null when the chunk is no raid room. */
	public static RoomState fromTemplate(int chunk)
	{
		InstanceTemplates template = InstanceTemplates.findMatch(chunk);
		if (template == null)
		{
			return null;
		}
		int index = RaidInstanceMap.$SwitchMap$net$runelite$api$InstanceTemplates[template.ordinal()];
		return index == 0 ? null : values()[index];
	}
}
