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
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;

/**
 * Eats food from given types
 *
 * @see Task
 */
@TaskDesc(
        name = "Eating food",
        priority = 30000
)
public class EatFoodTask extends Task {

    private final SquireChambersPlugin plugin;
    private final ScoutTimer scoutTimer;
    boolean eatPending = false;
    int eatStage = 0;

    @Inject
    public EatFoodTask(SquireChambersPlugin plugin) {
        this.scoutTimer = plugin.getRaidTracker();
        this.plugin = plugin;
    }

    protected boolean isAttackNotDrained() {
        int boostedAttack = Skills.getBoostedLevel(Skill.ATTACK);
        int normalAttack = Skills.getLevel(Skill.ATTACK);
        return boostedAttack + 5 >= normalAttack;
    }

    private int getHealthThreshold() {
        RaidRoom currentRoom = this.plugin.getCurrentRoom();

        if (currentRoom == null || !currentRoom.contains(Players.getLocal())) {
            return 50;
        }

        ChamberLayout currentRoomType = currentRoom.getRoom();

        // Handle room-specific health thresholds
        if (currentRoomType == ChamberLayout.VASA &&
                NPCs.getNearest(npc -> npc.getName().contains(strings[2])) != null) {
            return 20;
        }

        if (currentRoomType == ChamberLayout.VESPULA) {
            return 0;
        }

        return 50; // Default threshold
    }

    private boolean isNearbyObjectBlocking() {
        if (!LayoutStateReader.isInRaid()) {
            return false;
        }

        Player player = Players.getLocal();
        if (LayoutStateReader.getLevelStateBit() >= 4 && player.getPlane() == 0) {
            TileObject nearbyObject = TileObjects.getNearest(
                    o -> o
                            .getName()
                            .contains(strings[3]) &&
                            o.hasAction(strings[4])
            );

            if (nearbyObject == null) {
                return false;
            }

            // Return true only if the player's world Y is greater than the object's
            return player.getWorldY() > nearbyObject.getWorldY();
        }

        return false;
    }

    @Override
    public boolean run() {
        int healthThreshold = getHealthThreshold();

        if (isNearbyObjectBlocking() && isAttackNotDrained()
                && Combat.getCurrentHealth() > healthThreshold
                && Combat.getHealthPercent() < 95
                && scoutTimer.getRemainingTicks() < 3
                && scoutTimer.getVarbitValue() > 1) {
            eatFirstFood();
            return true;
        }

        // End the eating sequence once the first-food stages are done
        if (isAttackNotDrained() && eatStage >= 3) {
            eatPending = false;
        }

        if (Combat.getCurrentHealth() < healthThreshold) {
            // Reset eat stage if this is the start of a new chain
            if (!eatPending) {
                eatStage = 0;
            }
            eatPending = true;
        }

        if (!eatPending) {
            return false;
        }

        // Progress through eating stages
        if (eatStage < 3) {
            eatFirstFood();
            eatStage++;
            return true;
        } else {
            eatSecondFood();
            return true;
        }
    }

    protected boolean eatFirstFood() {
        Item firstChoice = Inventory.getFirst(
                i -> i.getName().startsWith(strings[10]) && i.hasAction(strings[11])
        );

        if (firstChoice == null) {
            firstChoice = Inventory.getFirst(
                    i -> i.getName().startsWith(strings[8]) && i.hasAction(strings[9])
            );
        }

        if (firstChoice == null) {
            return false;
        }

        firstChoice.interact(strings[0]);
        sleep(3);
        return true;
    }

    protected boolean eatSecondFood() {
        Item secondChoice = Inventory.getFirst(
                i -> (i.getName().startsWith(strings[5]) || i.getName().startsWith(strings[6]))
                        && i.hasAction(strings[7])
        );

        if (secondChoice == null) {
            return false;
        }

        secondChoice.interact(strings[1]);
        sleep(3);
        return true;
    }

    private static String decryptDes(String cipherText, String secretKey) {
        try {
            byte[] key = Arrays.copyOf(
                    MessageDigest.getInstance("")
                            .digest(secretKey.getBytes(StandardCharsets.UTF_8)), 8);

            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);

            byte[] encryptedBytes = Base64.getDecoder()
                    .decode(cipherText.getBytes(StandardCharsets.UTF_8));

            return new String(
                    cipher.doFinal(encryptedBytes),
                    StandardCharsets.UTF_8
            );
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private static String decryptDesHashed(String cipherText, String secretKey) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(
                    MessageDigest
                            .getInstance("")
                            .digest(secretKey.getBytes(StandardCharsets.UTF_8)),
                    ""
            );

            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);

            byte[] encryptedBytes = Base64.getDecoder().decode(
                    cipherText.getBytes(StandardCharsets.UTF_8)
            );

            return new String(
                    cipher.doFinal(encryptedBytes),
                    StandardCharsets.UTF_8
            );
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private static String decryptXor(String cipherText, String secretKey) {
        cipherText = new String(
                Base64.getDecoder()
                        .decode(cipherText.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8
        );

        StringBuilder decrypted = new StringBuilder();
        char[] keyChars = secretKey.toCharArray();
        int keyIndex = 0;

        for (char c : cipherText.toCharArray()) {
            decrypted.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(decrypted);
    }

    // Decrypted string table
    private static String[] strings;

    static {
        initStrings();
    }

    private static void initStrings() {
        strings = new String[12];
        strings[0] = decryptDes("", "");
        strings[1] = decryptDes("", "");
        strings[2] = decryptDesHashed("", "");
        strings[3] = decryptDes("", "");
        strings[4] = decryptDesHashed("", "");
        strings[5] = decryptXor("", "");
        strings[6] = decryptDesHashed("", "");
        strings[7] = decryptDes("", "");
        strings[8] = decryptXor("", "");
        strings[9] = decryptDesHashed("", "");
        strings[10] = decryptDes("", "");
        strings[11] = decryptDes("", "");
    }

}
