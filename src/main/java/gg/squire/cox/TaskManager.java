package gg.squire.cox;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The plug-in's tasks, run once a game tick from the highest priority down; a blocking task that acts ends the tick.
 */
public class TaskManager
{
	private final List<Task> tasks = new ArrayList<>();
	private String currentTask = "";
	private int lastActionTick = -1;

	public void add(Task task)
	{
		tasks.add(task);
		tasks.sort(Comparator.comparingInt((Task t) -> describe(t).priority()).reversed());
	}

	public List<Task> getTasks()
	{
		return tasks;
	}

	public void clear()
	{
		tasks.clear();
		currentTask = "";
	}

	/** The name of the task that acted last. */
	public String getCurrentTask()
	{
		return currentTask;
	}

	/** The game tick on which a task acted last, -1 before any did. */
	public int getLastActionTick()
	{
		return lastActionTick;
	}

	public void runTasks(int tick)
	{
		for (Task task : tasks)
		{
			TaskDesc desc = describe(task);
			boolean acted;
			try
			{
				acted = task.run();
			}
			catch (RuntimeException | LinkageError e)
			{
				System.out.println("[task] " + desc.name() + " stopped: " + failure(e));
				continue;
			}
			if (acted)
			{
				currentTask = desc.name();
				lastActionTick = tick;
				if (desc.blocking())
				{
					return;
				}
			}
		}
	}

	static TaskDesc describe(Task task)
	{
		return task.getClass().getAnnotation(TaskDesc.class);
	}

	/** The error at the root of a failure, and the first line of the plug-in's own code where it arose. */
	static String failure(Throwable e)
	{
		Throwable root = e;
		while (root.getCause() != null)
		{
			root = root.getCause();
		}
		for (StackTraceElement frame : root.getStackTrace())
		{
			if (frame.getClassName().startsWith("squire.") || frame.getClassName().startsWith("gg.squire.cox"))
			{
				return root + " at " + frame.getFileName() + ":" + frame.getLineNumber();
			}
		}
		return root.toString();
	}
}
