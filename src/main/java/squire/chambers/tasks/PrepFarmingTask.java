/*
 * Uses one inventory item on the nearest matching scenery object as a blocking preparation step,
 * running only when the readiness check inherited from PrepTask passes. runTask returns false
 * unless item 5343 is held, an item 20909 is found and an object 29765 is nearby, and returns true
 * only after issuing the use action.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Prep Farming", priority = 21002, blocking = true)
public class PrepFarmingTask extends PrepTask {
    /**
     * Reading intConstants here works because the static block fills it when the class
     * initializes, before any instance field initializer runs.
     */
    private final int firstItemId = intConstants[0];
    private final int secondItemId = intConstants[1];
    private static int[] intConstants;
    static {
        initIntConstants();
    }
    private static boolean isNull(Object obj) {
        return obj == null;
    }

    @Override
    public boolean runTask() {
        if (!Inventory.contains(intConstants[4]))
            return (intConstants[3] != 0);
        Item firstItem = Inventory.getFirst(intConstants[5]);
        if (isNull(firstItem))
            return (intConstants[3] != 0);
        TileObject objectToUseItemOn = TileObjects.getNearest(intConstants[6]);
        if (isNull(objectToUseItemOn))
            return (intConstants[3] != 0);
        firstItem.useOn(objectToUseItemOn);
        // intConstants[2] is 1, so this yields true; each early exit above reads intConstants[3],
        // which is 0, and yields false.
        return (intConstants[2] != 0);
    }

    @Inject
    protected PrepFarmingTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    private static void initIntConstants() {
        intConstants = new int[7];
        intConstants[0] = 29742;
        intConstants[1] = 7603;
        intConstants[2] = 1;
        intConstants[3] = 0;
        intConstants[4] = 5343;
        intConstants[5] = 20909;
        intConstants[6] = 29765;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

}
