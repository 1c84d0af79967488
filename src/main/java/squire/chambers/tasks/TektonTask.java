package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Projectiles;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Combat.AttackStyle;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Tekton", priority = 10000, register = true, blocking = true)
public class TektonTask
		extends SquireChambersTask
{
	// Decoded once when the class is loaded
	private static String[] strings;

	private final int projectileId = 660;
	public final int keepAwayPoseId;

	public final int retreatAnimationId;

	int stage;
	public int waitTicks;
	private RaidRoom room;
	private RaidRoom nextRoom;

	private int roomIndex = -1;

	private int attackCounter;

	private int lastAnimation;

	int idleCounter;

	int hitCounter;

	@Inject
	protected TektonTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		super(plugin, config, client);

		stage = 0;
		idleCounter = 0;
		hitCounter = (0x2 ^ 0x1c) & ~(0x182 ^ 0x19d);
		keepAwayPoseId = 7473;
		retreatAnimationId = 7488;
		waitTicks = 0;
		lastAnimation = -1;
		attackCounter = (0x7d ^ 0x34) & ~(0x7b ^ 0x36);
	}

	private List<WorldPoint> getCornerTiles()
	{
		final NPC tekton = NPCs.getNearest(t -> t.getName().contains(strings[11]));
		if (tekton == null)
		{
			return null;
		}
		WorldPoint base = tekton.getWorldLocation();
		return List.of(
				base.dx(4).dy(3),
				base.dx(3).dy(-1),
				base.dx(-1).dy(0),
				base.dx(0).dy(4));
	}

	private WorldPoint getBackTile()
	{
		final NPC tekton = NPCs.getNearest(t -> t.getName().contains(strings[9]));
		if (tekton == null)
		{
			return null;
		}
		WorldPoint base = tekton.getWorldLocation();

		switch (getFacingIndex(tekton.getOrientation()))
		{
			case 0:
				return base.dx(3).dy(-1);
			case 512:
				return base.dx(-1).dy(0);
			case 1024:
				return base.dx(0).dy(4);
			case 1536:
				return base.dx(4).dy(3);
		}
		return null;
	}

	private WorldPoint getFacingTile()
	{
		NPC tekton = NPCs.getNearest(t -> t.getName().contains(strings[10]));
		if (tekton == null)
		{
			return null;
		}
		WorldPoint base = tekton.getWorldLocation();
		System.out.println(tekton.getOrientation());
		switch (getFacingIndex(tekton.getOrientation()))
		{
			case 0:
				return base.dx(4).dy(3);
			case 512:
				return base.dx(3).dy(-1);
			case 1024:
				return base.dx(-1).dy(0);
			case 1536:
				return base.dx(0).dy(4);
		}
		return null;
	}

	private int getFacingIndex(int orientation)
	{
		for (int i = 0; i < 4; i++)
		{
			if (isWithinRange(orientation, i * 512, 100))
			{
				return i * 512;
			}
		}
		return -1;
	}

	private boolean isWithinRange(int value, int target, int tolerance)
	{
		if (target == 0)
		{
			// Orientation wraps around at 2048, so a target of 0 also matches values just below the top
			return value > 2047 - tolerance || value < tolerance;
		}
		else
		{
			return value >= target - tolerance && value <= target + tolerance;
		}
	}

	private TileObject findRoomObject()
	{
		return TileObjects.getNearest(go -> go.getName().equals(strings[12]) && go.hasAction(
				strings[13]) && room.
						contains(go));
	}

	@Override
	public EquipmentSetup getEquipmentSetup()
	{
		return SetupLoader.buildSetup(Combat.getSpecEnergy() >= 50 && SetupLoader.specWeaponLoadout() !=
				null ? SetupLoader.specWeaponLoadout() : SetupLoader.loadoutForRoom(ChamberLayout.TEKTON));
	}

	public void ensureAttackStyle()
	{
		boolean fullyEquipped = getEquipmentSetup().isFullyEquipped();

		if (fullyEquipped && Combat.getAttackStyle() != AttackStyle.THIRD)
		{
			if (Equipment.contains(22978, 11889))
			{
				Combat.setAttackStyle(AttackStyle.THIRD);
			}
		}
	}

	@Override
	public List<Prayer> getPrayers()
	{
		List<Prayer> prayers = new ArrayList<>();

		final NPC tekton = NPCs.getNearest(t -> t.getName().contains(
				strings[14]));

		if (tekton == null)
		{

			return null;
		}
		List<Prayer> offensive = Prayers.getOffensive();
		prayers.add(Prayer.PROTECT_FROM_MELEE);
		prayers.addAll(offensive);
		return prayers;
	}

	private boolean toggleSpecIfNeeded()
	{
		if (Combat.getSpecEnergy() < 50)
		{
			return false;
		}

		final Item specWeapon = SetupLoader.findSpecWeapon();
		if (specWeapon == null)
		{
			return false;
		}

		boolean hasSpecWeapon = specWeapon.getId() == Equipment.fromSlot(EquipmentInventorySlot.WEAPON).getId();
		if (!hasSpecWeapon || Combat.isSpecEnabled())
		{
			return false;
		}

		Combat.toggleSpec();
		return true;
	}

	private boolean useItemIfRunEnergyLow(int threshold)
	{
		final Item item = Inventory.getFirst(i -> i.getName().startsWith(strings[15]));
		if (item == null)
		{
			return false;
		}

		if (Movement.getRunEnergy() > threshold)
		{
			return false;
		}

		item.interact(strings[7]);

		return true;
	}

	@Override
	public boolean isReady()
	{

		room = plugin.getCurrentRoom();
		roomIndex = plugin.getRoomIndex();
		nextRoom = plugin.getNextRoom();
		return room.room == ChamberLayout.TEKTON;
	}

	private WorldPoint findSafeTile()
	{
		final WorldPoint start = SafeSpots.TEKTON_START.toWorldPoint(room);

		List<WorldPoint> localTiles = localPlayer.getWorldLocation().createWorldArea(
				2).toWorldPointList();
		List<Projectile> projectiles =
				Projectiles.getAll(projectileId);
		List<WorldPoint> dangerTiles = new ArrayList<>();

		for (Projectile projectile : projectiles)
		{
			final LocalPoint localPoint = projectile.getTarget();

			WorldPoint impactPoint = WorldPoint.fromLocal(client,
					localPoint);
			dangerTiles.addAll(impactPoint.createWorldArea(1).toWorldPointList());
		}

		return localTiles.stream()
				.filter(t -> Reachable.isWalkable(t) && !dangerTiles.contains(t))
				.min(Comparator
						.comparingInt((WorldPoint p) -> p.distanceTo(localPlayer))
						.thenComparingDouble(p -> p.distanceTo2DHypotenuse(start)))
				.orElse(null);
	}

	private boolean handleNoTarget()
	{
		if (Reachable.isWalkable(room.exitPoint))
		{
			Movement.setDestination(nextRoom.entryPoint);
			return true;
		}
		TileObject roomObject = findRoomObject();

		if (roomObject == null)
		{
			return false;
		}

		if (!localPlayer.isMoving() && !localPlayer.isAnimating())
		{

			roomObject.interact(strings[8]);

			return true;
		}

		return false;
	}

	@Override
	public boolean executeTask()
	{

		if (pickupNearest())
		{
			return true;
		}

		final WorldPoint start = SafeSpots.TEKTON_START.toWorldPoint(room);
		final TileObject nearestObject = TileObjects.getNearest(o -> o.getName().contains(
				strings[17]) && o.hasAction(strings[18]));

		if (!Reachable.isWalkable(start))
		{
			if (nearestObject == null)
			{
				return handleNoTarget();
			}

			nearestObject.interact(strings[0]);

			return true;
		}

		final NPC tekton = NPCs.getNearest(t -> t.getName().contains(
				strings[16]));
		if (tekton == null)
		{
			return handleNoTarget();
		}
		ensureAttackStyle();

		int animationState = tekton.getAnimation();

		boolean shouldRetreat = animationState == 7488 || 7478 ==
				animationState;
		if (shouldRetreat)
		{
			waitTicks += 0x77 ^ 0x76;
			System.out.println(waitTicks);
			if (waitTicks <= (0xe6 ^ 0xe7))
			{
				tekton.interact(strings[1]);

				return true;
			}
			else if (!config.flinchTekton())
			{
				Movement.setDestination(getBackTile());
				return true;
			}
			else if (waitTicks <= 2 && config.flinchTekton())
			{
				WorldPoint best = localPlayer.getWorldArea().getMeleeTiles(client).stream()
						.filter(t -> Reachable.isWalkable(t))
						.max(Comparator.comparingInt(tile -> tekton.getWorldArea().distanceTo(tile)))
						.orElse(null);

				Movement.setDestination(best);
				return true;
			}
		}

		waitTicks = 0;

		if (tekton.isMoving() && tekton.getWorldArea().distanceTo(localPlayer) > 2
		)
		{
			final WorldPoint startPoint = SafeSpots.TEKTON_START.toWorldPoint(room);
			Projectile projectile = Projectiles.getNearest(p -> p.getId() == projectileId && WorldPoint.fromLocal(client,
					p.getTarget()).distanceTo(startPoint) <= 1);

			if (projectile != null)
			{
				return false;
			}
			Movement.setDestination(startPoint);
			return true;
		}
		else if (tekton.getPoseAnimation() == 7473)
		{
			if (nearestObject != null)
			{
				Movement.setDestination(findSafeTile());
				return true;
			}

			WorldPoint destination = start.createWorldArea(5).toWorldPointList().stream()
					.filter(tile -> Reachable.isWalkable(tile) && tekton.getWorldArea().distanceTo(tile) == 4)
					.min(Comparator.comparingDouble(p -> p.distanceTo2DHypotenuse(start)))
					.orElse(null);

			if (destination == null)
			{
				return false;
			}
			Movement.setDestination(destination);
			return true;
		}

		toggleSpecIfNeeded();

		if (tekton.isMoving())
		{
			if (localPlayer.getInteracting() != null && localPlayer.getInteracting().equals(
					tekton))
			{
				return false;
			}
			tekton.interact(strings[2]);

			return true;
		}

		if (!config.flinchTekton())
		{
			WorldPoint facing = getFacingTile();
			if (facing == null)
			{
				return false;
			}
			boolean onCornerTile = getCornerTiles().contains(localPlayer.getWorldLocation());
			if (onCornerTile)
			{
				idleCounter = 0;
				hitCounter++;

				if (hitCounter == 1)
				{
					tekton.interact(strings[3]);

					return true;
				}
				else
				{
					Movement.setDestination(facing);
					return true;
				}
			}
			else
			{
				hitCounter = 0;
				WorldPoint backTile = getBackTile();
				if (localPlayer.isMoving())
				{
					return false;
				}

				if (localPlayer.isMoving())
				{
					return false;
				}
				Movement.setDestination(backTile);
				return true;
			}
		}

		int animation = tekton.getAnimation();
		if (tekton.getWorldArea().getMeleeTiles(client).contains(localPlayer.getWorldLocation()))
		{
			System.out.println(strings[4]);

			attackCounter = 0;
			WorldPoint best = localPlayer.getWorldArea().getMeleeTiles(client).stream()
					.filter(t -> Reachable.isWalkable(t))
					.max(Comparator.comparingInt(tile -> tekton.getWorldArea().distanceTo(tile)))
					.orElse(null);

			Movement.setDestination(best);
			System.out.println(strings[5]);

			return true;
		}

		System.out.println("" + lastAnimation + "" + animation + "" + tekton.getAnimationFrame());

		if (tekton.getAnimation() != -1 &&
				tekton.getAnimationFrame() >= 9 && attackCounter > 0
		)
		{
			lastAnimation = tekton.getAnimation();
			tekton.interact(strings[6]);
		}

		attackCounter++;

		return true;

	}

	private static String decrypt(String encryptedText, String password)
	{
		try
		{

			final MessageDigest md = MessageDigest.getInstance("");
			byte[] key = md.digest(password.getBytes(StandardCharsets.UTF_8));

			SecretKeySpec secretKeySpec = new SecretKeySpec(key, "");
			Cipher cipher = Cipher.getInstance("");

			cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
			byte[] encryptedBytes = Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8));
			byte[] decryptedBytes = cipher.doFinal(encryptedBytes);

			return new String(decryptedBytes, StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	private static String decryptDes(String encryptedText, String password)
	{
		try
		{
			java.security.MessageDigest md = java.security.MessageDigest.getInstance("");
			byte[] key = md.digest(password.getBytes(java.nio.charset.StandardCharsets.UTF_8));
			key = java.util.Arrays.copyOf(key,
					8);

			javax.crypto.spec.SecretKeySpec secretKeySpec =
					new javax.crypto.spec.SecretKeySpec(key, "DES");

			javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("DES");

			cipher.init(javax.crypto.Cipher.DECRYPT_MODE, secretKeySpec);

			byte[] encryptedBytes = java.util.Base64.getDecoder().decode(
					encryptedText.getBytes(java.nio.charset.StandardCharsets.UTF_8));
			byte[] decryptedBytes = cipher.doFinal(encryptedBytes);

			return new String(decryptedBytes, java.nio.charset.StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	private static String xor(String s, String key)
	{
		s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();

		char[] keys = key.toCharArray();
		int j = (0x59 ^ 0x4a) & ~(0x18 ^ 0x2b);
		for (char c : s.toCharArray())
		{
			result.append((char) (c ^ keys[j % keys.length]));
			j++;
		}
		return String.valueOf(result);
	}

	static
	{
		setupStrings();
	}

	private static void setupStrings()
	{
		strings = new String[19];
		strings[0] = decryptDes("", "");
		strings[1] = xor("", "");
		strings[2] = xor("", "");
		strings[3] = decrypt("", "");
		strings[4] = xor("", "");
		strings[5] = decryptDes("", "");
		strings[6] = decrypt("", "");
		strings[7] = decryptDes("", "");
		strings[8] = decryptDes("", "");
		strings[9] = decryptDes("", "");
		strings[10] = xor("", "");
		strings[11] = xor("", "");
		strings[12] = xor("", "");
		strings[13] = xor("", "");
		strings[14] = xor("", "");
		strings[15] = decrypt("", "");
		strings[16] = decryptDes("", "");
		strings[17] = decryptDes("", "");
		strings[18] = xor("", "");
	}
}
