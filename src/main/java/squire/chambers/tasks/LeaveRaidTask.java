package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(
        name = "Leave Raid",
        priority = 2147483545,
        blocking = true
)
public class LeaveRaidTask extends ChambersTask {
    private static String[] strings;
    private static int[] constants;
    private final SquireChambersPlugin plugin;
    private final SquireChambersConfig config;

    static {
        // Constants first: the string table is indexed by them.
        initConstants();
        initStrings();
    }

    @Inject
    public LeaveRaidTask(SquireChambersPlugin plugin, SquireChambersConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    @Override
    public boolean run() {
        if (LayoutStateReader.getState() != RoomAction.GET_OUT) {
            return constants[0] != 0;
        }

        return isReady();
    }

    @Override
    public boolean isReady() {
        if (!plugin.shouldLeaveRaid()) {
            return constants[0] != 0;
        }

        if (Dialog.isViewingOptions() && Dialog.hasOption(strings[constants[0]])) {
            Dialog.chooseOption(strings[constants[1]]);
            return constants[1] != 0;
        }

        TileObject nearest = TileObjects.getNearest(it -> ((it.getName().equals(strings[constants[4]])) &&
                it.hasAction(strings[constants[5]])));

        if (isNull(nearest)) {
            System.out.println(strings[constants[2]]);
            return constants[0] != 0;
        }

        nearest.interact(strings[constants[3]]);
        return constants[1] != 0;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static void initConstants() {
        (constants = new int[8])[0] = (0x68 ^ 0x38 ^ (0x75 ^ 0x11)) & (93 + 32 - 110 + 115 ^ 31 + 133 - 14 + 32 ^ -" ".length());
        LeaveRaidTask.constants[1] = " ".length();
        LeaveRaidTask.constants[2] = "  ".length();
        LeaveRaidTask.constants[3] = "   ".length();
        LeaveRaidTask.constants[4] = 85 + 27 - -13 + 41 ^ 70 + 161 - 222 + 153;
        LeaveRaidTask.constants[5] = 0x97 ^ 0x92;
        LeaveRaidTask.constants[6] = 0x2d ^ 0x2b;
        LeaveRaidTask.constants[7] = 96 + 103 - 142 + 131 ^ 122 + 148 - 206 + 116;
    }

    // Base64-decodes the input and XORs it with the repeating key.
    private static String decodeXorString(String b, final String s) {
        b = new String(Base64.getDecoder().decode(b.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        int n = constants[0];
        final char[] charArray = s.toCharArray();
        char[] charArray2;
        for (int length = (charArray2 = b.toCharArray()).length, i = constants[0]; isLessThan(i, length); ++i) {
            final char c = charArray2[i];
            sb.append((char) (c ^ charArray[n % charArray.length]));
            "".length();
            ++n;
            "".length();
            if ("   ".length() == -" ".length()) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }

    private static void initStrings() {
        (LeaveRaidTask.strings = new String[LeaveRaidTask.constants[6]])[LeaveRaidTask.constants[0]] = decryptDesHashedKey("", "");
        LeaveRaidTask.strings[LeaveRaidTask.constants[1]] = decryptDesBlankAlgorithm("", "");
        LeaveRaidTask.strings[LeaveRaidTask.constants[2]] = decryptDesHashedKey("", "");
        LeaveRaidTask.strings[LeaveRaidTask.constants[3]] = decryptDesHashedKey("", "");
        LeaveRaidTask.strings[LeaveRaidTask.constants[4]] = decodeXorString("", "");
        LeaveRaidTask.strings[LeaveRaidTask.constants[5]] = decodeXorString("", "");
    }

    private static String decryptDesBlankAlgorithm(final String s, final String s2) {
        try {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(LeaveRaidTask.constants[2], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    // DES with the first 8 bytes of the key digest.
    private static String decryptDesHashedKey(final String s, final String s2) {
        try {
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), LeaveRaidTask.constants[7]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(LeaveRaidTask.constants[2], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    private static boolean isZero(final int n) {
        return n == 0;
    }

}
