/* Stand-in for the host: an animated renderable of a game object. */
package net.runelite.api;

public class DynamicObject implements Renderable
{
	private final Animation animation;

	public DynamicObject(Animation animation)
	{
		this.animation = animation;
	}

	public Animation getAnimation()
	{
		return animation;
	}
}
