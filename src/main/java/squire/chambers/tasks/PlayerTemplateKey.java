package squire.chambers.tasks;

import java.util.Objects;

import net.runelite.api.Player;

public class PlayerTemplateKey
{
	private int remaining;
	private final Player player;
	private final RoomTemplate template;

	public PlayerTemplateKey(final Player player, final RoomTemplate template)
	{
		this.player = player;
		this.template = template;
		remaining = template.getRemaining();
	}

	public Player getPlayer()
	{
		return player;
	}

	public RoomTemplate getTemplate()
	{
		return template;
	}

	public void decrement()
	{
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
				template == that.template;
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(player.getName(), template);
	}
}
