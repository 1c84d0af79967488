package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc( name = "Olm Mage Hand", priority = 20000 )
public class OlmMageHandTask extends LobbyAndOlmTask {
    private boolean pendingTurn = intConstants6[0] != 0;
    private static int[] intConstants6;
    private static String[] stringConstants;
    
    private static void initIntConstants6() {
        intConstants6 = new int[4];
        intConstants6[0] = (0x99 ^ 0xC0) & ~(0xFC ^ 0xA5);
        intConstants6[1] = " ".length();
        intConstants6[2] = "  ".length();
        intConstants6[3] = 0x75 ^ 0x7D;
    }
    
    private static void initStringConstants() {
        stringConstants = new String[intConstants6[2]];
        stringConstants[intConstants6[0]] = decryptDes11("", "");
        stringConstants[intConstants6[1]] = decryptBlowfish("", "");
    }
    
    private static String decryptDes11(String s, final String s2) {
    	try {
			final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), intConstants6[3]), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intConstants6[2], key);
			s = new String(cipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			s = null;
		}
		return s;
    }
    
    private static String decryptBlowfish(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(intConstants6[2], secretKeySpec);
            final String s3 = new String(cipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
            return s3;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }
    
    static {
        initIntConstants6();
        initStringConstants();
    }
    
    @Inject
    protected OlmMageHandTask(final SquireChambersPlugin squireChambersPlugin, final SquireChambersConfig squireChambersConfig, final Client client) {
        super(squireChambersPlugin, squireChambersConfig, client);
    }
    
    @Override
    public boolean shouldRunTask() {
        if (!this.isPlayerNorthOfObject()) {
            return intConstants6[0] != 0;
        }
        if (!this.handleOtherNpcState()) {
            return intConstants6[0] != 0;
        }
        this.equipSetup();
        this.ensureFirstAttackStyle();
        if (isZero(state.getMageHandHitpoints())) {
            this.interactNpcByContainedName();
            "".length();
            return intConstants6[1] != 0;
        }
        System.out.println("Turn: " + this.isInTargetArea() + " | " + state.getPhaseTicks() + " | direction: " + state.getHeadStateName());
        final List<WorldPoint> list;
        if (this.isInTargetArea()) {
            System.out.println(stringConstants[intConstants6[0]]);
            final String status = this.getStatusText(intConstants6[0] != 0);
            if (!status.equals(stringConstants[intConstants6[1]]) || plugin.isOlmActive() && !isGreaterOrEqual(state.getMageHandHitpoints(), this.getMageThreshold())) {
                return this.interactNpcByContainedName();
            }
            list = this.getRoute(status);
            "".length();
            if ("  ".length() < ((0x3E ^ 0xE) & ~(0x37 ^ 0x7))) {
                return ((0x24 ^ 0x17) & ~(0x3B ^ 0x8)) != 0x0;
            }
            "".length();
            if ("  ".length() >= (0x90 ^ 0x94)) {
                return ((0x10 ^ 0x5) & ~(0xA4 ^ 0xB1)) != 0x0;
            }
        }
        else {
            list = this.getTargetRoute();
        }
        if (!list.contains(this.localPlayer.getWorldLocation())) {
            final WorldPoint destination = list.stream().filter(point -> {
                int n;
                if (Reachable.isWalkable(point) && !state.getTileObjectLocations().contains(point)) {
                    n = intConstants6[1];
                    "".length();
                    if ((119 + 56 - 72 + 44 ^ 42 + 66 - 44 + 87) == 0x0) {
                        return ((116 + 200 - 132 + 19 ^ 118 + 141 - 116 + 1) & (0xE1 ^ 0xB9 ^ "   ".length() ^ -" ".length()) & 1) != 0x0;
                    }
                }
                else {
                    n = intConstants6[0];
                }
                return (n & 1) != 0x0;
            }).min(Comparator.comparingDouble(point -> point.distanceTo2DHypotenuse(this.localPlayer.getWorldLocation()))).orElse(null);
            if (isNotNull(Movement.getDestination()) && Movement.getDestination().equals(destination)) {
                return intConstants6[0] != 0;
            }
            Movement.setDestination(destination);
            return intConstants6[1] != 0;
        }
        return intConstants6[0] != 0;
    }
    
    private static boolean isGreaterOrEqual(final int n, final int n2) {
        return n >= n2;
    }
    
    private static boolean isNotNull(final Object o) {
        return o != null;
    }
    
    private static boolean isZero(final int n) {
        return n == 0;
    }
    
    private static boolean isNotSame(final Object o, final Object o2) {
        return o != o2;
    }
    
    @Override
    public List<Prayer> getPrayers() {
        final List<Prayer> list = new ArrayList<>();
        Prayer prayer = state.getActivePrayer();
        if (isNull(prayer)) {
            prayer = Prayer.PROTECT_FROM_MAGIC;
        }
        final List<Prayer> offensive = Prayers.getOffensive();
        list.add(prayer);
        "".length();
        list.addAll(offensive);
        "".length();
        return list;
    }
    
    @Override
    public EquipmentSetup getEquipmentSetup() {
        return plugin.getOlmRightHandSetup();
    }
    
    public void ensureFirstAttackStyle() {
        if (this.getEquipmentSetup().isFullyEquipped() && isNotSame(Combat.getAttackStyle(), Combat.AttackStyle.FIRST)) {
            Combat.setAttackStyle(Combat.AttackStyle.FIRST);
        }
    }
    
    private static boolean isNull(final Object o) {
        return o == null;
    }
}
