/*
 * Test helper that places a local player on the host's client, starts the plug-in, then drives it
 * tick by tick. Each tick returns the actions the plug-in asked for and can also capture what it
 * printed. Tests set client state and configuration before calling start or tick. stoppedOnNull
 * parses a captured printout for the tasks that failed on a null.
 */
package gg.squire.cox;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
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

	/** One game tick; adds what the plug-in asked of the game to asked and returns what it printed (its reports). */
	public String printedDuringTick(List<String> asked)
	{
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Standard output is swapped only for this tick and restored in finally even if the tick
		// throws, so output from later code is not captured.
		System.setOut(new PrintStream(printed, true));
		try
		{
			asked.addAll(tick());
		}
		finally
		{
			System.setOut(out);
		}
		return printed.toString();
	}

	public String printedDuringTick()
	{
		return printedDuringTick(new ArrayList<>());
	}

	/**
	 * The tasks a printout reports stopped on a null, in the order they ran. (The JVM may drop the place of an often
	 * thrown NullPointerException from the report, so tests leave the place to the notes.)
	 */
	public static List<String> stoppedOnNull(String printed)
	{
		return printed.lines().filter(l -> l.startsWith("[task] ") && l.contains(" stopped: java.lang.NullPointerException"))
			.map(l -> l.substring(7, l.indexOf(" stopped: "))).collect(Collectors.toList());
	}

	public void set(String key, Object value)
	{
		// Tests change keys such as pause between ticks, and the next tick acts on the new value.
		host.getConfigManager().setConfiguration(SquireChambersConfig.GROUP, key, value);
	}
}
