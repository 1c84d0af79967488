/* Stand-in for the host's task framework: a unit of the plug-in's work, run by the plug-in on each game tick. */
package gg.squire.client.plugins.fw;

import net.unethicalite.client.Static;

public abstract class Task
{
	/** Does the task's work for this tick; true when it acted. */
	public abstract boolean run();

	/** Waits the given number of game ticks; the stand-in records the wait and returns at once. */
	public void sleep(int ticks)
	{
		Static.getClient().record("sleep " + ticks);
	}
}
