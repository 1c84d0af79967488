/*
 * Pairs a player with a RoomTemplate and counts down from the template's duration. Equality and
 * hashing use the player's name and the template's identity, not the Player object or the
 * remaining count. A new key for the same name and template therefore matches an existing one in
 * hash collections at any point in its countdown.
 */
package squire.chambers.tasks;

import java.util.Objects;

import net.runelite.api.Player;

public class PlayerTemplateKey
{
	private int remaining;
	private final Player player;
	private final RoomTemplate effect;

	public PlayerTemplateKey(final Player player, final RoomTemplate effect)
	{
		this.player = player;
		this.effect = effect;
		remaining = effect.getDuration();
	}

	public Player getPlayer()
	{
		return player;
	}

	public RoomTemplate getEffect()
	{
		return effect;
	}

	public void decrement()
	{
		// Stops at zero: with a duration of 3, a fourth decrement leaves remaining at 0.
		if (remaining > 0)
		{
			remaining--;
		}
	}

	public int getRemaining()
	{
		return remaining;
	}

	@Override
	public boolean equals(final Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (o == null || getClass() != o.getClass())
		{
			return false;
		}
		final PlayerTemplateKey that = (PlayerTemplateKey) o;
		return Objects.equals(player.getName(), that.player.getName()) &&
				effect == that.effect;
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(player.getName(), effect);
	}
}
