/*
 * Holds one room slot of a CellPath. Its slot index and symbol are fixed at construction. Its
 * neighbour links and world location stay null until other code sets them.
 */
package squire.chambers.tasks;

import net.runelite.api.coords.WorldPoint;

public class PathCell
{
	private final char symbol;
	private final int index;
	private PathCell previous;
	private PathCell next;

	private WorldPoint location;

	/**
	 * Package-private, so cells are created only from this package, as CellPath.of does.
	 */
	PathCell(final int index, final char symbol)
	{
		this.index = index;
		this.symbol = symbol;
	}

	public char getSymbol()
	{
		return symbol;
	}

	public int getIndex()
	{
		return index;
	}

	public PathCell getPrevious()
	{
		return previous;
	}

	public void setPrevious(final PathCell previous)
	{
		this.previous = previous;
	}

	public PathCell getNext()
	{
		return next;
	}

	public void setNext(final PathCell next)
	{
		this.next = next;
	}

	public WorldPoint getLocation()
	{
		return location;
	}

	public void setLocation(final WorldPoint location)
	{
		this.location = location;
	}
}
