package squire.chambers.tasks;

import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Drink Stamina", priority = 30000)
public class DrinkStaminaTask extends Task {
	private final SquireChambersPlugin plugin;
	int attempts = CONSTANTS[0];
	boolean done = CONSTANTS[0] != 0;

	@Override
	public boolean run() {
		if (hasStaminaTarget()) return false;
		if ((Movement.getRunEnergy() < 30 && !Movement.isStaminaBoosted()) || Movement.getRunEnergy() < 10) {
			drinkStamina();
			return true;
		}
		return false;
	}

	private boolean hasStaminaTarget() {
		RaidRoom room = plugin.getCurrentRoom();
		if (isNull(room)) return false;
		if (room.contains(Players.getLocal())) return false;
		TileObject obj = TileObjects.getNearest(t -> t.getName().equals(STRINGS[1]) && t.hasAction(STRINGS[2]) && room.contains(t));
		if (nonNull(obj)) return true;
		return false;
	}

	protected boolean drinkStamina() {
		Item stamina = Inventory.getFirst(i -> i.getName().startsWith(STRINGS[3]) && i.hasAction(STRINGS[4]));
		if (isNull(stamina)) return false;
		stamina.interact(STRINGS[0]);
		sleep(CONSTANTS[4]);
		return true;
	}

	@Inject
	public DrinkStaminaTask(SquireChambersPlugin plugin) {
		this.plugin = plugin;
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
		CONSTANTS = new int[8];
		CONSTANTS[0] = 0;
		CONSTANTS[1] = 30;
		CONSTANTS[2] = 10;
		CONSTANTS[3] = 1;
		CONSTANTS[4] = 2;
		CONSTANTS[5] = 3;
		CONSTANTS[6] = 4;
		CONSTANTS[7] = 5;
	}

	private static String decryptAes(String encoded, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(CONSTANTS[4], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static void initStrings() {
		STRINGS = new String[CONSTANTS[7]];
		STRINGS[CONSTANTS[0]] = decryptAes("", "");
		STRINGS[CONSTANTS[3]] = decryptXor("", "");
		STRINGS[CONSTANTS[4]] = decryptXor("", "");
		STRINGS[CONSTANTS[5]] = decryptAes("", "");
		STRINGS[CONSTANTS[6]] = decryptAes("", "");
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
