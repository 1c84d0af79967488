/* Stand-in for the host: something drawn in the scene. */
package net.runelite.api;

public interface Renderable
{
}
