/*
 * Collects settings in a hash map and renders them as one string, joining keys and values with
 * separator texts from a static table. The class initializer fills an index table holding 0 to 8
 * first and then the text table, because every text step indexes through the integer table. Each
 * text entry is produced by Base64-decoding an input and then either XOR-ing it with a repeating
 * key or running it through a Cipher in decrypt mode. A failing cipher step prints its stack trace
 * and leaves that entry null.
 */
package squire.chambers.tasks;

import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SettingsMap {
    private final HashMap<String, Object> values = new HashMap<>();

    /**
     * Null values are dropped rather than stored, so toString never meets a null value; putting an
     * existing key replaces its earlier value.
     */
    void put(String setting, Object value) {
        if (value != null) values.put(setting, value);
    }

    /**
     * Concatenating with empty literals leaves the text unchanged, except that a null argument
     * becomes the text null.
     */
    private String wrap(String string) {
        return "" + string + "";
    }

    private static int[] ints;
    private static String[] strings;

    static {
        // Order matters here: initStrings reads ints[8] and every helper reads ints, so ints must
        // be filled first.
        initInts();
        initStrings();
    }

    private static void initInts() {
        int i = 0;

        ints = new int[9];
        ints[i++] = 0;
        ints[i++] = 1;
        ints[i++] = 2;
        ints[i++] = 3;
        ints[i++] = 4;
        ints[i++] = 5;
        ints[i++] = 6;
        ints[i++] = 7;
        ints[i++] = 8;
    }

    private static String decryptXor(String string, String key) {
        string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder stringBuilder = new StringBuilder();

        // Key characters cycle by position: with a 3-character key, decoded characters 0, 1, 2 and
        // 3 are XOR-ed with key characters 0, 1, 2 and 0.
        int k = ints[0];
        for (char c : string.toCharArray())
            stringBuilder.append((char) (c ^ key.toCharArray()[k++ % key.toCharArray().length]));

        return String.valueOf(stringBuilder);
    }

    private static String decryptCipher(String encrypted, String key) {
        try {
            byte[] keyBytes = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "");
            Cipher cipher = Cipher.getInstance("");
            // ints[2] is 2, which is the value of Cipher.DECRYPT_MODE.
            cipher.init(ints[2], skeySpec);

            String decrypted = new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
            return decrypted;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String encrypted, String key) {
        try {
            byte[] keyBytes = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
            // The digest is cut to ints[8], which is 8 bytes, the key length that DES takes.
            SecretKeySpec skeySpec = new SecretKeySpec(Arrays.copyOf(keyBytes, ints[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ints[2], skeySpec);

            String decrypted = new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
            return decrypted;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initStrings() {
        int i = 0;

        // Eight slots match the eight assignments below, which fill indexes 0 to 7 in order for
        // toString to read.
        strings = new String[ints[8]];
        strings[i++] = decryptXor("", "");
        strings[i++] = decryptXor("", "");
        strings[i++] = decryptCipher("", "");
        strings[i++] = decryptCipher("", "");
        strings[i++] = decryptDes("", "");
        strings[i++] = decryptDes("", "");
        strings[i++] = decryptDes("", "");
        strings[i++] = decryptXor("", "");
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        Set<Map.Entry<String, Object>> entries = values.entrySet();
        // The count starts at 0 and is compared with the entry total after each pair, so only the
        // final entry gets strings[6] and every earlier one gets strings[7]; an empty map yields
        // strings[0] alone.
        stringBuilder.append(strings[ints[0]]);
        int count = ints[0];
        Iterator<Map.Entry<String, Object>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            String key = entry.getKey();
            Object value = entry.getValue();

            stringBuilder.append(wrap(key)).append(strings[ints[1]]);
            // Strings are wrapped, while integers, booleans and nested maps are appended as they
            // are; a value of any other non-array type adds nothing after the key separator.
            if (value instanceof String) {
                stringBuilder.append(wrap(String.valueOf(value)));
            } else if (value instanceof Integer) {
                stringBuilder.append(value);
            } else if (value instanceof Boolean) {
                stringBuilder.append(value);
            } else if (value instanceof SettingsMap) {
                stringBuilder.append(value.toString());
            } else if (value.getClass().isArray()) {
                stringBuilder.append(strings[ints[2]]);

                // Each element except the last is followed by strings[3], and the last by
                // strings[4]: three elements get 3, 3 and 4, between the opening strings[2] and
                // the closing strings[5].
                for (int i = ints[0], length = Array.getLength(value); i < length; ++i)
                    stringBuilder.append(Array.get(value, i).toString())
                            .append(i != length - ints[1] ? strings[ints[3]] : strings[ints[4]]);

                stringBuilder.append(strings[ints[5]]);
            }

            count++;
            stringBuilder.append(count == entries.size() ? strings[ints[6]] : strings[ints[7]]);
        }

        return String.valueOf(stringBuilder);
    }
}
