package squire.chambers.tasks;

import net.runelite.api.NPC;
import net.unethicalite.api.entities.NPCs;

/**
 * The phase of the Vasa fight, read from the boss: 0 no fight, 1 the boss stands idle, 2 it throws rocks,
 * 3 it heals from a crystal (the crystal is to be hit), 4 it teleports a player (dodge only).
 * The NPC id and the animation ids are PLACEHOLDERS, not the game's ids.
 */
public final class ChamberPhase
{
	static final int VASA_NPC_ID = 90101;
	static final int ROCK_ANIMATION = 90102;
	static final int HEAL_ANIMATION = 90103;
	static final int TELEPORT_ANIMATION = 90104;

	private ChamberPhase()
	{
	}

	public static int getPhase()
	{
		NPC vasa = NPCs.getNearest(VASA_NPC_ID);
		if (vasa == null || vasa.isDead())
		{
			return 0;
		}
		switch (vasa.getAnimation())
		{
			case ROCK_ANIMATION:
				return 2;
			case HEAL_ANIMATION:
				return 3;
			case TELEPORT_ANIMATION:
				return 4;
			default:
				return 1;
		}
	}
}
