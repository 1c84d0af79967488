package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.api.combat.CombatOptions;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.client.util.Log;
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
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(name = "Olm Melee Spec", priority = 20001, blocking = true)
public class OlmMeleeSpecTask extends LobbyAndOlmTask
{
	private static int[] intConstants;
	private static String[] strings;

	@Inject
	protected OlmMeleeSpecTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		super(plugin, config, client);
	}

	@Override
	public boolean shouldRunTask()
	{
		if (!plugin.isOlmActive())
		{
			return false;
		}

		if (state.getMeleeHandHitpoints() < 500 && state.getMeleeHandHitpoints() != -1)
		{
			return false;
		}

		var bestItem = SetupLoader.findSpecWeapon();
		if (bestItem == null)
		{
			return false;
		}

		EquipmentSetup setup = plugin.getWeaponSetup();

		int weaponId = setup.get(EquipmentInventorySlot.WEAPON);

		// The setup's weapon has to be one of the keys of enum 906.
		if (Arrays.stream(Static.getClient().getEnum(906).getKeys()).noneMatch((itemId) -> itemId == weaponId))
		{
			Log.warn(strings[0]);
			return false;
		}

		if (!isPlayerNorthOfObject())
		{
			return false;
		}

		if (!canUseSpecialAttack())
		{
			return false;
		}

		// Check if setup is equipped.
		if (!setup.isEquipped())
		{
			setup.swap();
		}

		if (!CombatOptions.isSpecialAttackActivated())
		{
			Combat.toggleSpec();
		}

		if (!getActiveSouthArea().contains(localPlayer))
		{
			Movement.setDestination(getAltPointD());
			return true;
		}

		talkToNearestNpc();

		return true;
	}

	@Override
	public EquipmentSetup getEquipmentSetup()
	{
		return plugin.getWeaponSetup();
	}

	@Override
	public List<Prayer> getPrayers()
	{
		var prayers = new ArrayList<Prayer>();
		var protectionPrayer = state.getActivePrayer();
		if (protectionPrayer == null)
		{
			protectionPrayer = Prayer.PROTECT_FROM_MAGIC;
		}

		var offensivePrayers = Prayers.getOffensive();
		prayers.add(protectionPrayer);
		prayers.addAll(offensivePrayers);

		return prayers;
	}

	private boolean walkToAttackSpot()
	{
		List<WorldPoint> moveDestinations = new ArrayList<>();

		var attackPhase = state.getAttackPhase();
		if (attackPhase == 4)
		{
			moveDestinations = getTargetRoute();
		}

		if (attackPhase == 2)
		{
			Movement.setDestination(getBasePoint());
			return true;
		}

		if (attackPhase == 1)
		{
			if (state.getPhaseTicks() == 3)
			{
				Movement.setDestination(getFirstStepPoint());
				return true;
			}

			Movement.setDestination(getBasePoint());
			return true;
		}

		if (attackPhase == 3)
		{
			moveDestinations = getActiveEastArea().toWorldPointList();
		}

		var isAlreadyDown = getStatusText(true).equals(strings[1]);
		if (isInTargetArea() && isAlreadyDown)
		{
			return talkToNearestNpc();
		}

		if (moveDestinations.size() == 0)
		{
			moveDestinations = getTargetRoute();
		}

		if (!moveDestinations.contains(localPlayer.getWorldLocation()))
		{
			Movement.setDestination(moveDestinations.stream().filter(Reachable::isWalkable)
					.min(Comparator.comparingDouble(point -> point.distanceTo2DHypotenuse(localPlayer.getWorldLocation())))
					.orElse(null));
			return true;
		}

		return true;
	}

	private static boolean isLessThan(int n, int n2)
	{
		return n < n2;
	}

	static
	{
		OlmMeleeSpecTask.initIntConstants();
		OlmMeleeSpecTask.initStringConstants();
	}

	private static void initIntConstants()
	{
		intConstants = new int[8];
		int[] array = intConstants;
		int n = 0;
		array[n] = 0;
		array = intConstants;
		n = 1;
		array[n] = 500;
		array = intConstants;
		n = 2;
		array[n] = -" ".length();
		array = intConstants;
		n = 3;
		array[n] = ~7281 & 8187;
		array = intConstants;
		n = 4;
		array[n] = " ".length();
		array = intConstants;
		n = 5;
		array[n] = 4;
		array = intConstants;
		n = 6;
		array[n] = "  ".length();
		array = intConstants;
		n = 7;
		array[n] = "   ".length();
	}

	private static void initStringConstants()
	{
		strings = new String[intConstants[6]];
		String[] stringArray = strings;
		int n = intConstants[0];
		stringArray[n] = xorDecode("", "");
		stringArray = strings;
		n = intConstants[4];
		stringArray[n] = blowfishDecrypt("", "SjJar");
	}

	private static String blowfishDecrypt(String string, String string2)
	{
		try
		{
			SecretKeySpec secretKeySpec = new SecretKeySpec(
					MessageDigest.getInstance("").digest(string2.getBytes(StandardCharsets.UTF_8)),
					"Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(intConstants[6], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			return null;
		}
	}

	private static String xorDecode(String string, String string2)
	{
		string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		StringBuilder stringBuilder = new StringBuilder();
		char[] cArray = string2.toCharArray();
		int n = intConstants[0];
		char[] cArray2 = string.toCharArray();
		int n2 = cArray2.length;
		int n3 = intConstants[0];
		while (OlmMeleeSpecTask.isLessThan(n3, n2))
		{
			char c = cArray2[n3];
			stringBuilder.append((char) (c ^ cArray[n % cArray.length]));
			++n;
			++n3;
		}
		return String.valueOf(stringBuilder);
	}
}
