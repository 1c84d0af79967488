/*
 * Runs one raid room as a framework task. isReady refreshes the current room, room index and next
 * room from the plugin, and it claims the task only when the room's layout is
 * ChamberLayout.ICE_DEMON. It must therefore run before executeTask, handleMovement and
 * findTargetObject, which read room and nextRoom. Each executeTask call does one step: restocking
 * through handleSupplies, walking or interacting through handleMovement when neither NPC is near,
 * stepping away from tracked projectiles through findSafeTile, or gathering and using items while
 * the main NPC remains. Names come from lookupStrings and numbers from constants, and the static
 * initializer fills both once.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Projectiles;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Ice Demon", priority = 10000, blocking = true)
public class IceDemonTask extends SquireChambersTask
{
	/**
	 * Shared numeric table indexed by position; constants[7] (1) and constants[8] (0) serve as
	 * true and false throughout, e.g. constants[7] != 0 yields true.
	 */
	private static int[] constants;
	/**
	 * Name and action strings indexed through constants, so lookupStrings[constants[k]] reads slot
	 * constants[k], not slot k.
	 */
	private static String[] lookupStrings;
	/**
	 * Refreshed on every isReady call and read later by handleMovement and findTargetObject.
	 */
	private RaidRoom room;
	private RaidRoom nextRoom;

	private final int pollDelay;
	private final int waitTicks;
	private final int retryLimit;
	private int roomIndex;

	/**
	 * initConstants must run first, because initStrings sizes lookupStrings from constants[37] and
	 * indexes it through constants.
	 */
	static
	{
		initConstants();
		initStrings();
	}

	@Inject
	protected IceDemonTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		super(plugin, config, client);
		// Starts at constants[0] (-1); isReady overwrites it with the plugin's value.
		roomIndex = constants[0];
		pollDelay = constants[1];
		retryLimit = constants[2];
		waitTicks = constants[3];
	}

	@Override
	public List<Prayer> getPrayers()
	{
		var prayers = new ArrayList<Prayer>();
		// Both lookups match names with contains, so any NPC whose name includes the string
		// qualifies.
		var iceDemon = NPCs.getNearest(e -> e.getName().contains(lookupStrings[constants[31]]));
		var mage = NPCs.getNearest(e -> e.getName().contains(lookupStrings[constants[30]]));

		// Offensive prayers plus missile protection apply only while the second NPC is present and
		// the first is absent; in every other case the method returns null rather than an empty
		// list.
		if (isNull(iceDemon) && isNotNull(mage))
		{
			prayers.addAll(Prayers.getOffensive());
			prayers.add(Prayer.PROTECT_FROM_MISSILES);
			return prayers;
		}

		return null;
	}

	@Override
	public EquipmentSetup getEquipmentSetup()
	{
		return SetupLoader.buildSetup(SetupLoader.loadoutForRoom(ChamberLayout.ICE_DEMON));
	}

	@Override
	public boolean isReady()
	{
		room = plugin.getCurrentRoom();
		roomIndex = plugin.getRoomIndex();
		nextRoom = plugin.getNextRoom();

		// Compares by reference, not with equals.
		return isSameObject(room.room, ChamberLayout.ICE_DEMON);
	}

	@Override
	public boolean executeTask()
	{
		var iceDemon = NPCs.getNearest(e -> e.getName().contains(lookupStrings[constants[11]]));
		var mage = NPCs.getNearest(e -> e.getName().contains(lookupStrings[constants[36]]));
		// Worked example: constants[4] is 54 and constants[5] is 100, so with progress 20 and
		// Woodcutting level 80 this gives 54 - 20 = 34, plus (100 - 80) / 5 = 4 by integer
		// division, for 38 needed. At level 99 the shortfall adds 1 / 5 = 0.
		var woodReservesNeeded = constants[4] - plugin.getIceDemonProgress();
		var levelShortfall = constants[5] - Skills.getLevel(Skill.WOODCUTTING);
		woodReservesNeeded += levelShortfall / constants[6];

		// The != binds tighter than ^, so handleSupplies() ^ (0 != 0) equals handleSupplies().
		// Supply handling therefore runs only while reserves are still needed, and the task
		// returns true whenever it acted.
		if (isPositive(woodReservesNeeded) && handleSupplies() ^ constants[8] != 0) return constants[7] != 0;

		// If neither NPC is present, handle movement
		if (isNull(iceDemon) && isNull(mage)) return handleMovement();
		// After printing, the sleep does not end the step; control falls through to the checks
		// below.
		if (isNotNull(mage) && mage.isDead())
		{
			System.out.println(lookupStrings[constants[8]]);
			sleep(constants[5]);
		}

		// If iceDemon is null and mage is present, handle mage actions
		if (isNull(iceDemon))
		{
			// Looks for a projectile with id constants[3] (1324) whose target tile lies in the
			// area the player's location builds with size constants[7] (1).
			var projectile = Projectiles.getNearest(e -> isEqualInt(e.getId(), constants[3]) && localPlayer.getWorldLocation().createWorldArea(constants[7]).toWorldPointList().contains(WorldPoint.fromLocal(client, e.getTarget())));
			if (isNull(projectile))
			{
				// If no such projectile is incoming and the player is already interacting with a
				// matching target, it returns false without re-clicking; otherwise it interacts
				// with the second NPC and returns true.
				if (isNotNull(localPlayer.getInteracting()) && localPlayer.getInteracting().getName().contains(lookupStrings[constants[7]]))
				{
					return constants[8] != 0;
				}
				mage.interact(lookupStrings[constants[9]]);
				return constants[7] != 0;
			}

			System.out.println(WorldPoint.fromLocal(client, projectile.getTarget()));
			System.out.println(localPlayer.getWorldLocation());
			// Passes findSafeTile's result straight to Movement, so a null from it reaches
			// setDestination.
			Movement.setDestination(findSafeTile());

			return constants[7] != 0;
		}

		// If iceDemon is present, handle wood resources
		if (isPositive(woodReservesNeeded))
		{
			var woodReserveCount = Inventory.getCount(constants[7] != 0, constants[10]);
			// Moves to the use-object branch once the count reaches the computed need or
			// constants[11] (26), whichever comes first. Example: with 38 needed and 26 held, it
			// uses the object rather than gathering more.
			if (!isLessThan(woodReserveCount, woodReservesNeeded) || isAtLeast(woodReserveCount, constants[11]))
			{
				TileObject obj = TileObjects.getNearest(e ->  (e.getName().contains(lookupStrings[constants[34]]) && e.hasAction(lookupStrings[constants[35]])));
				if (isNull(obj)) return constants[8] != 0;

				// Since constants[8] is 0, the XOR reduces to isMoving(), so the player must be
				// idle before interacting.
				if (localPlayer.isMoving() ^ constants[8] != 0 || localPlayer.isAnimating()) return constants[8] != 0;
				obj.interact(lookupStrings[constants[12]]);
			}
			else
			{
				// Space is freed only when the inventory is full and holds none of item
				// constants[10] (20799).
				if (Inventory.isFull() && !Inventory.contains(constants[10]))
				{
					plugin.freeInventorySpace();
					return constants[7] != 0;
				}

				TileObject obj = TileObjects.getNearest(e ->  (e.getName().contains(lookupStrings[constants[32]]) && e.hasAction(lookupStrings[constants[33]])));
				if (isNull(obj)) return constants[8] != 0;

				if (localPlayer.isMoving() || localPlayer.isAnimating())
				{
					return constants[8] != 0;
				}
				obj.interact(lookupStrings[constants[13]]);
			}
		}

		return constants[7] != 0;
	}

	/**
	 * Returns true after issuing a new destination or interaction, and false when movement is
	 * already under way or the player is busy.
	 */
	private boolean handleMovement()
	{
		// Check if exitPoint is walkable
		if (Reachable.isWalkable(room.exitPoint))
		{
			// Skips resetting a destination that already equals the next room's entry, so repeated
			// calls do not restart the path.
			if (isNotNull(Movement.getDestination()) && Movement.getDestination().equals(nextRoom.entryPoint))
			{
				// Do nothing if movement is already set to nextRoom's entryPoint
				return constants[8] != 0;
			}
			else
			{
				// Set the destination to nextRoom's entryPoint
				Movement.setDestination(nextRoom.entryPoint);
				return constants[7] != 0;
			}
		}

		// Look for the room's target object to interact with
		TileObject obj = findTargetObject();
		if (isNull(obj))
		{
			// If the object is not found, move closer by setting a new destination
			Movement.setDestination(room.origin.dx(constants[14]).dy(constants[14]));
			return constants[7] != 0;
		}

		// Interact with the object if idle
		if (!localPlayer.isMoving() && !localPlayer.isAnimating())
		{
			obj.interact(lookupStrings[constants[6]]);
			return constants[7] != 0;
		}

		return constants[8] != 0;
	}

	private TileObject findTargetObject()
	{
		// Requires an exact name match, unlike the contains checks elsewhere, and limits matches
		// to objects inside the current room.
		return TileObjects.getNearest(object -> (object.getName().equals(lookupStrings[constants[28]]) && object.hasAction(lookupStrings[constants[29]]) && room.contains(object)));
	}

	/**
	 * Checks two supply items in order, and only one missing item is handled per call. It returns
	 * true after freeing space or interacting, and false when both items are held or no source
	 * object is found.
	 */
	private boolean handleSupplies()
	{
		// Check if the inventory holds the first supply item
		if (!Inventory.contains(item -> (item.getName().contains(lookupStrings[constants[25]]) && !item.getName().contains(lookupStrings[constants[26]]) && notEquals(item.getId(), constants[27]))))
		{
			if (Inventory.isFull())
			{
				// Handle inventory full situation
				plugin.freeInventorySpace();
				return constants[7] != 0;
			}
			else
			{
				// Interact with the object that provides the item
				TileObject obj = TileObjects.getNearest(object -> (object.getName().contains(lookupStrings[constants[24]]) && object.hasAction(lookupStrings[constants[14]])));
				if (isNull(obj)) return constants[8] != 0;

				obj.interact(lookupStrings[constants[20]]);
				return constants[7] != 0;
			}
		}

		// Check for the second supply item and handle accordingly
		if (!Inventory.contains(lookupStrings[constants[21]]))
		{
			if (Inventory.isFull())
			{
				// Handle inventory full situation
				plugin.freeInventorySpace();
				return constants[7] != 0;
			}
			else
			{
				// Interact with the object that provides the item
				TileObject obj = TileObjects.getNearest(object -> (object.getName().contains(lookupStrings[constants[22]]) && object.hasAction(lookupStrings[constants[23]])));
				if (isNull(obj)) return constants[8] != 0;

				obj.interact(lookupStrings[constants[19]]);
				return constants[7] != 0;
			}
		}

		return constants[8] != 0;
	}

	/**
	 * Builds a 10x10 area offset by -4,-4 from the NPC and removes the 6x6 area offset by -2,-2.
	 * This leaves a two-tile-wide ring, spanning x-4..x+5 with x-2..x+3 removed. The NPC named by
	 * lookupStrings[constants[16]] must be present.
	 */
	private WorldPoint findSafeTile()
	{
		System.out.println(lookupStrings[constants[15]]);

		// Find the nearest NPC with a specific name
		var demon = NPCs.getNearest(lookupStrings[constants[16]]);

		// Create a world area around the nearest NPC for safe tile check
		var innerTiles = new WorldArea(demon.getWorldLocation().dx(constants[17]).dy(constants[17]), constants[15], constants[15]).toWorldPointList();
		var ringTiles = new WorldArea(demon.getWorldLocation().dx(constants[18]).dy(constants[18]), constants[19], constants[19]).toWorldPointList();
		ringTiles.removeIf(innerTiles::contains);

		// Find and return the nearest and safest tile to the player
		WorldPoint safestTile = ringTiles.stream()
			.filter(e -> (Reachable.isWalkable(e) && isNotNull(Projectiles.getNearest(f -> isEqualInt(f.getId(), constants[3]) && !e.createWorldArea(constants[7]).contains(WorldPoint.fromLocal(client, f.getTarget()))))))
			.min(Comparator.comparingInt(e -> e.distanceTo(localPlayer))).orElse(null);

		System.out.println("" + safestTile + "" + localPlayer.getWorldLocation());
		return safestTile;
	}

	private static boolean isNotNull(Object object)
	{
		return object != null;
	}

	/**
	 * Reference identity, used by isReady so that equal but distinct objects do not match.
	 */
	private static boolean isSameObject(Object obj1, Object obj2)
	{
		return obj1 == obj2;
	}

	private static boolean isPositive(int x)
	{
		return x > 0;
	}

	private static boolean isLessThan(int x, int y)
	{
		return x < y;
	}

	private static boolean isEqualInt(int x, int y)
	{
		return x == y;
	}

	private static boolean notEquals(int a, int b)
	{
		return a != b;
	}

	private static boolean isNull(Object obj)
	{
		return obj == null;
	}

	private static boolean isAtLeast(int x, int y)
	{
		return x >= y;
	}

	private static void initConstants()
	{
		// 38 slots; entries 9 through 36 mostly serve as indexes into lookupStrings, whose size is
		// constants[37] (27).
		constants = new int[38];
		constants[0] = -1;
		constants[1] = 29742;
		constants[2] = 7603;
		constants[3] = 1324;
		constants[4] = 54;
		constants[5] = 100;
		constants[6] = 5;
		constants[7] = 1;
		constants[8] = 0;
		constants[9] = 2;
		constants[10] = 20799;
		constants[11] = 26;
		constants[12] = 3;
		constants[13] = 4;
		constants[14] = 14;
		constants[15] = 6;
		constants[16] = 7;
		constants[17] = -2;
		constants[18] = -4;
		constants[19] = 10;
		constants[20] = 8;
		constants[21] = 9;
		constants[22] = 11;
		constants[23] = 12;
		constants[24] = 13;
		constants[25] = 15;
		constants[26] = 16;
		constants[27] = 28810;
		constants[28] = 17;
		constants[29] = 18;
		constants[30] = 19;
		constants[31] = 20;
		constants[32] = 21;
		constants[33] = 22;
		constants[34] = 23;
		constants[35] = 24;
		constants[36] = 25;
		constants[37] = 27;
	}

	private static void initStrings()
	{
		// Every entry here reads constants already set by initConstants; a slot left unassigned
		// stays null.
		lookupStrings = new String[constants[37]];
		lookupStrings[constants[8]] = decryptDes24(
			"",
			"");

		lookupStrings[constants[7]] = xorDecode(
			"",
			"");

		lookupStrings[constants[9]] = xorDecode(
			"",
			"");

		lookupStrings[constants[12]] = xorDecode(
			"",
			"");

		lookupStrings[constants[13]] = xorDecode(
			"",
			"");

		lookupStrings[constants[6]] = decryptDes24(
			"",
			"");

		lookupStrings[constants[15]] = decryptWithDigestKey(
			"",
			"");

		lookupStrings[constants[16]] = decryptDes24(
			"",
			"");

		lookupStrings[constants[20]] = xorDecode(
			"",
			"");

		lookupStrings[constants[21]] = xorDecode(
			"",
			"");

		lookupStrings[constants[19]] = decryptWithDigestKey(
			"",
			"");

		lookupStrings[constants[22]] = decryptWithDigestKey(
			"",
			"");

		lookupStrings[constants[23]] = decryptWithDigestKey(
			"",
			"");

		lookupStrings[constants[24]] = xorDecode(
			"",
			"");

		lookupStrings[constants[14]] = decryptWithDigestKey(
			"",
			"");

		lookupStrings[constants[25]] = xorDecode(
			"",
			"");

		lookupStrings[constants[26]] = decryptWithDigestKey(
			"",
			"");

		lookupStrings[constants[28]] = decryptWithDigestKey(
			"",
			"");

		lookupStrings[constants[29]] = xorDecode(
			"",
			"");

		lookupStrings[constants[30]] = xorDecode(
			"",
			"");

		lookupStrings[constants[31]] = xorDecode(
			"",
			"");

		lookupStrings[constants[32]] = xorDecode(
			"",
			"");

		lookupStrings[constants[33]] = decryptWithDigestKey(
			"",
			"");

		lookupStrings[constants[34]] = xorDecode(
			"",
			"");

		lookupStrings[constants[35]] = decryptDes24(
			"",
			"");

		lookupStrings[constants[36]] = decryptDes24(
			"",
			"");

		lookupStrings[constants[11]] = decryptDes24(
			"",
			"");
	}

	// XORs the Base64-decoded data with the repeating key
	private static String xorDecode(String data, String key)
	{
		// Base64-decodes first, then XORs character by character, cycling through the key. With a
		// three-character key, the fifth data character uses key index 4 % 3 = 1.
		data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder decryptedString = new StringBuilder();
		char[] keyArray = key.toCharArray();
		int keyIndex = constants[8];
		char[] dataArray = data.toCharArray();
		int length = dataArray.length;
		int i = constants[8];

		while (isLessThan(i, length))
		{
			char currentChar = dataArray[i];
			decryptedString.append((char) (currentChar ^ keyArray[keyIndex % keyArray.length]));
			keyIndex++;
			i++;
		}

		return String.valueOf(decryptedString);
	}

	private static String decryptDes24(String cipherText, String secret)
	{
		try
		{
			// Digest the secret and create a SecretKeySpec object with a truncated
			// version of the digest
			byte[] keyBytes = Arrays.copyOf(MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), constants[20]);
			SecretKeySpec key = new SecretKeySpec(keyBytes, "DES");

			// Create Cipher object and initialize it for decryption using the DES algorithm
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, key);

			// Decode the cipherText from base64 and decrypt it using the Cipher object
			return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			// Any failure prints the trace and returns null, so the matching lookupStrings slot
			// holds null.
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptWithDigestKey(String cipherText, String secret)
	{
		try
		{
			MessageDigest digest = MessageDigest.getInstance("");
			// Unlike decryptDes24, this method uses the full digest as the key without truncating
			// it.
			byte[] keyBytes = digest.digest(secret.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			byte[] cipherBytes = Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8));
			return new String(cipher.doFinal(cipherBytes), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			// Failures here also return null instead of throwing, so class loading continues.
			e.printStackTrace();
			return null;
		}
	}
}
