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
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Shamans", priority = 10000, blocking = true)
public class ShamanTask extends SquireChambersTask
{
    private int roomIndex = ints2[0];
    private RaidRoom room, nextRoom;
    private static int[] ints2;
    private static String[] strings7;
    static { initIntTable2(); }
    static { initStringTable2(); }


    @Inject
    protected ShamanTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
    {
        super(plugin, config, client);
    }

    @Override
    public boolean isReady()
    {
        this.room = this.plugin.getCurrentRoom();
        this.roomIndex = this.plugin.getRoomIndex();
        this.nextRoom = this.plugin.getNextRoom();
        return isSame(this.room.room, ChamberLayout.SHAMANS);
    }

    public boolean shouldRunTask()
    {
        return ints2[1] != 0;
    }

    @Override
    public boolean executeTask()
    {
            if (Reachable.isWalkable(this.room.exitPoint)) {
                if (isNotNull(Movement.getDestination()) && Movement.getDestination().equals(this.nextRoom.entryPoint)) {
                    return ints2[2] != 0;
                }

                Movement.setDestination(this.nextRoom.entryPoint);
                return ints2[1] != 0;
            }

            TileObject altar = findNearestObject();

            if (isNull(altar)) {
                Movement.setDestination(this.room.origin.dx(ints2[4]).dy(ints2[4]));
                return ints2[1] != 0;
            }

            if (!this.localPlayer.isMoving() && !this.localPlayer.isAnimating()) {
                altar.interact(strings7[ints2[2]]);
                return ints2[1] != 0;
            }

        return ints2[2] != 0;
    }

    @Override
    public List<Prayer> getPrayers()
    {
        NPC babooner = NPCs.getNearest(n -> n.getName().contains(strings7[ints2[6]]) && n.hasAction(strings7[ints2[7]]));

        if (isNull(babooner)) {
            return null;
        }

        if (isGreater(babooner.getWorldLocation().distanceTo(this.localPlayer), ints2[3])) {
            return null;
        }

        return Prayers.getOffensive();
    }

    private TileObject findNearestObject() {
        return TileObjects.getNearest(o -> o.getName().equals(strings7[ints2[1]]) && o.hasAction(strings7[ints2[5]]) && this.room.contains(o));
    }

    @Override
    public EquipmentSetup getEquipmentSetup() { return null; }
    private static boolean isGreater(int a, int b) { return a > b; }
    private static void initIntTable2() { ints2 = new int[9]; ints2[0] = -1; ints2[1] = 1; ints2[2] = 0; ints2[3] = 5; ints2[4] = 16; ints2[5] = 2; ints2[6] = 3; ints2[7] = 4; ints2[8] = 8; }
    private static boolean isSame(Object a, Object b) { return a == b; }
    private static boolean isNotNull(Object o) { return o != null; }
    private static boolean isNull(Object o) { return o == null; }

    private static boolean isLess(int a, int b)
    {
        return a < b;
    }

    private static void initStringTable2() {
        strings7 = new String[ints2[3]];

        strings7[ints2[2]] = xorDecode("", "");
        strings7[ints2[1]] = decryptDes5("", "");
        strings7[ints2[5]] = decryptDes5("", "");
        strings7[ints2[6]] = decryptDes5("", "");
        strings7[ints2[7]] = decryptDes5("", "");
    }

    private static String xorDecode(String message, String key) {
        message = new String(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder decoded = new StringBuilder();

        char[] keys = key.toCharArray();
        int idx = ints2[2];
        char[] cs = message.toCharArray();
        int len = cs.length;
        int i = ints2[2];

            while (isLess(i, len)) {
                char c = cs[i];

                decoded.append((char) (c ^ keys[idx++ % keys.length]));

                i++;
            }


        return String.valueOf(decoded);
    }

    private static String decryptDes5(String message, String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(md.digest(key.getBytes(StandardCharsets.UTF_8)), ints2[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");


                cipher.init(ints2[5], secretKeySpec);

            return new String(cipher.doFinal(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
