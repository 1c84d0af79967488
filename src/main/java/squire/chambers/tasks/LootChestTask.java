package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.api.widgets.Widget;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc( name = "Loot Chest", priority = 50000, blocking = true )
public class LootChestTask extends LobbyAndOlmTask {
    private static int[] intConstants5;
    private static String[] stringConstants;
    
    private static void initIntConstants5() {
        intConstants5 = new int[13];
        intConstants5[0] = (112 + 43 - 25 + 31 ^ 105 + 107 - 51 + 25) & (0x93 ^ 0xbe ^ (0x6a ^ 0x5c) ^ -" ".length());
        intConstants5[1] = " ".length();
        intConstants5[2] = -(~0x202a & 0x7c6f) & (~0x2120 & 0x7f7f);
        intConstants5[3] = 148 + 115 - 215 + 129 ^ 75 + 127 - 33 + 11;
        intConstants5[4] = "  ".length();
        intConstants5[5] = "   ".length();
        intConstants5[6] = 0xed ^ 0x8f ^ (0xfd ^ 0x9b);
        intConstants5[7] = 0x35 ^ 0x57 ^ (0x4d ^ 0x29);
        intConstants5[8] = 78 + 119 - 132 + 102 ^ 0 + 40 - -63 + 57;
        intConstants5[9] = 0xee ^ 0xa3 ^ (0x59 ^ 0x1f);
        intConstants5[10] = 0x7a ^ 0x72;
        intConstants5[11] = 0xbc ^ 0xb5;
        intConstants5[12] = " ".length() ^ (0x95 ^ 0x9e);
    }
    
    private static void initStringConstants() {
        stringConstants = new String[intConstants5[12]];
        stringConstants[intConstants5[0]] = decryptDes10("", "");
        stringConstants[intConstants5[1]] = xorDecode("", "");
        stringConstants[intConstants5[4]] = decryptDigestKey("", "");
        stringConstants[intConstants5[5]] = xorDecode("", "");
        stringConstants[intConstants5[6]] = decryptDigestKey("", "");
        stringConstants[intConstants5[3]] = decryptDigestKey("", "");
        stringConstants[intConstants5[7]] = decryptDigestKey("", "");
        stringConstants[intConstants5[8]] = xorDecode("", "");
        stringConstants[intConstants5[10]] = decryptDigestKey("", "");
        stringConstants[intConstants5[11]] = decryptDes10("", "");
    }
    
    // Decrypts Base64 text with a key derived from the digest of the second argument.
    private static String decryptDigestKey(final String cipherText, final String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants5[4], secretKeySpec);
            final String s = new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
            return s;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }
    
    private static String decryptDes10(String s, final String s2) {
    	try {
			final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), intConstants5[10]), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intConstants5[4], key);
			s = new String(cipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			s = null;
		}
		return s;
    }
    
    @Override
    public boolean run() {
        if (config.pause()) {
            return intConstants5[0] != 0;
        }
        if (!plugin.isActive()) {
            return intConstants5[0] != 0;
        }
        if (!client.isInInstancedRegion()) {
            return intConstants5[0] != 0;
        }
        this.localPlayer = Players.getLocal();
        if (isNull(this.localPlayer)) {
            return intConstants5[0] != 0;
        }
        if (isSame(LayoutStateReader.getState(), RoomAction.GET_OUT) && !isNonZero(this.localPlayer.getPlane())) {
            return this.shouldRunTask();
        }
        return intConstants5[0] != 0;
    }
    
    private static boolean isNonZero(final int n) {
        return n != 0;
    }
    
    private static boolean isNull(final Object o) {
        return o == null;
    }
    
    private static boolean isSame(final Object o, final Object o2) {
        return o == o2;
    }
    
    // Decodes Base64 text and XORs it with the repeating key.
    private static String xorDecode(final String s, final String s2) {
        String s3 = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int n = intConstants5[0];
        final char[] charArray2 = s3.toCharArray();
        final int length = charArray2.length;
        int i = intConstants5[0];
        while (isLess6(i, length)) {
            final char c = charArray2[i];
            sb.append((char)(c ^ charArray[n % charArray.length]));
            "".length();
            ++n;
            ++i;
            "".length();
            if ("  ".length() >= (79 + 99 - 158 + 143 ^ 75 + 107 - 100 + 85)) {
                return null;
            }
        }
        s3 = String.valueOf(sb);
        return s3;
    }
    
    private static boolean isLess6(final int n, final int n2) {
        return n < n2;
    }
    
    static {
        initIntConstants5();
        initStringConstants();
    }
    
    @Inject
    protected LootChestTask(final SquireChambersPlugin squireChambersPlugin, final SquireChambersConfig squireChambersConfig, final Client client) {
        super(squireChambersPlugin, squireChambersConfig, client);
    }
    
    @Override
    public boolean shouldRunTask() {
        if (this.isRewardWindowOpen()) {
            return this.clickRewardWidgets();
        }
        if (Prayers.anyActive()) {
            Prayers.disableAll();
        }
        final TileObject nearestObject = this.getNearestObject();
        if (isNotNull(nearestObject) && isGreaterOrEqual(nearestObject.getWorldY(), this.localPlayer.getWorldY())) {
            nearestObject.interact(stringConstants[intConstants5[0]]);
            return intConstants5[1] != 0;
        }
        final TileObject nearest = TileObjects.getNearest(candidate -> {
            int n;
            if (candidate.getName().equals(stringConstants[intConstants5[10]])) {
                final String[] actions = new String[intConstants5[1]];
                actions[intConstants5[0]] = stringConstants[intConstants5[11]];
                if (candidate.hasAction(actions)) {
                    n = intConstants5[1];
                    "".length();
                    if (-" ".length() > "  ".length()) {
                        return ((0x6B ^ 0x4E ^ (0xB ^ 0x7A)) & (106 + 228 - 105 + 18 ^ 161 + 26 - 66 + 42 ^ -" ".length()) & 1) != 0x0;
                    }
                    return (n & 1) != 0x0;
                }
            }
            n = intConstants5[0];
            return (n & 1) != 0x0;
        });
        if (isNull(nearest)) {
            return intConstants5[0] != 0;
        }
        nearest.interact(stringConstants[intConstants5[1]]);
        return intConstants5[1] != 0;
    }
    
    private static boolean isNotNull(final Object o) {
        return o != null;
    }
    
    private static boolean isGreaterOrEqual(final int n, final int n2) {
        return n >= n2;
    }
    
    @Override
    public EquipmentSetup getEquipmentSetup() {
        return null;
    }
    
    @Override
    public List<Prayer> getPrayers() {
        final List<Prayer> list = new ArrayList<>();
        Prayer prayer = state.getActivePrayer();
        if (isNull(prayer)) {
            prayer = Prayer.PROTECT_FROM_MAGIC;
        }
        final List<Prayer> offensive = Prayers.getOffensive();
        list.add(prayer);
        "".length();
        list.addAll(offensive);
        "".length();
        return list;
    }
    
    private boolean clickRewardWidgets() {
        final Widget widget = Widgets.get(intConstants5[2], intConstants5[3], intConstants5[0]);
        final Widget widget2 = Widgets.get(intConstants5[2], intConstants5[3], intConstants5[1]);
        final Widget widget3 = Widgets.get(intConstants5[2], intConstants5[3], intConstants5[4]);
        if (isNotNull(widget)) {
            final String[] actions = new String[intConstants5[1]];
            actions[intConstants5[0]] = stringConstants[intConstants5[4]];
            if (widget.hasAction(actions)) {
                widget.interact(stringConstants[intConstants5[5]]);
                return intConstants5[1] != 0;
            }
        }
        if (isNotNull(widget3)) {
            final String[] actions = new String[intConstants5[1]];
            actions[intConstants5[0]] = stringConstants[intConstants5[6]];
            if (widget3.hasAction(actions)) {
                widget3.interact(stringConstants[intConstants5[3]]);
                return intConstants5[1] != 0;
            }
        }
        if (isNotNull(widget2)) {
            final String[] actions = new String[intConstants5[1]];
            actions[intConstants5[0]] = stringConstants[intConstants5[7]];
            if (widget2.hasAction(actions)) {
                widget2.interact(stringConstants[intConstants5[8]]);
                return intConstants5[1] != 0;
            }
        }
        plugin.setLootDone(intConstants5[1] != 0);
        return intConstants5[0] != 0;
    }
    
    private boolean isRewardWindowOpen() {
        final Widget rewardWidget = Widgets.get(intConstants5[2], intConstants5[1], intConstants5[9]);
        int n;
        if (isNotNull(rewardWidget) && rewardWidget.isVisible()) {
            n = intConstants5[1];
            "".length();
            if ((0x7A ^ 0x7E) < "  ".length()) {
                return ((0x3B ^ 0x6F) & ~(0x1B ^ 0x4F) & 1) != 0x0;
            }
        }
        else {
            n = intConstants5[0];
        }
        return (n & 1) != 0x0;
    }
}
