package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Production;

@TaskDesc(name = "Prep Make Pots", priority = 21001, blocking = true)
public class MakePotsTask extends PrepTask {
	boolean optionSelected = false;
	private static String[] stringConstants3;
	
	private static String decryptBlowfish(String encryptedData, String secretKey) {
        try {
            // Derive the Blowfish key from a digest of the secret
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] keyBytes = digest.digest(secretKey.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec key = new SecretKeySpec(keyBytes, "Blowfish");

            // Initialize the cipher for Blowfish decryption
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, key);

            // Decode the Base64-encoded encrypted data
            byte[] decodedBytes = Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8));

            // Decrypt the data
            byte[] decryptedBytes = cipher.doFinal(decodedBytes);

            // Return the decrypted string
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
	
	private static String decryptDes(String encryptedData, String secretKey) {
        try {
            // Derive the DES key from the first 8 bytes of a digest of the secret
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] keyBytes = digest.digest(secretKey.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(keyBytes, 8), "DES");

            // Initialize the cipher for DES decryption
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key);

            // Decode the Base64-encoded encrypted data
            byte[] decodedBytes = Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8));

            // Decrypt the data
            byte[] decryptedBytes = cipher.doFinal(decodedBytes);

            // Return the decrypted string
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
	
	@Inject
	protected MakePotsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
		super(plugin, config, client);
	}

	@Override
	public boolean runTask() {
		if (countAllTrackedItems() < getFreeSlots()) {
			return false;
		} else {
			TileObjects.getNearest(targetObjectId);
			if (!Inventory.isFull() && countQuaternaryItem() > countFarmingItems() && !Inventory.contains(20908)) {
				return false;
			} else {
				List<Item> items;
				if (Inventory.contains(20907)) {
					items = Inventory.getAll(20907);
					int dropAmount = 5;
					Iterator<Item> iterator = items.iterator();

					while (iterator.hasNext()) {
						Item item = iterator.next();
						if (dropAmount <= 0) {
							break;
						}

						--dropAmount;
						item.interact(stringConstants3[0]);
					}

					return true;
				} else {
					if (Production.isOpen()) {
                        if (countPrefixedItemsB() < reservedSlots) {
                            optionSelected = true;
    						Production.chooseOption(stringConstants3[1]);
    						sleep(2);
    						return true;
						}
                        
						optionSelected = false;
						Production.chooseOption(stringConstants3[2]);
						sleep(2);
						return true;
					} else {
						Item primary = Inventory.getFirst(20801);
						Item restore = Inventory.getFirst(20908);
						if (restore != null && primary != null) {
							System.out.println("CraftRestore: " + optionSelected + " | count: " + countPrefixedItemsB());
                            if (!optionSelected && localPlayer.isAnimating()) {
                                return true;
                            } else if (optionSelected && localPlayer.isAnimating() && countPrefixedItemsB() < reservedSlots) {
                                return true;
							}
    						restore.useOn(primary);
						    return true;
						}
                        
						return false;
					}
				}
			}
		}
	}
	
	private static void initStringConstants3() {
		stringConstants3 = new String[3];
		MakePotsTask.stringConstants3[0] = MakePotsTask.decryptBlowfish("", "");
		MakePotsTask.stringConstants3[1] = MakePotsTask.decryptBlowfish("", "");
		MakePotsTask.stringConstants3[2] = MakePotsTask.decryptDes("", "xiatU");
	}
	
	static {
		initStringConstants3();
	}
	
}
