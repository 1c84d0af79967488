package gg.squire.cox;

import java.util.List;
import net.runelite.api.Client;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.ExampleHost;

/**
 * Starts the plug-in on the stand-in host as the example does, on a game state the test sets first.
 */
public class PluginHarness
{
	public final ExampleHost host = new ExampleHost();
	public final Client client = host.getClient();
	public final Player player;
	public SquireChambersPlugin plugin;

	public PluginHarness(WorldPoint at)
	{
		player = new Player("Player", at);
		client.setLocalPlayer(player);
	}

	public SquireChambersPlugin start() throws Exception
	{
		plugin = (SquireChambersPlugin) host.start(ExampleHost.PLUGIN);
		return plugin;
	}

	/** One game tick; what the plug-in asked of the game during it. */
	public List<String> tick()
	{
		return host.tick();
	}

	public void set(String key, Object value)
	{
		host.getConfigManager().setConfiguration(SquireChambersConfig.GROUP, key, value);
	}
}
