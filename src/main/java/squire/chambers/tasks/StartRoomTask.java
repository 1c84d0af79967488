package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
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
import net.unethicalite.api.widgets.Tab;
import net.unethicalite.api.widgets.Tabs;

@TaskDesc(
        name = "Start room",
        priority = 10000,
        blocking = true
)
public class StartRoomTask extends SquireChambersTask
{
    private static String[] strings;
    private static int[] ints;
    private RaidRoom room;
    private int roomIndex;
    private RaidRoom nextRoom;
    
    @Override
    public EquipmentSetup getEquipmentSetup() {
        return null;
    }
    
    @Override
    public List<Prayer> getPrayers() {
        return null;
    }
    
    @Inject
    protected StartRoomTask(final SquireChambersPlugin plugin, final SquireChambersConfig config, final Client client) {
        super(plugin, config, client);
        this.roomIndex = StartRoomTask.ints[0];
    }
    
    @Override
    public boolean isReady() {
        if (!LayoutStateReader.hasLeftWaitingState()) {
            return StartRoomTask.ints[2] != 0;
        }
        this.room = this.plugin.getCurrentRoom();
        this.roomIndex = this.plugin.getRoomIndex();
        this.nextRoom = this.plugin.getNextRoom();
        int n;
        if (StartRoomTask.isSame(this.room.room, ChamberLayout.START)) {
            n = StartRoomTask.ints[1];
            "".length();
            if (-" ".length() >= "   ".length()) {
                return ((0x45 ^ 0x73) & ~(0xA9 ^ 0x9F) & 1) != 0x0;
            }
        }
        else {
            n = StartRoomTask.ints[2];
        }
        return (n & 1) != 0x0;
    }
    
    @Override
    public boolean executeTask() {
        if (Reachable.isWalkable(this.room.exitPoint)) {
            Movement.setDestination(this.nextRoom.entryPoint);
            return StartRoomTask.ints[1] != 0;
        }
        if (!Tabs.isOpen(Tab.INVENTORY)) {
            Tabs.open(Tab.INVENTORY);
        }
        final TileObject nearest = TileObjects.getNearest(object -> object.getName().equals(StartRoomTask.strings[StartRoomTask.ints[1]]) && object.hasAction(StartRoomTask.strings[StartRoomTask.ints[3]]) && this.room.contains(object));
        if (StartRoomTask.isNull(nearest)) {
            return StartRoomTask.ints[2] != 0;
        }
        nearest.interact(StartRoomTask.strings[StartRoomTask.ints[2]]);
        return StartRoomTask.ints[1] != 0;
    }
    
    private static boolean isLess(final int a, final int b) {
        return a < b;
    }
    
    private static boolean isZero(final int a) {
        return a == 0;
    }

    private static boolean isNonZero(final int a) {
        return a != 0;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }
    
    private static boolean isSame(final Object a, final Object b) {
        return a == b;
    }
    
    static {
        initInts();
        initStrings();
    }
    
    // Base64-decodes the input, then XORs it with the repeating key.
    private static String decodeXor(String encoded, final String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder builder = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = StartRoomTask.ints[2];
        final char[] chars = encoded.toCharArray();
        final int length = chars.length;
        int i = StartRoomTask.ints[2];
        while (StartRoomTask.isLess(i, length)) {
            final int c = chars[i];
            builder.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            ++keyIndex;
            ++i;
            "".length();
            if (null != null) {
                return null;
            }
        }
        return String.valueOf(builder);
    }
    
    private static String decryptAes(final String encoded, final String key) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(StartRoomTask.ints[3], keySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    private static void initInts() {
        (ints = new int[5])[0] = -" ".length();
        StartRoomTask.ints[1] = " ".length();
        StartRoomTask.ints[2] = ((73 + 2 - 41 + 111 ^ 100 + 169 - 165 + 67) & (77 + 78 - 69 + 105 ^ 0 + 71 - 62 + 124 ^ -" ".length()));
        StartRoomTask.ints[3] = "  ".length();
        StartRoomTask.ints[4] = "   ".length();
    }
    
    private static void initStrings() {
        (strings = new String[StartRoomTask.ints[4]])[StartRoomTask.ints[2]] = decodeXor("", "");
        StartRoomTask.strings[StartRoomTask.ints[1]] = decryptAes("", "");
        StartRoomTask.strings[StartRoomTask.ints[3]] = decryptAes("", "");
    }
}
