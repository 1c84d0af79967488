package squire.chambers.tasks;

import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.client.game.ItemManager;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.runelite.http.api.item.ItemEquipmentStats;
import net.runelite.http.api.item.ItemStats;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

/**
 * Static helpers that rank the weapons and wearable items the player holds, both inventory and
 * worn, and turn the winners into slot-indexed id arrays and EquipmentSetup objects;
 * loadoutForRoom picks the mix for each room and the setup methods pass it to buildSetup.
 */
public class SetupLoader
{
	/**
	 * Table of small ints used as indices, array sizes, flags and the cipher mode; stringConstants
	 * is sized and indexed through it, so it must be filled first.
	 */
	private static int[] intConstants;
	/**
	 * Name fragments that the pick and find methods search for in item names; each entry is
	 * assigned once by the static block, and any slot that initStringConstants doesn't assign
	 * stays null.
	 */
	private static String[] stringConstants;

	/**
	 * initIntConstants must run before initStringConstants, which reads intConstants for its array
	 * size, every slot index and the cipher mode; swapping the calls would throw a
	 * NullPointerException during class initialization.
	 */
	static
	{
		initIntConstants();
		initStringConstants();
	}
	/**
	 * Scores each held melee weapon with DamageCalc.calcDps against the boss's defence for that
	 * weapon's strongest attack style and returns the top scorer, skipping weapons whose attack
	 * speed isn't intConstants[3]. Because best starts at 0.0 and only a strictly higher dps
	 * replaces it, the result is null when no weapon qualifies or none scores above 0, and on
	 * equal scores the earlier weapon is kept.
	 */
	public static Item pickMeleeWeapon(BossId boss)
	{
		List<Item> weapons = listWeaponsByStyle(WeaponStyle.MELEE);
		ItemManager im = Static.getItemManager();
		double best = 0.0D;
		Item bestWeapon = null;

		for (Item w : weapons)
		{
			// The boolean passed to getItemStats is intConstants[0] != 0 here and at every other
			// stats lookup in this class.
			ItemEquipmentStats eq = im.getItemStats(w.getId(), intConstants[0] != 0).getEquipment();
			if (notEquals(eq.getAspeed(), intConstants[3]))
			{
				continue;
			}

			// Ties between styles resolve stab, then crush, then slash: with stab 50, crush 50 and
			// slash 30 the max is 50, which equals astab, so the boss's stab defence is used.
			int bestAttackBonus = Math.max(eq.getAstab(), Math.max(eq.getAcrush(), eq.getAslash()));
			int defence = intEquals(bestAttackBonus, eq.getAstab()) ? boss.getStats().getStabDef()
				: intEquals(bestAttackBonus, eq.getAcrush()) ? boss.getStats().getCrushDef() : boss.getStats().getSlashDef();
			double dps = DamageCalc.calcDps(eq.getStr(), 1.0D, bestAttackBonus, 1.0D, boss.getStats().getDefenceLevel(),
				defence, eq.getAspeed());
			if (isPositive(compareDoubles(dps, best)))
			{
				best = dps;
				bestWeapon = w;
			}
		}

		return bestWeapon;
	}

	/**
	 * Union of the two id arrays with duplicates removed; the order comes from HashSet iteration,
	 * not from the input. Example: inv {7, 3, 7} and eq {7} give a two-element array holding 3 and
	 * 7 in some order.
	 */
	public static int[] mergeIds(int[] inv, int[] eq)
	{
		Set<Integer> ids = new HashSet<>();
		ids.addAll(toIntegerList(inv));
		ids.addAll(toIntegerList(eq));
		return ids.stream().mapToInt(Integer::intValue).toArray();
	}

	/**
	 * If no melee weapon is found, withWeaponSlot leaves the array alone, so the setup keeps
	 * whatever was worn in the weapon slot.
	 */
	public static EquipmentSetup olmLeftHandSetup()
	{
		Item w = pickMeleeWeapon(BossId.OLM_LEFT_HAND);
		int[] ids = withWeaponSlot(w, bestMeleeLoadout());
		return buildSetup(ids);
	}

	private static boolean intEquals(int a, int b)
	{
		return a == b;
	}

	/**
	 * Returns 1, 0 or -1; a NaN on either side fails both tests and yields -1, so a NaN dps can't
	 * become the best.
	 */
	private static int compareDoubles(double d1, double d2)
	{
		return d1 > d2 ? 1 : d1 == d2 ? 0 : -1;
	}

	public static EquipmentSetup olmRightHandSetup()
	{
		// pickMagicWeapon may return a weapon of another style; it is still written into the magic
		// loadout.
		Item w = pickMagicWeapon(BossId.OLM_RIGHT_HAND);
		int[] ids = withWeaponSlot(w, bestMagicLoadout());
		return buildSetup(ids);
	}

	private static boolean isNull(Object o)
	{
		return o == null;
	}

	/**
	 * Hashes the key with MessageDigest, wraps the digest as the secret key, Base64-decodes the
	 * text and runs the cipher in mode intConstants[6]. Any exception is printed and null is
	 * returned, so the stringConstants entry filled from it is null.
	 */
	private static String decryptAes(String encryptedText, String key)
	{
		try
		{
			// Key generation from the passphrase
			SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(intConstants[6], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);  // Decrypt and convert bytes to string
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * For Tekton, the loop returns the first weapon whose name contains
	 * stringConstants[intConstants[0]], matched case-sensitively. Weapons before it are still
	 * scored, but their scores are thrown away. Otherwise each weapon is scored on strength, crush
	 * accuracy and the boss's crush defence, and the strictly highest dps wins. Unlike
	 * pickMeleeWeapon, there is no attack-speed filter.
	 */
	public static Item pickCrushWeapon(BossId boss)
	{
		List<Item> weapons = listWeaponsByStyle(WeaponStyle.MELEE);
		ItemManager im = Static.getItemManager();
		double best = 0.0D;
		Item bestWeapon = null;

		for (Item w : weapons)
		{
			if (isSame(boss, BossId.TEKTON) && w.getName().contains(stringConstants[intConstants[0]]))
			{
				return w;
			}
			else
			{
				ItemEquipmentStats eq = im.getItemStats(w.getId(), intConstants[0] != 0).getEquipment();
				double dps = DamageCalc.calcDps(eq.getStr(), 1.0D, eq.getAcrush(), 1.0D,
					boss.getStats().getDefenceLevel(), boss.getStats().getCrushDef(), eq.getAspeed());


				if (isPositive(compareDoubles(dps, best)))
				{
					best = dps;
					bestWeapon = w;
				}
			}
		}

		return bestWeapon;
	}

	/**
	 * Starts from what is worn in each slot, then goes through every distinct held id. An
	 * equipable item takes an empty slot outright, or replaces the current item when its magic
	 * damage is higher, with ties broken by higher magic attack. Example: worn cape mdmg 2, amagic
	 * 5 against held cape mdmg 2, amagic 10 gives equal mdmg and 5 < 10, so the held cape wins.
	 * Weapons compete here too.
	 */
	public static int[] bestMagicLoadout()
	{
		ItemManager im = Static.getItemManager();
		// Length intConstants[1]; both getSlotIdx and the stats' slot value index it, so every
		// slot index must fall below that length.
		int[] loadout = new int[intConstants[1]];
		int[] heldIds = mergeIds(
			Inventory.getAll().stream().mapToInt((item) -> item.getId()).toArray(),
			Equipment.getAll().stream().mapToInt((item) -> item.getId()).toArray()
		);

		EquipmentInventorySlot[] slots = EquipmentInventorySlot.values();
		int count = slots.length;

		for (int slotPos = intConstants[0]; isLessThan(slotPos, count); ++slotPos)
		{
			EquipmentInventorySlot slot = slots[slotPos];
			Item item = Equipment.fromSlot(slot);
			int slotIndex = slot.getSlotIdx();
			// Empty slots get intConstants[0], the marker that isZero checks for when deciding
			// whether a slot is free.
			int itemId = isNotNull(item) ? item.getId() : intConstants[0];
			loadout[slotIndex] = itemId;
		}

		count = heldIds.length;

		for (int k = intConstants[0]; isLessThan(k, count); ++k)
		{
			int invId = heldIds[k];
			// Ids with no stats are skipped, and so are ids whose stats are not equipable.
			ItemStats stats = im.getItemStats(invId, intConstants[0] != 0);
			if (isNotNull(stats))
			{
				if (!stats.isEquipable())
				{
					continue;
				}

				int idx = stats.getEquipment().getSlot();
				if (isZero(loadout[idx]))
				{
					loadout[idx] = invId;
				}
				else
				{
					// The worn or earlier-chosen item is looked up again so both candidates are
					// compared on the same stat fields.
					ItemStats slotStats = im.getItemStats(loadout[idx], intConstants[0] != 0);
					if (isLessThan(slotStats.getEquipment().getMdmg(), stats.getEquipment().getMdmg()))
					{
						loadout[idx] = invId;
					}
					else if (intEquals(slotStats.getEquipment().getMdmg(), stats.getEquipment().getMdmg()) && isLessThan(slotStats.getEquipment().getAmagic(), stats.getEquipment().getAmagic()))
					{
						loadout[idx] = invId;
					}
				}
			}
		}

		return loadout;
	}

	private static boolean isZero(int a)
	{
		return a == 0;
	}

	private static boolean notSame(Object a, Object b)
	{
		return a != b;
	}

	/**
	 * Same two passes as bestMagicLoadout, but items in the weapon slot are excluded, so the worn
	 * weapon stays as found. Other slots go to the highest melee strength, and ties keep the
	 * current item: current str 4 against held str 4 is kept, and held str 5 replaces it.
	 */
	public static int[] bestMeleeLoadout()
	{
		ItemManager im = Static.getItemManager();
		int[] loadout = new int[intConstants[1]];
		int[] heldIds = mergeIds(
			Inventory.getAll().stream().mapToInt((item) -> item.getId()).toArray(),
			Equipment.getAll().stream().mapToInt((item) -> item.getId()).toArray()
		);

		EquipmentInventorySlot[] slots = EquipmentInventorySlot.values();
		int count = slots.length;

		for (int slotPos = intConstants[0]; isLessThan(slotPos, count); ++slotPos)
		{
			EquipmentInventorySlot slot = slots[slotPos];
			Item item = Equipment.fromSlot(slot);
			int slotIndex = slot.getSlotIdx();
			int itemId = isNotNull(item) ? item.getId() : intConstants[0];
			loadout[slotIndex] = itemId;
		}

		count = heldIds.length;

		for (int k = intConstants[0]; isLessThan(k, count); ++k)
		{
			int invId = heldIds[k];
			ItemStats stats = im.getItemStats(invId, intConstants[0] != 0);
			if (isNotNull(stats) && stats.isEquipable() && !intEquals(stats.getEquipment().getSlot(), EquipmentInventorySlot.WEAPON.getSlotIdx()))
			{
				int idx = stats.getEquipment().getSlot();
				if (isZero(loadout[idx]))
				{
					loadout[idx] = invId;
				}
				else
				{
					ItemStats slotStats = im.getItemStats(loadout[idx], intConstants[0] != 0);
					if (isLessThan(slotStats.getEquipment().getStr(), stats.getEquipment().getStr()))
					{
						loadout[idx] = invId;
					}
				}
			}
		}

		return loadout;
	}

	private static boolean notEquals(int a, int b)
	{
		return a != b;
	}

	/**
	 * Returns the first held weapon whose lowercased name contains any of three fragments, or null
	 * if none does. listInventoryWeapons puts inventory items first and the worn weapon last, so
	 * an inventory match wins over the worn one.
	 */
	public static Item findSpecWeapon()
	{
		List<Item> items = listInventoryWeapons()
			.stream()
			.filter(
				i ->
					i.getName().toLowerCase().contains(stringConstants[intConstants[5]]) ||
					i.getName().toLowerCase().contains(stringConstants[intConstants[7]]) ||
					i.getName().toLowerCase().contains(stringConstants[intConstants[8]])
			)
			.collect(Collectors.toList());
		if (isZero(items.size()))
		{
			return null;
		}
		return items.get(intConstants[0]);
	}

	public static EquipmentSetup rangedSetup()
	{
		Item w = pickOlmHeadRanged();
		int[] ids = withWeaponSlot(w, bestRangedLoadout());
		return buildSetup(ids);
	}

	/**
	 * Writes the weapon id into index intConstants[4] of ids and returns that same array, which is
	 * changed in place. For a two-handed weapon, index intConstants[5] is first set to
	 * intConstants[0]. A null weapon returns ids untouched.
	 */
	public static int[] withWeaponSlot(Item bestWeapon, int[] ids)
	{
		if (isNull(bestWeapon))
		{
			return ids;
		}

		boolean is2h = Static.getItemManager().getItemStats(bestWeapon.getId(),
				intConstants[0] != 0)
			.getEquipment().isTwoHanded();

		if (is2h)
		{
			ids[intConstants[5]] = intConstants[0];
		}

		ids[intConstants[4]] = bestWeapon.getId();
		return ids;
	}

	/**
	 * Null when no special weapon is held; otherwise the strength loadout with that weapon swapped
	 * in.
	 */
	public static int[] specWeaponLoadout()
	{
		Item bestWeapon = findSpecWeapon();
		if (isNull(bestWeapon))
		{
			return null;
		}

		int[] ids = bestMeleeLoadout();
		return withWeaponSlot(bestWeapon, ids);
	}

	/**
	 * Maps the layout through LayoutTypeSwitchMap to a case number and builds that room's id
	 * array. Layouts mapping to no case return null, which buildSetup passes on as a null setup.
	 */
	public static int[] loadoutForRoom(ChamberLayout layout)
	{
		switch (LayoutTypeSwitchMap.roomTypeSwitchMap[layout.ordinal()])
		{
			case 1:
				return withWeaponSlot(pickCrushWeapon(BossId.TEKTON), bestMeleeLoadout());
			case 2:
				return withWeaponSlot(findNamedWeapon(), bestMeleeLoadout());
			case 3:
				return withWeaponSlot(pickRangedWeapon(BossId.MUTTADILE), bestRangedLoadout());
			case 4:
				Item portalWeapon = pickMagicWeapon(BossId.ABYSSAL_PORTAL);
				// The magic loadout is used only when the picked weapon's mapped style isn't
				// RANGE. A null weapon, or one missing from WeaponMap.StyleMap, defaults to RANGE
				// and gets the ranged loadout.
				int[] portalLoadout = isNull(portalWeapon) || isSame(WeaponMap.StyleMap.getOrDefault(
						portalWeapon.getId(), WeaponStyle.RANGE), WeaponStyle.RANGE) ?
					bestRangedLoadout() : bestMagicLoadout();
				return withWeaponSlot(portalWeapon, portalLoadout);
			case 5:
				Item iceDemonWeapon = pickMagicWeapon(BossId.ICE_DEMON);
				int[] iceDemonLoadout = isNull(iceDemonWeapon) || isSame(WeaponMap.StyleMap.getOrDefault(iceDemonWeapon.getId(),
					WeaponStyle.RANGE
				), WeaponStyle.RANGE) ? bestRangedLoadout() : bestMagicLoadout();
				return withWeaponSlot(iceDemonWeapon, iceDemonLoadout);
			case 6:
				// When ChamberPhase reports phase intConstants[4], the crystal target gets a stab
				// weapon with strength gear; any other phase uses ranged against the boss.
				if (intEquals(ChamberPhase.getPhase(), intConstants[4]))
				{
					return withWeaponSlot(pickStabWeapon(BossId.VASA_CRYSTAL), bestMeleeLoadout());
				}

				return withWeaponSlot(pickRangedWeapon(BossId.VASA), bestRangedLoadout());
			case 7:
				return withWeaponSlot(pickRangedWeapon(BossId.ABYSSAL_PORTAL), bestRangedLoadout());
			default:
				return null;
		}
	}

	/**
	 * Returns the first held weapon whose lowercased name contains
	 * stringConstants[intConstants[13]], or null when none matches.
	 */
	public static Item findNamedWeapon()
	{
		ItemManager itemManager = Static.getItemManager();
		return listInventoryWeapons()
			.stream()
			.filter(
				i ->
					i.getName().toLowerCase().contains(stringConstants[intConstants[13]])
			)
			.findFirst()
			.orElse(null);
	}

	private static boolean isLessThan(int a, int b)
	{
		return a < b;
	}

	/**
	 * Same flow as decryptAes, except the digest is truncated to its first intConstants[9] bytes
	 * with Arrays.copyOf before it becomes the DES key; failures also print and return null.
	 */
	private static String decryptDes(String encryptedText, String key)
	{
		try
		{
			// Key generation from the passphrase
			SecretKeySpec desKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)),
				intConstants[9]
			), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intConstants[6], desKey);
			return new String(cipher.doFinal(Base64.getDecoder()
				.decode(encryptedText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);  // Decrypt and convert bytes to string
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Sizes the array by intConstants[14] and fills the listed slots through one of three
	 * decoders; a decoder failure leaves that slot null.
	 */
	private static void initStringConstants()
	{
		stringConstants = new String[intConstants[14]];
		stringConstants[intConstants[0]] = decryptAes("", "");
		stringConstants[intConstants[2]] = decryptAes("", "");
		stringConstants[intConstants[6]] = decryptAes("", "");
		stringConstants[intConstants[4]] = decryptDes("", "");
		stringConstants[intConstants[3]] = decryptAes("", "");
		stringConstants[intConstants[5]] = decryptDes("", "");
		stringConstants[intConstants[7]] = xorDecode("", "");
		stringConstants[intConstants[8]] = decryptDes("", "");
		stringConstants[intConstants[9]] = xorDecode("", "");
		stringConstants[intConstants[10]] = decryptDes("", "");
		stringConstants[intConstants[11]] = decryptDes("", "");
		stringConstants[intConstants[12]] = decryptAes("", "");
		stringConstants[intConstants[13]] = xorDecode("", "");
	}

	private static boolean isPositive(int a)
	{
		return a > 0;
	}

	/**
	 * Pairs ids with a flag array holding intConstants[0] for a zero id and intConstants[2]
	 * otherwise, plus a string array of length intConstants[1]. Example: ids {0, 1234} give flags
	 * {intConstants[0], intConstants[2]}. ids may be no longer than intConstants[1]; null ids give
	 * null.
	 */
	public static EquipmentSetup buildSetup(int[] ids)
	{
		if (isNull(ids))
		{
			return null;
		}

		int[] indexed = new int[intConstants[1]];

		for (int i = intConstants[0]; isLessThan(i, ids.length); ++i)
		{
			if (isZero(ids[i]))
			{
				indexed[i] = intConstants[0];
			}
			else
			{
				indexed[i] = intConstants[2];
			}
		}

		return new EquipmentSetup(ids, indexed, new String[intConstants[1]]);
	}

	/**
	 * Like bestMagicLoadout, but it ranks by ranged strength and breaks ties on ranged attack.
	 * Example: current rstr 0, arange 10 against held rstr 0, arange 15 gives the held item the
	 * slot.
	 */
	public static int[] bestRangedLoadout()
	{
		ItemManager im = Static.getItemManager();
		int[] loadout = new int[intConstants[1]];
		int[] heldIds = mergeIds(
			Inventory.getAll().stream().mapToInt((item) -> item.getId()).toArray(),
			Equipment.getAll().stream().mapToInt((item) -> item.getId()).toArray()
		);

		EquipmentInventorySlot[] slots = EquipmentInventorySlot.values();
		int count = slots.length;

		for (int slotPos = intConstants[0]; isLessThan(slotPos, count); ++slotPos)
		{
			EquipmentInventorySlot slot = slots[slotPos];
			Item item = Equipment.fromSlot(slot);
			int slotIndex = slot.getSlotIdx();
			int itemId = isNotNull(item) ? item.getId() : intConstants[0];
			loadout[slotIndex] = itemId;
		}

		count = heldIds.length;

		for (int k = intConstants[0]; isLessThan(k, count); ++k)
		{
			int invId = heldIds[k];
			ItemStats stats = im.getItemStats(invId, intConstants[0] != 0);
			if (isNotNull(stats))
			{
				if (!stats.isEquipable())
				{
					continue;
				}

				int idx = stats.getEquipment().getSlot();
				if (isZero(loadout[idx]))
				{
					loadout[idx] = invId;
				}

				// When the slot was just filled, the item is compared with itself; both tests
				// fail, so nothing changes.
				ItemStats slotStats = im.getItemStats(loadout[idx], intConstants[0] != 0);
				if (isLessThan(slotStats.getEquipment().getRstr(), stats.getEquipment().getRstr()))
				{
					loadout[idx] = invId;
				}
				else if (intEquals(slotStats.getEquipment().getRstr(), stats.getEquipment().getRstr()) && isLessThan(slotStats.getEquipment().getArange(), stats.getEquipment().getArange()))
				{
					loadout[idx] = invId;
				}
			}
		}

		return loadout;
	}

	public static List<Item> listWeaponsForBoss(WeaponStyle style, BossId boss)
	{
		ItemManager im = Static.getItemManager();
		List<Item> byStyle = listWeaponsByStyle(style);
		int best = intConstants[0];
		int bestIndex = intConstants[0];

		for (Item item : byStyle)
		{
			ItemEquipmentStats eq = im.getItemStats(item.getId(), intConstants[0] != 0).getEquipment();

			if (isSame(style, WeaponStyle.MELEE))
			{

			}
		}


		return null;
	}

	/**
	 * Keeps held weapons whose WeaponMap.StyleMap entry is the given style, compared by reference;
	 * weapons absent from the map give null and are dropped for any non-null style.
	 */
	public static List<Item> listWeaponsByStyle(WeaponStyle style)
	{
		ItemManager itemManager = Static.getItemManager();
		return listInventoryWeapons().stream().filter((i) -> {
			return isSame(WeaponMap.StyleMap.get(i.getId()), style);
		}).collect(Collectors.toList());
	}

	/**
	 * Fills all fifteen entries from constant expressions; nothing else writes them afterward.
	 */
	private static void initIntConstants()
	{
		intConstants = new int[15];
		intConstants[0] = (0xe ^ 0x19 ^ (0xb0 ^ 0x97)) &
			(0x7 ^ 0x4e ^ (0xfa ^ 0x83) ^ -1);
		intConstants[1] = 0x41 ^ 0x4f;
		intConstants[2] = 0x1;
		intConstants[3] = 0xc2 ^ 0xc6;
		intConstants[4] = 0x3;
		intConstants[5] = 0x15 ^ 0x64 ^ (0x51 ^ 0x25);
		intConstants[6] = 0x2;
		intConstants[7] = 0x4d ^ 0x4b;
		intConstants[8] = 0x19 ^ 0x65 ^ (0x16 ^ 0x6d);
		intConstants[9] = 0x4e ^ 0x46;
		intConstants[10] = 0xf6 ^ 0xa3 ^ (0x14 ^ 0x48);
		intConstants[11] = 0x12 ^ 0x1d ^ (0xbe ^ 0xbb);
		intConstants[12] = 0x9f ^ 0x94;
		intConstants[13] = 11 + 99 - 66 + 98 ^ 74 + 58 - 77 + 75;
		intConstants[14] = 0xcd ^ 0xae ^ (0xda ^ 0xb4);
	}

	/**
	 * On each pass, if any held weapon's name contains stringConstants[intConstants[9]] or
	 * [intConstants[10]], the first such weapon is returned. Since that check sits inside the
	 * loop, it only runs when at least one RANGE weapon is held. Otherwise the dps from ranged
	 * strength and accuracy against the boss's ranged defence decides, and the strictly best wins.
	 */
	public static Item pickRangedWeapon(BossId boss)
	{
		List<Item> weapons = listWeaponsByStyle(WeaponStyle.RANGE);
		ItemManager im = Static.getItemManager();
		double best = 0.0D;
		Item bestWeapon = null;

		for (Item w : weapons)
		{
			List<Item> items = listInventoryWeapons()
				.stream()
				.filter(i ->
					i.getName().toLowerCase().contains(stringConstants[intConstants[9]]) ||
					i.getName().toLowerCase().contains(stringConstants[intConstants[10]])
				)
				.collect(Collectors.toList());

			if (isNonZero(items.size()))
			{
				return items.get(intConstants[0]);
			}

			ItemEquipmentStats eq = im.getItemStats(w.getId(), intConstants[0] != 0).getEquipment();
			double dps = DamageCalc.calcDps(eq.getRstr(), 1.0D, eq.getArange(), 1.0D, boss.getStats().getDefenceLevel(), boss.getStats().getRangeDef(), eq.getAspeed());
			if (isPositive(compareDoubles(dps, best)))
			{
				best = dps;
				bestWeapon = w;
			}
		}

		return bestWeapon;
	}

	/**
	 * Base64-decodes encoded into a UTF-8 string, then XORs each char with the key char at idx
	 * modulo key length, cycling the key. With key "xy", chars 0, 1 and 2 are XORed with 'x', 'y'
	 * and 'x'.
	 */
	private static String xorDecode(String encoded, String key)
	{
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder out = new StringBuilder();
		char[] keyChars = key.toCharArray();

		for (int idx = intConstants[0]; isLessThan(idx, encoded.length()); ++idx)
		{
			out.append((char) (encoded.charAt(idx) ^ keyChars[idx % keyChars.length]));
		}

		return String.valueOf(out);
	}

	/**
	 * For the portal and the ice demon, the first held weapon whose name contains either of two
	 * fragments wins, whatever its style. Otherwise the first MAGIC weapon in list order is
	 * returned with no dps comparison, or null when there is none.
	 */
	public static Item pickMagicWeapon(BossId boss)
	{
		List<Item> weapons = listWeaponsByStyle(WeaponStyle.MAGIC);
		List<Item> items;
		if (isSame(boss, BossId.ABYSSAL_PORTAL) || isSame(boss, BossId.ICE_DEMON))
		{
			items = listInventoryWeapons()
				.stream()
				.filter(i ->
					i.getName().toLowerCase().contains(stringConstants[intConstants[11]]) ||
					i.getName().toLowerCase().contains(stringConstants[intConstants[12]])
				)
				.collect(Collectors.toList());

			if (isNonZero(items.size()))
			{
				return items.get(intConstants[0]);
			}
		}

		return isPositive(weapons.size()) ? weapons.get(intConstants[0]) : null;
	}

	private static boolean isNonZero(int a)
	{
		return a != 0;
	}

	/**
	 * Boxes each element in order; duplicates are kept here and removed later by mergeIds.
	 */
	private static List<Integer> toIntegerList(int[] array)
	{
		List<Integer> list = new ArrayList<>();
		int length = array.length;

		for (int k = intConstants[0]; isLessThan(k, length); ++k)
		{
			list.add(array[k]);
		}

		return list;
	}

	/**
	 * Weapons whose lowercased name contains stringConstants[intConstants[6]] are skipped before
	 * scoring. The preferred-name check inside the loop draws from all held weapons, though, so it
	 * can return one that the skip would have excluded.
	 */
	public static Item pickOlmHeadRanged()
	{
		BossId boss = BossId.OLM_HEAD;
		List<Item> weapons = listWeaponsByStyle(WeaponStyle.RANGE);
		ItemManager im = Static.getItemManager();
		double best = 0.0D;
		Item bestWeapon = null;

		for (Item w : weapons)
		{
			if (w.getName().toLowerCase().contains(stringConstants[intConstants[6]]))
			{
				continue;
			}

			List<Item> items = listInventoryWeapons()
				.stream()
				.filter(i ->
					i.getName().toLowerCase().contains(stringConstants[intConstants[4]]) ||
					i.getName().toLowerCase().contains(stringConstants[intConstants[3]])
				)
				.collect(Collectors.toList());

			if (isNonZero(items.size()))
			{
				return items.get(intConstants[0]);
			}

			ItemEquipmentStats eq = im.getItemStats(w.getId(), intConstants[0] != 0).getEquipment();
			double dps = DamageCalc.calcDps(
				eq.getRstr(), 1.0D, eq.getArange(), 1.0D, boss.getStats().getDefenceLevel(), boss.getStats().getRangeDef(), eq.getAspeed());
			if (isPositive(compareDoubles(dps, best)))
			{
				best = dps;
				bestWeapon = w;
			}
		}

		return bestWeapon;
	}

	/**
	 * Inventory items whose stats put them in the weapon slot, followed by the worn weapon if
	 * there is one. The worn weapon is appended without a stats check, and the returned list is
	 * mutable.
	 */
	public static List<Item> listInventoryWeapons()
	{
		ItemManager itemManager = Static.getItemManager();
		Item wep = Equipment.fromSlot(EquipmentInventorySlot.WEAPON);
		List<Item> items =
			Inventory.getAll()
				.stream()
				.filter((i) ->
					{
						ItemStats stats = itemManager.getItemStats(i.getId(), intConstants[0] != 0);
						return isNotNull(stats) && isNotNull(stats.getEquipment()) &&
							intEquals(stats.getEquipment().getSlot(), EquipmentInventorySlot.WEAPON.getSlotIdx());
					}
				).collect(Collectors.toList());

		if (isNotNull(wep))
		{
			items.add(wep);
		}

		return items;
	}

	/**
	 * Names containing stringConstants[intConstants[2]] are excluded. Each remaining weapon is
	 * scored on strength, stab accuracy and the boss's stab defence, and a later weapon replaces
	 * the current best only with a strictly higher dps.
	 */
	public static Item pickStabWeapon(BossId boss)
	{
		List<Item> weapons = listWeaponsByStyle(WeaponStyle.MELEE);
		ItemManager im = Static.getItemManager();
		double best = 0.0D;
		Item bestWeapon = null;

		for (Item w : weapons)
		{
			if (isNotNull(w) && w.getName().toLowerCase().contains(stringConstants[intConstants[2]]))
			{
				continue;
			}

			ItemEquipmentStats eq = im.getItemStats(w.getId(), intConstants[0] != 0).getEquipment();
			double dps = DamageCalc.calcDps(eq.getStr(), 1.0D, eq.getAstab(), 1.0D,
				boss.getStats().getDefenceLevel(), boss.getStats().getStabDef(), eq.getAspeed());
			if (isPositive(compareDoubles(dps, best)))
			{
				best = dps;
				bestWeapon = w;
			}
		}

		return bestWeapon;
	}

	private static boolean isNotNull(Object a)
	{
		return a != null;
	}

	private static boolean isSame(Object a, Object b)
	{
		return a == b;
	}

	/**
	 * Runs bestRangedLoadout for its lookups and discards the result, then returns a new array of
	 * length intConstants[0].
	 */
	public static int[] emptyLoadout()
	{
		bestRangedLoadout();

		return new int[intConstants[0]];
	}

	/** The melee setup of the gear held now: the worn weapon with the best strength piece for each other slot. */
	public static EquipmentSetup loadEquipmentSetup()
	{
		// bestMeleeLoadout returns a new array, so buildSetup takes its non-null path here.
		return buildSetup(bestMeleeLoadout());
	}
}
