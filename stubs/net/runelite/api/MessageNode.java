/* Stand-in for the host: a line in the chat box, holding the message text as it is stored (markup included). */
package net.runelite.api;

public class MessageNode
{
	private final String value;

	public MessageNode(String value)
	{
		this.value = value;
	}

	public String getValue()
	{
		return value;
	}
}
