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
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(name = "Scouting for a raid", priority = 20000, blocking = true)
public class ScoutingTask extends SquireChambersTask {

    // number of calls to skip before acting again
    private int callsToSkip = 0;

    @Override
    public boolean isReady() {
        return !LayoutStateReader.hasLeftWaitingState();
    }

    @Override
    public boolean executeTask() {
        if (callsToSkip > 0) {
            callsToSkip -= 1;
            return true;
        }

        if (checkEnabledEncounters()) {
            return false;
        }

        if (Dialog.isViewingOptions() && Dialog.hasOption(strings[0])) {
            Dialog.chooseOption(strings[1]);
            callsToSkip = 5;
            return true;
        }

        TileObject portal = TileObjects.getNearest(object -> object.getName().equals(strings[3]) && object.hasAction(strings[4]));

        if (portal == null) {
            return false;
        }

        portal.interact(strings[2]);
        callsToSkip = 2;

        return true;
    }

    @Override
    public List<Prayer> getPrayers() {
        return null;
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return null;
    }

    @Inject
    protected ScoutingTask(final SquireChambersPlugin plugin, final SquireChambersConfig config, final Client client) {
        super(plugin, config, client);
    }
    private static String decryptDes2(String encoded, String key)
    {
        try
        {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), numbers[6]), "DES");
            Cipher desCipher = Cipher.getInstance("DES");
            desCipher.init(numbers[3], secretKey);
            return new String(desCipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
    private static boolean isLessThan(int left, int right)
    {
        return left < right;
    }
    private static String decodeXor2(String encoded, String key)
    {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = numbers[0];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int i = numbers[0];
        while (isLessThan(i, length))
        {
            char ch = chars[i];
            stringBuilder.append((char) ((int) ch ^ (int) keyChars[keyIndex++ % keyChars.length]));
            i++;
        }
        return String.valueOf(stringBuilder);
    }
    static
    {
        initNumbers();
        initStrings();
    }
    private static void initNumbers()
    {
        numbers = new int[7];
        numbers[0] = (0x57 ^ 0xB ^ (0x8C ^ 0xB0)) & (0x5D ^ 0x0 ^ (0x9B ^ 0xA6) ^ -" ".length());
        numbers[1] = " ".length();
        numbers[2] = 178 + 22 - 185 + 182 ^ 154 + 183 - 178 + 33;
        numbers[3] = "  ".length();
        numbers[4] = "   ".length();
        numbers[5] = 0x26 ^ 0x14 ^ (0x20 ^ 0x16);
        numbers[6] = 0x13 ^ 0x3A ^ (0x46 ^ 0x67);
    }
    private static void initStrings()
    {
        strings = new String[numbers[2]];
        strings[numbers[0]] = decodeXor2("", "");
        strings[numbers[1]] = decryptDes2("", "");
        strings[numbers[3]] = decodeXor2("", "");
        strings[numbers[4]] = decodeXor2("", "");
        strings[numbers[5]] = decryptDes2("", "");
    }
    private static int[] numbers;
    private static String[] strings;
}
