package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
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
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Gear;

public abstract class LobbyAndOlmTask extends Task {

    @Inject
    protected SquireChambersPlugin plugin;
    @Inject
    protected SquireChambersConfig config;
    @Inject
    protected Client client;
    protected ChamberTracker state;
    protected Player localPlayer;
    // Reference tile that nearby object searches are made from.
    protected WorldPoint anchorPoint;
    private static int[] constants;

    static {
        initAnchorConstants();
    }

    @Inject
    protected LobbyAndOlmTask(
            SquireChambersPlugin plugin,
            SquireChambersConfig config,
            Client client) {
        this.plugin = plugin;
        this.config = config;
        this.client = client;
        this.state = plugin.getChamberTracker();
    }

    // Tasks built this way (field injection) start from anchorPoint and run outside the raid instance.
    protected LobbyAndOlmTask() {
        this.anchorPoint = new WorldPoint(LobbyAndOlmTask.constants[0], LobbyAndOlmTask.constants[1], LobbyAndOlmTask.constants[2]);
    }

    public boolean run() {

        if (config.pause())
            return false;

        if (anchorPoint != null) {
            if (client.isInInstancedRegion()) {
                return LobbyAndOlmTask.constants[2] != 0;
            }

            return executeStep();
        }

        if (!client.isInInstancedRegion())
            return false;

        localPlayer = Players.getLocal();
        if (localPlayer == null)
            return false;

        if (LayoutStateReader.getLevelStateBit() < 4 || localPlayer.getPlane() != 0)
            return false;

        return shouldRunTask();
    }

    // Each group overrides its own: shouldRunTask and the gear and prayers inside the instance, executeStep outside it.
    public boolean shouldRunTask() {
        return false;
    }

    public EquipmentSetup getEquipmentSetup() {
        return null;
    }

    public List<Prayer> getPrayers() {
        return null;
    }

    protected boolean executeStep() {
        return false;
    }

    private static void initAnchorConstants() {
        (constants = new int[3])[0] = ~0x5800 & 0x5cde;
        LobbyAndOlmTask.constants[1] = -" ".length() & (~0x4001 & 0x4deb);
        LobbyAndOlmTask.constants[2] = "   ".length() & ~"   ".length();
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    protected WorldArea getCurrentArea() {
        return isHeadWestOfPlayer() ? getEastArea() : getNorthWestArea();
    }

    protected boolean isInTargetArea() {
        List<WorldPoint> route = getTargetRoute();
        return route != null && route.contains(localPlayer.getWorldLocation())
                && state.getPositionFlag() == 1;
    }

    protected String getStatusText(boolean headingToStart) {
        if (state.getHeadObject() == null || getNearestObject() == null)
            return null;

        boolean headWest = isHeadWestOfPlayer();
        if (getWestArea().contains(localPlayer)) {
            return headWest
                    ? stringTable[12]
                    : stringTable[13];
        }

        if (getSouthArea().contains(localPlayer)) {
            return headWest
                    ? stringTable[15]
                    : stringTable[14];
        }

        if (headingToStart) {
            if (headWest && getNorthWestArea().contains(localPlayer)) {
                return stringTable[16];
            }
            if (!headWest && getEastArea().contains(localPlayer)) {
                return stringTable[17];
            }
        }

        return stringTable[18];
    }

    protected TileObject getNearestObject() {
        return TileObjects.getNearest(obj ->
                obj.getName().contains(stringTable[29])
                        && obj.hasAction(stringTable[30]));
    }

    protected boolean canUseSpecialAttack() {
        return (state.isEnraged() || plugin.getSpecTracker().hasNoSpecHits())
                && Combat.getSpecEnergy() >= 50;
    }

    protected WorldPoint getFirstStepPoint() {
        int step = isHeadWestOfPlayer() ? 1 : -1;
        return isHeadWestOfPlayer()
                ? getBasePoint().dx(step * 0).dy(step * 4)
                : getBasePoint().dx(step * 0).dy(step * 5);
    }

    protected void equipSetup() {
        EquipmentSetup setup = getEquipmentSetup();
        if (setup == null)
            return;

        if (setup.isEquipped())
            return;

        Gear.swapTo(setup);
    }

    protected WorldPoint getObjectLocation() {
        return getNearestObject().getWorldLocation();
    }

    protected WorldPoint getBasePoint() {
        return isHeadWestOfPlayer() ? getAltPointB() : getAltPointA();
    }

    protected int getMeleeThreshold() {
        return config.meleeThreshold();
    }

    protected int getMageThreshold() {
        return config.mageThreshold();
    }

    protected boolean handleNpcAndHealState() {
        // The nearest matching NPC must be interactable and alive
        NPC npc = NPCs.getNearest(n -> (n.getName().contains(stringTable[21])
                && n.hasAction(stringTable[22]))
                && !n.isDead());
        if (npc == null)
            return false;

        if (state.isEnraged()) {
            if (state.getMageHandHitpoints() < getMageThreshold()
                    && state.getMageHandHitpoints() != -1)
                return state.getMeleeHandHitpoints() == 0;

            return state.getMeleeHandHitpoints() != -1
                    && state.getMeleeHandHitpoints() <= getMeleeThreshold();
        }

        return true;
    }

    protected boolean handleOtherNpcState() {
        // The nearest matching NPC must be interactable and alive
        NPC npc = NPCs.getNearest(n -> (n.getName().contains(stringTable[25])
                && n.hasAction(stringTable[26]))
                && !n.isDead());
        if (npc == null)
            return false;

        if (state.isEnraged()) {
            return !(state.getMeleeHandHitpoints() <= getMeleeThreshold()
                    && state.getMeleeHandHitpoints() != -1
                    && (state.getMageHandHitpoints() >= getMageThreshold()
                            || state.getMageHandHitpoints() == -1));
        }

        return true;
    }

    protected boolean interactNpcByExactName() {
        NPC npc = NPCs.getNearest(n ->
                n.getName()
                        .equals(stringTable[27])
                        && n.hasAction(stringTable[28]));
        if (npc == null) {
            System.out.println(stringTable[0]);
            return false;
        }

        npc.interact(stringTable[1]);
        return true;
    }

    private static String decryptDes(String encryptedText, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[14]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[4], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptHashedKey(String encryptedText, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[4], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decodeXorBase64(String encodedStr, String key) {
        encodedStr = new String(Base64.getDecoder().decode(encodedStr.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int index = intConstants[0];
        for (char currentChar : encodedStr.toCharArray()) {
            result.append((char) (currentChar ^ keyChars[index % keyChars.length]));
            index++;
        }
        return String.valueOf(result);
    }

    private static int[] intConstants;

    private static String[] stringTable;

    // Constants must be filled before the string table is decoded
    static {
        initConstants();
        initStrings();
    }

    private static void initConstants() {
        intConstants = new int[36];
        intConstants[0] = ((89 ^ 11) & ~(82 ^ 66)) & ((8 ^ 71) & ~(92 ^ 84) ^ -1);
        intConstants[1] = 79 ^ 75;
        intConstants[2] = 1;
        intConstants[3] = -1;
        intConstants[4] = 2;
        intConstants[5] = 3;
        intConstants[6] = 178 ^ 128;
        intConstants[7] = 5;
        intConstants[8] = 6;
        intConstants[9] = -4;
        intConstants[10] = 178 ^ 184;
        intConstants[11] = 17;
        intConstants[12] = 48 ^ 60;
        intConstants[13] = 7;
        intConstants[14] = 8;
        intConstants[15] = 9;
        intConstants[16] = 11;
        intConstants[17] = 13;
        intConstants[18] = 145 ^ 159;
        intConstants[19] = 15;
        intConstants[20] = 16;
        intConstants[21] = 18;
        intConstants[22] = -3;
        intConstants[23] = 19;
        intConstants[24] = 20;
        intConstants[25] = 21;
        intConstants[26] = 22;
        intConstants[27] = 23;
        intConstants[28] = 24;
        intConstants[29] = 25;
        intConstants[30] = 26;
        intConstants[31] = 27;
        intConstants[32] = 28;
        intConstants[33] = 29;
        intConstants[34] = 30;
        intConstants[35] = 31;
    }

    private static void initStrings() {
        stringTable = new String[intConstants[35]];
        stringTable[intConstants[0]] = decryptDes("", "");
        stringTable[intConstants[2]] = decryptDes("", "");
        stringTable[intConstants[4]] = decryptHashedKey("", "");
        stringTable[intConstants[5]] = decryptHashedKey("", "");
        stringTable[intConstants[1]] = decryptDes("", "");
        stringTable[intConstants[7]] = decryptHashedKey("", "");
        stringTable[intConstants[8]] = decryptDes("", "");
        stringTable[intConstants[13]] = decodeXorBase64("", "");
        stringTable[intConstants[14]] = decryptHashedKey("", "");
        stringTable[intConstants[15]] = decryptHashedKey("", "");
        stringTable[intConstants[10]] = decodeXorBase64("", "");
        stringTable[intConstants[16]] = decodeXorBase64("", "");
        stringTable[intConstants[12]] = decryptHashedKey("", "");
        stringTable[intConstants[17]] = decryptDes("", "");
        stringTable[intConstants[18]] = decryptDes("", "");
        stringTable[intConstants[19]] = decodeXorBase64("", "");
        stringTable[intConstants[20]] = decryptHashedKey("", "");
        stringTable[intConstants[11]] = decodeXorBase64("", "");
        stringTable[intConstants[21]] = decryptDes("", "");
        stringTable[intConstants[23]] = decodeXorBase64("", "");
        stringTable[intConstants[24]] = decryptDes("", "");
        stringTable[intConstants[25]] = decryptDes("", "");
        stringTable[intConstants[26]] = decodeXorBase64("", "");
        stringTable[intConstants[27]] = decodeXorBase64("", "");
        stringTable[intConstants[28]] = decryptDes("", "");
        stringTable[intConstants[29]] = decryptDes("", "");
        stringTable[intConstants[30]] = decodeXorBase64("", "");
        stringTable[intConstants[31]] = decryptDes("", "");
        stringTable[intConstants[32]] = decryptHashedKey("", "");
        stringTable[intConstants[33]] = decodeXorBase64("", "");
        stringTable[intConstants[34]] = decodeXorBase64("", "");
    }

    protected WorldArea getWestArea() {
        return new WorldArea(getObjectLocation().dx(intConstants[9]).dy(intConstants[2]),
                intConstants[10], intConstants[7]);
    }

    protected WorldArea getSouthArea() {
        return new WorldArea(getObjectLocation().dx(intConstants[9]).dy(intConstants[11]),
                intConstants[10], intConstants[7]);
    }

    protected WorldArea getNorthWestArea() {
        return new WorldArea(getObjectLocation().dx(intConstants[9]).dy(intConstants[2]),
                intConstants[10], intConstants[10]);
    }

    protected WorldArea getEastArea() {
        return new WorldArea(getObjectLocation().dx(intConstants[9]).dy(intConstants[12]),
                intConstants[10], intConstants[10]);
    }

    protected WorldArea getNorthArea() {
        return new WorldArea(getObjectLocation().dx(intConstants[9]).dy(intConstants[10]),
                intConstants[10], intConstants[4]);
    }

    protected WorldArea getActiveWestArea() {
        return isHeadWestOfPlayer() ? getWestArea() : getSouthArea();
    }

    protected WorldArea getActiveSouthArea() {
        return isHeadWestOfPlayer() ? getSouthArea() : getWestArea();
    }

    protected WorldArea getActiveEastArea() {
        return isHeadWestOfPlayer() ? getNorthWestArea() : getEastArea();
    }

    protected WorldPoint getAltPointA() {
        return getObjectLocation().dx(intConstants[1]).dy(intConstants[14]);
    }

    protected WorldPoint getAltPointB() {
        return getObjectLocation().dx(intConstants[22]).dy(intConstants[18]);
    }

    protected WorldPoint getAltPointC() {
        return getObjectLocation().dx(intConstants[1]).dy(intConstants[7]);
    }

    protected WorldPoint getAltPointD() {
        int step = isHeadWestOfPlayer() ? 1 : -1;
        return getBasePoint().dx(step * intConstants[0]).dy(step * intConstants[5]);
    }

    protected WorldPoint getAltPointE() {
        return getObjectLocation().dx(intConstants[22]).dy(intConstants[11]);
    }

    protected WorldPoint getOffsetPointA() {
        return getObjectLocation().dx(intConstants[8]);
    }

    protected WorldPoint getOffsetPointB() {
        return getObjectLocation().dx(intConstants[8]);
    }

    protected WorldPoint getOffsetPointC() {
        return getObjectLocation().dx(intConstants[8]);
    }

    protected boolean isPlayerNorthOfObject() {
        if (LayoutStateReader.getState() == RoomAction.GET_OUT)
            return false;

        TileObject obj = getNearestObject();
        if (obj == null) {
            return false;
        }

        Player player = Players.getLocal();
        if (player == null) {
            return false;
        }
        return player.getWorldY() > obj.getWorldY();
    }

    protected boolean isHeadWestOfPlayer() {
        return state.getHeadObject().getWorldX() < localPlayer.getWorldX();
    }

    protected List<WorldPoint> getTargetRoute() {
        if (state.getHeadObject() == null)
            return null;

        return getRoutePoints(state.getHeadStateName());
    }

    protected List<WorldPoint> getRoute(String stateName) {
        return getRoutePoints(stateName);
    }

    protected List<WorldPoint> getRoutePoints(String stateName) {
        if (state.getHeadObject() == null || getNearestObject() == null)
            return null;

        boolean headWest = isHeadWestOfPlayer();
        int step = intConstants[3];

        if (stateName.equals(stringTable[7])) {
            step = intConstants[0];
        } else if (stateName.equals(stringTable[9])) {
            step = intConstants[4];
        } else if (stateName.equals(stringTable[8])) {
            step = intConstants[2];
        } else if (stateName.equals(stringTable[10])) {
            step = intConstants[5];
        }

        switch (step) {
            case 0:
                if (getNorthWestArea().contains(localPlayer))
                    return getWestArea().toWorldPointList();

                List<WorldPoint> points = getSouthArea().toWorldPointList();
                points.addAll(getWestArea().toWorldPointList());
                return points;
            case 1:
                return headWest
                        ? getNorthWestArea().toWorldPointList()
                        : getEastArea().toWorldPointList();
            case 2:
                return headWest
                        ? getSouthArea().toWorldPointList()
                        : getWestArea().toWorldPointList();
            case 3:
                return headWest
                        ? getEastArea().toWorldPointList()
                        : getNorthWestArea().toWorldPointList();
            default:
                System.out.println(stateName);
                System.out.println(stringTable[11]);
                return null;
        }
    }

    protected boolean talkToNearestNpc() {
        final NPC npc = NPCs.getNearest(n -> n.getName().contains(stringTable[23])
                && n.hasAction(stringTable[24]));
        if (npc == null) {
            System.out.println(stringTable[2]);
            return false;
        }

        npc.interact(stringTable[3]);
        return true;
    }

    protected boolean interactNpcByContainedName() {
        final NPC npc = NPCs.getNearest(n -> n.getName().contains(stringTable[19])
                && n.hasAction(stringTable[20]));
        if (npc == null) {
            System.out.println(stringTable[4]);
            return false;
        }

        System.out.println(stringTable[5]);
        npc.interact(stringTable[6]);
        return true;
    }
}
