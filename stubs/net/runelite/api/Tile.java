/* Stand-in for the host: one tile of the scene. */
package net.runelite.api;

public class Tile
{
	private final int plane;
	private final Point sceneLocation;

	public Tile(int plane, Point sceneLocation)
	{
		this.plane = plane;
		this.sceneLocation = sceneLocation;
	}

	public int getPlane()
	{
		return plane;
	}

	public Point getSceneLocation()
	{
		return sceneLocation;
	}
}
