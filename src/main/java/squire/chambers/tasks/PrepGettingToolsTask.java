package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Prep Getting Tools", priority = 21003, blocking = true)
public class PrepGettingToolsTask extends PrepTask
{
    private final int firstConstant = intConstants[0];
    private final int secondConstant = intConstants[1];

    @Inject
    protected PrepGettingToolsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
    {
        super(plugin, config, client);
    }

    @Override
    public boolean runTask()
    {
        if (isAtLeast(countPrefixedItemsB(), reservedSlots))
        {
            return (intConstants[2] != 0);
        }

        if (Inventory.contains(intConstants[4]))
        {
            if (Inventory.contains(intConstants[5]))
            {
                return (intConstants[2] != 0);
            }
        }

        final TileObject toolStorage = TileObjects.getNearest(intConstants[6]);

        if (isNull(toolStorage))
        {
            System.out.println(menuStrings[intConstants[2]]);
            // Walk to an offset from the reference point to bring the storage into view
            Movement.setDestination(currentRoom.origin.dx(intConstants[7]).dy(intConstants[7]));
            return (intConstants[3] != 0);
        }

        if (!Inventory.contains(intConstants[4]))
        {
            System.out.println(menuStrings[intConstants[3]]);
            toolStorage.interact(menuStrings[intConstants[8]]);
            return (intConstants[3] != 0);
        }

        if (!Inventory.contains(intConstants[9]))
        {
            System.out.println(menuStrings[intConstants[10]]);
            toolStorage.interact(menuStrings[intConstants[11]]);
            return (intConstants[3] != 0);
        }

        System.out.println(menuStrings[intConstants[12]]);
        toolStorage.interact(menuStrings[intConstants[13]]);

        return (intConstants[3] != 0);
    }

    private static boolean isNull(Object o)
    {
        return o == null;
    }

    private static boolean isAtLeast(int a, int b)
    {
        return a >= b;
    }

    private static int[] intConstants;

    private static boolean isLessThan(int a, int b)
    {
        return a < b;
    }

    static
    {
        initIntConstants();
    }

    private static boolean isNonZero(int value)
    {
        return value != 0;
    }

    private static boolean isZero(int value)
    {
        return value == 0;
    }

    private static void initIntConstants()
    {
        intConstants = new int[16];
        intConstants[0] = -(~0x6786 & 0x6fc7) & (~0x91 & 0x7cff);
        intConstants[1] = ~0x2208 & 0x3fbb;
        intConstants[2] = (0x1d ^ 0x3a) & ~(0x90 ^ 0xb7);
        intConstants[3] = " ".length();
        intConstants[4] = -(~0xd58 & 0x6d59) & (~0x820 & 0x7cff);
        intConstants[5] = -(~0x240c & 0x7c4f) & (~0x400 & 0x5ffa);
        intConstants[6] = ~0xbb0 & 0x7ffb;
        intConstants[7] = 0xbc ^ 0xb3;
        intConstants[8] = "  ".length();
        intConstants[9] = ~0x600 & 0x57ad;
        intConstants[10] = "   ".length();
        intConstants[11] = 0xb4 ^ 0xb0;
        intConstants[12] = 0x5f ^ 0x5a;
        intConstants[13] = 0x17 ^ 0x1e ^ (0x54 ^ 0x5b);
        intConstants[14] = 0x6e ^ 0x4f ^ (0x2a ^ 0xc);
        intConstants[15] = 0x57 ^ 0x35 ^ (0xf8 ^ 0x92);
    }

    private static String xorDecode(String string, String string2)
    {
        String string3;
        string = string3 = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] c2 = string2.toCharArray();
        int n = intConstants[2];
        char[] c3 = string3.toCharArray();
        int n2 = c3.length;
        int n3 = intConstants[2];
        while (isLessThan(n3, n2))
        {
            char c4 = c3[n3];
            sb.append((char) (c4 ^ c2[n % c2.length]));
            "".length();
            ++n;
            ++n3;
            "".length();
            if ((0x61 ^ 0x34 ^ (0x1a ^ 0x4b)) < " ".length())
            {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    private static String decryptDes(String string, String string2)
    {
        try
        {
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(string2
                    .getBytes(StandardCharsets.UTF_8)), intConstants[15]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[8], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }

    private static String decryptWithDigestKey(String string, String string2)
    {
        try
        {
            SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(string2.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[8], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }

    private static void initMenuStrings()
    {
        menuStrings = new String[intConstants[14]];
        menuStrings[intConstants[2]] = decryptDes("", "");
        menuStrings[intConstants[3]] = decryptDes("", "");
        menuStrings[intConstants[8]] = decryptDes("", "");
        menuStrings[intConstants[10]] = decryptWithDigestKey("", "");
        menuStrings[intConstants[11]] = decryptWithDigestKey("", "");
        menuStrings[intConstants[12]] = xorDecode("", "");
        menuStrings[intConstants[13]] = xorDecode("", "");
    }

    private static String[] menuStrings;

    static
    {
        initMenuStrings();
    }
}
