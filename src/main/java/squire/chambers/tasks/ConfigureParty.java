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
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Game;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(name = "Configure Party", priority = Integer.MAX_VALUE - 102, blocking = true)
public class ConfigureParty extends LobbyAndOlmTask {
    private static int[] intConstants10;
    private static String[] stringConstants;
    private final SquireChambersPlugin chambersPlugin;
    private final SquireChambersConfig chambersConfig;

    @Inject
    public ConfigureParty(final SquireChambersPlugin plugin, final SquireChambersConfig config) {
        this.chambersPlugin = plugin;
        this.chambersConfig = config;
    }

    @Override
    public boolean executeStep() {
        if (!LayoutStateReader.isInParty()) {
            return intConstants10[0] != 0;
        }
        if (Bank.isPinWindowOpen()) {
            System.out.println(stringConstants[intConstants10[0]]);
            return intConstants10[1] != 0;
        }
        if (Dialog.canContinue()) {
            Dialog.continueSpace();
            return intConstants10[1] != 0;
        }
        if (Dialog.isViewingOptions() && Dialog.hasOption(stringConstants[intConstants10[1]])) {
            Game.logout();
            return intConstants10[1] != 0;
        }
        final TileObject nearest = TileObjects.getNearest(object -> object.getName().equals(stringConstants[intConstants10[3]]) && object.hasAction(stringConstants[intConstants10[4]]));
        if (isNull(nearest)) {
            return intConstants10[0] != 0;
        }
        if (Players.getLocal().isMoving()) {
            return intConstants10[0] != 0;
        }
        nearest.interact(stringConstants[intConstants10[2]]);
        return intConstants10[1] != 0;
    }
    static {
        initInts();
        initStringTable();
    }

    private static void initStringTable() {
        stringConstants = new String[intConstants10[5]];
        stringConstants[intConstants10[0]] = decryptDes("", "");
        stringConstants[intConstants10[1]] = xorDecode("", "");
        stringConstants[intConstants10[2]] = decryptDes("", "");
        stringConstants[intConstants10[3]] = xorDecode("", "");
        stringConstants[intConstants10[4]] = decryptDes("", "");
    }

    private static String decryptDes(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), intConstants10[6]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(intConstants10[2], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }



    private static String xorDecode(String s, final String s2) {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int n = intConstants10[0];
        for (final char c : s.toCharArray()) {
            sb.append((char)(c ^ charArray[n % charArray.length]));
            "".length();
            ++n;
            if (null != null) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static boolean isTrue(final int n) {
        return n != 0;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }

    private static void initInts() {
        (intConstants10 = new int[7])[0] = (0x1 ^ 0x1B) & ~(0xB6 ^ 0xAD);
        intConstants10[1] = "  ".length() - " ".length();
        intConstants10[2] = "  ".length();
        intConstants10[3] = "   ".length();
        intConstants10[4] = 0x3F ^ 0x3B;
        intConstants10[5] = 0x6D ^ 0x68;
        intConstants10[6] = 0x3C ^ 0x34;
    }
}
