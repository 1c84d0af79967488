/*
 * Runs a 25-tick countdown from varbit 5418: a positive value starts it if none is pending, a
 * non-positive value clears both fields to -1.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.runelite.api.events.VarbitChanged;
import net.runelite.client.eventbus.Subscribe;

@Singleton
public class ScoutTimer {
    @Inject
    SquireChambersPlugin plugin;
    @Inject
    SquireChambersConfig config;
    @Inject
    Client client;

    int releaseTick = -1;
    int varbitValue = -1;

    @Subscribe
    public void onVarbitChanged(VarbitChanged event) {
        if (event.getVarbitId() == 5418) {
            int tickCount = client.getTickCount();
            if (event.getValue() <= 0) {
                releaseTick = -1;
                varbitValue = -1;
                return;
            }
            // Restarts only after the prior deadline passes; e.g. deadline 125 and a change at
            // tick 110 keeps 125.
            if (releaseTick - tickCount <= 0) {
                releaseTick = tickCount + 25;
            }
            varbitValue = event.getValue();
        }
    }

    public int getRemainingTicks() {
        if (releaseTick == -1) return -1;
        // Goes negative once the deadline passes, until the varbit drops to zero or below.
        return releaseTick - client.getTickCount();
    }

    public int getVarbitValue() {
        return varbitValue;
    }
}
