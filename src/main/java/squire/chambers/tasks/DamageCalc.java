package squire.chambers.tasks;

import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;

public class DamageCalc {
	public static double calcSpecDamage(int strBonus, double strMult, int atkBonus, double atkMult, int defLevel, int defBonus, int specMult) {
		final int strLevel = Skills.getLevel(Skill.STRENGTH);
		final double strMax = calcMaxHit(strBonus, strLevel, 1.0, strMult);

		final int atkLevel = Skills.getLevel(Skill.ATTACK);
		final double hitChance = calcHitChance(atkLevel, atkBonus, 1.0, atkMult, defLevel, defBonus);

		final double specDamage = hitChance * strMax / 2.0;
		return specDamage / (specMult * 0.60);
	}

	public static int calcMaxHit(int bonus, int level, double mult, double levelMult) {
		return (scaleLevel(level, levelMult) * (bonus + 64) + 320) / 640;
	}

	public static int calcScaledMax(int level, int bonus, double mult, double levelMult) {
		return (int) (scaleEffective(level, levelMult) * (bonus + 64) * mult);
	}

	public static int scaleLevel(int level, double mult) {
		return (int) (level * mult) + 1 + 8;
	}

	public static int scaleEffective(int bonus, double invBonus) {
		return (int) (bonus * invBonus) + 1 + 8;
	}

	public static int applyBonus(int level, int bonus) {
		return (level + 9) * (bonus + 64);
	}

	// Attack roll against defence roll
	public static double calcHitChance(int atkLevel, int atkBonus, double mult, double levelMult, int defLevel, int defBonus) {
		final double targetAtk = calcScaledMax(atkLevel, atkBonus, mult, levelMult);
		final double targetDef = applyBonus(defLevel, defBonus);

		if (compareDoubles(targetAtk, targetDef) > 0) {
			return 1.0 - (targetDef + 2.0) / (2.0 * (targetAtk + 1));
		}

		return targetAtk / (2.0 * (targetDef + 1));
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
