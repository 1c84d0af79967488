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
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Finishing floor", priority = 10000, blocking = true)
public class FinishingFloorTask extends SquireChambersTask {

    private static String[] escape_strings;
    private RaidRoom room;
    private static int[] escape_ints;

    static {
        initIntConstants();
        initStringConstants();
    }

    @Inject
    protected FinishingFloorTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    @Override
    public boolean isReady() {
        if (!LayoutStateReader.hasLeftWaitingState()) return false;
        room = plugin.getCurrentRoom();

        return room.room == ChamberLayout.END;
    }

    protected boolean interactNearestObject() {
        TileObject target = TileObjects.getNearest(to -> to.getName().equals(escape_strings[3]) && to.hasAction(escape_strings[4]) && room.contains(to));
        if (target == null) {
            return false;
        }

        if (Movement.getRunEnergy() > 60) {
            return false;
        }

        target.interact(escape_strings[2]);
        return true;
    }

    @Override
    public boolean executeTask() {
        TileObject target = TileObjects.getNearest(to -> to.getName().contains(escape_strings[7]) && to.hasAction(escape_strings[8]) && room.contains(to));
        if (target != null && Reachable.isInteractable(target)) {
            if (interactNearestObject()) {
                return true;
            }

            if (!Movement.shouldWalk()) {
                return true;
            }

            target.interact(escape_strings[0]);
            return true;
        }

        target = TileObjects.getNearest(to -> to.getName().equals(escape_strings[5]) && to.hasAction(escape_strings[6]) && room.contains(to));
        if (target == null) {
            return false;
        }
        target.interact(escape_strings[1]);

        return true;
    }


    @Override
    public EquipmentSetup getEquipmentSetup() {
        return null;
    }

    @Override
    public List<Prayer> getPrayers() {
        return null;
    }

    private static void initIntConstants() {
        escape_ints = new int[11];
        escape_ints[0] = 1;
        escape_ints[1] = 0;
        escape_ints[2] = 60;
        escape_ints[3] = 2;
        escape_ints[4] = 3;
        escape_ints[5] = 4;
        escape_ints[6] = 5;
        escape_ints[7] = 6;
        escape_ints[8] = 7;
        escape_ints[9] = 8;
        escape_ints[10] = 9;
    }

    private static String decryptAes(String paramString, String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            SecretKeySpec secretKeySpec = new SecretKeySpec(digest.digest(key.getBytes(StandardCharsets.UTF_8)), "");

            Cipher cipher = Cipher.getInstance("");
            cipher.init(escape_ints[3], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(paramString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String paramString, String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] rawKey = digest.digest(key.getBytes(StandardCharsets.UTF_8));
            
            byte[] desKey = Arrays.copyOf(rawKey, escape_ints[9]);

            SecretKeySpec secretKeySpec = new SecretKeySpec(desKey, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(escape_ints[3], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(paramString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initStringConstants() {
        escape_strings = new String[escape_ints[10]];
        escape_strings[0] = decryptAes("", "");
        escape_strings[1] = xorDecode("", "");
        escape_strings[2] = xorDecode("", "");
        escape_strings[3] = decryptDes("", "");
        escape_strings[4] = decryptDes("", "");
        escape_strings[5] = decryptAes("", "");
        escape_strings[6] = decryptDes("", "");
        escape_strings[7] = decryptDes("", "");
        escape_strings[8] = decryptDes("", "");
    }

    // Repeating-key XOR over the Base64-decoded text
    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = escape_ints[1];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int i = escape_ints[1];
        for (; isLessThan(i, length); i++) {
            int c = chars[i];
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }

    private static boolean isLessThan(int w, int x) {
        return w < x;
	}

}
