/* Stand-in for the host: the kind of a chat message; PUBLICCHAT stands for every kind the plug-in ignores. */
package net.runelite.api;

public enum ChatMessageType
{
	GAMEMESSAGE,
	SPAM,
	PUBLICCHAT
}
