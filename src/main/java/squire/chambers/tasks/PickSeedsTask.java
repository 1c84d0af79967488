package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileItem;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Pick Seeds", priority = 30000, blocking = true)
public class PickSeedsTask extends Task {
	private static int[] intConstants;
	private static String[] stringConstants;
	private final SquireChambersPlugin plugin;
	private final SquireChambersConfig config;

	@Inject
	public PickSeedsTask(SquireChambersPlugin plugin, SquireChambersConfig config) {
		this.plugin = plugin;
		this.config = config;
	}

	public boolean run() {
		if (isGreater(Inventory.getCount(true, 20909), 5) || isSame(LayoutStateReader.getState(), RoomAction.REACHED_BOTTOM) || isAtLeast(countSeeds(), 3))
			return false;

		if (isNull(plugin.getCurrentRoom()) || !plugin.getCurrentRoom().contains(Players.getLocal()))
			return false;

		if (isNotNull(NPCs.getNearest(npc -> npc.hasAction(stringConstants[intConstants[4]]) && plugin.getCurrentRoom().contains(npc))))
			return false;

		TileItem seeds = TileItems.getNearest(seed -> isEqual(seed.getId(), 20909) && Reachable.isInteractable(seed) && plugin.getCurrentRoom().contains(seed));

		if (isNull(seeds))
			return false;

		// with a full inventory and no stack to add to, free a slot first
		if (Inventory.isFull() && !Inventory.contains(20909)) {
			plugin.freeInventorySpace();
			return true;
		}

        seeds.interact(stringConstants[intConstants[1]]);
		return true;
	}

	protected int countSeeds() {
		return Inventory.getCount(x -> x.getName().startsWith(stringConstants[intConstants[0]]));
	}

	protected int countSeedVariants() {
		return Inventory.getCount(x -> x.getName().startsWith(stringConstants[intConstants[5]]));
	}

	private static boolean isLess(int a, int b) {
		return a < b;
	}

	private static String decryptDesDefault(String encoded, String key) {
		try {
			Cipher cipher = Cipher.getInstance("");
			SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			cipher.init(intConstants[5], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception exception) {
			exception.printStackTrace();
			return null;
		}
	}

	private static boolean isNonZero(int n) {
		return n != 0;
	}

	private static boolean isNotNull(Object object) {
		return object != null;
	}

	private static boolean isGreater(int a, int b) {
		return a > b;
	}

	private static boolean isEqual(int a, int b) {
		return a == b;
	}

	private static boolean isNull(Object object) {
		return object == null;
	}

	private static void initIntConstants() {
		intConstants = new int[8];
		PickSeedsTask.intConstants[0] = 1;
		PickSeedsTask.intConstants[1] = 0;
		PickSeedsTask.intConstants[2] = 20909;
		PickSeedsTask.intConstants[3] = 5;
		PickSeedsTask.intConstants[4] = 3;
		PickSeedsTask.intConstants[5] = " ".length() << " ".length();
		PickSeedsTask.intConstants[6] = 4;
		PickSeedsTask.intConstants[7] = 8;
	}

	private static boolean isZero(int n) {
		return n == 0;
	}

	private static boolean isSame(Object first, Object second) {
		return first == second;
	}

	private static boolean isAtLeast(int a, int b) {
		return a >= b;
	}

	private static void initStringConstants() {
		stringConstants = new String[intConstants[6]];
		PickSeedsTask.stringConstants[intConstants[1]] = PickSeedsTask.xorDecode("", "");
		PickSeedsTask.stringConstants[intConstants[0]] = PickSeedsTask.xorDecode("", "");
		PickSeedsTask.stringConstants[intConstants[5]] = PickSeedsTask.decryptDes("", "");
		PickSeedsTask.stringConstants[intConstants[4]] = PickSeedsTask.decryptDesDefault("", "");
	}

	static {
		PickSeedsTask.initIntConstants();
		PickSeedsTask.initStringConstants();
	}

	private static String decryptDes(String encoded, String key) {
		try {
			Cipher cipher = Cipher.getInstance("DES");
			SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[7]), "DES");
			cipher.init(intConstants[5], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception exception) {
			exception.printStackTrace();
			return null;
		}
	}

	private static String xorDecode(String encoded, String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder stringBuilder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = intConstants[1];
		char[] encodedChars = encoded.toCharArray();
		int length = encodedChars.length;
		int i = intConstants[1];
		while (PickSeedsTask.isLess(i, length)) {
			char c = encodedChars[i];
			stringBuilder.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
			++keyIndex;
			++i;
		}
		return String.valueOf(stringBuilder);
	}
}
