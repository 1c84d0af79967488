package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Trying Olm HEAD", priority = 21_000, blocking = true)
public class TryOlmHead extends LobbyAndOlmTask {
    @Override
    public EquipmentSetup getEquipmentSetup() {
        return SetupLoader.rangedSetup();
    }

    @Override
    public boolean shouldRunTask() {
        if (!isPlayerNorthOfObject()) {
            if (Prayers.anyActive()) {
                Prayers.disableAll();
                return true;
            }
            return false;
        }

        if (!state.isActive()) {
            return false;
        }

        if (handleNpcAndHealState() || handleOtherNpcState()) {
            return false;
        }

        // equip gear
        equipSetup();

        var olmHead = NPCs.getNearest(x -> x.getName().equals(stringConstants[3]) && x.hasAction(stringConstants[2]));
        if (olmHead == null) {
            return false;
        }

        var target = getTargetRoute();
        System.out.println("Turn: " + isInTargetArea() + "" + state.getPhaseTicks() + " | direction: " + state.getHeadStateName());

        if (isInTargetArea()) {
            var status = getStatusText(false);
            if (status.equals(stringConstants[1]) || status.equals(stringConstants[0])) {
                target = getRoute(status);
            }
        }

        // compile graphics locations

        var graphicsLocations = new ArrayList<WorldPoint>();

        for (var graphicsWorldObject : client.getGraphicsObjects()) {
            if (graphicsWorldObject.getId() == 1447) {
                graphicsLocations.addAll(WorldPoint.fromLocal(client, graphicsWorldObject.getLocation())
                        .createWorldArea(1)
                        .toWorldPointList());
            }
        }

        if (!target.contains(localPlayer.getWorldLocation())) {
            var destination = target.stream()
                    .filter(x -> Reachable.isWalkable(x)
                            && !state.getTileObjectLocations().contains(x)
                            && !graphicsLocations.contains(x))
                    .min(Comparator.comparingDouble(x -> x.distanceTo2DHypotenuse(localPlayer.getWorldLocation())))
                    .orElse(null);

            // already walking to that tile: look for a nearby alternative
            if (Movement.getDestination() != null && Movement.getDestination().equals(destination)) {
                var alternative = localPlayer.getWorldLocation()
                        .createWorldArea(2)
                        .toWorldPointList()
                        .stream()
                        .filter(x -> Reachable.isWalkable(x)
                                && !state.getTileObjectLocations().contains(x)
                                && !graphicsLocations.contains(x))
                        .min(Comparator.comparingDouble((WorldPoint x) -> x.distanceTo2DHypotenuse(destination)).thenComparingDouble(x -> olmHead.getWorldArea().distanceTo(x)))
                        .orElse(null);

                if (alternative != null && !alternative.equals(destination)) {
                    Movement.setDestination(alternative);
                    return true;
                }

                return false;
            }

            Movement.setDestination(destination);
            return true;
        }

        interactNpcByExactName();
        return true;
    }

    @Override
    public List<Prayer> getPrayers() {
        var result = new ArrayList<Prayer>();

        var protectionPrayer = state.getActivePrayer();
        if (protectionPrayer == null) {
            protectionPrayer = Prayer.PROTECT_FROM_MAGIC;
        }

        var offensivePrayers = Prayers.getOffensive();

        result.add(protectionPrayer);
        result.addAll(offensivePrayers);

        return result;
    }

    @Inject
    protected TryOlmHead(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    private static void initStringConstants() {
        stringConstants = new String[4];
        stringConstants[0] = decryptDes("", "");
        stringConstants[1] = decryptDes("", "SHodm");
        stringConstants[2] = decodeXor("", "");
        stringConstants[3] = decodeXor("", "");
    }

    private static String decryptDes(final String str, final String key) {
        try {
            // Create a SecretKey object from the key string using DES algorithm
            final byte[] keyBytes = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
            final SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(keyBytes, 8), "DES");

            // Create a Cipher object for decryption using DES algorithm
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            // Decrypt the encrypted string
            final byte[] encryptedBytes = Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8));
            final byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static String decodeXor(String str, String key) {
        // XOR cipher to decode
        byte[] keyBytes = Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8));
        str = new String(keyBytes, StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();

        // calculate key index
        int keyIndex = 0;
        for (char c : str.toCharArray()) {
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
        }

        return result.toString();
    }

    private static String[] stringConstants;

    static {
        initStringConstants();
    }
}
