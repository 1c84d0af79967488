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

	private static boolean isNotSame(Object o, Object o1) {
		return o != o1;
	}

	private static void initStrings() {
		strings2 = new String[constants[1]];
		strings2[constants[0]] = decryptString(
				"",
				"");
	}

	private static boolean isNotNull(Object o) {
		return o != null;
	}

	@Override
	public boolean isReady() {
		return constants[1] != 0;
	}

	private static void initConstants() {
		constants = new int[2];
		constants[0] = " ".length()
				& (" ".length() ^ -" ".length());
		constants[1] = " ".length();
	}

	private static boolean isNull(Object o) {
		return o == null;
	}

	@Override
	public List<Prayer> getPrayers() {
		return null;
	}

	@Override
	public boolean executeTask() {
		if (isZero(localPlayer.getPlane())) {
			return constants[0] != 0;
		}

		RaidRoom currentRoom = null;
		int currentIndex = constants[0];

		int index = constants[0];
		while (lessThan(
				index,
				plugin.getRooms()
						.size())) {
			RaidRoom room = plugin.getRooms().get(index);

			if (isNotNull(room)
					&& room.contains(localPlayer)) {
				currentIndex = index;
				System.out.println(strings2[constants[0]]);
				currentRoom = plugin.getRooms().get(index);
				System.out.println(currentRoom.room);
				break;
			}
			++index;
		}

		if (isNull(currentRoom)) {
			return constants[1] != 0;
		}

		plugin.setCurrentRoom(currentRoom);

		if (isNotSame(
				currentRoom.room,
				ChamberLayout.END)
				&& lessThan(
						currentIndex + constants[1],
						plugin.getRooms().size())) {
			plugin.setNextRoom(
					plugin.getRooms()
							.get(currentIndex + constants[1]));
		}
		plugin.truncateRooms(currentIndex);
		return constants[0] != 0;
	}

	private static boolean isZero(int i) {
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
