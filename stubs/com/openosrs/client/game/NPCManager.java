/* Stand-in for the host: the NPC-info service; the plug-in only has it injected and calls nothing on it. */
package com.openosrs.client.game;

public class NPCManager
{
}
