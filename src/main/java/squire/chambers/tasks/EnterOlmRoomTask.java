package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Enter Olm Room", priority = 21_000, blocking = true)
public class EnterOlmRoomTask extends LobbyAndOlmTask
{
    private static int[] ints;
    private static String[] strings;
    static { initIntTable(); }
    static { initStringTable(); }

    @Inject
    protected EnterOlmRoomTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
    {
        super(plugin, config, client);
    }

    @Override
    public boolean shouldRunTask()
    {
        if (isPlayerNorthOfObject()) return ints[0] != 0;

        if (isSame(LayoutStateReader.getState(), RoomAction.GET_OUT)) return ints[0] != 0;

        TileObject obj = getNearestObject();

        if (isNull(obj)) return ints[0] != 0;

        obj.interact(strings[ints[0]]);

        return ints[1] != 0;
    }

    @Override
    public List<Prayer> getPrayers()
    {
        List<Prayer> prayers = new ArrayList<>();


            Prayer protectionPrayer = this.state.getActivePrayer();

            if (isNull(protectionPrayer)) protectionPrayer = Prayer.PROTECT_FROM_MAGIC;

            List<Prayer> offensivePrayers = Prayers.getOffensive();


        prayers.add(protectionPrayer);
        prayers.addAll(offensivePrayers);

        return prayers;
    }

    @Override
    public EquipmentSetup getEquipmentSetup() { return null; }
    private static void initIntTable() { ints = new int[3]; ints[0] = 0; ints[1] = 1; ints[2] = 2; }
    private static boolean isNull(Object o) { return o == null; }
    private static boolean isSame(Object a, Object b) { return a == b; }
    private static void initStringTable() { strings = new String[ints[1]]; strings[ints[0]] = decryptBlowfish("", ""); }

    private static String decryptBlowfish(String message, String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            SecretKeySpec secretKeySpec = new SecretKeySpec(md.digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");


                cipher.init(ints[2], secretKeySpec);

            return new String(cipher.doFinal(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

}
