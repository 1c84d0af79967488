package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Prayer Flicking", priority = 30_000)
public class PrayerFlicking extends LobbyAndOlmTask {
    @Override
    public EquipmentSetup getEquipmentSetup() {
        return null;
    }

    @Override
    public boolean shouldRunTask() {
        if (!isPlayerNorthOfObject()) {
            if (Prayers.anyActive()) {
                Prayers.disableAll();
                return true;
            }
            return false;
        }

        Prayers.flick(getPrayers());
        return true;
    }

    @Override
    public List<Prayer> getPrayers() {
        var result = new ArrayList<Prayer>();

        var protectionPrayer = state.getActivePrayer();
        if (protectionPrayer == null) {
            protectionPrayer = Prayer.PROTECT_FROM_MAGIC;
        }

        var offensivePrayers = Prayers.getOffensive();

        result.add(protectionPrayer);
        result.addAll(offensivePrayers);

        return result;
    }

    @Inject
    protected PrayerFlicking(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }
}
