package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.Skill;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;

/**
 * The priority is passed to the task framework through the annotation, and the shown code does not
 * read it.
 */
@TaskDesc(name = "Dropping spare items", priority = 30000)
public class DropSpareItemsTask extends Task {
    /**
     * These three strings are filled once in the static block, and only interactWithItem uses
     * them: one names the action to perform and two filter which item it targets.
     */
    private static final String INTERACT_ACTION;
    private static final String NAME_PREFIX;
    private static final String REQUIRED_ACTION;
    boolean started = false;
    int delayTicks = 0;
    private final SquireChambersPlugin chambers;

    static {
        // Decoding runs once at class load; a failed decode leaves the constant null instead of
        // stopping class initialisation.
        INTERACT_ACTION = decryptDes("bCU4lEeDN7A=", "gJbos");
        NAME_PREFIX = decryptBlowfish("G8NF+PRAh+YxOs28h/IRoA==", "JphHd");
        REQUIRED_ACTION = decryptBlowfish("IBpnHmdRa78=", "nTduG");
    }

    @Inject
    public DropSpareItemsTask(SquireChambersPlugin chambers) {
        this.chambers = chambers;
    }

    @Override
    public boolean run() {
        // Outside a raid, before the layout reader reports the waiting state is over, or when the
        // player is not inside the current room, the method drops nothing and returns false.
        if (!chambers.isInRaid() || !LayoutStateReader.hasLeftWaitingState()) {
            return false;
        }
        Player player = Players.getLocal();
        if(player == null) {
            return false;
        }
        RaidRoom room = chambers.getCurrentRoom();
        if (room == null || !room.contains(player)) {
            return false;
        }
        // Each branch drops all of one item kind and returns true straight away, so a call makes
        // at most one drop, and the branch order decides which kind goes first.
        if (Inventory.contains(229)) {
            Inventory.dropAll(229);
            return true;
        }
        if (Inventory.contains(590)) {
            // Outside the ice demon room 590 is always dropped; inside it, 590 is kept until the
            // progress threshold below is reached.
            if (room.getRoom() != ChamberLayout.ICE_DEMON) {
                Inventory.dropAll(590);
                return true;
            }
            // Required progress grows with the woodcutting levels below 100
            if (54 - chambers.getIceDemonProgress() + (100 - Skills.getLevel(Skill.WOODCUTTING)) / 5 <= 0) {
                // The threshold uses integer division: woodcutting 80 gives (100 - 80) / 5 = 4, so
                // the drop happens once progress reaches 58, while level 99 or 100 adds nothing,
                // so progress 54 is enough.
                Inventory.dropAll(590);
                return true;
            }
        }
        if (Inventory.contains(20799) && room.getRoom() != ChamberLayout.ICE_DEMON) {
            Inventory.dropAll(20799);
            return true;
        }
        // 1351 is never dropped in the muttadile room; in the ice demon room it follows the same
        // progress threshold as 590.
        if (Inventory.contains(1351)) {
            if (room.getRoom() != ChamberLayout.ICE_DEMON
                    && room.getRoom() != ChamberLayout.MUTTADILES) {
                Inventory.dropAll(1351);
                return true;
            }
            if (room.getRoom() == ChamberLayout.ICE_DEMON
                    && 54 - chambers.getIceDemonProgress() + (100 - Skills.getLevel(Skill.WOODCUTTING)) / 5 <= 0) {
                Inventory.dropAll(1351);
                return true;
            }
        }
        // 20885 is kept only while the current room is the thieving room.
        if (Inventory.contains(20885) && room.getRoom() != ChamberLayout.THIEVING) {
            Inventory.dropAll(20885);
            return true;
        }
        // Unlike the other kinds, these ids are dropped in every room.
        if (Inventory.contains(20995, 20994, 20993)) {
            Inventory.dropAll(20995, 20994, 20993);
            return true;
        }
        // These ids are kept only in the END room.
        if (Inventory.contains(20906, 20903) && room.getRoom() != ChamberLayout.END) {
            Inventory.dropAll(20906, 20903);
            return true;
        }
        if (Inventory.contains(2347) && room.getRoom() != ChamberLayout.CRABS) {
            Inventory.dropAll(2347);
            return true;
        }
        // False means no item matched in this room, so nothing was dropped on this call.
        return false;
    }

    protected boolean interactWithItem() {
        // This takes the first inventory item whose name starts with NAME_PREFIX and that offers
        // REQUIRED_ACTION, performs INTERACT_ACTION on it, then waits through sleep(2).
        Item item = Inventory.getFirst(i -> i.getName().startsWith(NAME_PREFIX) && i.hasAction(REQUIRED_ACTION));
        if (item == null)
        {
            return false;
        }
        else
        {
            item.interact(INTERACT_ACTION);
            this.sleep(2);
            return true;
        }
    }

    private static String decryptBlowfish(String data, String key) {
        try {
            // The MD5 digest of the key string gives a 16-byte Blowfish key, and the cipher uses
            // the provider's default mode and padding.
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // The exception is printed and not rethrown, so the caller gets null.
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String data, String key) {
        try {
            // DES takes an 8-byte key, so only the first 8 bytes of the 16-byte MD5 digest are
            // kept.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
