/* Stand-in for the host: weapon id to combat style, a table that a test or a run fills. */
package com.openosrs.client.util;

import java.util.HashMap;
import java.util.Map;

public final class WeaponMap
{
	public static final Map<Integer, WeaponStyle> StyleMap = new HashMap<>();

	private WeaponMap()
	{
	}
}
