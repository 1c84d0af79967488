/*
 * Gates and supports the preparation tasks: isReady passes only on plane 2 while the plugin's
 * current room is FARMING, and it refreshes the current room, room index and next room from the
 * plugin along the way. executeTask hands control to the subclass's runTask, which uses the
 * inventory-count helpers here together with slot arithmetic derived from the plugin's equipment
 * setups. The helpers read the static intConstants table, which the static block fills before it
 * decodes the two name prefixes and sets targetObjectId.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Prayer;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;

public abstract class PrepTask extends SquireChambersTask {

    private static String[] stringConstants;

    /**
     * Starts at -1 and is replaced by plugin.getRoomIndex() each time isReady gets past the plane
     * check.
     */
    protected int roomIndex = intConstants[0];
    /**
     * Set to 3 by the constructor and subtracted in getSpareSlots.
     */
    protected int reservedSlots;
    protected RaidRoom currentRoom;
    protected RaidRoom nextRoom;
    /**
     * Shared by every subclass and set to 30011 in the static block, only after initIntConstants
     * has run, because it reads that table.
     */
    protected static int targetObjectId;

    private static int[] intConstants;
    static {
        initIntConstants();
        initStringConstants();
        targetObjectId = intConstants[10];
    }

    protected int countFarmingItems() { return countPrimaryItem() + countTertiaryItem(); }

    public abstract boolean runTask();

    private static boolean isSame(Object first, Object second) {
        return first == second;
    }

    /**
     * Matches on the DES-decoded prefix in stringConstants[1], while countPrefixedItemsB uses the
     * XOR-decoded stringConstants[0]; a null prefix left by a failed decode makes startsWith throw
     * NullPointerException.
     */
    protected int countPrefixedItemsA() {
        return Inventory.getCount(item -> item.getName().startsWith(stringConstants[intConstants[3]]));
    }

    private static boolean isNull(Object value) {

        return (value == null);
    }

    @Inject
    protected PrepTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
        reservedSlots = intConstants[1];
    }

    protected int countPrefixedItemsB() {
        return Inventory.getCount(item -> item.getName().startsWith(stringConstants[intConstants[5]]));
    }

    protected int countPrimaryItem() {
        return Inventory.getCount(intConstants[8]);
    }

    protected int countSecondaryItem() {
        return Inventory.getCount(intConstants[6]);
    }

    protected int countAllTrackedItems() {
        return countQuaternaryItem() + countPrefixedItemsA() + countPrefixedItemsB();
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        if (isNotNull(plugin.getWeaponSetup()))
            return plugin.getWeaponSetup();
        return plugin.getRangedSetup();
    }

    protected int getFreeSlots() {
        // Computed as 28 minus the missing setup ids, minus 1, minus 2; with four missing ids the
        // result is 28 - 4 - 1 - 2 = 21.
        return intConstants[2] - getMissingSetupIds().size() - intConstants[3] - intConstants[4];
    }

    protected int countTertiaryItem() {
        return Inventory.getCount(intConstants[9]);
    }

    @Override
    public boolean isReady() {
        // Off plane 2 the task is never ready, and the room fields keep their previous values.
        if (isDifferent(localPlayer.getPlane(), intConstants[4]))
            return (intConstants[5] != 0);
        currentRoom = plugin.getCurrentRoom();
        roomIndex = plugin.getRoomIndex();
        nextRoom = plugin.getNextRoom();
        // The FARMING branch reads intConstants[3], which is 1, giving true; any other room gives
        // 0 & 1, which is false.
        return ((isSame(currentRoom.room, ChamberLayout.FARMING)) ? intConstants[3] : intConstants[5] & 1) != 0;
    }

    // Ids of all configured setup items that are not currently worn
    protected HashSet<Integer> getMissingSetupIds() {
        EquipmentSetup olmRightHandSetup = plugin.getOlmRightHandSetup();
        EquipmentSetup rangedSetup = plugin.getRangedSetup();
        EquipmentSetup olmLeftHandSetup = plugin.getOlmLeftHandSetup();
        EquipmentSetup weaponSetup = plugin.getWeaponSetup();


        // The set merges ids that appear in several setups, so each one counts only once in
        // getFreeSlots.
        HashSet<Integer> requiredIds = new HashSet<>();
        requiredIds.addAll(toIntList(rangedSetup.getIds()));
        requiredIds.addAll(toIntList(olmRightHandSetup.getIds()));
        requiredIds.addAll(toIntList(olmLeftHandSetup.getIds()));

        // The other three setups must be non-null here, because their getIds() is called without a
        // check.
        if (isNotNull(weaponSetup)) {
            requiredIds.addAll(toIntList(weaponSetup.getIds()));
        }

        List<Item> wornItems = Equipment.getAll();
        HashSet<Integer> wornItemIds = new HashSet<>();

        for (Item item : wornItems) {
            if (isNull(item)) continue;
            wornItemIds.add(item.getId());
        }

        requiredIds.removeAll(wornItemIds);
        // Ids -1 and 0 are dropped, so they never count as missing.
        requiredIds.remove(intConstants[0]);
        requiredIds.remove(intConstants[5]);
        return requiredIds;
    }

    protected int countQuaternaryItem() {
        return Inventory.getCount(intConstants[7]);
    }

    private static void initIntConstants() {
        intConstants = new int[12];
        intConstants[0] = -1;
        intConstants[1] = 3;
        intConstants[2] = 28;
        intConstants[3] = 1;
        intConstants[4] = 2;
        intConstants[5] = 0;
        intConstants[6] = 20800;
        intConstants[7] = 20801;
        intConstants[8] = 20908;
        intConstants[9] = 20907;
        intConstants[10] = 30011;
        intConstants[11] = 8;
    }

    private List<Integer> toIntList(int[] array) {
        // Boxing lets the primitive id arrays be added to a HashSet<Integer>.
        return Arrays.stream(array).boxed().collect(Collectors.toList());
    }

    // Base64-decodes the input and XORs it with the key characters
    private static String decodeXor(String encoded, String key) {

        encoded = new String(
                Base64.getDecoder().decode(
                        encoded.getBytes(StandardCharsets.UTF_8)
                ),
                StandardCharsets.UTF_8
        );
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        // Both indexes start at intConstants[5], which is 0; keyIndex advances in step with index,
        // so the key characters repeat once the key is used up.
        int keyIndex = intConstants[5];
        char[] encodedChars = encoded.toCharArray();
        int length = encodedChars.length;
        for (
                int index = intConstants[5];
                isLessThan(
                        index,
                        length
                );
                index++
        ) {
            char current = encodedChars[index];
            decoded.append((char) (current ^ keyChars[
                    (keyIndex
                            %
                            (
                                    keyChars.length
                            )
                    )
                    ]));
            keyIndex++;
        }
        return String.valueOf(decoded);

    }

    private static void initStringConstants() {
        // Both decoders read intConstants, which is why the static block fills it first; slot 0
        // gets the XOR result and slot 1 gets the DES result.
        stringConstants = new String[intConstants[4]];
        stringConstants[intConstants[5]] = decodeXor("", "");
        stringConstants[intConstants[3]] = decodeDes("", "");
    }

    @Override
    public List<Prayer> getPrayers() {
        return null;
    }

    private static boolean isDifferent(int first, int second) {
        return (first != second);
    }

    private static boolean isLessThan(int value, int limit) {
        return (value < limit);
    }

    @Override
    public boolean executeTask() {
        // Subclasses supply only runTask, and its result is passed straight through.
        return runTask();
    }

    protected int getSpareSlots() {
        // Free slots less the three reserved ones: 21 free slots leave 18, and the result goes
        // negative when fewer than three slots are free.
        return getFreeSlots() - reservedSlots;
    }

    private static String decodeDes(String encoded, String key) {
        try {

            // Arrays.copyOf cuts the digest or pads it with zeros to 8 bytes, because a DES key
            // takes 8 bytes.
            SecretKeySpec keySpec = new SecretKeySpec(
                    Arrays.copyOf(
                            MessageDigest.getInstance(
                                            ""
                                    )
                                    .digest(key
                                            .getBytes(StandardCharsets.UTF_8)),
                            intConstants[11]
                    ),
                    "DES"
            );
            Cipher cipher = Cipher.getInstance(
                    "DES"
            );
            // intConstants[4] is 2, which is Cipher.DECRYPT_MODE.
            cipher.init(
                    intConstants[4],
                    keySpec
            );
            String decoded = new String(cipher
                    .doFinal(Base64.getDecoder()
                            .decode(encoded
                                    .getBytes(StandardCharsets.UTF_8)
                            )
                    ),
                    StandardCharsets.UTF_8);
            return decoded;
        } catch (Exception exception) {
            // On any failure the stack trace is printed and null is returned, which leaves a null
            // prefix in stringConstants[1].
            exception.printStackTrace();
            return null;
        }
    }

    private static boolean isNotNull(Object value) {
        return value != null;
    }
}
