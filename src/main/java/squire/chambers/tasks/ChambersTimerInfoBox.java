/*
 * A RuneLite info box that counts up from a given start instant and shows the elapsed time as its
 * text, white while running and green once marked finished. The box's text and tooltip are built
 * from a shared static string table, which the static initializer fills from encoded literals
 * before any instance exists. recordSplit and finish measure segments from lastSplitTime, and the
 * tooltip lists the total followed by whichever segments have been recorded.
 */
package squire.chambers.tasks;

import gg.squire.cox.SquireChambersConfig;

import java.awt.Color;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.client.plugins.Plugin;
import net.runelite.client.ui.overlay.infobox.InfoBox;

public class ChambersTimerInfoBox extends InfoBox
{
	/**
	 * Null start makes getText return a fixed string instead of computing a duration.
	 */
	private final Instant startTime;
	private final SquireChambersConfig config;

	/**
	 * Once true, getText stops refreshing elapsed, freezing the displayed time and turning the
	 * colour green.
	 */
	private boolean finished;

	/**
	 * Segment durations held as time-of-day values so they can be formatted with the same
	 * patterns; a null segment is omitted from the tooltip.
	 */
	private LocalTime split1;
	private LocalTime split2;
	private LocalTime split3;
	private LocalTime split4;
	private LocalTime elapsed;

	/**
	 * Start of the current segment; recordSplit and finish measure from here, and recordSplit
	 * resets it.
	 */
	private Instant lastSplitTime;

	private static String[] decodedStrings;
	/**
	 * Indexes into decodedStrings and sizes; built before the strings because initDecodedStrings
	 * reads it.
	 */
	private static int[] constants;

	private static boolean isNull(Object value)
	{
		return value == null;
	}

	private static boolean isNotNull(Object value)
	{
		return value != null;
	}

	public void setFinished(boolean finished)
	{
		this.finished = finished;
	}

	/**
	 * Fills the first null slot among split1 to split3; once all three are set, a call only moves
	 * lastSplitTime forward.
	 */
	public void recordSplit()
	{
		Duration split = Duration.between(lastSplitTime, Instant.now());

		if (isNull(split1))
		{
			// Duration seconds become a time of day, so 125 seconds shows as 00:02:05; a segment
			// of a day or more would make ofSecondOfDay throw.
			split1 = LocalTime.ofSecondOfDay(split.getSeconds());
		}
		else if (isNull(split2))
		{
			split2 = LocalTime.ofSecondOfDay(split.getSeconds());
		}
		else if (isNull(split3))
		{
			split3 = LocalTime.ofSecondOfDay(split.getSeconds());
		}

		// Taking a fresh Instant here leaves the microseconds between the two now() calls out of
		// every segment.
		lastSplitTime = Instant.now();
	}

	public ChambersTimerInfoBox(Plugin plugin, Instant startTime, SquireChambersConfig config)
	{
		super(null, plugin);
		this.startTime = startTime;
		this.config = config;
		lastSplitTime = startTime;
		// constants[0] is 0, so a new box starts unfinished.
		finished = constants[0] != 0;
	}

	@Override
	public String getText()
	{
		if (isNull(startTime))
		{
			return decodedStrings[constants[0]];
		}

		if (!finished)
		{
			Duration duration = Duration.between(startTime, Instant.now());
			// Also caches elapsed for getTooltip, which only reads the field.
			elapsed = LocalTime.ofSecondOfDay(duration.getSeconds());
		}

		// With 3725 seconds, elapsed is 01:02:05, hour 1 is positive and the pattern at index 1 is
		// chosen; under an hour the index 2 pattern is used.
		if (isPositive(elapsed.getHour()))
		{
			return elapsed.format(DateTimeFormatter.ofPattern(decodedStrings[constants[1]]));
		}

		return elapsed.format(DateTimeFormatter.ofPattern(decodedStrings[constants[2]]));
	}

	@Override
	public Color getTextColor()
	{
		if (finished)
		{
			return Color.GREEN;
		}
		else
		{
			return Color.WHITE;
		}
	}

	/**
	 * Records the last segment into split4, independently of the finished flag set by setFinished.
	 */
	public void finish()
	{
		Duration finalDuration = Duration.between(lastSplitTime, Instant.now());
		split4 = LocalTime.ofSecondOfDay(finalDuration.getSeconds());
	}

	public String getTooltip()
	{
		StringBuilder tooltip = new StringBuilder();
		// The total comes first, then each non-null split in order, each with its own prefix and
		// pattern entry.
		tooltip.append(decodedStrings[constants[3]]).append(elapsed.format(DateTimeFormatter.ofPattern(decodedStrings[constants[4]])));

		if (isNotNull(split1))
		{
			tooltip.append(decodedStrings[constants[5]]).append(split1.format(DateTimeFormatter.ofPattern(decodedStrings[constants[6]])));
		}

		if (isNotNull(split2))
		{
			tooltip.append(decodedStrings[constants[7]]).append(split2.format(DateTimeFormatter.ofPattern(decodedStrings[constants[8]])));
		}

		if (isNotNull(split3))
		{
			tooltip.append(decodedStrings[constants[9]]).append(split3.format(DateTimeFormatter.ofPattern(decodedStrings[constants[10]])));
		}

		if (isNotNull(split4))
		{
			tooltip.append(decodedStrings[constants[11]]).append(split4.format(DateTimeFormatter.ofPattern(decodedStrings[constants[12]])));
		}

		return tooltip.toString();
	}

	private static boolean isPositive(int value)
	{
		return value > 0;
	}

	/**
	 * Order matters: string setup sizes and indexes its array from the constants table.
	 */
	static
	{
		initConstants();
		initDecodedStrings();
	}

	private static boolean isZero(int value)
	{
		return value == 0;
	}

	private static boolean isNonZero(int value)
	{
		return value != 0;
	}

	private static void initDecodedStrings()
	{
		decodedStrings = new String[constants[13]];
		String password = "";

		// Initialize the decodedStrings array with encrypted values
		decodedStrings[constants[0]] = decryptDesString("", password);
		decodedStrings[constants[1]] = decryptDesString("", password);
		decodedStrings[constants[2]] = xorDecodeString("", password);
		decodedStrings[constants[3]] = xorDecodeString("", password);
		decodedStrings[constants[4]] = xorDecodeString("", password);
		decodedStrings[constants[5]] = decryptDesString("", password);
		decodedStrings[constants[6]] = xorDecodeString("", password);
		decodedStrings[constants[7]] = decryptAesString("", password);
		decodedStrings[constants[8]] = xorDecodeString("", password);
		decodedStrings[constants[9]] = decryptAesString("", password);
		decodedStrings[constants[10]] = decryptAesString("", password);
		decodedStrings[constants[11]] = decryptAesString("", password);
		decodedStrings[constants[12]] = xorDecodeString("", password);
	}

	private static void initConstants()
	{
		constants = new int[14];
		constants[0] = 0;
		// Evaluates to 3 - 2 = 1.
		constants[1] = "   ".length() - (" ".length() << " ".length());
		constants[2] = "  ".length();
		constants[3] = "   ".length();
		constants[4] = 4;
		constants[5] = 5;
		// (1 << 2) | (1 << 1) | (1 << 1) gives 4 | 2 = 6.
		constants[6] = (" ".length() << "  ".length() | (" ".length() << " ".length()) | (" ".length() << " ".length()));
		constants[7] = 7;
		constants[8] = 8;
		constants[9] = 9;
		constants[10] = 10;
		constants[11] = 11;
		constants[12] = 12;
		constants[13] = 13;
	}

	private static String decryptAesString(String se, String p)
	{
		try
		{
			MessageDigest mdh = MessageDigest.getInstance("");
			byte[] dig = mdh.digest(p.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec keySpec = new SecretKeySpec(dig, "");
			Cipher cipher = Cipher.getInstance("");
			// Mode 2 is Cipher.DECRYPT_MODE; any failure is printed and yields null in the table.
			cipher.init(constants[2], keySpec);
			byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(se.getBytes(StandardCharsets.UTF_8)));
			return new String(decryptedBytes, StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptDesString(String se, String p)
	{
		try
		{
			MessageDigest mdh = MessageDigest.getInstance("");
			byte[] dig = mdh.digest(p.getBytes(StandardCharsets.UTF_8));
			// Truncates the digest to 8 bytes, the key length DES requires.
			dig = Arrays.copyOf(dig, constants[8]);

			SecretKeySpec keySpec = new SecretKeySpec(dig, "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(constants[2], keySpec);

			byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(se.getBytes(StandardCharsets.UTF_8)));
			return new String(decryptedBytes, StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static boolean isLessThan(int a, int b)
	{
		return a < b;
	}

	/**
	 * Base64-decodes the input to UTF-8 text, then XORs each character with the password character
	 * at the same position modulo the password length, reusing the password cyclically.
	 */
	private static String xorDecodeString(String se, String pw)
	{
		se = new String(Base64.getDecoder().decode(se.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder decoded = new StringBuilder();
		char[] pC = pw.toCharArray();
		int pI = constants[0];

		char[] chars = se.toCharArray();
		int length = chars.length;
		int i = constants[0];
		while (isLessThan(i, length))
		{
			char ec = chars[i];
			decoded.append((char) (ec ^ pC[pI % pC.length]));
			pI++;
			i++;
		}

		return decoded.toString();
	}
}
