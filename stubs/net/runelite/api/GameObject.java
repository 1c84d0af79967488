/* Stand-in for the host: a tile object that may be animated through its renderable. */
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public class GameObject extends TileObject
{
	private Renderable renderable;

	public GameObject(int id, String name, WorldPoint worldLocation, String... actions)
	{
		super(id, name, worldLocation, actions);
	}

	public Renderable getRenderable()
	{
		return renderable;
	}

	public void setRenderable(Renderable renderable)
	{
		this.renderable = renderable;
	}
}
