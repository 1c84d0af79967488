/*
 * Base for per-room checks. The constructor reads the plugin's layout and room list once and
 * selects the room at roomIndex. Subclasses decide when isSolved is true. An out-of-range
 * roomIndex makes the List.get call throw.
 */
package squire.chambers.tasks;

import gg.squire.cox.SquireChambersPlugin;

import java.util.List;

public abstract class RoomSolver {
	protected SquireChambersPlugin plugin;
	protected RaidLayout layout;
	protected List<RaidRoom> rooms;	
	protected int roomIndex;
	protected RaidRoom room;
	
	public RoomSolver(final SquireChambersPlugin plugin, final int roomIndex) {
		this.plugin = plugin;
		this.layout = plugin.getRaidLayout();
		this.roomIndex = roomIndex;
		this.rooms = plugin.getRooms();
		this.room = this.rooms.get(roomIndex);
	}

	public abstract boolean isSolved();
}
