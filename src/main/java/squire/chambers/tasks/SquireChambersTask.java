package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Gear;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

public abstract class SquireChambersTask extends Task
{
    protected Player localPlayer;

    protected static RaidLayout raidLayout;

    private static String[] strings;

    private static int[] ints;

    static
    {
        initIntTable();
        initStringTable();
    }

    protected final SquireChambersConfig config;
    protected Random random = new Random();

    protected final SquireChambersPlugin plugin;
    protected final Client client;

    @Inject
    protected SquireChambersTask (SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
    {
        this.plugin = plugin;
        this.config = config;
        this.client = client;
    }

    public abstract boolean isReady();
    public abstract boolean executeTask();
    public abstract List<Prayer> getPrayers();
    public abstract EquipmentSetup getEquipmentSetup();

    private static String decryptDes(String encrypted, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), ints[12]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ints[6], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isGreater(int first, int second) {
        return first > second;
    }

    private void togglePrayers()
    {
        List<Prayer> prayers = this.getPrayers();
        if (isNotNull(prayers) && isZero(prayers.isEmpty() ? ints[0] : ints[1]) && isPositive(Prayers.getPoints())) {
            if (isSame(plugin.getCurrentRoomType(), ChamberLayout.VESPULA)) {
                Prayers.flick(prayers, ints[0] != 0);
                "".length();
            } else {
                Prayers.flick(prayers);
                "".length();
                "".length();
                if (null != null) {
                    return;
                }
            }
        } else {
            Prayers.disableAll();
        }
    }

    protected boolean interactWith(RaidRoom room)
    {
        TileObject object = TileObjects.getNearest(o -> isNonZero(o.getName().equals(strings[ints[10]]) ? ints[0] : ints[1]) && isNonZero(o.hasAction(strings[ints[5]]) ? ints[0] : ints[1])  && isNonZero(room.contains(o) ? ints[0] : ints[1]) ? ints[0] != 0 : ints[1] != 0);

        if (isNull(object)) return ints[1] != 0;

        if (isGreater(Movement.getRunEnergy(), ints[3])) {
            if (isLess(Movement.getRunEnergy(), ints[4]) && isLess(object.distanceTo(localPlayer), ints[5])) {
                object.interact(strings[ints[1]]);
                return ints[0] != 0;
            } else {
                return ints[1] != 0;
            }
        } else {
            object.interact(strings[ints[0]]);
            return ints[0] != 0;
        }
    }

    private static boolean isEqual(int first, int second) {
        return first == second;
    }

    protected boolean checkEnabledEncounters()
    {
        boolean allRoomsKnown = isZero(raidLayout.getRoomList().contains(ChamberLayout.UNKNOWN_COMBAT) ? ints[0] : ints[1]) && isZero(raidLayout.getRoomList().contains(ChamberLayout.UNKNOWN_PUZZLE) ? ints[0] : ints[1]);

        if (isZero(allRoomsKnown ? ints[0] : ints[1])) return ints[1] != 0;

        List<ChamberLayout> rooms = raidLayout.getRoomList();
        List<ChamberLayout> combatRooms = new ArrayList<>();
        List<ChamberLayout> puzzleRooms = new ArrayList<>();

        for (int roomIndex = ints[1]; isLess(roomIndex, rooms.size()); roomIndex++) {
            ChamberLayout room = rooms.get(roomIndex);

            if (isNotSame(room, ChamberLayout.START) && isNotSame(room, ChamberLayout.SCAVENGERS) && isNotSame(room, ChamberLayout.FARMING)) {
                if (isSame(room, ChamberLayout.END)) {
                    "".length();
                    if (null != null) {
                        return ((0x4E ^ 0x55 ^ (0xC6 ^ 0x94)) & (0x3B ^ 0x13 ^ (0x4D ^ 0x2C) ^ -" ".length())) != 0;
                    }
                } else {
                    if (isSame(room.getEncounterType(), EncounterType.COMBAT)) {
                        combatRooms.add(room);
                        "".length();
                    }

                    if (!isSame(room.getEncounterType(), EncounterType.PUZZLE)) {
                        continue;
                    }

                    puzzleRooms.add(room);
                    "".length();
                }
            }
        }

        if (isZero(config.enableCrabs() ? ints[0] : ints[1]) && isNonZero(raidLayout.getRoomList().contains(ChamberLayout.CRABS) ? ints[0] : ints[1])) {
            return ints[1] != 0;
        }

        if (isZero(config.enableIceDemon() ? ints[0] : ints[1]) && isNonZero(raidLayout.getRoomList().contains(ChamberLayout.ICE_DEMON) ? ints[0] : ints[1])) {
            return ints[1] != 0;
        }

        if (isZero(config.enableThieving() ? ints[0] : ints[1]) && isNonZero(raidLayout.getRoomList().contains(ChamberLayout.THIEVING) ? ints[0] : ints[1])) {
            return ints[1] != 0;
        }

        if (isZero(config.enableTightrope() ? ints[0] : ints[1]) && isNonZero(raidLayout.getRoomList().contains(ChamberLayout.TIGHTROPE) ? ints[0] : ints[1])) {
            return ints[1] != 0;
        }

        List<ChamberLayout> enabled = new ArrayList<>();

        if (isNonZero(config.enableVespula() ? ints[0] : ints[1]) && isNonZero(raidLayout.isValid() ? ints[0] : ints[1])) {
            enabled.add(ChamberLayout.VESPULA);
            "".length();
        }

        if (isNonZero(config.enableVasa() ? ints[0] : ints[1])) {
            enabled.add(ChamberLayout.VASA);
            "".length();
        }

        if (isNonZero(config.enableTekton() ? ints[0] : ints[1])) {
            enabled.add(ChamberLayout.TEKTON);
            "".length();
        }

        if (isNonZero(config.enableMuttadiles() ? ints[0] : ints[1])) {
            enabled.add(ChamberLayout.MUTTADILES);
            "".length();
        }

        if (isNonZero(config.enableGuardians() ? ints[0] : ints[1])) {
            enabled.add(ChamberLayout.GUARDIANS);
            "".length();
        }

        if (isNonZero(enabled.containsAll(combatRooms) ? ints[0] : ints[1]) && isEqual(combatRooms.size(), ints[2])) {
            return ints[0] != 0;
        } else {
            return ints[1] != 0;
        }
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isNotSame(Object first, Object second) {
        return first != second;
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    private void equipSetup()
    {
        EquipmentSetup setup = getEquipmentSetup();

        if (isNull(setup)) return;

        if (isNonZero(setup.isEquipped() ? ints[0] : ints[1])) return;

        if (isNonZero(Inventory.isFull() ? ints[0] : ints[1])) {
            if (isNotNull(Equipment.fromSlot(EquipmentInventorySlot.SHIELD)) && isNotPositive(setup.get(EquipmentInventorySlot.SHIELD))) {
                plugin.freeInventorySpace();
                "".length();
            }
        }

        Gear.swapTo(setup);

        "".length();
    }

    private static boolean isNotNull(Object value) {
        return value != null;
    }

    protected boolean pickupItems()
    {
        if (isNonZero(Inventory.contains(item -> item.getName().startsWith(strings[ints[9]])) ? ints[0] : ints[1])) {
            return ints[1] != 0;
        }

        TileItem cofferTile = TileItems.getNearest(t -> {
            boolean found;
            if (isEqual(t.getId(), ints[8])) {
                if (isNonZero(Reachable.isWalkable(t.getWorldLocation()) ? ints[0] : ints[1])) {
                    found = ints[0] != 0;
                } else {
                    found = ints[1] != 0;
                }
            } else {
                found = ints[1] != 0;
            }
            return found;
        });

        if (isNull(cofferTile)) return ints[1] != 0;

        if (isNonZero(Inventory.isFull() ? ints[0] : ints[1])) {
            plugin.freeInventorySpace();
            "".length();
            return ints[0] != 0;
        }

        if (isNonZero(localPlayer.isMoving() ? ints[0] : ints[1])) {
            return ints[0] != 0;
        }

        cofferTile.interact(strings[ints[6]]);

        return ints[0] != 0;
    }

    protected boolean pickupNearest()
    {
        TileItem lootTile = TileItems.getNearest(t -> {
            boolean found;
            if (isEqual(t.getId(), ints[7])) {
                if (isNonZero(Reachable.isWalkable(t.getWorldLocation()) ? ints[0] : ints[1])) {
                    found = ints[0] != 0;
                } else {
                    found = ints[1] != 0;
                }
            } else {
                found = ints[1] != 0;
            }
            return found;
        });

        if (isNull(lootTile)) return ints[1] != 0;

        if (isNonZero(Inventory.isFull() ? ints[0] : ints[1])) {
            plugin.freeInventorySpace();
            "".length();
            return ints[0] != 0;
        }

        if (isNonZero(localPlayer.isMoving() ? ints[0] : ints[1])) {
            return ints[0] != 0;
        }

        lootTile.interact(strings[ints[2]]);

        return ints[0] != 0;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isPositive(int value) {
        return value > 0;
    }

    private static boolean isNotPositive(int value) {
        return value <= 0;
    }

    private static boolean isLess(int first, int second) {
        return first < second;
    }

    private static String decodeXor(String value, String key) {
        value = new String(Base64.getDecoder().decode(value.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = ints[1];
        char[] valueChars = value.toCharArray();
        int valueLength = valueChars.length;

        for (int index = ints[1]; isLess(index, valueLength); index++) {
            char ch = valueChars[index];
            result.append((char)(ch ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            keyIndex++;
        }

        return String.valueOf(result);
    }

    private static void initStringTable() {
        strings = new String[ints[11]];
        strings[ints[1]] = decryptDes("", "");
        strings[ints[0]] = decryptCipher("", "");
        strings[ints[6]] = decryptDes("", "");
        strings[ints[2]] = decryptCipher("", "");
        strings[ints[9]] = decryptDes("", "");
        strings[ints[10]] = decryptCipher("", "");
        strings[ints[5]] = decodeXor("", "");
    }

    private static boolean isSame(Object first, Object second) {
        return first == second;
    }

    private static void initIntTable() {
        ints = new int[13];
        ints[0] = " ".length();
        ints[1] = (0xEE ^ 0xB5) & ~(0x18 ^ 0x43);
        ints[2] = "   ".length();
        ints[3] = 0xA9 ^ 0x95;
        ints[4] = 56 + 145 - 8 + 30 ^ 82 + 40 - 121 + 132;
        ints[5] = 0x79 ^ 3 ^ (0x50 ^ 0x2C);
        ints[6] = "  ".length();
        ints[7] = ~0x4610 & 0x5FBD;
        ints[8] = -(~0x2324 & 0x27BF) & (~0x901 & 0x5F9F);
        ints[9] = 0x1A ^ 0x1E;
        ints[10] = 0x2E ^ 0x6D ^ (0x47 ^ 1);
        ints[11] = 0x90 ^ 0x97;
        ints[12] = 0xB1 ^ 0xB9;
    }

    private static String decryptCipher(String encrypted, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(ints[6], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean run()
    {
        /*
         * If we aren't in our chambers instance, don't run anything
         */
        if (isZero(client.isInInstancedRegion() ? ints[0] : ints[1])) return ints[1] != 0;

        /*
         * If pause is enabled, don't run anything
         */
        if (isNonZero(config.pause() ? ints[0] : ints[1])) return ints[1] != 0;

        raidLayout = plugin.getRaidLayout();

        if (isNull(raidLayout)) return ints[1] != 0;

        localPlayer = Players.getLocal();

        if (isNull(localPlayer)) return ints[1] != 0;

        /*
         * If the runner is not ready to run, exit
         */
        if (isZero(isReady() ? ints[0] : ints[1])) return ints[1] != 0;

        /*
         * Ensure configured prayers are enabled
         */
        togglePrayers();
        equipSetup();

        /*
         * Execute the implemented task actions
         */

        return executeTask();
    }
}
