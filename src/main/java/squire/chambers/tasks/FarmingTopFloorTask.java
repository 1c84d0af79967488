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
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Farming (Top Floor)", priority = 10000, blocking = true)
public class FarmingTopFloorTask extends SquireChambersTask {

    private static int[] escape_ints;
    private static String[] escape_strings;
    private RaidRoom room;
    private RaidRoom nextRoom;
    private int roomIndex = -1;

    static {
        initIntConstants();
        initStringConstants();
    }
    
    @Inject
    protected FarmingTopFloorTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    @Override
    public boolean isReady() {
        if(isNotEqual(localPlayer.getPlane(), escape_ints[3])) {
            return false;
        }

        room = plugin.getCurrentRoom();
        roomIndex = plugin.getRoomIndex();
        nextRoom = plugin.getNextRoom();
        return room.room == ChamberLayout.FARMING;
    }

   
    @Override
    public boolean executeTask() {
        if (interactWith(room)) {
            return true;
        }

        if (Reachable.isWalkable(room.exitPoint)) {
            Movement.setDestination(nextRoom.entryPoint);
            System.out.println(escape_strings[0]);
            return true;
        }

        if (Reachable.isWalkable(room.entryPoint)) {
            Movement.setDestination(room.exitPoint);
            System.out.println(escape_strings[1]);
            return true;
        }

        return false;
    }
 
    @Override
    public EquipmentSetup getEquipmentSetup() {
        return null; 
    }

    
    @Override
    public List<Prayer> getPrayers() {
        NPC nearest = NPCs.getNearest(escape_strings[2]);

        if (isNull(nearest)) {
            return null;
        }

        if (isLessThan(localPlayer.distanceTo(nearest), escape_ints[5])) {
            return List.of(Prayer.PROTECT_FROM_MELEE);
        }

        return null;
    }

    private static void initIntConstants() {
        escape_ints = new int[7];
        escape_ints[0] = -1;
        escape_ints[1] = 1;
        escape_ints[2] = 0;
        escape_ints[3] = 3;
        escape_ints[4] = 2;
        escape_ints[5] = 5;
        escape_ints[6] = 8;
    }

    private static void initStringConstants() {
        escape_strings = new String[escape_ints[3]];
        escape_strings[0] = decryptDes("", "");
        escape_strings[1] = decryptDes("", "");
        escape_strings[2] = decryptDes("", "");
    }

    private static String decryptDes(String paramString, String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] rawKey = digest.digest(key.getBytes(StandardCharsets.UTF_8));
            
            byte[] desKey = Arrays.copyOf(rawKey, escape_ints[6]);

            SecretKeySpec secretKeySpec = new SecretKeySpec(desKey, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(escape_ints[4], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(paramString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null; }
    }


    private static boolean isLessThan(int w, int x) {
        return w < x;
	}

    private static boolean isNotEqual(int v, int w) {
        return v != w;
    }

    private static boolean isNull(Object paramObject) {
        return paramObject == null;
    }


}
