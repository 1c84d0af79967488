/*
 * Repeatedly interacts with the nearest object whose id is PrepTask's shared targetObjectId, and
 * stops once item 20908 is in the inventory. The static block fills intConstants first because
 * initStringConstants reads it for the array size, the slot indices and the cipher mode. The two
 * decoded strings become the console message printed while the player animates and the action
 * passed to interact. runTask returns true only on the two paths that act or wait, and false on
 * every other exit.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Prep Pick Herbs", priority = 21000, blocking = true)
public class PrepPickHerbsTask extends PrepTask {
    private static String[] stringConstants;
    private static int[] intConstants;

    static {
        initIntConstants();
        initStringConstants();
    }

    private static void initStringConstants() {
        // Slot 0 holds the cipher-decoded text printed while animating, and slot 1 holds the
        // XOR-decoded action passed to interact.
        stringConstants = new String[intConstants[3]];
        stringConstants[intConstants[1]] = decodeCipher("", "");
        stringConstants[intConstants[0]] = decodeXor("", "");
    }

    private static void initIntConstants() {
        intConstants = new int[4];
        intConstants[0] = 1;
        intConstants[1] = 0;
        intConstants[2] = 20908;
        intConstants[3] = 2;
    }

    // Base64-decodes the input and XORs it with the key characters
    private static String decodeXor(String encoded, String key) {

        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[1];
        char[] encodedChars = encoded.toCharArray();
        int length = encodedChars.length;
        int index = intConstants[1];

        while (isLessThan(index, length)) {

            char current = encodedChars[index];

            // The key index wraps with the modulus, so a three-character key applies its
            // characters 0, 1, 2, 0, 1 to a five-character input; a key of length zero throws
            // ArithmeticException as soon as any character is decoded.
            decoded.append((char)(current ^ keyChars[keyIndex % keyChars.length]));

            keyIndex++;
            index++;
        }

        return String.valueOf(decoded);
    }

    private static String decodeCipher(String encoded, String key) {

        try {

            SecretKeySpec keySpec = new SecretKeySpec(
                    MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
                    ""
            );

            Cipher cipher = Cipher.getInstance("");

            // Mode 2 is Cipher.DECRYPT_MODE, and the key bytes are the full digest of the key
            // string.
            cipher.init(intConstants[3], keySpec);

            String decoded = new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);

            return decoded;
        } catch (Exception exception) {

            exception.printStackTrace();
            return null;
        }
    }

    private static boolean isNull(Object obj) {
        return obj == null;
    }

    @Inject
    protected PrepPickHerbsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    @Override
    public boolean runTask() {
        if (Inventory.contains(intConstants[2]))
            return (intConstants[1] != 0);
        TileObject matchingObject = TileObjects.getNearest(targetObjectId);
        // Picking only goes on while the tracked items are at least the free-slot count; with no
        // missing setup ids getFreeSlots is 25, so holding 10 tracked items returns false here.
        if (isLessThan(countAllTrackedItems(), getFreeSlots()))
            return (intConstants[1] != 0);
        if (isNull(matchingObject))
            return (intConstants[1] != 0);
        // The first check has already returned when item 20908 is held, so countFarmingItems here
        // counts only item 20907; with three of item 20801 and two of 20907, the test 3 <= 2 fails
        // and the branch runs.
        if (!Inventory.isFull() && !isAtMost(countQuaternaryItem(), countFarmingItems())) {
            if (localPlayer.isAnimating()) {
                System.out.println(stringConstants[intConstants[1]]);
                return (intConstants[0] != 0);
            }
            matchingObject.interact(stringConstants[intConstants[0]]);
            sleep(intConstants[3]);
            return (intConstants[0] != 0);
        }
        return (intConstants[1] != 0);
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isAtMost(int value, int limit) {
        return value <= limit;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isLessThan(int value, int limit) {
        return (value < limit);
    }

}
