package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;

public abstract class ChambersTask2 extends Task {
    @Inject
    protected SquireChambersConfig config;
    @Inject
    protected Client client;
    @Inject
    protected SquireChambersPlugin plugin;
    // Reference tile that nearby object searches are made from.
    protected WorldPoint anchorPoint;
    private static int[] constants;

    static {
        initConstants();
    }

    protected ChambersTask2() {
        this.anchorPoint = new WorldPoint(ChambersTask2.constants[0], ChambersTask2.constants[1], ChambersTask2.constants[2]);
    }

    public boolean run() {
        if (isNonZero(config.pause() ? 1 : 0)) {
            return ChambersTask2.constants[2] != 0;
        }
        if (isNonZero(client.isInInstancedRegion() ? 1 : 0)) {
            return ChambersTask2.constants[2] != 0;
        }

        return executeStep();
    }

    protected abstract boolean executeStep();

    private static void initConstants() {
        (constants = new int[3])[0] = ~0x5800 & 0x5cde;
        ChambersTask2.constants[1] = -" ".length() & (~0x4001 & 0x4deb);
        ChambersTask2.constants[2] = "   ".length() & ~"   ".length();
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }
}
