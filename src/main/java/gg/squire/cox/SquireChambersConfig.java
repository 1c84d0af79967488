package gg.squire.cox;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadoutSelector;

@ConfigGroup(SquireChambersConfig.GROUP)
public interface SquireChambersConfig extends Config
{
	String GROUP = "squirechambers";

	@ConfigItem(keyName = "pause", name = "Pause", description = "Holds the raid tasks until turned off", position = 0)
	default boolean pause()
	{
		return false;
	}

	@ConfigItem(keyName = "bankLoadout", name = "Bank loadout", description = "Items to withdraw before a raid", position = 1)
	default BankLoadoutSelector bankLoadout()
	{
		return new BankLoadoutSelector(null);
	}

	@ConfigItem(keyName = "enableHopping", name = "Hop worlds", description = "Hop to another world between raids", position = 2)
	default boolean enableHopping()
	{
		return false;
	}

	@ConfigItem(keyName = "worldsHopping", name = "Worlds", description = "Worlds to hop to; empty picks one", position = 3)
	default String worldsHopping()
	{
		return "";
	}

	@ConfigItem(keyName = "enableTekton", name = "Tekton", description = "Accept layouts with Tekton", position = 4)
	default boolean enableTekton()
	{
		return true;
	}

	@ConfigItem(keyName = "enableVasa", name = "Vasa", description = "Accept layouts with Vasa", position = 5)
	default boolean enableVasa()
	{
		return true;
	}

	@ConfigItem(keyName = "enableGuardians", name = "Guardians", description = "Accept layouts with Guardians", position = 6)
	default boolean enableGuardians()
	{
		return true;
	}

	@ConfigItem(keyName = "enableMuttadiles", name = "Muttadiles", description = "Accept layouts with Muttadiles", position = 7)
	default boolean enableMuttadiles()
	{
		return true;
	}

	@ConfigItem(keyName = "enableVespula", name = "Vespula", description = "Accept layouts with Vespula", position = 8)
	default boolean enableVespula()
	{
		return true;
	}

	@ConfigItem(keyName = "enableCrabs", name = "Crabs", description = "Accept layouts with the crabs puzzle", position = 9)
	default boolean enableCrabs()
	{
		return true;
	}

	@ConfigItem(keyName = "enableIceDemon", name = "Ice demon", description = "Accept layouts with the ice demon", position = 10)
	default boolean enableIceDemon()
	{
		return true;
	}

	@ConfigItem(keyName = "enableThieving", name = "Thieving", description = "Accept layouts with the thieving room", position = 11)
	default boolean enableThieving()
	{
		return true;
	}

	@ConfigItem(keyName = "enableTightrope", name = "Tightrope", description = "Accept layouts with the tightrope", position = 12)
	default boolean enableTightrope()
	{
		return true;
	}

	@ConfigItem(keyName = "flinchTekton", name = "Flinch Tekton", description = "Step out of Tekton's reach between its attacks", position = 13)
	default boolean flinchTekton()
	{
		return false;
	}

	@ConfigItem(keyName = "vasaToggle", name = "Vasa far spot", description = "Dodge Vasa's rocks one tile farther out", position = 14)
	default boolean vasaToggle()
	{
		return false;
	}

	@ConfigItem(keyName = "tightropeBody", name = "Tightrope body", description = "Wear the melee body while the tightrope's archer lives", position = 15)
	default boolean tightropeBody()
	{
		return false;
	}

	@ConfigItem(keyName = "pickupBrews", name = "Pick up brews", description = "Pick up dropped brews in a room", position = 16)
	default boolean pickupBrews()
	{
		return true;
	}

	@ConfigItem(keyName = "meleeThreshold", name = "Melee hand threshold", description = "Hit points of the melee hand under which it is finished", position = 17)
	default int meleeThreshold()
	{
		return 100;
	}

	@ConfigItem(keyName = "mageThreshold", name = "Mage hand threshold", description = "Hit points of the mage hand under which it is finished", position = 18)
	default int mageThreshold()
	{
		return 100;
	}

	@ConfigItem(keyName = "extraInfo", name = "Extra info", description = "Show session figures on the overlay", position = 19)
	default boolean extraInfo()
	{
		return false;
	}
}
