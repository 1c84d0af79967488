/*
 * Party sizes, ordered from smallest to largest.
 */
package squire.chambers.tasks;

/**
 * The size of the raid party.
 */
public enum SizeClass
{
	TINY,
	SMALL,
	MEDIUM,
	LARGE,
	MASSIVE
}
