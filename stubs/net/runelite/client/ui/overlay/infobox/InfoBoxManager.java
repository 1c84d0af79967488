/* Stand-in for the host: the info boxes currently shown. */
package net.runelite.client.ui.overlay.infobox;

import java.util.ArrayList;
import java.util.List;

public class InfoBoxManager
{
	private final List<InfoBox> infoBoxes = new ArrayList<>();

	public void addInfoBox(InfoBox infoBox)
	{
		if (!infoBoxes.contains(infoBox))
		{
			infoBoxes.add(infoBox);
		}
	}

	public void removeInfoBox(InfoBox infoBox)
	{
		infoBoxes.remove(infoBox);
	}

	public List<InfoBox> getInfoBoxes()
	{
		return infoBoxes;
	}
}
