/*
 * A blocking task that is ready only on plane 2, while item 5341 is held and the current room is
 * the farming or end room. It then steers the player across the last rooms of the layout. isReady
 * refreshes the room fields that runTask reads, so runTask depends on a prior isReady call. While
 * more than 5 of item 20909 are held, runTask heads back, dropping item 5341 in the farming room.
 * Otherwise it uses nearby objects and walks toward the last room, with object names and actions
 * taken from the string table built in the static blocks.
 */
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
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Prep Get Seeds", priority = 21020, blocking = true)
public class PrepGetSeeds extends PrepTask {

    /**
     * Set from plugin.getRooms() on each isReady call; the second last entry is used for its exit
     * point and origin.
     */
    RaidRoom secondLastRoom;
    RaidRoom lastRoom;

    @Inject
    protected PrepGetSeeds(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    @Override
    public boolean isReady()  {
        // Returns false off plane 2; otherwise builds a one-element id array holding 5341 for the
        // inventory check below.
        if (localPlayer.getPlane() != (constants[6])) { return (constants[0] != 0);} int[] itemIds = new int[constants[1]]; itemIds[(constants[0])] = (constants[4]);
        // A missing item maps to 0 here, so the task is not ready.
        if ((Inventory.contains(itemIds)?(constants[1]):constants[0]) == 0) { return (constants[0] != 0);
        }

        currentRoom = plugin.getCurrentRoom();
        roomIndex = plugin.getRoomIndex();
        nextRoom = plugin.getNextRoom();
        secondLastRoom = getSecondLastRoom();
        lastRoom = getLastRoom();
        // The ternary is evaluated before the comparison: in FARMING or END the else branch gives
        // 1 & 1 = 1, so the result is true, and any other room gives 0, so the result is false.
        return ((currentRoom.room != ChamberLayout.FARMING && currentRoom.room != ChamberLayout.END)?constants[0]:(constants[1]) & 1) != 0;
    }


    private RaidRoom getSecondLastRoom() {
        List<RaidRoom> rooms = plugin.getRooms();
        // Index size minus 2, so the room list needs at least two entries; the last room below
        // needs one.
        return rooms.get(rooms.size() - (constants[6]));
    }

    private RaidRoom getLastRoom() {
        List<RaidRoom> rooms = plugin.getRooms();
        return rooms.get(rooms.size() - (constants[1]));
    }

    private TileObject findNearestTarget() {
        // Matches an exact name and an action from the string table, limited to objects inside the
        // current room.
        return TileObjects.getNearest((object) ->
                object.getName().equals(strings[constants[7]])
                        && object.hasAction(strings[constants[8]])
                        && currentRoom.contains(object)
        );
    }

    @Override
    public boolean runTask() {
        // Once the layout reader reports the bottom, the task does nothing and returns false.
        if (LayoutStateReader.getState() == RoomAction.REACHED_BOTTOM) {
            return ((constants[0]) & 1) != 0;
        }

        // Counts item 20909 with stacks included (the true argument); more than 5 selects the
        // return branch.
        if (Inventory.getCount(true, constants[2]) > (constants[3])) {
            if (currentRoom.room == ChamberLayout.FARMING) {
                if (Inventory.contains(constants[4])) {
                    // In the farming room item 5341 is dropped, and false is returned whether or
                    // not it was held.
                    Inventory.dropAll(constants[4]);
                }

                return ((constants[0]) & 1) != 0;
            }

            if (Reachable.isWalkable(secondLastRoom.exitPoint)) {
                // A walkable exit in the second last room sends the player to that room's origin
                // shifted by 15 tiles on both axes.
                Movement.setDestination(secondLastRoom.origin
                        .dx((constants[5])).dy((constants[5])));

                return ((constants[1]) & 1) != 0;
            }

            TileObject target = findNearestTarget();
            if (target == null) {
                Movement.setDestination(lastRoom.entryPoint);

                return ((constants[1]) & 1) != 0;
            }

            // The player only interacts while idle, so repeated runs do not restart a walk or an
            // animation in progress.
            if (!localPlayer.isMoving() && !localPlayer.isAnimating()) {
                target.interact(strings[(constants[0])]);
            }

            return ((constants[1]) & 1) != 0;
        }

        if (currentRoom.room == ChamberLayout.FARMING) {
            Movement.setDestination(nextRoom.entryPoint);
            return ((constants[1]) & 1) != 0;
        }

        // Unlike the target search, this matches on part of the name and is not limited to the
        // current room.
        TileObject nearest = TileObjects.getNearest((object) ->
                object.getName().contains(strings[constants[3]])
                        && object.hasAction(strings[constants[9]])
        );
        if (nearest != null && Reachable.isInteractable(nearest)) {
            if (!localPlayer.isMoving() && !localPlayer.isAnimating()) {
                nearest.interact(strings[(constants[6])]);
            }

            return ((constants[1]) & 1) != 0;
        }

        TileObject target = findNearestTarget();
        if (target == null) {
            Movement.setDestination(lastRoom.entryPoint);

            return ((constants[1]) & 1) != 0;
        }

        if (!localPlayer.isMoving() && !localPlayer.isAnimating()) {
            target.interact(strings[(constants[1])]);
        }

        return ((constants[1]) & 1) != 0;
    }

    // item ids, offsets and string table indices; must be set before the string table
    static int[] constants;
    static {
        {
            constants = new int[12];
            constants[0] = 0;
            constants[1] = 1;
            constants[2] = 20909;
            constants[3] = 5;
            constants[4] = 5341;
            constants[5] = 15;
            constants[6] = 2;
            constants[7] = 3;
            constants[8] = 4;
            constants[9] = 6;
            constants[10] = 7;
            constants[11] = 8;
        }
    }

    static String[] strings;
    static {
        {
            // Seven slots, indices 0 to 6, all filled below, each through one of three decoders.
            strings = new String[constants[10]];
            strings[(constants[0])] = decodeXor8("", "");
            strings[(constants[1])] = decryptDes18("", ""); //DES
            strings[(constants[6])] = decodeXor8("", "");
            strings[(constants[7])] = decryptDes18("", ""); //DES
            strings[(constants[8])] = decodeXor8("", "");
            strings[(constants[3])] = decryptWithKey("", "");
            strings[(constants[9])] = decryptWithKey("", "");
        }
    }

    /**
     * Hashes the key, uses the digest as the secret key, and decrypts the Base64 input; mode 2 is
     * Cipher.DECRYPT_MODE. Any exception is printed and null is returned.
     */
    private static String decryptWithKey(String encoded, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)),
                    ""
            );
            Cipher cipher = Cipher.getInstance("");
            cipher.init((constants[6]), (SecretKeySpec) secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    private static String decryptDes18(String encoded, String key) {
        try {
            // DES takes an 8-byte key, so the digest is cut to its first constants[11] = 8 bytes.
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)),(constants[11])),
                    "DES"
            );
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init((constants[6]), (SecretKeySpec) secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    private static String decodeXor8(String encoded, String key) {
        // Base64 is decoded first, then each character is XORed with the key character at keyIndex
        // modulo the key length, so a 3-character key repeats every 3 characters.
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder res = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = (constants[0]);

        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = (constants[0]);
        while (((index < length)?(constants[1]):constants[0]) != 0) {
            char c = chars[index];
            res.append((char) (c ^ keyChars[keyIndex % keyChars.length])); keyIndex++; // bitwise xor operator
            index++;
        }

        return String.valueOf(res);
    }
}
