/* Stand-in for the host: an interface component, known by its packed id (group << 16 | child) and index. */
package net.runelite.api.widgets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.unethicalite.client.Static;

public class Widget
{
	private final int id;
	private final int index;
	private String text = "";
	private boolean visible = true;
	private String[] actions = new String[0];
	private int itemId = -1;
	private int itemQuantity;

	public Widget(int group, int child, int index, String text, String... actions)
	{
		this.id = group << 16 | child;
		this.index = index;
		this.text = text;
		this.actions = actions;
	}

	public int getId()
	{
		return id;
	}

	public int getGroup()
	{
		return id >>> 16;
	}

	public int getChild()
	{
		return id & 0xFFFF;
	}

	public int getIndex()
	{
		return index;
	}

	public String getText()
	{
		return text;
	}

	public boolean isVisible()
	{
		return visible;
	}

	/** The item the widget shows, -1 for none. */
	public int getItemId()
	{
		return itemId;
	}

	public int getItemQuantity()
	{
		return itemQuantity;
	}

	/** The indexed children of this widget (the client's widgets with its id and an index), by index; gaps are null. */
	public Widget[] getChildren()
	{
		// This never gives null, and gives an empty array when no widget matches, while RuneLite's
		// getChildren can give null.
		List<Widget> children = new ArrayList<>();
		for (Widget widget : Static.getClient().widgets)
		{
			if (widget.id == id && widget.index >= 0)
			{
				while (children.size() <= widget.index)
				{
					children.add(null);
				}
				children.set(widget.index, widget);
			}
		}
		return children.toArray(new Widget[0]);
	}

	public String[] getActions()
	{
		return actions;
	}

	public boolean hasAction(String... wanted)
	{
		return Arrays.stream(wanted).anyMatch(a -> Arrays.asList(actions).contains(a));
	}

	public void interact(String action)
	{
		// This only records the call, while the real widget sends a menu action.
		Static.getClient().record("interact Widget " + getGroup() + "." + getChild() + "[" + index + "] '" + action + "'");
	}

	public void interact(int identifier, int opcode, int param0, int param1)
	{
		Static.getClient().record("interact Widget " + getGroup() + "." + getChild() + " menu(" + identifier + ", " + opcode + ", " + param0 + ", " + param1 + ")");
	}

	// set by a test or a run
	public void setText(String text)
	{
		this.text = text;
	}

	public void setItem(int itemId, int itemQuantity)
	{
		this.itemId = itemId;
		this.itemQuantity = itemQuantity;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}
}
