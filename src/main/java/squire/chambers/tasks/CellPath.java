/*
 * Builds an ordered list of PathCell objects from a RaidLayout and renders the cells' symbols as
 * one string. toCleanString runs that string through two regex replaceAll passes. The patterns and
 * replacements for those passes sit in a static array, which is filled once at class load by three
 * decoding helpers: one XORs over Base64 and two run a Cipher keyed by a message digest of a key
 * string. A cipher helper that fails prints the stack trace and leaves null in its slot.
 */
package squire.chambers.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CellPath{
	private final List<PathCell> cells;

	public CellPath() {
		this.cells = new ArrayList<>();
	}

	// A cell for each room the layout holds, in the order of the rooms' slots, marked with the room's encounter code.
	public static CellPath of(final RaidLayout raid) {
		final CellPath path = new CellPath();
		// Every slot is visited but only occupied ones become cells, so a cell's index is its slot
		// number, not its list position: rooms in slots 0 and 2 give list positions 0 and 1 with
		// indexes 0 and 2.
		for (int i = 0; i < raid.getRoomArray().length; i++) {
			if (raid.getRoom(i) != null) {
				path.addCell(new PathCell(i, raid.getRoom(i).getEncounterType().getCode()));
			}
		}
		return path;
	}

	public void addCell(final PathCell cell) {
		this.cells.add(cell);
	}

	public List<PathCell> getCells() {
		// Returns the live list, so changes made by a caller alter this path.
		return this.cells;
	}

	public PathCell findByIndex(final int index) {
		// Linear scan by slot index; a slot that of skipped as empty yields null.
		for (final PathCell cell : this.cells) {
			if (cell.getIndex() != index) {
				continue;
			}
			return cell;
		}
		return null;
	}

	public String concatSymbols() {
		final StringBuilder builder = new StringBuilder();
		for (final PathCell cell : this.cells) {
			builder.append(cell.getSymbol());
		}
		// One character per cell in list order; a path with no cells gives an empty string.
		return String.valueOf(builder);
	}

	public String toCleanString() {
		final String rawPath = this.concatSymbols();
		final String firstRegex = replacements[0];
		final String firstReplacement = replacements[1];
		final String secondRegex = replacements[2];
		final String secondReplacement = replacements[3];
		// The passes run in sequence, so the second pattern is matched against the output of the
		// first.
		return rawPath.replaceAll(firstRegex, firstReplacement).replaceAll(secondRegex, secondReplacement);
	}

	private static String decryptWithKey(final String cipherText, final String key) {
		try {
			// The key bytes are the message digest of the UTF-8 key; any exception in hashing,
			// decoding or decryption is printed and becomes a null return.
			final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			final byte[] raw = Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8));
			return new String(cipher.doFinal(raw), StandardCharsets.UTF_8);
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String decodeXor(final String encrypted, final String key) {
		final String base64Decoded = new String(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder result = new StringBuilder();
		final char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (final char chara : base64Decoded.toCharArray()) {
			// The key repeats: a five-char input with a two-char key is XORed with key chars 0, 1,
			// 0, 1, 0.
			result.append((char)(chara ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(result);
	}

	private static String decryptDes(final String encryptedString, final String secret) {
		try {
			// A DES key is 8 bytes, so only the first 8 bytes of the digest are kept.
			final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
			final byte[] decodedEncryptedBytes = Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8));
			final byte[] decryptedBytes = cipher.doFinal(decodedEncryptedBytes);
			return new String(decryptedBytes, StandardCharsets.UTF_8);
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// Regex and replacement pairs used by toCleanString
	private static void initReplacements() {
		replacements = new String[4];
		replacements[0] = decodeXor("", "");
		replacements[1] = decryptWithKey("", "");
		replacements[2] = decryptWithKey("", "");
		replacements[3] = decryptDes("", "");
	}

	static {
		// Static initializers run in textual order, and the field declared below has no
		// initializer, so the array filled here is not reset afterward.
		initReplacements();
	}

	private static String[] replacements;
}
