package squire.chambers.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.Subscribe;

@Singleton
public class RaidScoutTracker {
    @Inject
    SquireChambersConfig config;

    private int totalTicks = 0;
    private int pendingTicks = 0;
    private int scoutCount = 0;

    @Inject
    Client client;
    @Inject
    SquireChambersPlugin plugin;

    @Subscribe
    public void onGameTick(GameTick event) {
        // Keep the highest value seen while the state is active
        int tick = LayoutStateReader.getLayoutBit();
        // The peak never drops until it is committed below, so lower readings in between are
        // ignored.
        if (tick > pendingTicks) pendingTicks = tick;

        // A nonzero peak is committed once the lower bit clears. For example, readings 3, 7, 5
        // followed by a clear add 7 to the total and 1 to the count.
        if (!LayoutStateReader.isLowerBitSet() && pendingTicks != 0) {
            totalTicks += pendingTicks;
            pendingTicks = 0;
            scoutCount++;
        }
    }

    public void reset() {
        // Also drops an uncommitted peak.
        pendingTicks = 0;
        totalTicks = 0;
        scoutCount = 0;
    }

    public int getTotalTicks() {
        return totalTicks;
    }

    public int getScoutCount() {
        return scoutCount;
    }

    public int getPendingTicks() {
        return pendingTicks;
    }
}
