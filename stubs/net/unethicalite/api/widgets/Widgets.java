/* Stand-in for the host: looks up interface components among the client's widgets. */
package net.unethicalite.api.widgets;

import java.util.function.Predicate;
import net.runelite.api.widgets.Widget;
import net.unethicalite.client.Static;

public final class Widgets
{
	private Widgets()
	{
	}

	public static Widget get(int group, int child)
	{
		return Static.getClient().getWidget(group << 16 | child);
	}

	public static Widget get(int group, int child, int index)
	{
		return Static.getClient().getWidget(group << 16 | child, index);
	}

	/** The first widget of the group that matches. */
	public static Widget get(int group, Predicate<Widget> filter)
	{
		for (Widget widget : Static.getClient().widgets)
		{
			if (widget.getGroup() == group && filter.test(widget))
			{
				return widget;
			}
		}
		return null;
	}
}
