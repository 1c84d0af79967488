package squire.chambers.tasks;

import gg.squire.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Widgets;
import net.unethicalite.client.Static;

@TaskDesc(name = "Empty Private Storage", priority = Integer.MAX_VALUE - 101, blocking = true)
public class EmptyPrivateStorage extends LobbyAndOlmTask {
    private static int[] intConstants9;
    private static String[] stringConstants;
    @Override
    public boolean executeStep() {
        if (!LayoutStateReader.isInParty()) {
            return intConstants9[1] != 0;
        }
        if (ChambersGear.isActive()) {
            return handleStorage();
        }
        final Widget banner = Widgets.get(intConstants9[2], widget -> {
            final String[] actions = new String[intConstants9[3]];
            actions[intConstants9[1]] = stringConstants[intConstants9[17]];
            return widget.hasAction(actions);
        });
        if (isNotNull(banner) && banner.isVisible()) {
            banner.interact(stringConstants[intConstants9[1]]);
            return intConstants9[3] != 0;
        }
        final TileObject privateStorage = TileObjects.getNearest(object -> object.getName().contains(stringConstants[intConstants9[15]]) && object.hasAction(stringConstants[intConstants9[16]]));
        if (isNull(privateStorage)) {
            Movement.walkTo(this.anchorPoint);
            return intConstants9[1] != 0;
        }
        privateStorage.interact(stringConstants[intConstants9[3]]);
        return intConstants9[3] != 0;
    }

    private boolean handleStorage() {
        if (!Inventory.contains(intConstants9[4])) {
            return intConstants9[1] != 0;
        }
        if (Dialog.canContinue()) {
            Dialog.continueSpace();
            return intConstants9[3] != 0;
        }
        if (Dialog.isViewingOptions() && Dialog.hasOption(stringConstants[intConstants9[5]]) && Dialog.hasOption(stringConstants[intConstants9[6]])) {
            Dialog.chooseOption(stringConstants[intConstants9[7]]);
            return intConstants9[3] != 0;
        }
        final Widget takeAllIntoBank = Widgets.get(intConstants9[8], intConstants9[9], intConstants9[1]);
        if (isNotNull(takeAllIntoBank) && takeAllIntoBank.isVisible() && takeAllIntoBank.getText().contains(stringConstants[intConstants9[10]])) {
            final Widget greenTick = Widgets.get(intConstants9[8], intConstants9[9]);
            if (isNull(greenTick)) {
                return intConstants9[1] != 0;
            }
            greenTick.interact(stringConstants[intConstants9[11]]);
            return intConstants9[3] != 0;
        } else {
            final Widget deposit = Static.getClient().getWidget(intConstants9[0]);
            if (isNotNull(deposit)) {
                deposit.interact(intConstants9[3], intConstants9[12], intConstants9[13], intConstants9[0]);
                return intConstants9[3] != 0;
            }
            final Item first = Inventory.getFirst(intConstants9[4]);
            if (isNull(first)) {
                return intConstants9[1] != 0;
            }
            first.interact(stringConstants[intConstants9[14]]);
            return intConstants9[3] != 0;
        }
    }

    private final int order;

    public EmptyPrivateStorage() {
        this.order = EmptyPrivateStorage.intConstants9[0];
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static boolean isTrue(final int n) {
        return n != 0;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }

    private static String xorDecode(String s, final String s2) {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int n = intConstants9[1];
        for (final char c : s.toCharArray()) {
            sb.append((char)(c ^ charArray[n % charArray.length]));
            "".length();
            ++n;
            if (-" ".length() > "  ".length()) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    private static String decryptCipher(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(intConstants9[5], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), intConstants9[15]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(intConstants9[5], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    private static void initStrings() {
        (stringConstants = new String[intConstants9[18]])[intConstants9[1]] = decryptCipher("", "");
        stringConstants[intConstants9[3]] = decryptDes("", "");
        stringConstants[intConstants9[5]] = decryptCipher("", "");
        stringConstants[intConstants9[6]] = decryptCipher("", "");
        stringConstants[intConstants9[7]] = xorDecode("", "");
        stringConstants[intConstants9[10]] = decryptDes("", "");
        stringConstants[intConstants9[11]] = xorDecode("", "");
        stringConstants[intConstants9[14]] = decryptCipher("", "");
        stringConstants[intConstants9[15]] = decryptDes("", "");
        stringConstants[intConstants9[16]] = xorDecode("", "");
        stringConstants[intConstants9[17]] = xorDecode("", "");
    }
    
    private static void initInts() {
        (intConstants9 = new int[19])[0] = -(~0x611 & 0x7797) & (~0x20 & 0xF071AF);
        intConstants9[1] = (0xD7 ^ 0xB4) & ~(0x72 ^ 0x11);
        intConstants9[2] = -(~0xE & 0x6CFF) & (~0 & 0x6DFF);
        intConstants9[3] = " ".length();
        intConstants9[4] = ~0xC80 & 0x5EA3;
        intConstants9[5] = "  ".length();
        intConstants9[6] = "   ".length();
        intConstants9[7] = 1 ^ 0x7C ^ (0x33 ^ 0x4A);
        intConstants9[8] = 112 + 146 - 171 + 153;
        intConstants9[9] = 0xB7 ^ 0xAD;
        intConstants9[10] = 0x58 ^ 0x5D;
        intConstants9[11] = 0x4C ^ 0x4A;
        intConstants9[12] = 0xBB ^ 0xC7 ^ (0x38 ^ 0x7D);
        intConstants9[13] = -" ".length();
        intConstants9[14] = 5 ^ 2;
        intConstants9[15] = 0x6D ^ 0x65;
        intConstants9[16] = 0x6A ^ 0x63;
        intConstants9[17] = 0x8F ^ 0x85;
        intConstants9[18] = 0x7E ^ 0x5B ^ (0x9E ^ 0xB0);
    }
    
    static {
        initInts();
        initStrings();
    }
}
