/* Stand-in for the host: combat state of the local player (attack style, hitpoints, special attack). */
package net.unethicalite.api.game;

import net.runelite.api.Client;
import net.runelite.api.Skill;
import net.unethicalite.client.Static;

public final class Combat
{
	private Combat()
	{
	}

	/** The attack styles of the combat tab, in order (the client keeps the ordinal). */
	public enum AttackStyle
	{
		FIRST,
		SECOND,
		THIRD,
		FOURTH
	}

	public static AttackStyle getAttackStyle()
	{
		int style = Static.getClient().getAttackStyle();
		AttackStyle[] styles = AttackStyle.values();
		return style >= 0 && style < styles.length ? styles[style] : null;
	}

	public static void setAttackStyle(AttackStyle style)
	{
		Client client = Static.getClient();
		client.record("attack style " + style);
		client.setAttackStyle(style.ordinal());
	}

	public static int getCurrentHealth()
	{
		return Static.getClient().getBoostedSkillLevel(Skill.HITPOINTS);
	}

	public static int getHealthPercent()
	{
		Client client = Static.getClient();
		int real = client.getRealSkillLevel(Skill.HITPOINTS);
		return real <= 0 ? 0 : client.getBoostedSkillLevel(Skill.HITPOINTS) * 100 / real;
	}

	public static int getSpecEnergy()
	{
		return Static.getClient().getSpecEnergy();
	}

	public static boolean isSpecEnabled()
	{
		return Static.getClient().isSpecEnabled();
	}

	public static void toggleSpec()
	{
		Client client = Static.getClient();
		// The switch flips at once here, while the game changes it only after the click is
		// handled.
		client.setSpecEnabled(!client.isSpecEnabled());
		client.record("toggle spec " + (client.isSpecEnabled() ? "on" : "off"));
	}
}
