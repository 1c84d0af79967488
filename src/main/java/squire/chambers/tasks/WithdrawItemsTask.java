package squire.chambers.tasks;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.runelite.api.widgets.Widget;
import net.runelite.client.plugins.squire.BankLoadouts;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Widgets;
import net.unethicalite.client.Static;

@TaskDesc(name = "Withdrawing items", priority = 19000, blocking = true)
public class WithdrawItemsTask extends ChambersTask {
    // Packed widget id: group 240, child 10
    private final int widgetId = 0xF0000A;
    private static String[] strings;

    @Override
    public boolean isReady() {
        if (!isWaitingForLeaderStart()) {
            return false;
        }

        if (!enabled) {
            return false;
        }

        TileObject chest = TileObjects.getNearest(obj -> obj.getName().equals(strings[8]) && obj.hasAction(strings[9]));

        // Walk towards the object while it is still far away
        if (chest != null && Players.getLocal().distanceTo(chest) > 6) {
            Movement.setDestination(chest.getWorldLocation());
            return true;
        }

        if (Inventory.contains(21027)) {
            handleDialogsAndWidgets();
            return true;
        }

        if (getBankLoadout() == null) {
            Log.error(strings[0]);
            return false;
        }

        if (!getBankLoadout().needsToBank()) {
            if (!Bank.isOpen()) {
                plugin.setActive(false);
                return false;
            } else {
                Bank.close();
                sleep(3);
                return true;
            }
        }

        if (!BankLoadouts.withdrawWithRetries(getBankLoadout(), 5)) {
            Log.info(strings[1]);
            return false;
        }

        sleep(2);

        return true;
    }

    private boolean handleDialogsAndWidgets() {
        if (!Inventory.contains(21027)) {
            return false;
        }

        if (Dialog.canContinue()) {
            Dialog.continueSpace();
            return true;
        }

        if (Dialog.isViewingOptions() && Dialog.hasOption(strings[2]) && Dialog.hasOption(strings[3])) {
            Dialog.chooseOption(strings[4]);
            return true;
        }

        Widget settingsHeader = Widgets.get(240, 26, 0);
        if (settingsHeader != null && settingsHeader.isVisible() && settingsHeader.getText().contains(strings[5])) {
            Widget collectAll = Widgets.get(240, 26);
            if (collectAll == null) {
                return false;
            }

            collectAll.interact(strings[6]);

            return true;
        }

        Widget widget = Static.getClient().getWidget(widgetId);
        if (widget != null) {
            widget.interact(1, 57, -1, widgetId);

            return true;
        }

        Item item = Inventory.getFirst(21027);
        if (item == null) {
            return false;
        }

        item.interact(strings[7]);

        return true;
    }

    private static String desDecrypt(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");

            cipher.init(Cipher.DECRYPT_MODE, keySpec);

            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static String xorDecrypt(String data, String key) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder result = new StringBuilder();

        char[] keyChars = key.toCharArray();
        int keyIndex = 0;

        char[] dataChars = data.toCharArray();
        int length = dataChars.length;

        for (int i = 0; i < length; i++) {
            char c = dataChars[i];

            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));

            keyIndex++;
        }

        return String.valueOf(result);
    }

    private static String cipherDecrypt(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");

            cipher.init(Cipher.DECRYPT_MODE, keySpec);

            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static void initStrings() {
        strings = new String[10];

        strings[0] = xorDecrypt("", "");
        strings[1] = desDecrypt("", "");
        strings[2] = desDecrypt("", "");
        strings[3] = xorDecrypt("", "");
        strings[4] = cipherDecrypt("", "");
        strings[5] = cipherDecrypt("", "");
        strings[6] = desDecrypt("", "");
        strings[7] = cipherDecrypt("", "");
        strings[8] = desDecrypt("", "");
        strings[9] = desDecrypt("", "");
    }

    static {
        initStrings();
    }
}
