package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;

/**
 * Task that sets up room tracking from the room the local player is in.
 */
@TaskDesc(name = "Setting up Auto Rooms", priority = 50000, blocking = true)
public class AutoRoomsTask extends SquireChambersTask {

	private static int[] constants;
private static String[] strings2;

	static {
		initConstants();
		initStrings();
	}

	private static boolean lessThan(int i, int i1) {
		return i < i1;
	}

	private static boolean isNotSame2(Object o, Object o1) {
		return o != o1;
	}

	private static void initStrings() {
		strings2 = new String[constants[1]];
		strings2[constants[0]] = decryptString(
				"",
				"");
	}

	private static boolean isNotNull2(Object o) {
		return o != null;
	}

	@Override
	public boolean isReady() {
		return constants[1] != 0;
	}

	private static boolean isNonZero2(int i) {
		return i != 0;
	}

	private static void initConstants() {
		constants = new int[2];
		constants[0] = " ".length()
				& (" ".length() ^ -" ".length());
		constants[1] = " ".length();
	}

	private static boolean isNull2(Object o) {
		return o == null;
	}

	@Override
	public List<Prayer> getPrayers() {
		return null;
	}

	@Override
	public boolean executeTask() {
		if (isZero2(localPlayer.getPlane())) {
			return constants[0] != 0;
		}

		RaidRoom currentRoom = null;
		int i = constants[0];

		int j = constants[0];
		while (lessThan(
				j,
				plugin.getRooms()
						.size())) {
			RaidRoom r = plugin.getRooms().get(j);

			if (isNotNull2(r)
					&& isNonZero2(r.contains(localPlayer)
							? 1
							: 0)) {
				i = j;
				System.out.println(strings2[constants[0]]);
				currentRoom = plugin.getRooms().get(j);
				System.out.println("" + currentRoom.room);
				break;
			}
			++j;
		}

		if (isNull2(currentRoom)) {
			return constants[1] != 0;
		}

		plugin.setCurrentRoom(currentRoom);

		if (isNotSame2(
				currentRoom.room,
				ChamberLayout.END)
				&& lessThan(
						i + constants[1],
						plugin.getRooms().size())) {
			plugin.setNextRoom(
					plugin.getRooms()
							.get(i + constants[1]));
		}
		plugin.truncateRooms(i);
		return constants[0] != 0;
	}

	private static boolean isZero2(int i) {
		return i == 0;
	}

	@Inject
	protected AutoRoomsTask(
			final SquireChambersPlugin plugin,
			final SquireChambersConfig config,
			final Client client) {
		super(plugin, config, client);

	}

	@Override
	public EquipmentSetup getEquipmentSetup() {
		return null;
	}

	private static String decryptString(String encoded, String key) {
		encoded = new String(
				Base64.getDecoder().decode(
						encoded.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		StringBuilder stringBuilder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int k = constants[0];
		char[] encodedChars = encoded.toCharArray();
		int length = encodedChars.length;
		int index = constants[0];
		while (lessThan(index, length)) {
			char c = encodedChars[index];
			stringBuilder.append((char) (c ^ keyChars[k % keyChars.length]));
			++k;
			++index;
			if ("   ".length() <= "   ".length())
				continue;
			return null;
		}
		return String.valueOf(stringBuilder);
	}
}
