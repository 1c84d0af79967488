package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Combat.AttackStyle;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
		name = "Guardians",
		priority = 10000,
		blocking = true
)
public class GuardiansTask extends SquireChambersTask
{
	// Decoded string table, filled once in the static initializer
	private static String[] strings;

	// Integer table used for indices and numeric values
	private static int[] constants;

	private int roomIndex;
	private RaidRoom nextRoom;
	private RaidRoom room;

	// Consecutive ticks spent standing on or next to the melee tile
	int nearCount;

	int lastInteractTick;

	static 
	{
		initConstants();
		initStrings();
	}
	
	private static boolean isLessOrEqual(int left, int right) 
	{
		return left <= right;
	}
	
	// Base64-decodes the input and XORs it with the repeating key
	private static String xorDecode(String encoded, String key) 
	{
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder decoded = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = constants[1];
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		int index = constants[1];

		while (isLess(index, length)) 
		{
			char current = chars[index];
			decoded.append((char)(current ^ keyChars[keyIndex % keyChars.length]));
			"".length();
			keyIndex++;
			index++;
			"".length();
			if (((0x27 ^ 0x7c) & ~(0x37 ^ 0x6c)) != ((0 ^ 0xd) & ~(0x7c ^ 0x71)))
			{
				return null;
			}
		}

		return String.valueOf(decoded);
	}
	
	private static void initStrings() 
	{
		strings = new String[constants[16]];
		strings[constants[1]] = desDecrypt("", "");
		strings[constants[2]] = desDecrypt("", "");
		strings[constants[3]] = desDecrypt("", "");
		strings[constants[6]] = desDecryptKeyed("", "");
		strings[constants[4]] = desDecrypt("", "");
		strings[constants[8]] = desDecryptKeyed("", "");
		strings[constants[7]] = desDecrypt("", "");
		strings[constants[10]] = xorDecode("", "");
		strings[constants[11]] = desDecryptKeyed("", "");
		strings[constants[12]] = desDecryptKeyed("", "");
		strings[constants[13]] = desDecrypt("", "");
		strings[constants[14]] = xorDecode("", "");
		strings[constants[15]] = desDecryptKeyed("", "");
	}
	
	@Override
	public boolean isReady() 
	{
		room = plugin.getCurrentRoom();
		roomIndex = plugin.getRoomIndex();
		nextRoom = plugin.getNextRoom();
		return isSame(room.room, ChamberLayout.GUARDIANS);
	}
	
	private static boolean isEqual(int left, int right) 
	{
		return left == right;
	}
	
	private static boolean isNull(Object value) 
	{
		return value == null;
	}
	
	private WorldPoint findMeleeTile() 
	{
		NPC guardian = NPCs.getNearest((npc) -> 
		{
			return npc.getName().contains(strings[constants[10]]) ? npc.hasAction(strings[constants[11]]) : false;
		});
		List<WorldPoint> meleeTiles = this.getGuardianArea().getMeleeTiles(client);
		return meleeTiles.stream().filter((tile) -> 
		{
			return Reachable.isWalkable(tile);
		}).min(Comparator.comparingDouble((tile) -> 
		{
			return tile.distanceToHypotenuse(guardian.getWorldLocation());
		})).orElse(null);
	}
	
	private TileObject findTargetObject() 
	{
		return TileObjects.getNearest((object) -> 
		{
			return object.getName().equals(strings[constants[6]]) ? object.hasAction(strings[constants[4]]) && room.contains(object) : false;
		});
	}
	
	private static boolean isNotSame(Object left, Object right)
	{
		return left != right;
	}
	
	private static boolean isLess(int left, int right) 
	{
		return left < right;
	}
	
	private static boolean isNotNull(Object value) 
	{
		return value != null;
	}
	
	private static boolean isZero(int value) 
	{
		return value == 0;
	}
	
	private static boolean isNonZero(int value) 
	{
		return value != 0;
	}

	private static boolean isSame(Object left, Object right) 
	{
		return left == right;
	}
	
	private static String desDecryptKeyed(String encoded, String key) 
	{
		try 
		{
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[11]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(constants[3], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			return null;
		}
	}
	
	@Override
	public List<Prayer> getPrayers() 
	{
		NPC guardian = NPCs.getNearest((npc) -> 
		{
			return npc.getName().contains(strings[constants[8]]) ? npc.hasAction(strings[constants[7]]) : false;
		});
		if (isNull(guardian)) 
		{
			return null;
		} 
		else if (isGreater(guardian.getWorldLocation().distanceTo(localPlayer), constants[8])) 
		{
			return null;
		} 
		else 
		{
			return Prayers.getOffensive();
		}
	}
	
	private static String desDecrypt(String encoded, String key) 
	{
		try 
		{
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(constants[3], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			return null;
		}
	}
	
	private static boolean isGreaterOrEqual(int left, int right) 
	{
		return left >= right;
	}
	
	private static boolean isGreater(int left, int right) 
	{
		return left > right;
	}
	
	private WorldArea getGuardianArea() 
	{
		List<NPC> guardians = NPCs.getAll((npc) -> 
		{
			return npc.getName().contains(strings[constants[12]]) ? npc.hasAction(strings[constants[13]]) : false;
		});
		if (isZero(guardians.size())) 
		{
			return null;
		} 
		else if (isEqual(guardians.size(), constants[3])) 
		{
			WorldPoint first = guardians.get(constants[1]).getWorldLocation();
			WorldPoint second = guardians.get(constants[2]).getWorldLocation();
			System.out.println(strings[constants[2]]);
			return !isGreaterOrEqual(first.getWorldX(), second.getWorldX()) ? new WorldArea(first.dx(constants[5]).dy(constants[5]), second.dx(constants[6]).dy(constants[6])) : (isLess(first.getWorldY(), second.getWorldY()) ? new WorldArea(first.dx(constants[5]).dy(constants[5]), second.dx(constants[6]).dy(constants[6])) : new WorldArea(second.dx(constants[5]).dy(constants[5]), first.dx(constants[6]).dy(constants[6])));
		} 
		else 
		{
			return new WorldArea(guardians.get(constants[1]).getWorldLocation().dx(constants[5]).dy(constants[5]), constants[7], constants[7]);
		}
	}
	
	@Override
	public boolean executeTask() 
	{
		NPC guardian = NPCs.getNearest((npc) -> 
		{
			return npc.getName().contains(strings[constants[14]]) ? npc.hasAction(strings[constants[15]]) : false;
		});
		if (isNull(guardian)) 
		{
			return this.leaveRoom();
		} 
		else 
		{
			if (isNotSame(Combat.getAttackStyle(), AttackStyle.THIRD) && this.getEquipmentSetup().isFullyEquipped()) 
			{
				Combat.setAttackStyle(AttackStyle.THIRD);
				return constants[2] != 0;
			} 
			else 
			{
				int tickCount = client.getTickCount();
				WorldPoint meleeTile = this.findMeleeTile();
				if (isLessOrEqual(localPlayer.distanceTo(meleeTile), constants[2])) 
				{
					nearCount += constants[2];
					if (isEqual(nearCount, constants[3])) 
					{
						List<WorldPoint> nearbyTiles = localPlayer.getWorldLocation().createWorldArea(constants[2]).toWorldPointList();
						Movement.setDestination(nearbyTiles.stream().filter((tile) -> 
						{
							return Reachable.isWalkable(tile);
						}).min(Comparator.comparingDouble((WorldPoint tile) -> 
						{
							return guardian.getWorldArea().distanceTo(tile);
						}).thenComparingDouble((WorldPoint tile) -> 
						{
							return tile.distanceTo2DHypotenuse(localPlayer.getWorldLocation());
						})).orElse(null));
						return constants[2] != 0;
					} 
					else 
					{
						if (isGreater(nearCount, constants[3])) 
						{
							if (isGreater(tickCount - lastInteractTick, constants[4])) 
							{
								lastInteractTick = tickCount;
								guardian.interact(strings[constants[1]]);
								return constants[2] != 0;
							}
						}
						
						return constants[2] != 0;
					}
				} 
				else 
				{
					nearCount = constants[1];
					if (guardian.getWorldArea().isInMeleeDistance(localPlayer.getWorldLocation())) 
					{
						Movement.setDestination(meleeTile);
						return constants[2] != 0;
					} 
					else if (localPlayer.getWorldLocation().equals(meleeTile)) 
					{
						return constants[2] != 0;
					} 
					else 
					{
						Movement.setDestination(meleeTile);
						return constants[2] != 0;
					}
				}
			}
		}
	}
	
	@Override
	public EquipmentSetup getEquipmentSetup() 
	{
		return SetupLoader.buildSetup(SetupLoader.loadoutForRoom(ChamberLayout.GUARDIANS));
	}
	
	private static void initConstants() 
	{
		constants = new int[17];
		constants[0] = -" ".length();
		constants[1] = "   ".length() & ~"   ".length();
		constants[2] = " ".length();
		constants[3] = "  ".length();
		constants[4] = 0xBE ^ 0xBA;
		constants[5] = -"  ".length();
		constants[6] = "   ".length();
		constants[7] = 0x46 ^ 0x40;
		constants[8] = (29 + 71 - -53 + 25 ^ 44 + 53 - 47 + 133);
		constants[9] = 0x24 ^ 0x34;
		constants[10] = (133 + 109 - 103 + 6 ^ 112 + 63 - 119 + 94);
		constants[11] = 0xCB ^ 0xC3;
		constants[12] = (4 + 103 - 36 + 57 ^ 111 + 33 - 49 + 42);
		constants[13] = 0x17 ^ 0x62 ^ 104 + 120 - 149 + 52;
		constants[14] = 0x38 ^ 0x33;
		constants[15] = 0x59 ^ 0x32 ^ 0x37 ^ 0x50;
		constants[16] = 0x2D ^ 0x20;
	}
	
	private boolean leaveRoom() 
	{
		if (Reachable.isWalkable(room.exitPoint)) 
		{
			if (isNotNull(Movement.getDestination()) && Movement.getDestination().equals(nextRoom.entryPoint)) 
			{
				return constants[1] != 0;
			} 
			else 
			{
				Movement.setDestination(nextRoom.entryPoint);
				return constants[2] != 0;
			}
		} 
		else 
		{
			TileObject target = this.findTargetObject();
			if (isNull(target)) 
			{
				Movement.setDestination(room.origin.dx(constants[9]).dy(constants[9]));
				return constants[2] != 0;
			} 
			else if (!localPlayer.isMoving() && !localPlayer.isAnimating()) 
			{
				target.interact(strings[constants[3]]);
				return constants[2] != 0;
			} 
			else 
			{
				return constants[1] != 0;
			}
		}
	}
	
	@Inject
	protected GuardiansTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) 
	{
		super(plugin, config, client);
		roomIndex = constants[0];
		nearCount = constants[1];
		lastInteractTick = constants[1];
	}
}
