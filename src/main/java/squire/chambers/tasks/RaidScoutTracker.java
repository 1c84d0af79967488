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

    private int totalPoints = 0;
    private int raidPoints = 0;
    private int raidCount = 0;

    @Inject
    Client client;
    @Inject
    SquireChambersPlugin plugin;

    @Subscribe
    public void onGameTick(GameTick event) {
        // Keep the highest value seen while the state is active
        int points = LayoutStateReader.getPointsBit();
        // The peak never drops until it is committed below, so lower readings in between are
        // ignored.
        if (points > raidPoints) raidPoints = points;

        // A nonzero peak is committed once the in-raid bit clears. For example, readings 3, 7, 5
        // followed by a clear add 7 to the total and 1 to the count.
        if (!LayoutStateReader.isInRaid() && raidPoints != 0) {
            totalPoints += raidPoints;
            raidPoints = 0;
            raidCount++;
        }
    }

    public void reset() {
        // Also drops an uncommitted peak.
        raidPoints = 0;
        totalPoints = 0;
        raidCount = 0;
    }

    public int getTotalPoints() {
        return totalPoints;
    }

    public int getRaidCount() {
        return raidCount;
    }

    public int getRaidPoints() {
        return raidPoints;
    }
}
