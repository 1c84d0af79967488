/* Stand-in for the host: posted when a game variable (varbit) takes a new value. */
package net.runelite.api.events;

public class VarbitChanged
{
	private final int varbitId;
	private final int value;

	public VarbitChanged(int varbitId, int value)
	{
		this.varbitId = varbitId;
		this.value = value;
	}

	public int getVarbitId()
	{
		return varbitId;
	}

	public int getValue()
	{
		return value;
	}
}
