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
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Prep Get Vials", priority = 21001, blocking = true)
public class GetVialsTask extends PrepTask {

	private static final String[] stringConstants2;
	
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
    
    private static String decryptWithDigestKey(String encryptedData, String secretKey) {
        try {
            // Derive the key from a digest of the secret
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] keyBytes = digest.digest(secretKey.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec key = new SecretKeySpec(keyBytes, "");

            // Initialize the cipher for decryption
            Cipher cipher = Cipher.getInstance("");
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
    
    private static String decodeXor(String encodedData, String key) {
        // Base64 decode the encoded data
        byte[] decodedBytes = Base64.getDecoder().decode(encodedData.getBytes(StandardCharsets.UTF_8));

        // Convert decoded bytes back to a string
        String decodedString = new String(decodedBytes, StandardCharsets.UTF_8);

        // Prepare a StringBuilder to hold the result
        StringBuilder output = new StringBuilder();

        // Convert key to a character array
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;

        // XOR each character in the decoded string with the corresponding key character
        for (char c : decodedString.toCharArray()) {
            char xoredChar = (char) (c ^ keyChars[keyIndex % keyChars.length]);
            output.append(xoredChar);
            keyIndex++;
        }

        return String.valueOf(output);
	}
	@Inject
	protected GetVialsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
		super(plugin, config, client);
	}

	@Override
	public boolean runTask() {
		if (countSecondaryItem() > getFreeSlots()) {
			int dropAmount = 5;
			List<Item> items = Inventory.getAll(20800);
			for (int i = 0; i < items.size(); ) {
				if (dropAmount <= 0) {
					return true;
				} else {
					if (i >= getFreeSlots()) {
						items.get(i).drop();
						dropAmount--;
					}

					++i;
				}
			}

			return true;
		} else if (countAllTrackedItems() >= getFreeSlots()) {
			return false;
		} else {
			TileObject vialsTable;
			if (countSecondaryItem() > 0) {
				vialsTable = TileObjects.getNearest((tile) -> {
					return tile.getName().contains(stringConstants2[7]) && tile.hasAction(stringConstants2[8]);
				});
				if (vialsTable == null) {
					System.out.println(stringConstants2[0]);
					return false;
				} else if (!this.localPlayer.isAnimating() && !this.localPlayer.isMoving()) {
					vialsTable.interact(stringConstants2[2]);
					sleep(2);
					return true;
				} else {
					System.out.println(stringConstants2[1]);
					return true;
				}
			} else {
				vialsTable = TileObjects.getNearest((tile) -> {
					return tile.getName().contains(stringConstants2[5]) && tile.hasAction(stringConstants2[6]);
				});
				if (vialsTable == null) {
					return false;
				} else if (!this.localPlayer.isAnimating() && !this.localPlayer.isMoving()) {
					vialsTable.interact(stringConstants2[4]);
					return true;
				} else {
					System.out.println(stringConstants2[3]);
					return true;
				}
			}
		}
	}
	
	static {	
				stringConstants2 = new String[9];
				GetVialsTask.stringConstants2[0] = GetVialsTask.decryptDes("", "");
				GetVialsTask.stringConstants2[1] = GetVialsTask.decodeXor("", "");
				GetVialsTask.stringConstants2[2] = GetVialsTask.decryptWithDigestKey("", "");
				GetVialsTask.stringConstants2[3] = GetVialsTask.decryptWithDigestKey("", "");
				GetVialsTask.stringConstants2[4] = GetVialsTask.decryptDes("", "");
				GetVialsTask.stringConstants2[5] = GetVialsTask.decodeXor("", "");
				GetVialsTask.stringConstants2[6] = GetVialsTask.decryptDes("", "");
				GetVialsTask.stringConstants2[7] = GetVialsTask.decryptWithDigestKey("", "");
				GetVialsTask.stringConstants2[8] = GetVialsTask.decryptWithDigestKey("", "");
	}
	
}
