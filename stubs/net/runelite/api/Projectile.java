/* Stand-in for the host: a projectile in flight. */
package net.runelite.api;

import net.runelite.api.coords.LocalPoint;

public class Projectile
{
	private final int id;
	private final LocalPoint target;
	private final Actor interacting;

	public Projectile(int id, LocalPoint target, Actor interacting)
	{
		this.id = id;
		this.target = target;
		this.interacting = interacting;
	}

	public int getId()
	{
		return id;
	}

	public LocalPoint getTarget()
	{
		return target;
	}

	public Actor getInteracting()
	{
		return interacting;
	}
}
