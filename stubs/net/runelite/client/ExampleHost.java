/*
 * Stand-in for the host: the example that plays the host's part and no more. It creates the injector with the
 * stand-in client and config, starts the plug-in, feeds game ticks through the event bus and prints, tick by tick,
 * what the plug-in asked of the game. A run or a test sets the client's game state, then calls start and tick.
 */
package net.runelite.client;

import com.google.inject.Guice;
import com.google.inject.Injector;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.game.ItemManager;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginManager;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.components.LayoutableRenderableEntity;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;
import net.runelite.client.ui.overlay.infobox.InfoBox;
import net.runelite.client.ui.overlay.infobox.InfoBoxManager;
import net.unethicalite.client.Static;

public class ExampleHost
{
	public static final String PLUGIN = "gg.squire.cox.SquireChambersPlugin";

	private final Client client = new Client();
	private final EventBus eventBus = new EventBus();
	private final ConfigManager configManager = new ConfigManager();
	private final ItemManager itemManager = new ItemManager();
	private final OverlayManager overlayManager = new OverlayManager();
	private final InfoBoxManager infoBoxManager = new InfoBoxManager();
	private PluginManager pluginManager;
	private Plugin plugin;
	private int logged;

	public Client getClient()
	{
		return client;
	}

	public EventBus getEventBus()
	{
		return eventBus;
	}

	public ConfigManager getConfigManager()
	{
		return configManager;
	}

	public ItemManager getItemManager()
	{
		return itemManager;
	}

	public OverlayManager getOverlayManager()
	{
		return overlayManager;
	}

	public InfoBoxManager getInfoBoxManager()
	{
		return infoBoxManager;
	}

	/** Starts the plug-in of the given class on this host. */
	public Plugin start(String pluginClass) throws Exception
	{
		Static.set(client, itemManager);
		Injector injector = Guice.createInjector(binder ->
		{
			binder.bind(Client.class).toInstance(client);
			binder.bind(EventBus.class).toInstance(eventBus);
			binder.bind(ConfigManager.class).toInstance(configManager);
			binder.bind(ItemManager.class).toInstance(itemManager);
			binder.bind(OverlayManager.class).toInstance(overlayManager);
			binder.bind(InfoBoxManager.class).toInstance(infoBoxManager);
		});
		pluginManager = injector.getInstance(PluginManager.class);
		plugin = pluginManager.startPlugin(Class.forName(pluginClass).asSubclass(Plugin.class));
		logged = client.getActionLog().size();
		return plugin;
	}

	/** One game tick: the tick count advances and GameTick is posted. Returns what the plug-in asked of the game. */
	public List<String> tick()
	{
		client.setTickCount(client.getTickCount() + 1);
		eventBus.post(new GameTick());
		List<String> log = client.getActionLog();
		List<String> asked = new ArrayList<>(log.subList(logged, log.size()));
		logged = log.size();
		return asked;
	}

	public void stop() throws Exception
	{
		pluginManager.stopPlugin(plugin);
	}

	/**
	 * Usage: [ticks] - a player logged in outside the raid with run off and full run energy; prints each tick, then
	 * one more tick in which the raid starts, then the plug-in's overlay and info box as drawn once.
	 */
	public static void main(String[] args) throws Exception
	{
		int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 5;
		ExampleHost host = new ExampleHost();
		Client client = host.getClient();
		client.setLocalPlayer(new Player("Player", new WorldPoint(1246, 3565, 0)));
		client.getEquipment().put(EquipmentInventorySlot.WEAPON, new Item(4587, "Scimitar", 1));
		client.setRunEnabled(false);
		client.setRunEnergy(100);
		System.out.println("Game state: player at " + client.getLocalPlayer().getWorldLocation() + " with a scimitar, outside the raid, run off, run energy 100");
		host.start(PLUGIN);
		for (int i = 1; i <= ticks; i++)
		{
			System.out.println("tick " + i + ": " + host.tick());
		}
		client.setInInstancedRegion(true);
		client.setVarbit(5432, 1);
		client.setVarbit(5425, 1);
		System.out.println("tick " + (ticks + 1) + " (the raid starts: instanced, varbit 5432 = 1, raid state 5425 = 1): " + host.tick());
		// the display, drawn once as the host would: the overlay's panel lines, then the raid timer's text and tooltip
		for (Object part : new ArrayList<Object>(host.getOverlayManager().getOverlays()))
		{
			try
			{
				OverlayPanel overlay = (OverlayPanel) part;
				System.out.println("overlay " + overlay.getClass().getSimpleName() + " rendered: " + overlay.render(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics()));
				for (LayoutableRenderableEntity line : overlay.getLastRendered())
				{
					System.out.println("  " + (line instanceof TitleComponent ? "title '" + ((TitleComponent) line).getText() + "'"
						: "line '" + ((LineComponent) line).getLeft() + "' | '" + ((LineComponent) line).getRight() + "'"));
				}
			}
			catch (RuntimeException e)
			{
				System.out.println("overlay stopped: " + e + " at " + Arrays.stream(e.getStackTrace()).filter(f -> f.getClassName().startsWith("squire.")).findFirst().orElse(null));
			}
		}
		for (InfoBox box : host.getInfoBoxManager().getInfoBoxes())
		{
			for (String part : new String[]{"text", "tooltip"})
			{
				try
				{
					System.out.println("info box " + box.getClass().getSimpleName() + " " + part + ": '" + (part.equals("text") ? box.getText() : box.getTooltip()) + "'");
				}
				catch (RuntimeException e)
				{
					System.out.println("info box " + part + " stopped: " + e + " at " + Arrays.stream(e.getStackTrace()).filter(f -> f.getClassName().startsWith("squire.")).findFirst().orElse(null));
				}
			}
		}
		host.stop();
	}
}
