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
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
        name = "Thieving",
        priority = 10000,
        blocking = true
)
public class ThievingTask extends SquireChambersTask {

    private RaidRoom room;

    private int roomIndex = -1;

    private RaidRoom nextRoom;

    @Inject
    protected ThievingTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    private static String[] strs;

    // Encoded strings, decoded once when the class is loaded
    static {
        strs = new String[]{
                decryptDes("", ""),
                decodeXor11("", ""),
                decryptDes("", ""),
                decodeXor11("", ""),
                decryptDes("", ""),
                decodeXor11("", ""),
                decryptCipher("", ""),
                decryptDes("", ""),
        };
    }

    @Override
    public boolean isReady() {
        room = plugin.getCurrentRoom();
        roomIndex = plugin.getRoomIndex();
        nextRoom = plugin.getNextRoom();

        return room.room == ChamberLayout.THIEVING;
    }

    @Override
    public List<Prayer> getPrayers() {
        return null;
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return null;
    }

    private final int grubSourceObjectId = 29742;
    private final int secondaryId = 7603;

    @Override
    public boolean executeTask() {
        if (Objects.nonNull(NPCs.getNearest(npc -> npc.getName().contains(strs[7]) && (npc.getAnimation() == 7497 || npc.getId() == secondaryId))))
            return leaveRoom();

        int grubsNeeded = 30 - plugin.getThievingProgress() + ((100 - Skills.getLevel(Skill.THIEVING)) / 10);

        if (grubsNeeded > 0) {
            int grubCount = Inventory.getCount(true, 20885);

            if (grubCount < grubsNeeded && grubCount <= 22) {
                if (Inventory.isFull() && !Inventory.contains(20885)) {
                    plugin.stopThieving();
                    return true;
                }

                TileObject targetChests = TileObjects.getNearest(grubSourceObjectId);
                if (Objects.isNull(targetChests))
                    return false;

                if (!localPlayer.isMoving() && !localPlayer.isAnimating()) {
                    targetChests.interact(strs[1]);
                    return true;
                }

                return false;
            }

            TileObject spawn = TileObjects.getNearest(object -> object.getName().contains(strs[5]) && object.hasAction(strs[6]));


            if (Objects.isNull(spawn))
                return false;

            if (!localPlayer.isMoving() && !localPlayer.isAnimating()) {
                spawn.interact(strs[0]);
                return true;
            }

            return false;
        }

        leaveRoom();
        return true;
    }

    private boolean leaveRoom() {
        if (Reachable.isWalkable(room.exitPoint)) {
            if (Objects.isNull(Movement.getDestination()) || !Movement.getDestination().equals(nextRoom.entryPoint))
                Movement.setDestination(nextRoom.entryPoint);
            else
                return false;

            return true;
        } else {
            TileObject target = findTargetObject();

            if (Objects.isNull(target)) {
                Movement.setDestination(room.origin.dx(14).dy(14));
                return true;
            }

            if (!localPlayer.isMoving() && !localPlayer.isAnimating()) {
                target.interact(strs[2]);
                return true;
            }
        }
        return false;
    }

    private TileObject findTargetObject() {
        return TileObjects.getNearest(object -> object.getName().equals(strs[3]) && object.hasAction(strs[4]) && room.contains(object));
    }


    private static String decryptCipher(String str, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static String decodeXor11(String str, String key) {
        String start = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] chars = key.toCharArray();
        int i = 0;

        for (char c : start.toCharArray()) {
            builder.append((char) (c ^ chars[i++ % chars.length]));
        }
        String s = builder.toString();
        return s;
    }

    private static String decryptDes(String str, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }
}
