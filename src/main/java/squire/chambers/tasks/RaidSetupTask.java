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
import net.runelite.api.widgets.Widget;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Setting up raid", priority = 20000, blocking = true)
public class RaidSetupTask extends SquireChambersTask {

    @Override
    public List<Prayer> getPrayers() {
        return null;
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return null;
    }

    @Override
    public boolean executeTask() {
        if (!checkEnabledEncounters()) {
            return false;
        }

        if (plugin.areSetupsConfigured()) {
            return false;
        }

        if (Dialog.isViewingOptions() && Dialog.hasOption(strings[0])) {
            Dialog.chooseOption(strings[1]);
            System.out.println(raidLayout.describeRooms());
            return true;
        }

        Widget widget = Widgets.get(500, 14);

        if (isNull(widget)) {
            System.out.println(strings[2]);
            return false;
        }

        plugin.setOlmRightHandSetup(SetupLoader.olmRightHandSetup());
        plugin.setRangedSetup(SetupLoader.rangedSetup());
        plugin.setOlmLeftHandSetup(SetupLoader.olmLeftHandSetup());
        plugin.setWeaponSetup(SetupLoader.buildSetup(SetupLoader.specWeaponLoadout()));

        widget.interact(strings[3]);

        sleep(random.nextInt(2) + 1);

        return true;
    }

    private static String decryptDes3(String encoded, String key)
    {
        try
        {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), numbers[7]), "DES");
            Cipher desCipher = Cipher.getInstance("DES");
            desCipher.init(numbers[4], secretKey);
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
    private static boolean isNull(Object object)
    {
        return object == null;
    }
    private static String decryptDesEmptyKey(String encoded, String key)
    {
        try
        {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher desCipher = Cipher.getInstance("");
            desCipher.init(numbers[4], secretKey);
            return new String(desCipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
    private static String decodeXor3(String encoded, String key)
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
    @Override
    public boolean isReady() {
        return !LayoutStateReader.hasLeftWaitingState();
    }

    @Inject
    protected RaidSetupTask(final SquireChambersPlugin plugin, final SquireChambersConfig config, final Client client) {
        super(plugin, config, client);
    }
    private static void initNumbers()
    {
        numbers = new int[8];
        numbers[0] = (0x38 ^ 0x26) & ~(0x8A ^ 0x94);
        numbers[1] = " ".length();
        numbers[2] = -(~0xAC & 0x1AAE) & (~0x200A & 0x3BFF);
        numbers[3] = 0x55 ^ 0x5B;
        numbers[4] = "  ".length();
        numbers[5] = "   ".length();
        numbers[6] = 0x9F ^ 0x9B;
        numbers[7] = 0x92 ^ 0x9A;
    }
    private static void initStrings()
    {
        strings = new String[numbers[6]];
        strings[numbers[0]] = decryptDes3("", "");
        strings[numbers[1]] = decodeXor3("", "");
        strings[numbers[4]] = decryptDesEmptyKey("", "");
        strings[numbers[5]] = decryptDes3("", "");
    }
    private static int[] numbers;
    private static String[] strings;

     static {
         initNumbers();
         initStrings();
     }
}
