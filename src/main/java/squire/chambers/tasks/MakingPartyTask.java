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

import net.runelite.api.TileObject;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(
        name = "Making party",
        priority = 2147483547,
        blocking = true
)
public class MakingPartyTask extends LobbyAndOlmTask {
    private final SquireChambersConfig chambersConfig;
    private static String[] strings;
    private final SquireChambersPlugin chambersPlugin;
    private static int[] constants;

    @Inject
    public MakingPartyTask(SquireChambersPlugin plugin, SquireChambersConfig config) {
        this.chambersPlugin = plugin;
        this.chambersConfig = config;
    }

    static {
        // Constants first: the string table is indexed by them.
        initConstants();
        initStrings();
    }

    @Override
    public boolean executeStep() {
        if (LayoutStateReader.isInParty()) {
            return constants[0] != 0;
        }

        Widget widget = Widgets.get(constants[1], it -> it.hasAction(strings[constants[7]]));
        if (isNotNull(widget)) {
            widget.interact(strings[constants[0]]);
            return constants[0] != 0;
        }

        TileObjects.getNearest(anchorPoint, it -> it.getName().equals(strings[constants[5]]) && it.hasAction(strings[constants[6]]));

        TileObject nearest = TileObjects.getNearest(anchorPoint, it -> it.getName().equals(strings[constants[3]])
                && it.hasAction(strings[constants[4]]));

        if (isNull(nearest)) {
            return constants[0] != 0;
        }
        nearest.interact(strings[constants[2]]);
        return constants[2] != 0;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static boolean isNull(final Object o) {
        return o == null;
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
            if (null != null) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    private static void initStrings() {
        (MakingPartyTask.strings = new String[MakingPartyTask.constants[8]])[MakingPartyTask.constants[0]] = decodeXorString("", "");
        MakingPartyTask.strings[MakingPartyTask.constants[2]] = decryptDesBlankAlgorithm("", "");
        MakingPartyTask.strings[MakingPartyTask.constants[3]] = decryptDesBlankAlgorithm("", "");
        MakingPartyTask.strings[MakingPartyTask.constants[4]] = decryptDesBlankAlgorithm("", "");
        MakingPartyTask.strings[MakingPartyTask.constants[5]] = decodeXorString("", "");
        MakingPartyTask.strings[MakingPartyTask.constants[6]] = decryptDesBlankAlgorithm("", "");
        MakingPartyTask.strings[MakingPartyTask.constants[7]] = decodeXorString("", "");
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static String decryptDesBlankAlgorithm(final String s, final String s2) {
        try {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(MakingPartyTask.constants[3], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static void initConstants() {
        (MakingPartyTask.constants = new int[9])[0] = (0x31 ^ 0x47 ^ (0x56 ^ 0x71)) & (0x17 ^ 0x7b ^ (0xfb ^ 0xc6) ^ -" ".length());
        MakingPartyTask.constants[1] = -(~0x1132 & 0x7333) & (~0xc08 & 0x6ffb);
        MakingPartyTask.constants[2] = " ".length();
        MakingPartyTask.constants[3] = "  ".length();
        MakingPartyTask.constants[4] = "   ".length();
        MakingPartyTask.constants[5] = 0x87 ^ 0x83;
        MakingPartyTask.constants[6] = 0xf3 ^ 0xb4 ^ (0x3c ^ 0x7e);
        MakingPartyTask.constants[7] = 0x4e ^ 0x48;
        MakingPartyTask.constants[8] = 5 ^ 2;
    }

    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }
}
