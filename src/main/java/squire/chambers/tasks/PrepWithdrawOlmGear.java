package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Prep Withdraw Olm Gear", priority = 20999, blocking = true)
public class PrepWithdrawOlmGear extends PrepTask {
	private static String[] strings;
	private static int[] constants;

	static {
		initInts();
		initStrings();
	}

	@Inject
	protected PrepWithdrawOlmGear(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
		super(plugin, config, client);
	}

	@Override
	public boolean runTask() {
		// preconditions
		if (countPrefixedItemsA() < getSpareSlots() || countPrefixedItemsB() < reservedSlots) {
			return false;
		}

		System.out.println(Bank.Inventory.getAll().size());

		HashSet<Integer> ids = getMissingSetupIds();
		int[] missingSetupIds = ids.stream().mapToInt(x -> x).toArray();
		var needWithdraw = ChambersGear.items().byIds(missingSetupIds);

		var prefixedStacks = ChambersGear.items().filter(item -> item.getName().startsWith(strings[10]));

		var singleWithdrawCandidates = ChambersGear.items().filter(item -> item.getName().startsWith(strings[9]));

		// take one of these only if the inventory holds none yet
		if (!singleWithdrawCandidates.isEmpty() && !Inventory.contains(item -> item.getName().startsWith(strings[8]))) {
			needWithdraw.add(singleWithdrawCandidates.get(0));
		}

		int missingQuantity = 2 - Inventory.getCount(item -> item.getName().startsWith(strings[7]));

		// add stacks until the missing quantity is covered
		for (Item item : prefixedStacks) {
			if (missingQuantity <= 0) {
				break;
			}

			if (item == null) {
				continue;
			}

			needWithdraw.add(item);
			missingQuantity -= item.getQuantity();
		}

		if (needWithdraw.isEmpty()) {
			if (Movement.getDestination().equals(nextRoom.entryPoint)) {
				return false;
			}

			System.out.println(strings[0]);
			Movement.setDestination(nextRoom.entryPoint);
			return true;
		}

		if (ChambersGear.isActive()) {
			if (Inventory.isFull() && ChambersGear.items().hasAll(missingSetupIds)) {
				return true;
			}

			for (Item item : needWithdraw) {
				if (item == null) {
					continue;
				}

				var widget = Widgets.get(ChambersGear.GROUP_ID, ChambersGear.ITEMS_CHILD_ID, item.getSlot());
				if (widget == null) {
					System.out.println(strings[1]);
					continue;
				}

				widget.interact(strings[2]);
			}

			return true;
		}

		TileObject nearest = TileObjects.getNearest(object -> object.getName().toLowerCase().contains(strings[5])
				&& object.hasAction(strings[6]) && PrayerTouchTask.isValidTarget(object));
		if (nearest == null) {
			System.out.println(strings[3]);
			return false;
		}

		nearest.interact(strings[4]);
		return true;
	}

	private static boolean isLessThan(int n, int n2) {
		return n < n2;
	}

	private static void initInts() {
		constants = new int[13];
		constants[0] = (0x23 ^ 0x15 ^ (0x8b ^ 0x95)) & (0x33 ^ 0x73 ^ (0x7e ^ 0x16) ^ -" ".length());
		constants[1] = "  ".length();
		constants[2] = " ".length();
		constants[3] = ~0x400 & 0x50f;
		constants[4] = 0x4a ^ 0x27 ^ (0xf ^ 0x64);
		constants[5] = "   ".length();
		constants[6] = 0xe ^ 0x40 ^ (0xed ^ 0xa7);
		constants[7] = 0x36 ^ 0x33;
		constants[8] = 99 + 109 - 207 + 146 ^ 42 + 44 - 73 + 135;
		constants[9] = 0xbf ^ 0xb7;
		constants[10] = 0x7e ^ 0x77;
		constants[11] = 20 + 47 - 35 + 102 ^ 77 + 43 - -7 + 13;
		constants[12] = 33 + 147 - 106 + 100 ^ 133 + 141 - 215 + 106;
	}

	// the task's texts are stored encrypted and decoded once at class load
	private static void initStrings() {
		strings = new String[constants[12]];
		strings[constants[0]] = decryptWithKey("", "");
		strings[constants[2]] = decryptWithKey("", "");
		strings[constants[1]] = decryptWithKey("", "");
		strings[constants[5]] = decryptWithKey("", "");
		strings[constants[6]] = xorDecode("", "");
		strings[constants[7]] = decryptDes("", "");
		strings[constants[4]] = decryptDes("", "");
		strings[constants[8]] = decryptWithKey("", "");
		strings[constants[9]] = decryptDes("", "");
		strings[constants[10]] = xorDecode("", "");
		strings[constants[11]] = decryptDes("", "");
	}

	private static String decryptWithKey(String string, String string2) {
		try {
			SecretKeySpec secretKeySpec = new SecretKeySpec(
					MessageDigest.getInstance("").digest(string2.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(constants[1], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception exception) {
			exception.printStackTrace();
			return null;
		}
	}

	private static String decryptDes(String string, String string2) {
		try {
			SecretKeySpec secretKeySpec = new SecretKeySpec(
					Arrays.copyOf(MessageDigest.getInstance("")
							.digest(string2.getBytes(StandardCharsets.UTF_8)), constants[9]),
					"DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(constants[1], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception exception) {
			exception.printStackTrace();
			return null;
		}
	}

	private static String xorDecode(String string, String string2) {
		string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		StringBuilder stringBuilder = new StringBuilder();
		char[] cArray = string2.toCharArray();
		int n = constants[0];
		char[] cArray2 = string.toCharArray();
		int n2 = cArray2.length;
		int n3 = constants[0];
		while (isLessThan(n3, n2)) {
			char c = cArray2[n3];
			stringBuilder.append((char) (c ^ cArray[n % cArray.length]));
			++n;
			++n3;
		}
		return String.valueOf(stringBuilder);
	}
}
