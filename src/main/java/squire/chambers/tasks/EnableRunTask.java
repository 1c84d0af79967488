package squire.chambers.tasks;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;

import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.movement.Movement;

/**
 * Enables running
 *
 * @see Task
 */
@TaskDesc(
        name = "Enabling run",
        priority = 30000
)
public class EnableRunTask extends Task {

    private int nextRunEnergy = 4;

    private boolean enableRunIfNeeded() {
        if (Movement.getRunEnergy() < nextRunEnergy) {
            return false;
        }

        if (Movement.isRunEnabled()) {
            return false;
        }

        nextRunEnergy = Rand.nextInt(1, 5);
        Movement.toggleRun();
        return true;
    }

    @Override
    public boolean run() {
        return enableRunIfNeeded();
    }
}
