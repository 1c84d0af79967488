package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
        name = "Prep Dropping Tools",
        priority = 21000,
        blocking = true
)
public class DropToolsTask extends PrepTask
{
    private static int[] ints;
    
    @Inject
    protected DropToolsTask(final SquireChambersPlugin plugin, final SquireChambersConfig config, final Client client) {
        super(plugin, config, client);
    }
    
    @Override
    public boolean runTask() {
        if (DropToolsTask.isAtLeast(this.countPrefixedItemsB(), this.reservedSlots) && !DropToolsTask.isLess(this.countPrefixedItemsA(), this.getSpareSlots())) {
            if (!Inventory.contains(DropToolsTask.ints[2], DropToolsTask.ints[4], DropToolsTask.ints[6], DropToolsTask.ints[8], DropToolsTask.ints[10], DropToolsTask.ints[12], DropToolsTask.ints[14], DropToolsTask.ints[16], DropToolsTask.ints[18], DropToolsTask.ints[20])) {
                return DropToolsTask.ints[0] != 0;
            }
            Inventory.dropAll(DropToolsTask.ints[2], DropToolsTask.ints[4], DropToolsTask.ints[6], DropToolsTask.ints[8], DropToolsTask.ints[10], DropToolsTask.ints[12], DropToolsTask.ints[14], DropToolsTask.ints[16], DropToolsTask.ints[18], DropToolsTask.ints[20]);
            "".length();
            return DropToolsTask.ints[3] != 0;
        }
        return DropToolsTask.ints[0] != 0;
    }
    
    private static boolean isAtLeast(final int a, final int b) {
        return a >= b;
    }
    
    private static boolean isLess(final int a, final int b) {
        return a < b;
    }
    
    private static boolean isZero(final int a) {
        return a == 0;
    }

    private static void initInts() {
        (ints = new int[21])[0] = ((0x21 ^ 0x28) & ~(0x2B ^ 0x22));
        DropToolsTask.ints[1] = 0x3C ^ 0x36;
        DropToolsTask.ints[2] = (~0xE10 & 0x5FBD);
        DropToolsTask.ints[3] = " ".length();
        DropToolsTask.ints[4] = (~0x2800 & 0x79AF);
        DropToolsTask.ints[5] = "  ".length();
        DropToolsTask.ints[6] = (~0x2800 & 0x79AE);
        DropToolsTask.ints[7] = "   ".length();
        DropToolsTask.ints[8] = (~0x4320 & 0x57FD);
        DropToolsTask.ints[9] = 2 ^ 6;
        DropToolsTask.ints[10] = (-(~0x203A & 0x283B) & (~0x7402 & 0x7FBA));
        DropToolsTask.ints[11] = (0x39 ^ 0x3C);
        DropToolsTask.ints[12] = (~0x6920 & 0x7DFF);
        DropToolsTask.ints[13] = (0xDD ^ 0x86 ^ (0x6D ^ 0x30));
        DropToolsTask.ints[14] = (-(~0x48C8 & 0x4AFB) & (~0x2084 & 0x73F7));
        DropToolsTask.ints[15] = (15 + 5 - -13 + 100 ^ 39 + 98 - 120 + 113);
        DropToolsTask.ints[16] = (~0xE05 & 0x5F45);
        DropToolsTask.ints[17] = (0x39 ^ 0x13 ^ (0x9B ^ 0xB9));
        DropToolsTask.ints[18] = (-(~0xF86 & 0x2FC7) & (~0xA00 & 0x7BEB));
        DropToolsTask.ints[19] = 0x24 ^ 0x2D;
        DropToolsTask.ints[20] = (~0x2410 & 0x75BC);
    }
    
    static {
        initInts();
    }
}
