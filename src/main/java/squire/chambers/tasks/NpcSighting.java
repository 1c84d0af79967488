/*
 * A mutable holder that pairs an NPC with the tick number at which it was seen. The constructor
 * sets both fields, and either one can be replaced later.
 */
package squire.chambers.tasks;

import net.runelite.api.NPC;

public class NpcSighting {

	private int seenTick;
	private NPC npc;

	public int getSeenTick() {
		return seenTick;
	}

	public NPC getNpc() {
		return npc;
	}

	public void setNpc(NPC npc) {
		this.npc = npc;
	}

	public void setSeenTick(int seenTick) {
		this.seenTick = seenTick;
	}

	public NpcSighting(NPC npc, int seenTick) {
		super();
		this.npc = npc;
		this.seenTick = seenTick;
	}

}
