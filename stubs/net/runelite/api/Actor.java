/* Stand-in for the host: a player or NPC, with its state in plain fields that a test or a run sets. */
package net.runelite.api;

import java.util.Arrays;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public abstract class Actor implements Locatable
{
	protected String name;
	protected WorldPoint worldLocation;
	protected int size = 1;
	protected int animation = -1;
	protected int poseAnimation = -1;
	protected int animationFrame;
	protected int graphic = -1;
	protected int orientation;
	protected int healthRatio = -1;
	protected boolean moving;
	protected boolean dead;
	protected Actor interacting;
	protected String[] actions = new String[0];

	protected Actor(String name, WorldPoint worldLocation)
	{
		this.name = name;
		this.worldLocation = worldLocation;
	}

	public String getName()
	{
		return name;
	}

	@Override
	public WorldPoint getWorldLocation()
	{
		return worldLocation;
	}

	public WorldArea getWorldArea()
	{
		return new WorldArea(worldLocation, size, size);
	}

	public int getAnimation()
	{
		return animation;
	}

	public boolean isAnimating()
	{
		return animation != -1;
	}

	public int getPoseAnimation()
	{
		return poseAnimation;
	}

	public int getAnimationFrame()
	{
		return animationFrame;
	}

	public int getGraphic()
	{
		return graphic;
	}

	public int getOrientation()
	{
		return orientation;
	}

	public int getHealthRatio()
	{
		return healthRatio;
	}

	public boolean isMoving()
	{
		return moving;
	}

	public boolean isDead()
	{
		return dead;
	}

	public Actor getInteracting()
	{
		return interacting;
	}

	public String[] getActions()
	{
		return actions;
	}

	public boolean hasAction(String... wanted)
	{
		return Arrays.stream(wanted).anyMatch(a -> Arrays.asList(actions).contains(a));
	}

	/**
	 * Only adds an entry to the client's action log: unlike the real client, no menu action
	 * reaches the game, so the actor's state stays as set.
	 */
	public void interact(String action)
	{
		Static.getClient().record("interact " + describe() + " '" + action + "'");
	}

	public String describe()
	{
		return getClass().getSimpleName() + " '" + name + "' " + worldLocation;
	}

	// set by a test or a run
	public void setName(String name)
	{
		this.name = name;
	}

	public void setWorldLocation(WorldPoint worldLocation)
	{
		this.worldLocation = worldLocation;
	}

	public void setSize(int size)
	{
		this.size = size;
	}

	public void setAnimation(int animation)
	{
		this.animation = animation;
	}

	public void setPoseAnimation(int poseAnimation)
	{
		this.poseAnimation = poseAnimation;
	}

	public void setAnimationFrame(int animationFrame)
	{
		this.animationFrame = animationFrame;
	}

	public void setGraphic(int graphic)
	{
		this.graphic = graphic;
	}

	public void setOrientation(int orientation)
	{
		this.orientation = orientation;
	}

	public void setHealthRatio(int healthRatio)
	{
		this.healthRatio = healthRatio;
	}

	public void setMoving(boolean moving)
	{
		this.moving = moving;
	}

	public void setDead(boolean dead)
	{
		this.dead = dead;
	}

	public void setInteracting(Actor interacting)
	{
		this.interacting = interacting;
	}

	public void setActions(String... actions)
	{
		this.actions = actions;
	}
}
