/* Stand-in for the host: marks an interface whose methods are a plug-in's settings. */
package net.runelite.client.config;

public interface Config
{
}
