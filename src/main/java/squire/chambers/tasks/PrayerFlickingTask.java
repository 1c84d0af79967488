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

@TaskDesc(name = "Prayer Flicking", priority = 21000, blocking = true)
public class PrayerFlickingTask extends LobbyAndOlmTask
{

	@Inject
	protected PrayerFlickingTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		super(plugin, config, client);
	}

	@Override
	public boolean shouldRunTask()
	{

		// If they are south of the object, lets not pray.
		if (!this.isPlayerNorthOfObject())
		{
			if (Prayers.anyActive())
			{
				Prayers.disableAll();
				return true;
			}

			return false;
		}

		if (state.isClenchTimerActive())
		{
			return false;
		}

		var coords = new ArrayList<WorldPoint>();
		for (var graphic : client.getGraphicsObjects())
		{
			if (graphic.getId() == 1447 || graphic.getId() == 1358)
			{
				coords.addAll(
						WorldPoint.fromLocal(client, graphic.getLocation()).createWorldArea(1).toWorldPointList());
			}
		}

		if (coords.isEmpty())
		{
			if (state.getActivePrayer() != null)
			{
				return false;
			}

			if (localPlayer.getWorldLocation().equals(getTargetLocation()))
			{
				return false;
			}

			Movement.setDestination(getTargetLocation());
			return true;
		}

		if (!coords.contains(localPlayer.getWorldLocation()) && !state.getTileObjectLocations()
				.contains(localPlayer.getWorldLocation()))
		{
			return false;
		}

		var localPlayerNeighbors = localPlayer.getWorldLocation().createWorldArea(2).toWorldPointList();
		var targetLoc = getTargetLocation();
		Movement.setDestination(localPlayerNeighbors.stream()
				.filter(point -> Reachable.isWalkable(point) && !coords.contains(point) && !state.getTileObjectLocations()
						.contains(point))
				.min(Comparator.comparingInt((WorldPoint o) -> o.distanceTo(localPlayer))
						.thenComparingDouble(o -> o.distanceTo2DHypotenuse(targetLoc)))
				.orElse(null));

		return true;
	}

	private WorldPoint getTargetLocation()
	{
		switch (state.getPositionFlag())
		{
		case 0:
			return getAltPointE();
		case 1:
			return getAltPointC();
		}

		return getNearestObject().getWorldLocation().dy(10);
	}

	@Override
	public List<Prayer> getPrayers()
	{
		var prayers = new ArrayList<Prayer>();
		var protectionPrayer = state.getActivePrayer();
		if (protectionPrayer == null)
		{
			protectionPrayer = Prayer.PROTECT_FROM_MAGIC;
		}

		var offensivePrayers = Prayers.getOffensive();
		prayers.add(protectionPrayer);
		prayers.addAll(offensivePrayers);

		return prayers;
	}

	@Override
	public EquipmentSetup getEquipmentSetup()
	{
		return null;
	}
}
