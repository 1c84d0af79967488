package squire.chambers.tasks;

import java.util.Arrays;
import java.util.List;

/**
 * Helper class for arranging combat room chamber layouts based on known room arrangements.
 */
public class CombatLayoutArranger {
	
	private static int[] constants;

	private static final List<ChamberLayout>[] combatLayouts;

	static {
		initConstants();
		combatLayouts = new List[constants[3]];
		int index = constants[0];

		combatLayouts[index] = Arrays.asList(
				ChamberLayout.TEKTON,
				ChamberLayout.VASA,
				ChamberLayout.GUARDIANS,
				ChamberLayout.MYSTICS,
				ChamberLayout.SHAMANS,
				ChamberLayout.MUTTADILES,
				ChamberLayout.VANGUARDS,
				ChamberLayout.VESPULA
		);

		index = constants[2];

		combatLayouts[index] = Arrays.asList(
				ChamberLayout.TEKTON,
				ChamberLayout.MUTTADILES,
				ChamberLayout.GUARDIANS,
				ChamberLayout.VESPULA,
				ChamberLayout.SHAMANS,
				ChamberLayout.VASA,
				ChamberLayout.VANGUARDS,
				ChamberLayout.MYSTICS);

		index = constants[1];

		combatLayouts[index] = Arrays.asList(
				ChamberLayout.VESPULA,
				ChamberLayout.VANGUARDS,
				ChamberLayout.MUTTADILES,
				ChamberLayout.SHAMANS,
				ChamberLayout.MYSTICS,
				ChamberLayout.GUARDIANS,
				ChamberLayout.VASA,
				ChamberLayout.TEKTON);

		index = constants[5];

		combatLayouts[index] = Arrays.asList(
				ChamberLayout.MYSTICS,
				ChamberLayout.VANGUARDS,
				ChamberLayout.VASA,
				ChamberLayout.SHAMANS,
				ChamberLayout.VESPULA,
				ChamberLayout.GUARDIANS,
				ChamberLayout.MUTTADILES,
				ChamberLayout.TEKTON);
	}

	private static void initConstants() {
		constants = new int[9];
		constants[0] = 0 & (58 ^ 37)
				& ~(150 ^ 142);
		constants[1] = "  ".length();
		constants[2] = " ".length();
		constants[3] = 4;
		constants[4] = 8;
		constants[5] = "   ".length();
		constants[6] = 5;
		constants[7] = 6;
		constants[8] = 29 + 131 - 110 + 128
				^ 119 + 10 - 78 + 130;
	}

	

	private static boolean notSame(Object o, Object o1) {
		return o != o1;
	}

	private static boolean isNull(Object o) {
		return o == null;
	}

	private static boolean intEquals(int i, int i1) {
		return i == i1;
	}

	public static boolean arrangeCombatRooms(final ChamberLayout[] rooms)

	{
		if (isNull(rooms)) {
			return constants[0] != 0;
		}

		List<ChamberLayout> matched = null;
		Integer offset = null;

		Integer firstCombat = null;

		int knownCount = constants[0];
		for (int i = constants[0]; lessThan(i, rooms.length); ++i) {
			if (!isNotNull(rooms[i])
					|| !isSame(
							rooms[i].getEncounterType(),
							EncounterType.COMBAT)) {
				continue;
			}

			if (isSame(rooms[i], ChamberLayout.UNKNOWN_COMBAT)) {
				continue;
			}

			if (!isNotNull(firstCombat)) {
				firstCombat = i;
			}

			++knownCount;
		}

		if (lessThan(knownCount, constants[1])) {
			return constants[0] != 0; // can't arrange fewer than 2 known combat rooms
		}

		if (intEquals(knownCount, rooms.length)) {
			return constants[2] != 0; // all combat rooms already arranged
		}

		// match the known combat rooms against each layout at every position of
		// the first combat room; unknown combat rooms are ignored and any other
		// mismatch rules out the whole layout

		layouts:
		for (List<ChamberLayout> layout : combatLayouts) {
			for (int layoutIndex = constants[0]; lessThan(
					layoutIndex,
					layout.size()); ++layoutIndex) {
				if (isSame(
						rooms[firstCombat],
						layout.get(layoutIndex)))

				{
					for (int i = firstCombat + constants[2]; lessThan(
							i,
							rooms.length); ++i) {
						if (isNull(rooms[i]) || !isSame(
								rooms[i].getEncounterType(),
								EncounterType.COMBAT)) {
							continue;
						}

						if (isSame(
								rooms[i],
								ChamberLayout.UNKNOWN_COMBAT)) {
							continue;
						}

						if (notSame(
								rooms[i],
								layout.get(Math.floorMod(
										layoutIndex + i
												- firstCombat,
										layout.size())))) {
							continue layouts;
						}
					}

					if (isNotNull(matched)
							&& notSame(matched, layout)) {
						// matches two different layouts
						return constants[0] != 0;
					}

					matched = layout;
					offset = layoutIndex - firstCombat;
				}
			}
		}

		if (isNull(matched)) {
			return constants[0] != 0; // combat arrangement not found
		}

		for (int i = constants[0]; lessThan(
				i,
				rooms.length); ++i) {
			if (isNull(rooms[i])) {
				continue;
			}
			if (isSame(
					rooms[i].getEncounterType(),
					EncounterType.COMBAT)
					&& !isSame(
							rooms[i],
							ChamberLayout.UNKNOWN_COMBAT)) {
				continue;
			}

			rooms[i] = matched.get(Math.floorMod(
					offset + i,
					matched.size()));
		}

		return constants[2] != 0;
	}

	private static boolean lessThan(int i, int i1) {
		return i < i1;
	}

	private static boolean isNotNull(Object o) {
		return o != null;
	}

	private static boolean isSame(Object o, Object o1) {
		return o == o1;
	}

}
