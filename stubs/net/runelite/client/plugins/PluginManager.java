/* Stand-in for the host: starts a plug-in the way the host does: a child injector with the plug-in as its module, the plug-in on the event bus, then startUp. */
package net.runelite.client.plugins;

import com.google.inject.Injector;
import javax.inject.Inject;
import net.runelite.client.eventbus.EventBus;

public class PluginManager
{
	private final Injector injector;
	private final EventBus eventBus;

	@Inject
	PluginManager(Injector injector, EventBus eventBus)
	{
		this.injector = injector;
		this.eventBus = eventBus;
	}

	public <T extends Plugin> T startPlugin(Class<T> type) throws Exception
	{
		T plugin = type.getDeclaredConstructor().newInstance();
		Injector pluginInjector = injector.createChildInjector(binder ->
		{
			binder.bind(type).toInstance(plugin);
			binder.install(plugin);
		});
		pluginInjector.injectMembers(plugin);
		// Here the plug-in is registered before startUp runs, while RuneLite's manager registers
		// it only after startUp returns.
		eventBus.register(plugin);
		plugin.startUp();
		return plugin;
	}

	public void stopPlugin(Plugin plugin) throws Exception
	{
		plugin.shutDown();
		eventBus.unregister(plugin);
	}
}
