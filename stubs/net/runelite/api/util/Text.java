/* Stand-in for the host: text clean-up for names and chat messages. */
package net.runelite.api.util;

public final class Text
{
	private Text()
	{
	}

	/** The text without markup tags such as <col=ff0000>, with non-breaking spaces made plain spaces. */
	public static String sanitize(String text)
	{
		return text.replaceAll("<[^>]*>", "").replace('\u00A0', ' ');
	}

	/** The sanitized text, lower-cased and trimmed, for comparing messages. */
	public static String standardize(String text)
	{
		return sanitize(text).toLowerCase().trim();
	}
}
