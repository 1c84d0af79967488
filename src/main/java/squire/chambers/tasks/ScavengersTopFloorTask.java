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

@TaskDesc(name = "Scavangers (Top Floor)", priority = 10000, blocking = true)
public class ScavengersTopFloorTask extends SquireChambersTask
{
    private RaidRoom room;
    private int roomIndex = -1;
    private RaidRoom nextRoom;

    @Inject
    protected ScavengersTopFloorTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
    {
        super(plugin, config, client);
    }

    @Override
    public boolean isReady()
    {
        if (localPlayer.getPlane() != 3)
        {
            return false;
        }

        room = plugin.getCurrentRoom();
        roomIndex = plugin.getRoomIndex();
        nextRoom = plugin.getNextRoom();

        return room.room == ChamberLayout.SCAVENGERS;
    }

    @Override
    public EquipmentSetup getEquipmentSetup()
    {
        return null;
    }

    @Override
    public List<Prayer> getPrayers()
    {
        NPC npc = NPCs.getNearest(stringTable[2]);
        if (npc == null) return null;
        if (localPlayer.distanceTo(npc) < 5)
        {
            return List.of(Prayer.PROTECT_FROM_MELEE);
        }

        return null;
    }

    @Override
    public boolean executeTask()
    {
        if (interactWith(room)) return true;
        if (!Movement.shouldWalk()) return false;

        if (Reachable.isWalkable(room.exitPoint))
        {
            Movement.setDestination(nextRoom.entryPoint);
            System.out.println(stringTable[0]);
            return true;
        }

        if (Reachable.isWalkable(room.entryPoint))
        {
            Movement.setDestination(room.exitPoint);
            System.out.println(stringTable[1]);
            return true;
        }

        return false;
    }

    /**** String Decryption Methods ****/
    private static String[] stringTable;

    private static void initStringTable6()
    {
        stringTable = new String[3];
        stringTable[0] = decryptFullDigestKey("", "");
        // Base64 encoded with XOR char string process
        stringTable[1] = decodeBase64Xor("", "");
        // DES encrypted
        stringTable[2] = decryptDes16("", "");
    }

    private static String decryptDes16(String enc, String key)
    {
        try
        {
            MessageDigest md = MessageDigest.getInstance("");
            byte[] hashedKey = md.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(hashedKey, 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(enc.getBytes(StandardCharsets.UTF_8)));
            return new String(decrypted, StandardCharsets.UTF_8);

        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    // the whole digest of the key is used as the cipher key
    private static String decryptFullDigestKey(String enc, String key)
    {
        try
        {
            MessageDigest md = MessageDigest.getInstance("");
            byte[] hashedKey = md.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec keySpec = new SecretKeySpec(hashedKey, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(enc.getBytes(StandardCharsets.UTF_8)));
            return new String(decrypted, StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static String decodeBase64Xor(String encoded, String key)
    {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int k = 0;
        for (char c : encoded.toCharArray())
        {
            decoded.append((char) (c ^ keyChars[k % keyChars.length]));
            k++;
        }
        return decoded.toString();
    }

    static
    {
        initStringTable6();
    }
    /*******************************/

}
