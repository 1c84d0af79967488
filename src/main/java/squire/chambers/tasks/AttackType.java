package squire.chambers.tasks;

/**
 * The special attack the final boss announced last.
 */
public enum AttackType
{
	UNKNOWN,
	ACID,
	CRYSTAL,
	FLAME
}
