/*
 * Maps an animation id seen on the boss's head or hand objects to a named state, so tasks compare
 * states instead of raw ids; the head's turn and enraged states also tell when the flame countdown
 * restarts.
 */
package squire.chambers.tasks;

/**
 * What the final boss's head and hands are doing, known by the animation of their objects.
 * The animation ids are PLACEHOLDERS, not the game's ids.
 */
public enum OlmAnimationState
{
	UNKNOWN(-1),
	HEAD_RISING(90001),
	HEAD_RISING_READY(90002),
	HEAD_ENRAGED_LEFT(90003),
	HEAD_ENRAGED_MIDDLE(90004),
	HEAD_ENRAGED_RIGHT(90005),
	HEAD_TURN_LEFT(90006),
	HEAD_TURN_MIDDLE(90007),
	HEAD_TURN_RIGHT(90008),
	HAND_FIRST_SPECIAL(90009),
	HAND_FIRST_SPECIAL_READY(90010),
	HAND_SECOND_SPECIAL(90011),
	HAND_SECOND_SPECIAL_READY(90012),
	HAND_THIRD_SPECIAL(90013),
	HAND_THIRD_SPECIAL_READY(90014),
	HAND_FOURTH_SPECIAL(90015),
	HAND_FOURTH_SPECIAL_READY(90016),
	HAND_CLENCHED(90017),
	HAND_UNCLENCHED(90018),
	HAND_UNCLENCHED_READY(90019);

	private final int animationId;

	OlmAnimationState(int animationId)
	{
		this.animationId = animationId;
	}

	/** The state shown by an animation; UNKNOWN for any other animation. */
	public static OlmAnimationState fromAnimationId(int animationId)
	{
		// Linear scan over every constant: the ids are distinct, so at most one matches, and the
		// first match is returned.
		for (OlmAnimationState state : values())
		{
			if (state.animationId == animationId)
			{
				return state;
			}
		}
		return UNKNOWN;
	}

	/** The head turned to attack, which starts the flame countdown over. */
	public boolean resetsFlameCountdown()
	{
		// Decided by the constant's name, so renaming a HEAD_TURN_ or HEAD_ENRAGED_ constant
		// changes the result; for example HEAD_TURN_LEFT gives true and HEAD_RISING gives false.
		return name().startsWith("HEAD_TURN_") || name().startsWith("HEAD_ENRAGED_");
	}
}
