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

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.TileItem;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Pickup enhance", priority = 30000, blocking = true)
public class PickupEnhanceTask extends Task {
    private final SquireChambersPlugin plugin;
    private final SquireChambersConfig config;
    private static String[] strings;
    private static int[] ints;

    @Inject
    public PickupEnhanceTask(SquireChambersPlugin plugin, SquireChambersConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    protected int countPrimaryItems() {
        return Inventory.getCount(i -> i.getName().startsWith(strings[ints[2]]));
    }

    protected int countSecondaryItems() {
        return Inventory.getCount(i -> i.getName().startsWith(strings[ints[3]]));
    }

    public boolean run() {
        if (!isNotNull(plugin.getRaidLayout()) || !plugin.getRaidLayout().getRoomList().contains(ChamberLayout.VESPULA))
            return ints[0] != 0;
        if (!isLessOrEqual(LayoutStateReader.getLevelStateBit(), ints[1]) || isZero(Players.getLocal().getPlane()))
            return ints[0] != 0;

        if (Inventory.contains((Item i) -> i.getName().toLowerCase().contains(strings[ints[1]])))
            return ints[0] != 0;

        final NPC guardian = NPCs.getNearest((NPC n) -> n.hasAction(strings[ints[5]]) && plugin.getCurrentRoom().contains(n));

        if (isNotNull(guardian)) {
            return ints[0] != 0;
        }

        TileItem nearestItem = TileItems.getNearest((TileItem t) -> isEqual(t.getId(), ints[4]) && Reachable.isInteractable(t) && plugin.getCurrentRoom().contains(t));
        if (isNull(nearestItem))
            return ints[0] != 0;

        if (Inventory.isFull()) {
            plugin.freeInventorySpace();
            return ints[2] != 0;
        }

        nearestItem.interact(strings[ints[0]]);
        return ints[2] != 0;
    }

    // Constant table used for indices, ids and cipher parameters.
    private static void initInts() {
        ints = new int[8];
        ints[0] = 0;
        ints[1] = 4;
        ints[2] = 1;
        ints[3] = 2;
        ints[4] = 20972;
        ints[5] = 3;
        ints[6] = 5;
        ints[7] = 8;
    }

    private static boolean isZero(int x) {
        return x == 0;
    }

    private static boolean isLess(int x, int y) {
        return x < y;
    }

    private static boolean isNull(Object x) {
        return x == null;
    }

    private static boolean isLessOrEqual(int x, int y) {
        return x <= y;
    }

    private static boolean isNonZero(int x) {
        return x != 0;
    }

    private static boolean isEqual(int x, int y) {
        return x == y;
    }

    private static boolean isNotNull(Object x) {
        return x != null;
    }

    private static void initStrings() {
        strings = new String[ints[6]];
        strings[ints[0]] = decryptDes("", "");
        strings[ints[2]] = decodeXor("", "");
        strings[ints[3]] = decryptDes("", "");
        strings[ints[5]] = decryptCipher("", "");
        strings[ints[1]] = decodeXor("", "");
    }

    // Decrypts a Base64 string with a key derived from the digest of the key string.
    private static String decryptCipher(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(ints[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // DES variant: the key is the first bytes of the digest of the key string.
    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), ints[7]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ints[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    static {
        initInts();
        initStrings();
    }

    // Base64-decodes the text and XORs it with the repeating key.
    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = ints[0];
        char[] chars;
        int length = (chars = encoded.toCharArray()).length;
        int index = ints[0];
        while (isLess(index, length)) {
            char c = chars[index];
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
            index++;
        }
        return String.valueOf(result);
    }

}
