package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(name = "Restoring prayer", priority = 30000)
public class RestorePrayerTask
        extends Task {
    private static int[] intConstants;
    private static String[] stringConstants;
    private final int index;
    boolean enabled = intConstants[0] != 0;
    int counter = RestorePrayerTask.intConstants[0];
    private final SquireChambersPlugin plugin;

    @Inject
    public RestorePrayerTask(SquireChambersPlugin plugin) {
        this.index = intConstants[1];
        this.plugin = plugin;
    }

    public boolean run() {
        if (!this.plugin.canRestorePrayer()) {
            return intConstants[0] != 0;
        }
        if (isGreater(Prayers.getPoints(), intConstants[2])) {
            return intConstants[0] != 0;
        }
        if (this.plugin.getCurrentRoom().contains(Players.getLocal()) && RestorePrayerTask.isPositive(Static.getClient().getVarbitValue(intConstants[1])) && RestorePrayerTask.isSame(this.plugin.getCurrentRoom().getRoom(), ChamberLayout.VESPULA)) {
            return intConstants[0] != 0;
        }
        // any item whose name starts with one of the three decoded prefixes
        Item prayerRestoringPotion = Inventory.getFirst(potion -> (isZero(potion.getName().startsWith(RestorePrayerTask.stringConstants[intConstants[4]]) ? 1 : 0) && isZero(potion.getName().startsWith(RestorePrayerTask.stringConstants[intConstants[5]]) ? 1 : 0) && !isNonZero(potion.getName().startsWith(RestorePrayerTask.stringConstants[intConstants[3]]) ? 1 : 0) ? intConstants[0] : intConstants[4]) != 0);
        if (RestorePrayerTask.isNull(prayerRestoringPotion)) {
            return intConstants[0] != 0;
        }
        prayerRestoringPotion.interact(RestorePrayerTask.stringConstants[intConstants[0]]);
        this.sleep(intConstants[3]);
        return intConstants[4] != 0;
    }

    private static void initIntConstants() {
        intConstants = new int[8];
        RestorePrayerTask.intConstants[0] = 0;
        RestorePrayerTask.intConstants[1] = 5417;
        RestorePrayerTask.intConstants[2] = 5;
        RestorePrayerTask.intConstants[3] = "   ".length();
        RestorePrayerTask.intConstants[4] = " ".length();
        RestorePrayerTask.intConstants[5] = " ".length() << " ".length();
        RestorePrayerTask.intConstants[6] = 4;
        RestorePrayerTask.intConstants[7] = 8;
    }

    static {
        RestorePrayerTask.initIntConstants();
        RestorePrayerTask.initStringConstants();
    }

    private static boolean isPositive(int n) {
        return n > 0;
    }

    private static boolean isSame(Object first, Object second) {
        return first == second;
    }

    private static boolean isGreater(int a, int b) {
        return a > b;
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

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static void initStringConstants() {
        stringConstants = new String[intConstants[6]];
        RestorePrayerTask.stringConstants[intConstants[0]] = RestorePrayerTask.xorDecode("", "");
        RestorePrayerTask.stringConstants[intConstants[4]] = RestorePrayerTask.decryptDes("", "");
        RestorePrayerTask.stringConstants[intConstants[5]] = RestorePrayerTask.decryptDes("", "");
        RestorePrayerTask.stringConstants[intConstants[3]] = RestorePrayerTask.decryptDes("", "");
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean isLess(int a, int b) {
        return a < b;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[0];
        char[] encodedChars = encoded.toCharArray();
        int length = encodedChars.length;
        int i = intConstants[0];
        while (RestorePrayerTask.isLess(i, length)) {
            char c = encodedChars[i];
            stringBuilder.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
            ++i;
        }
        return String.valueOf(stringBuilder);
    }
}
