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

import net.runelite.api.NPC;
import net.runelite.api.TileItem;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Manage Overloads", priority = 30000, blocking = true)
public class ManageOverloadsTask extends Task {
    private static int[] ints;
    private static String[] strings;

    @Inject
    public ManageOverloadsTask(SquireChambersPlugin plugin, SquireChambersConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    protected int countPrimaryItems() {
        return Inventory.getCount(i -> i.getName().startsWith(strings[ints[2]]));
    }

    protected int countSecondaryItems() {
        return Inventory.getCount(i -> i.getName().startsWith(strings[ints[4]]));
    }

    public boolean run() {
        if (!isLessOrEqual(LayoutStateReader.getLevelStateBit(), ints[0]) || isZero(Players.getLocal().getPlane()))
            return ints[1] != 0;


        if (Inventory.contains(ints[3]))
            return ints[1] != 0;

        NPC guardian = NPCs.getNearest((NPC n) ->
                (n.hasAction(strings[ints[5]]) && plugin.getCurrentRoom().contains(n)));

        if (isNotNull(guardian)) {
            return ints[1] != 0;
        }

        TileItem nearestItem = TileItems.getNearest((TileItem t) -> (isEqual(t.getId(), ints[3])) && (Reachable.isInteractable(t)) && (plugin.getCurrentRoom().contains(t)));

        if (isNull(nearestItem))
            return ints[1] != 0;

        if (Inventory.isFull()) {
            plugin.freeInventorySpace();
            return ints[2] != 0;
        }

        nearestItem.interact(strings[ints[1]]);
        return ints[2] != 0;
    }

    // Base64-decodes the text and XORs it with the repeating key.
    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = ints[1];
        char[] chars;
        int length = (chars = encoded.toCharArray()).length;
        int index = ints[1];
        while (isLess(index, length)) {
            char c = chars[index];
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
            index++;
        }
        return String.valueOf(result);
    }

    // Constant table used for indices, ids and cipher parameters.
    private static void initInts() {
        ints = new int[7];
        ints[0] = 4;
        ints[1] = 0;
        ints[2] = 1;
        ints[3] = 20996;
        ints[4] = 2;
        ints[5] = 3;
        ints[6] = 8;
    }

    private static boolean isLessOrEqual(int x, int y) {
        return x <= y;
    }

    private static boolean isLess(int x, int y) {
        return x < y;
    }

    // DES variant: the key is the first bytes of the digest of the key string.
    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), ints[6]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ints[4], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static boolean isNull(Object x) {
        return x == null;
    }

    private static boolean isEqual(int x, int y) {
        return x == y;
    }

    private static boolean isNonZero(int x) {
        return x != 0;
    }

    private static boolean isZero(int x) {
        return x == 0;
    }

    private static boolean isNotNull(Object x) {
        return x != null;
    }

    private static void initStrings() {
        strings = new String[ints[0]];
        strings[ints[1]] = decryptCipher("", "");
        strings[ints[2]] = decryptDes("", "");
        strings[ints[4]] = decodeXor("", "");
        strings[ints[5]] = decryptCipher("", "");
    }

    static {
        initInts();
        initStrings();
    }

    // Decrypts a Base64 string with a key derived from the digest of the key string.
    private static String decryptCipher(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(ints[4], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private final SquireChambersPlugin plugin;

    private final SquireChambersConfig config;

}
