/*
 * Drives checkEnabledEncounters on the plug-in's ScoutingTask with chosen room lists. Each check
 * swaps the static raidLayout for an anonymous RaidLayout whose room list is fixed. Config keys
 * switch rooms off between checks and are switched back, so later checks start from the defaults.
 */
package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.squire.cox.PluginHarness;
import java.util.List;
import net.runelite.api.coords.WorldPoint;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The scouting rule: which layouts are taken. The layout's path comes from hidden keys at run time, so the rooms are
 * given here as the layout would list them.
 */
class EncounterRulesTest
{
	private PluginHarness game;
	private SquireChambersTask scouting;

	@BeforeEach
	void start() throws Exception
	{
		game = new PluginHarness(new WorldPoint(3300, 5200, 3));
		game.start();
		// Setup fails with NoSuchElementException if the started plug-in registers no
		// ScoutingTask.
		scouting = (SquireChambersTask) game.plugin.getManager().getTasks().stream()
			.filter(ScoutingTask.class::isInstance).findFirst().orElseThrow();
	}

	private boolean accepts(ChamberLayout... rooms)
	{
		// raidLayout is static, so the layout set here is seen by every task and stays until the
		// next call replaces it.
		SquireChambersTask.raidLayout = new RaidLayout(new WorldPoint(0, 0, 0), 0)
		{
			@Override
			public List<ChamberLayout> getRoomList()
			{
				return List.of(rooms);
			}
		};
		return scouting.checkEnabledEncounters();
	}

	@Test
	void threeEnabledCombatRoomsAreTakenAndNothingElse()
	{
		// Tekton, Vasa and Guardians make three combat rooms, with puzzles between them, and the
		// layout is taken.
		assertTrue(accepts(ChamberLayout.START, ChamberLayout.TEKTON, ChamberLayout.CRABS, ChamberLayout.VASA,
			ChamberLayout.FARMING, ChamberLayout.GUARDIANS, ChamberLayout.END));
		// With only two combat rooms, the layout is refused.
		assertFalse(accepts(ChamberLayout.START, ChamberLayout.TEKTON, ChamberLayout.VASA, ChamberLayout.END));
		// Any unknown room refuses the layout, even when three known combat rooms are present.
		assertFalse(accepts(ChamberLayout.TEKTON, ChamberLayout.VASA, ChamberLayout.GUARDIANS, ChamberLayout.UNKNOWN_COMBAT));
		assertFalse(accepts(ChamberLayout.TEKTON, ChamberLayout.VASA, ChamberLayout.GUARDIANS, ChamberLayout.UNKNOWN_PUZZLE));
		// shamans and mystics are never among the rooms to take
		assertFalse(accepts(ChamberLayout.TEKTON, ChamberLayout.VASA, ChamberLayout.SHAMANS));
	}

	@Test
	void switchedOffRoomsAreRefused()
	{
		game.set("enableTekton", false);
		// With Tekton off, only two combat rooms are left to take.
		assertFalse(accepts(ChamberLayout.TEKTON, ChamberLayout.VASA, ChamberLayout.GUARDIANS));
		game.set("enableTekton", true);

		game.set("enableThieving", false);
		// A switched-off puzzle refuses a layout that holds it, while a layout without it is still
		// taken.
		assertFalse(accepts(ChamberLayout.TEKTON, ChamberLayout.THIEVING, ChamberLayout.VASA, ChamberLayout.GUARDIANS));
		assertTrue(accepts(ChamberLayout.TEKTON, ChamberLayout.ICE_DEMON, ChamberLayout.VASA, ChamberLayout.GUARDIANS));
		game.set("enableThieving", true);

		// Each puzzle key is tried on its own, and the key is the assert message, so a failure
		// shows which one failed.
		for (String puzzle : new String[]{"enableCrabs", "enableIceDemon", "enableTightrope"})
		{
			game.set(puzzle, false);
			assertFalse(accepts(ChamberLayout.TEKTON, ChamberLayout.CRABS, ChamberLayout.ICE_DEMON, ChamberLayout.TIGHTROPE,
				ChamberLayout.VASA, ChamberLayout.GUARDIANS), puzzle);
			game.set(puzzle, true);
		}
	}

	@Test
	void vespulaIsTakenOnlyAfterARoomThatPreparesForIt()
	{
		// Vespula after Tekton is taken and before it is refused; when switched off, it is refused
		// wherever it stands.
		assertTrue(accepts(ChamberLayout.START, ChamberLayout.TEKTON, ChamberLayout.VESPULA, ChamberLayout.VASA));
		assertFalse(accepts(ChamberLayout.START, ChamberLayout.VESPULA, ChamberLayout.TEKTON, ChamberLayout.VASA));
		game.set("enableVespula", false);
		assertFalse(accepts(ChamberLayout.START, ChamberLayout.TEKTON, ChamberLayout.VESPULA, ChamberLayout.VASA));
	}
}
