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

import net.runelite.api.Skill;
import net.runelite.api.TileItem;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Pickup Dropped Brew", priority = 30000, blocking = true)
public class PickupBrewTask extends Task
{



    private final SquireChambersConfig config;

    private final SquireChambersPlugin plugin;

    @Inject
    public PickupBrewTask(SquireChambersPlugin plugin, SquireChambersConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    @Override
    public boolean run()
    {
        if(!config.pickupBrews()) return false;
        if(!plugin.isInRaid()) return false;
        if(isSame(plugin.getCurrentRoomType(), ChamberLayout.SCAVENGERS)) return false;
        if(isSame(plugin.getCurrentRoomType(), ChamberLayout.TIGHTROPE) && !Inventory.contains(strings[0])) return false;

        if (isNotNull(NPCs.getNearest(npc -> npc.hasAction(strings[constants[4]]) && plugin.getCurrentRoom().contains(npc))))
            return false;

        if(Inventory.isFull()) return false;

        // Skip while the room still needs more progress than the skill level covers
        if (isSame(plugin.getCurrentRoomType(), ChamberLayout.ICE_DEMON))
        {
            int remainingProgress = constants[2] - plugin.getIceDemonProgress() + (constants[3] - Skills.getLevel(Skill.WOODCUTTING))/constants[4];
            if (isPositive(remainingProgress)) return false;
        }

        if (isSame(plugin.getCurrentRoomType(), ChamberLayout.THIEVING))
        {
            int remainingProgress = constants[5] - plugin.getThievingProgress() + (constants[3] - Skills.getLevel(Skill.THIEVING))/constants[6];
            if (isPositive(remainingProgress)) return false;
        }

        if (isNotNull(TileItems.getNearest(x -> isEqual(x.getId(), constants[10]) && Reachable.isWalkable(x.getWorldLocation()))))
            return false;

        TileItem brew = TileItems.getNearest(x ->
                x.getName().toLowerCase().contains(strings[constants[9]]) &&
                        plugin.getCurrentRoom().contains(x) &&
                        Reachable.isWalkable(x.getWorldLocation())
        );

        if (isNull(brew))
            return false;

        brew.interact(strings[1]);


        return true;
    }

    private static String xorDecode(String str, String yek) {
        str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] key = yek.toCharArray();
        int t = constants[0];
        char[] s = str.toCharArray();
        int y = s.length;

        for (int tt = constants[0]; isLessThan(tt, y); tt++) {
            char shit = s[tt];
            sb.append((char) (shit ^ key[t % key.length]));
            t++;
        }
        return String.valueOf(sb);
    }

    private static String desDecrypt(String encryptedString, String secretKey) {
        try {
            Cipher cipher = Cipher.getInstance("DES");
            MessageDigest sha = MessageDigest.getInstance("");
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf((sha.digest(secretKey.getBytes(StandardCharsets.UTF_8))), constants[12]), "DES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] bytes = Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8));
            byte[] original = cipher.doFinal(bytes);
            return new String(original, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static String decryptText(String cipher_text, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(
                    MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");

            Cipher aesCipher = Cipher.getInstance("");
            aesCipher.init(Cipher.DECRYPT_MODE, secretKeySpec);

            byte[] decodedByte = aesCipher.doFinal(Base64.getDecoder().decode(cipher_text.getBytes(StandardCharsets.UTF_8)));
            return new String(decodedByte, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    protected int countBrews()
    {
        return Inventory.getCount(x -> x.getName().startsWith(strings[constants[8]]));
    }

    protected int countRemainingBrews()
    {
        return Inventory.getCount(x -> x.getName().startsWith(strings[constants[7]]));
    }

    private static String[] strings;
    private static int[] constants;

    private static boolean isEqual(int first, int second) {
        return first == second;
    }

    private static boolean isLessThan(int first, int second) {
        return first < second;
    }

    private static boolean isNull(Object item) {
        return item == null;
    }

    private static boolean isPositive(int value) {
        return value > 0;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isSame(Object first, Object second) {
        return first == second;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static void initConstants() {
        constants = new int[13];
        constants[0] = (0x95 ^ 0x82 ^ (0xef ^ 0xa3)) & (0x12 ^ 0x47 ^ (0x76 ^ 0x78) ^ -" ".length());
        constants[1] = " ".length();
        constants[2] = 0x80 ^ 0x90 ^ (0x4c ^ 0x6a);
        constants[3] = 0x13 ^ 0x77;
        constants[4] = 84 + 62 - 123 + 113 ^ 3 + 123 - 27 + 42;
        constants[5] = 9 ^ 0x17;
        constants[6] = 0x2d ^ 0x24 ^ "   ".length();
        constants[7] = "  ".length();
        constants[8] = "   ".length();
        constants[9] = 0x4d ^ 0x26 ^ (0x2e ^ 0x41);
        constants[10] = ~0x6600 & 0x7fad;
        constants[11] = 0xcd ^ 0xa3 ^ (0x1a ^ 0x72);
        constants[12] = 125 + 70 - 95 + 88 ^ 10 + 88 - -28 + 54;
    }

    private static void initStrings() {
        strings = new String[constants[11]];
        strings[constants[0]] = desDecrypt("", "");
        strings[constants[1]] = desDecrypt("", "");
        strings[constants[7]] = xorDecode("", "");
        strings[constants[8]] = decryptText("", "");
        strings[constants[9]] = decryptText("", "");
        strings[constants[4]] = desDecrypt("", "");
    }

    static {
       initConstants();
       initStrings();
    }
}
