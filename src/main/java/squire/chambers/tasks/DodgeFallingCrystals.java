package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Dodging Fallig Crystals", priority = 21_000)
public class DodgeFallingCrystals extends LobbyAndOlmTask {
    @Override
    public EquipmentSetup getEquipmentSetup() {
        return null;
    }

    @Override
    public boolean shouldRunTask() {
        if (!isPlayerNorthOfObject()) {
            return false;
        }

        var crystalTiles = new ArrayList<WorldPoint>();
        for (var graphicsObject : client.getGraphicsObjects()) {
            if (graphicsObject.getId() == 1353) {
                crystalTiles.addAll(WorldPoint.fromLocal(client, graphicsObject.getLocation())
                        .createWorldArea(1)
                        .toWorldPointList());
            }
        }

        if (!crystalTiles.isEmpty() && crystalTiles.contains(localPlayer.getWorldLocation())) {
            var target = localPlayer.getWorldLocation()
                    .createWorldArea(4)
                    .toWorldPointList()
                    .stream()
                    .filter(x -> Reachable.isWalkable(x) && !crystalTiles.contains(x))
                    .min(Comparator.comparingInt(x -> x.distanceTo(localPlayer)))
                    .orElse(null);

            Movement.setDestination(target);
            return true;
        }

        return false;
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
    protected DodgeFallingCrystals(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }
}
