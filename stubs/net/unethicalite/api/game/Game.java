/* Stand-in for the host: the session (the client's game state, logging out). */
package net.unethicalite.api.game;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.unethicalite.client.Static;

public final class Game
{
	private Game()
	{
	}

	public static GameState getState()
	{
		return Static.getClient().getGameState();
	}

	public static void logout()
	{
		Client client = Static.getClient();
		// The state jumps to the login screen at once here, unlike the game.
		client.record("logout");
		client.setGameState(GameState.LOGIN_SCREEN);
	}
}
