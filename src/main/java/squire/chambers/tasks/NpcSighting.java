package squire.chambers.tasks;

import net.runelite.api.NPC;

public class NpcSighting {

	private int index;
	private NPC npc;

	public int getIndex() {
		return index;
	}

	public NPC getNpc() {
		return npc;
	}

	public void setNpc(NPC npc) {
		this.npc = npc;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public NpcSighting(NPC npc, int index) {
		super();
		this.npc = npc;
		this.index = index;
	}

}
