/*
 * Raid progress stages, listed from waiting in the lobby to leaving the raid.
 */
package squire.chambers.tasks;

/**
 * How far the raid has progressed, as LayoutStateReader reads it from the raid's state varbit.
 */
public enum RoomAction
{
	WAITING_FOR_LEADER_TO_START,
	EXPLORING_UPPER_LEVEL,
	REACHED_MIDDLE_LEVEL,
	REACHED_LOWER_LEVEL,
	REACHED_BOTTOM,
	GET_OUT
}
