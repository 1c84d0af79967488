package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileItem;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc( name = "Scavangers (Prep)", priority = 10000, blocking = true )
public class ScavengersPrepTask extends SquireChambersTask
{
	private RaidRoom room;
	private int roomIndex = -1;
	private RaidRoom nextRoom;

	@Inject
	protected ScavengersPrepTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
		super(plugin, config, client);
	}

	@Override
	public boolean isReady() {
		if (localPlayer.getPlane() != 2) return false;
		room = plugin.getCurrentRoom();
		roomIndex = plugin.getRoomIndex();
		nextRoom = plugin.getNextRoom();

		return room.room == ChamberLayout.SCAVENGERS;
	}

	@Override
	public EquipmentSetup getEquipmentSetup()
	{
		return SetupLoader.loadEquipmentSetup();
	}

	@Override
	public List<Prayer> getPrayers() {
		NPC npc = NPCs.getNearest(stringTable[7]);
		if (npc == null) return null;
		if (localPlayer.distanceTo(npc) < 5) {
			return List.of(Prayer.PROTECT_FROM_MELEE);
		}
		return null;
	}

	@Override
	public boolean executeTask() {
		if (interactWith(room)) return true;

		if (Inventory.getCount(true, 20911) >= 16 && Inventory.getCount(true, 20910) >= 4)
		{
			if (Reachable.isWalkable(room.exitPoint))
			{
				Movement.setDestination(nextRoom.entryPoint);
				return true;
			}

			if (Reachable.isWalkable(room.entryPoint))
			{
				Movement.setDestination(room.exitPoint);
				System.out.println(stringTable[0]);
				return true;
			}

			return false;
		}

		if (Inventory.isFull()) {
			plugin.freeInventorySpace();
			return true;
		}

		// get the nearest resource drop inside the room;
		TileItem nearest = TileItems.getNearest(tileItem -> {
					if (room.contains(tileItem)) {

					// pickup the resources;
					if (tileItem.getId() == 20911 || tileItem.getId() == 20910) return true;
				}

				return false;
			}
		);

		if (nearest != null)
		{
			if (localPlayer.isMoving()) return false;
			nearest.interact(stringTable[1]);
			return true;
		}

		NPC npc = NPCs.getNearest(stringTable[2]);

		if (npc != null)
		{
			if (localPlayer.getInteracting() != null && localPlayer.getInteracting().getName().contains(stringTable[4])) return false;
			npc.interact(stringTable[5]);
			System.out.println(stringTable[6]);
			return true;
		}

		WorldPoint centre = room.area.getCenter();
		if (centre.distanceTo(localPlayer) < 10)
		{
			return false;
		}

		System.out.println(stringTable[3]);
		Movement.setDestination(centre);

		return true;
	}

	/**** String Decryption Methods ****/
	private static String[] stringTable;
	private static void initStringTable0() {
		stringTable = new String[8];
		// DES encrypted
		stringTable[0] = decryptDes("", "");
		// DES encrypted
		stringTable[1] = decryptDes("", "");
		// Base64 encoded with XOR char string process
		stringTable[2] = decodeBase64Xor("", "");
		// DES encrypted
		stringTable[3] = decryptDes("", "");
		// DES encrypted
		stringTable[4] = decryptDes("", "");
		// Base64 encoded with XOR char string process
		stringTable[5] = decodeBase64Xor("", "");
		stringTable[6] = decryptFullDigestKey("", "");
		stringTable[7] = decryptFullDigestKey("", "");
	}

	private static String decryptDes(String enc, String key) {
		try {
			MessageDigest md = MessageDigest.getInstance("");
			byte[] hashedKey = md.digest(key.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(hashedKey, 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(enc.getBytes(StandardCharsets.UTF_8)));
			return new String(decrypted, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// the whole digest of the key is used as the cipher key
	private static String decryptFullDigestKey(String enc, String key) {
		try {
			MessageDigest md = MessageDigest.getInstance("");
			byte[] hashedKey = md.digest(key.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec keySpec = new SecretKeySpec(hashedKey, "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(enc.getBytes(StandardCharsets.UTF_8)));
			return new String(decrypted, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String decodeBase64Xor(String encoded, String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder decoded = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int k = 0;
		for (char c : encoded.toCharArray()) {
			decoded.append((char) (c ^ keyChars[k % keyChars.length]));
			k++;
		}
		return decoded.toString();
	}

	static {
		initStringTable0();
	}
	/*******************************/


}
