package squire.chambers.tasks;

import com.google.inject.Inject;
import com.openosrs.client.game.NPCManager;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.coords.WorldArea;
import net.runelite.client.game.ItemManager;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.http.api.item.ItemStats;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

@TaskDesc(
   name = "Test Task",
   priority = Integer.MAX_VALUE,
   blocking = true
)
public class BestGearTestTask extends Task {
    private final SquireChambersPlugin plugin;
    private final SquireChambersConfig config;
    private final NPCManager npcManager;
    private static int[] intConstants;
    // Item name prefixes, decoded at class initialisation
    private static String[] stringConstants;

    @Inject
    public BestGearTestTask(SquireChambersPlugin plugin, SquireChambersConfig config, NPCManager npcManager) {
        this.plugin = plugin;
        this.config = config;
        this.npcManager = npcManager;
    }

    protected BankLoadout getBankLoadout() {
        return (BankLoadout)this.config.bankLoadout().selected(BankLoadout.class);
    }

    private String describeArea(WorldArea area) {
        return "" + area.getX() + "" + area.getY() + "" + area.getPlane() + " | width/height: " + area.getWidth() + "" + area.getHeight() + "";
    }

    protected int countFirstItems() {
        return Inventory.getCount(item -> {
            return item.getName().startsWith(stringConstants[intConstants[0]]);
        });
    }

    protected int countSecondItems() {
        return Inventory.getCount(item -> {
            return item.getName().startsWith(stringConstants[intConstants[2]]);
        });
    }

    public boolean run() {
        return intConstants[0] != 0;
    }

    public int[] getBestRangedGear() {
        ItemManager itemManager = Static.getItemManager();
        int[] equipment = new int[intConstants[1]];
        int[] items = this.mergeIds(Inventory.getAll().stream().mapToInt((i) -> {
            return i.getId();
        }).toArray(), Equipment.getAll().stream().mapToInt((i) -> {
            return i.getId();
        }).toArray());
        int i = 0;

        for(int length = items.length; i < length; ++i) {
            int item = items[i];
            ItemStats itemStats = itemManager.getItemStats(item, intConstants[0] != 0);
            if (isNotNull(itemStats) && itemStats.isEquipable()) {
                int slot = itemStats.getEquipment().getSlot();
                if (isZero(equipment[slot])) {
                    equipment[slot] = item;
                } else {
                    ItemStats currentEquipmentStats = itemManager.getItemStats(equipment[slot], intConstants[0] != 0);
                    if (isLessThan(currentEquipmentStats.getEquipment().getRstr(), itemStats.getEquipment().getRstr())) {
                        equipment[slot] = item;
                    } else if (currentEquipmentStats.getEquipment().getRstr() == itemStats.getEquipment().getRstr() && isLessThan(currentEquipmentStats.getEquipment().getArange(), itemStats.getEquipment().getArange())) {
                        equipment[slot] = item;
                    }
                }
            }
        }

        return equipment;
    }

    public int[] getBestMagicGear() {
        ItemManager itemManager = Static.getItemManager();
        int[] equipment = new int[intConstants[1]];
        int[] items = this.mergeIds(Inventory.getAll().stream().mapToInt((i) -> {
            return i.getId();
        }).toArray(), Equipment.getAll().stream().mapToInt((i) -> {
            return i.getId();
        }).toArray());
        int i = 0;

        for(int length = items.length; i < length; ++i) {
            int item = items[i];
            ItemStats itemStats = itemManager.getItemStats(item, intConstants[0] != 0);
            if (isNotNull(itemStats) && itemStats.isEquipable()) {
                int slot = itemStats.getEquipment().getSlot();
                if (isZero(equipment[slot])) {
                    equipment[slot] = item;
                } else {
                    ItemStats currentEquipmentStats = itemManager.getItemStats(equipment[slot], intConstants[0] != 0);
                    if (isLessThan(currentEquipmentStats.getEquipment().getMdmg(), itemStats.getEquipment().getMdmg())) {
                        equipment[slot] = item;
                    } else if (currentEquipmentStats.getEquipment().getMdmg() == itemStats.getEquipment().getMdmg() && isLessThan(currentEquipmentStats.getEquipment().getAmagic(), itemStats.getEquipment().getAmagic())) {
                        equipment[slot] = item;
                    }
                }
            }
        }

        return equipment;
    }

    private List<Integer> toIntegerList(int[] values) {
        List<Integer> ints = new ArrayList<>();
        int length = values.length;

        for(int index = intConstants[0]; index < length; ++index) {
            ints.add(values[index]);
        }

        return ints;
    }

    public int[] mergeIds(int[] inventoryItems, int[] equipmentItems) {
        Set<Integer> all = new HashSet<>();
        all.addAll(this.toIntegerList(inventoryItems));
        all.addAll(this.toIntegerList(equipmentItems));
        return all.stream().mapToInt(Integer::intValue).toArray();
    }

    public int[] getEmptyGear() {
        this.getBestRangedGear();
        return new int[intConstants[0]];
    }

    public int[] getBestRangedGearByRange() {
        ItemManager itemManager = Static.getItemManager();
        int[] equipment = new int[intConstants[1]];
        int[] items = this.mergeIds(Inventory.getAll().stream().mapToInt((i) -> {
            return i.getId();
        }).toArray(), Equipment.getAll().stream().mapToInt((i) -> {
            return i.getId();
        }).toArray());
        int i = 0;

        for(int length = items.length; i < length; ++i) {
            int item = items[i];
            ItemStats itemStats = itemManager.getItemStats(item, intConstants[0] != 0);
            if (isNotNull(itemStats) && itemStats.isEquipable()) {
                int slot = itemStats.getEquipment().getSlot();
                if (isZero(equipment[slot])) {
                    equipment[slot] = item;
                } else {
                    ItemStats currentEquipmentStats = itemManager.getItemStats(equipment[slot], intConstants[0] != 0);
                    if (isLessThan(currentEquipmentStats.getEquipment().getRstr(), itemStats.getEquipment().getRstr())) {
                        equipment[slot] = item;
                    } else if (currentEquipmentStats.getEquipment().getRstr() == itemStats.getEquipment().getRstr() && isLessThan(currentEquipmentStats.getEquipment().getArange(), itemStats.getEquipment().getArange())) {
                        equipment[slot] = item;
                    }
                }
            }
        }

        return equipment;
    }

    private static String decryptBlowfish(String cipherText, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(intConstants[3], secretKeySpec);
            String decrypted = new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
            return decrypted;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] chars = key.toCharArray();
        int k = intConstants[0];
        char[] encodedChars = encoded.toCharArray();
        int length = encodedChars.length;

        for(int index = intConstants[0]; index < length; ++index) {
            char encode = encodedChars[index];
            result.append((char)(encode ^ chars[k % chars.length]));
            ++k;
        }

        return String.valueOf(result);
    }

    private static void initIntConstants() {
        intConstants = new int[4];
        intConstants[0] = 0 & (1 ^ 0) & ~(2 ^ 1);
        intConstants[1] = 14;
        intConstants[2] = 1;
        intConstants[3] = 2;
    }

    private static boolean isLessThan(int leftOperand, int rightOperand) {
        return leftOperand < rightOperand;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static boolean isZero(int operand) {
        return operand == 0;
    }

    private static void initStringConstants() {
        stringConstants = new String[intConstants[3]];
        stringConstants[intConstants[0]] = decodeXor("", "");
        stringConstants[intConstants[2]] = decryptBlowfish("", "");
    }

    static {
        initIntConstants();
        initStringConstants();
    }
}
