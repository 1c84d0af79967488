/* Stand-in for the host: the base of a plug-in, a Guice module that the host starts and stops. */
package net.runelite.client.plugins;

import com.google.inject.Binder;
import com.google.inject.Module;

public abstract class Plugin implements Module
{
	@Override
	public void configure(Binder binder)
	{
	}

	/** Called by the host when the plug-in is turned on. */
	protected void startUp() throws Exception
	{
	}

	/** Called by the host when the plug-in is turned off. */
	protected void shutDown() throws Exception
	{
	}
}
