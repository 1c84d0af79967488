/* Stand-in for the host: posted when a line is added to the chat box. */
package net.runelite.api.events;

import net.runelite.api.ChatMessageType;
import net.runelite.api.MessageNode;

public class ChatMessage
{
	private final MessageNode messageNode;
	private final ChatMessageType type;
	private final String message;

	public ChatMessage(MessageNode messageNode, ChatMessageType type, String message)
	{
		this.messageNode = messageNode;
		this.type = type;
		this.message = message;
	}

	public MessageNode getMessageNode()
	{
		return messageNode;
	}

	public ChatMessageType getType()
	{
		return type;
	}

	public String getMessage()
	{
		return message;
	}
}
