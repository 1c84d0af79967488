/*
 * Pairs an NPC with a mutable flag that starts false. Two markers are equal when their NPCs report
 * the same index, whatever their flags are.
 */
package squire.chambers.tasks;

import net.runelite.api.NPC;

public class NpcMarker {

	private NPC npc;
	private boolean flagged;

	public NPC getNpc() {
		return npc;
	}

	public boolean isFlagged() {
		return flagged;
	}

	public NpcMarker(NPC npc) {
		this.npc = npc;
		this.flagged = false;
	}

	public void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}

	public void setNpc(NPC npc) {
		this.npc = npc;
	}


	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;

		if (!(o instanceof NpcMarker))
			return false;

		NpcMarker e = (NpcMarker) o;

		return e.getNpc().getIndex() == this.getNpc().getIndex();
	}

}
