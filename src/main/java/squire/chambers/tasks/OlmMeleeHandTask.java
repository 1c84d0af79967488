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
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
        name = "Olm Melee Hand",
        priority = 20000
)
public class OlmMeleeHandTask extends LobbyAndOlmTask {

    private static String[] lookupStrings;
    private static int[] constants;
    private boolean toggled = (constants[0] != 0);

    static {
        initConstants();
        initLookupStrings();
    }

    @Inject
    protected OlmMeleeHandTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
    {
        super(plugin, config, client);
    }

    @Override
    public boolean shouldRunTask()
    {
        if (!isPlayerNorthOfObject())
        {
            return (constants[0] != 0);
        }

        if (handleOtherNpcState())
        {
            return (constants[0] != 0);
        }

        if (!handleNpcAndHealState())
        {
            return (constants[0] != 0);
        }

        equipSetup();
        resetAttackStyle();

        if (isZero(state.getMeleeHandHitpoints()))
        {
            talkToNearestNpc();
            return (constants[0] != 0);
        }

        String headState = state.getHeadStateName();

        if (equalsInt(state.getPhaseTicks(), constants[1]))
        {
            return talkToNearestNpc();
        }

        if (equalsInt(state.getAttackPhase(), constants[2]))
        {
            toggled = ((!headState.equals(lookupStrings[constants[0]]) &&
                    !headState.equals(lookupStrings[constants[3]]) ?
                    constants[0] :
                    constants[3]) & 1) != 0;
        }

        if (toggled)
        {
            return navigateToTarget();
        }

        if (headState.equals(lookupStrings[constants[4]]) &&
                !localPlayer.getWorldLocation().equals(getBasePoint()))
        {
            Movement.setDestination(getBasePoint());
            return (constants[3] != 0);
        }

        if (!localPlayer.getWorldLocation().equals(getBasePoint())) {
            Movement.setDestination(getAltPointD());
            return (constants[3] != 0);
        }

        return (constants[0] != 0);
    }

    private static void initConstants()
    {
        constants = new int[9];
        constants[0] = 0;
        constants[1] = 4;
        constants[2] = 3;
        constants[3] = 1;
        constants[4] = 2;
        constants[5] = 22978;
        constants[6] = 11889;
        constants[7] = 5;
        constants[8] = 8;
    }

    private static void initLookupStrings()
    {
        lookupStrings = new String[constants[7]];
        lookupStrings[constants[0]] = xorDecode("", "");
        lookupStrings[constants[3]] = decryptDes12("", "");
        lookupStrings[constants[4]] = decryptDes12("", "");
        lookupStrings[constants[2]] = xorDecode("", "");
        lookupStrings[constants[1]] = decryptWithDigestKey("", "");
    }

    @Override
    public List<Prayer> getPrayers()
    {
        List<Prayer> prayers = new ArrayList<>();
        Prayer protectionPrayer = state.getActivePrayer();

        if (isNull(protectionPrayer))
        {
            protectionPrayer = Prayer.PROTECT_FROM_MAGIC;
        }

        prayers.add(protectionPrayer);
        prayers.addAll(Prayers.getOffensive());

        return prayers;
    }

    @Override
    public EquipmentSetup getEquipmentSetup()
    {
        return plugin.getOlmLeftHandSetup();
    }

    public void resetAttackStyle() {
        if (getEquipmentSetup().isFullyEquipped() &&
                notSame(Combat.getAttackStyle(), Combat.AttackStyle.FIRST))
        {
            if (Equipment.contains(constants[5], constants[6]))
            {
                Combat.setAttackStyle(Combat.AttackStyle.FIRST);
            }
        }
    }

    private boolean navigateToTarget()
    {
        List<WorldPoint> targetArea = new ArrayList<>();
        final int attackPhase = state.getAttackPhase();

        if ((equalsInt(attackPhase, constants[1])))
        {
            targetArea = getTargetRoute();
        }

        if ((equalsInt(attackPhase, constants[4])))
        {
            Movement.setDestination(getBasePoint());
            return (constants[3] != 0);
        }
        else if ((equalsInt(attackPhase, constants[3])))
        {
            if (notEquals(state.getPhaseTicks(), constants[2]) && !equalsInt(state.getPhaseTicks(), constants[4]))
            {
                Movement.setDestination(getBasePoint());
                return (constants[3] != 0);
            } else
            {
                Movement.setDestination(getFirstStepPoint());
                return (constants[3] != 0);
            }
        }
        else if ((equalsInt(attackPhase, constants[2])))
        {
            if (state.getHeadStateName().equals(lookupStrings[constants[2]]))
            {
                Movement.setDestination(getBasePoint());
                return (constants[3] != 0);
            } else
            {
                targetArea = getActiveEastArea().toWorldPointList();
            }
        }

        String currentStatusText = getStatusText((constants[3] != 0));
        if (isInTargetArea() && currentStatusText.equals(lookupStrings[constants[1]]))
        {
            return talkToNearestNpc();
        }

        if (isZero(targetArea.size()))
        {
            targetArea = getTargetRoute();
        }

        if (!targetArea.contains(localPlayer.getWorldLocation()))
        {
            Movement.setDestination(
                    targetArea.stream()
                            .filter(Reachable::isWalkable)
                            .min(Comparator.comparingDouble(step -> step.distanceTo2DHypotenuse(localPlayer.getWorldLocation())))
                            .orElse(null));
        }

        return (constants[3] != 0);
    }

    private static String decryptWithDigestKey(final String args, final String key) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("");
            final SecretKeySpec secretKey = new SecretKeySpec(digest.digest(
                    key.getBytes(
                            StandardCharsets.UTF_8
                    )
            ), "");
            final Cipher cipher = Cipher.getInstance("");
            {
                cipher.init(constants[4], secretKey);
                return new String(
                        cipher.doFinal(
                                Base64.getDecoder()
                                        .decode(args.getBytes(
                                                StandardCharsets.UTF_8
                                                )
                                        )
                        ),
                        StandardCharsets.UTF_8
                );
            }
        }
        catch (final Exception ignored) {
            ignored.printStackTrace();
            return null;
        }
    }

    private static boolean isZero(int conditionToCheck)
    {
        return conditionToCheck == 0;
    }

    private static boolean isNull(final Object lhs) {
        return lhs == null;
    }

    private static boolean toBool(int conditionToCheck)
    {
        return (conditionToCheck != 0);
    }

    private static boolean notSame(final Object lhs, final Object rhs) {
        return lhs != rhs;
    }

    private static String decryptDes12(final String args, final String key) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("");
            final SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(digest.digest(
                    key.getBytes(
                            StandardCharsets.UTF_8
                    )
            ),constants[8]), "DES");
            final Cipher des = Cipher.getInstance("DES");
            {
                des.init(constants[4], secretKey);
                return new String(
                        des.doFinal(
                                Base64.getDecoder()
                                        .decode(args.getBytes(
                                                StandardCharsets.UTF_8
                                                )
                                        )
                        ),
                        StandardCharsets.UTF_8
                );
            }
        }
        catch (final Exception ignored) {
            ignored.printStackTrace();
            return null;
        }
    }

    private static boolean notEquals(final int lhs, final int rhs) {
        return lhs != rhs;
    }

    private static boolean equalsInt(final int lhs, final int rhs) {
        return lhs == rhs;
    }

    private static String xorDecode(final String args, final String key) {
        String newArgs = new String(Base64.getDecoder().decode(args.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder finalBuilder = new StringBuilder();
        char[] usableKey = key.toCharArray();
        int keyPos = constants[0];
        for (final char xorByte : newArgs.toCharArray()) {
            {
                {
                    finalBuilder.append((char)(xorByte ^ usableKey[keyPos % usableKey.length]));
                }
                keyPos = keyPos + 1;
            }
        }
        return String.valueOf(finalBuilder);
    }
}
