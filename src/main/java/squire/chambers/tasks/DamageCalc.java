/*
 * Estimates melee damage per unit time from the local player's current Attack and Strength levels
 * and the given bonuses. calcDps gets a max hit through calcMaxHit and scaleLevel. It gets a hit
 * chance by comparing calcAttackRoll with calcDefenceRoll, takes half the max hit as the average
 * landed hit, and divides by attackSpeed times 0.60.
 */
package squire.chambers.tasks;

import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;

public class DamageCalc {
	public static double calcDps(int strBonus, double strMult, int atkBonus, double atkMult, int defLevel, int defBonus, int attackSpeed) {
		final int strLevel = Skills.getLevel(Skill.STRENGTH);
		final double strMax = calcMaxHit(strBonus, strLevel, 1.0, strMult);

		final int atkLevel = Skills.getLevel(Skill.ATTACK);
		final double hitChance = calcHitChance(atkLevel, atkBonus, 1.0, atkMult, defLevel, defBonus);

		// Weights the average landed hit, half the max, by hit chance; e.g. hitChance 0.8 and
		// strMax 40 give 16.
		final double averageHit = hitChance * strMax / 2.0;
		return averageHit / (attackSpeed * 0.60);
	}

	public static int calcMaxHit(int bonus, int level, double mult, double levelMult) {
		// Adding 320 before integer division by 640 rounds to nearest; e.g. level 99 scales to
		// 108, and bonus 36 gives (108*100+320)/640 = 17.
		return (scaleLevel(level, levelMult) * (bonus + 64) + 320) / 640;
	}

	public static int calcAttackRoll(int level, int bonus, double mult, double levelMult) {
		return (int) (scaleEffective(level, levelMult) * (bonus + 64) * mult);
	}

	public static int scaleLevel(int level, double mult) {
		// Truncates level*mult before adding 9, so level 99 with mult 1.1 gives 108+9 = 117.
		return (int) (level * mult) + 1 + 8;
	}

	public static int scaleEffective(int level, double mult) {
		return (int) (level * mult) + 1 + 8;
	}

	public static int calcDefenceRoll(int level, int bonus) {
		return (level + 9) * (bonus + 64);
	}

	// Attack roll against defence roll
	public static double calcHitChance(int atkLevel, int atkBonus, double mult, double levelMult, int defLevel, int defBonus) {
		final double attackRoll = calcAttackRoll(atkLevel, atkBonus, mult, levelMult);
		final double defenceRoll = calcDefenceRoll(defLevel, defBonus);

		// With the higher attack roll, chance is 1-(def+2)/(2*(atk+1)); e.g. attack 10000 against
		// defence 5000 gives about 0.75.
		if (compareDoubles(attackRoll, defenceRoll) > 0) {
			return 1.0 - (defenceRoll + 2.0) / (2.0 * (attackRoll + 1));
		}

		// Equal rolls also land here, so 100 against 100 gives 100/202, just under one half.
		return attackRoll / (2.0 * (defenceRoll + 1));
	}

	private static int compareDoubles(double d1, double d2) {
		if (d1 > d2) {
			return 1;
		} else if (d1 < d2) {
			return -1;
		}

		return 0;
	}
}
