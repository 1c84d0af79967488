/*
 * Links each raid instance template to the kind of room it builds, read back through getRoom.
 * fromTemplate turns a chunk into a state using the client's InstanceTemplates and
 * RaidInstanceMap's switch table. Several templates share one room kind, such as the two scavenger
 * variants and the two farming variants.
 */
package squire.chambers.tasks;

import net.runelite.api.InstanceTemplates;

/**
 * The instance template a raid room was built from; RAIDS_EMPTY when none is known.
 * Constants after RAIDS_EMPTY follow the case numbers of RaidInstanceMap.
 */
public enum RoomState
{
	RAIDS_EMPTY(null),
	RAIDS_LOBBY(ChamberLayout.START),
	RAIDS_START(ChamberLayout.START),
	RAIDS_END(ChamberLayout.END),
	RAIDS_SCAVENGERS(ChamberLayout.SCAVENGERS),
	RAIDS_SCAVENGERS2(ChamberLayout.SCAVENGERS),
	RAIDS_SHAMANS(ChamberLayout.SHAMANS),
	RAIDS_VASA(ChamberLayout.VASA),
	RAIDS_VANGUARDS(ChamberLayout.VANGUARDS),
	RAIDS_ICE_DEMON(ChamberLayout.ICE_DEMON),
	RAIDS_THIEVING(ChamberLayout.THIEVING),
	RAIDS_FARMING(ChamberLayout.FARMING),
	RAIDS_FARMING2(ChamberLayout.FARMING),
	RAIDS_MUTTADILES(ChamberLayout.MUTTADILES),
	RAIDS_MYSTICS(ChamberLayout.MYSTICS),
	RAIDS_TEKTON(ChamberLayout.TEKTON),
	RAIDS_TIGHTROPE(ChamberLayout.TIGHTROPE),
	RAIDS_GUARDIANS(ChamberLayout.GUARDIANS),
	RAIDS_CRABS(ChamberLayout.CRABS),
	RAIDS_VESPULA(ChamberLayout.VESPULA);

	private final ChamberLayout room;

	RoomState(ChamberLayout room)
	{
		this.room = room;
	}

	/** The kind of room built from this template; null for RAIDS_EMPTY. */
	public ChamberLayout getRoom()
	{
		return room;
	}

	/** The room state of an instance template chunk, or null when the chunk is no raid room. */
	public static RoomState fromTemplate(int chunk)
	{
		InstanceTemplates template = InstanceTemplates.findMatch(chunk);
		if (template == null)
		{
			return null;
		}
		// The table is indexed by template ordinal and holds ordinals of this enum, with 0 marking
		// a template that has no raid case. Reordering the constants therefore breaks the mapping,
		// and RAIDS_EMPTY must stay first.
		int index = RaidInstanceMap.templateSwitchMap[template.ordinal()];
		return index == 0 ? null : values()[index];
	}
}
