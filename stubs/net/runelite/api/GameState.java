/* Stand-in for the host: the client's connection state. */
package net.runelite.api;

public enum GameState
{
	/**
	 * RuneLite's GameState has more states than these three.
	 */
	LOGIN_SCREEN,
	LOGGED_IN,
	CONNECTION_LOST
}
