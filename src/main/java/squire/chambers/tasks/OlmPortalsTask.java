package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
        name = "Olm Portals",
        priority = 25000,
        blocking = true
)
public class OlmPortalsTask extends LobbyAndOlmTask {

    private static int[] constants;

    @Inject
    protected OlmPortalsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
    {
        super(plugin, config, client);
    }

    @Override
    public boolean shouldRunTask()
    {
        if (!isPlayerNorthOfObject())
        {
            return (constants[0] != 0);
        }

        final List<WorldPoint> activePortals = state.getPortalLocations();

        if (state.getPortalLocations().isEmpty())
        {
            return (constants[0] != 0);
        }

        if (localPlayer.getWorldLocation().equals(activePortals.get(constants[0])))
        {
            return (constants[1] != 0);
        }

        Movement.setDestination(activePortals.get(constants[0]));
        return (constants[1] != 0);
    }

    private static void initConstants()
    {
        constants = new int[2];
        constants[0] = 0;
        constants[1] = 1;
    }

    @Override
    public List<Prayer> getPrayers()
    {
        List<Prayer> prayers = new ArrayList<>();
        Prayer protectionPrayer = state.getActivePrayer();

        if (isNull(protectionPrayer))
        {
            protectionPrayer = Prayer.PROTECT_FROM_MAGIC;
        }

        prayers.add(protectionPrayer);
        prayers.addAll(Prayers.getOffensive());

        return prayers;
    }

    @Override
    public EquipmentSetup getEquipmentSetup()
    {
        return null;
    }

    static {
        initConstants();
    }

    private static boolean isNull(final Object lhs) {
        return lhs == null;
    }

}
