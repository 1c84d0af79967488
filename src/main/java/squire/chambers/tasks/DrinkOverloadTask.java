package squire.chambers.tasks;

import static java.util.Objects.isNull;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

@TaskDesc(name = "Drink Overload", priority = 30000)
public class DrinkOverloadTask extends Task {
	private final SquireChambersPlugin plugin;
	private final SquireChambersConfig config;
	@Override
	public boolean run() {
		if (!checkNearbyTarget() && !isTrackedRoomAhead()) return false;
		Item overload = Inventory.getFirst(i -> i.getName().startsWith(STRINGS[3]));
		if (isNull(overload)) return false;
		// an overload is still active
		if (Static.getClient().getVarbitValue(5418) > 0) return false;
		if (Combat.getCurrentHealth() <= 50) return false;
		overload.interact(STRINGS[0]);
		return true;
	}

	@Inject
	public DrinkOverloadTask(SquireChambersPlugin plugin, SquireChambersConfig config) {
		this.plugin = plugin;
		this.config = config;
	}

	private boolean checkNearbyTarget() {
		if (!LayoutStateReader.isInRaid()) return false;
		Player local = Players.getLocal();
		if (LayoutStateReader.getLevelStateBit() < 4 || local.getPlane() != 0) return false;

		TileObject obj = TileObjects.getNearest(o -> o.getName().contains(STRINGS[1]) && o.hasAction(STRINGS[2]));
		if (isNull(obj)) return false;
		if (local.getWorldY() <= obj.getWorldY()) return false;
		return true;
	}

	// true when a qualifying room follows the current one in the raid layout
	private boolean isTrackedRoomAhead() {
		if (Players.getLocal().getPlane() == 0) return false;
		RaidRoom room = plugin.getCurrentRoom();
		if (isNull(room)) return false;
		List<ChamberLayout> rooms = plugin.getRaidLayout().getRoomList();
		boolean passedCurrentRoom = false;
		for (int i = 0; i < rooms.size(); i++) {
			ChamberLayout type = rooms.get(i);
			if (isNull(type)) continue;
			if (type == ChamberLayout.SCAVENGERS || type == ChamberLayout.CRABS || type == ChamberLayout.END || type == ChamberLayout.START
					|| type == ChamberLayout.FARMING) continue;
			if (type == ChamberLayout.THIEVING) continue;
			if (passedCurrentRoom && plugin.getRaidLayout().isTrackedRoom(type)) return true;
			if (type == room.getRoom()) {
				passedCurrentRoom = true;
			}
		}
		return false;
	}

	private static int[] CONSTANTS;

	static {
		initConstants();
	}

	private static String[] STRINGS;

	static {
		initStrings();
	}

	private static void initConstants() {
		CONSTANTS = new int[7];
		CONSTANTS[0] = 0;
		CONSTANTS[1] = 5418;
		CONSTANTS[2] = 50;
		CONSTANTS[3] = 1;
		CONSTANTS[4] = 4;
		CONSTANTS[5] = 2;
		CONSTANTS[6] = 3;
	}

	private static String decryptAes(String encoded, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(CONSTANTS[5], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static void initStrings() {
		STRINGS = new String[CONSTANTS[4]];
		STRINGS[CONSTANTS[0]] = decryptAes("", "");
		STRINGS[CONSTANTS[3]] = decryptAes("", "");
		STRINGS[CONSTANTS[5]] = decryptAes("", "");
		STRINGS[CONSTANTS[6]] = decryptXor("", "");
	}

	private static String decryptXor(String encoded, String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = CONSTANTS[0];
		char[] chars = encoded.toCharArray();
		int length = chars.length;

		for (int i = CONSTANTS[0]; i < length; ++i) {
			char c = chars[i];
			builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			" ".length();
			++keyIndex;
			" ".length();
		}

		return String.valueOf(builder);
	}
}
