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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.CollisionData;
import net.runelite.api.CollisionDataFlag;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.runelite.api.Prayer;
import net.runelite.api.Tile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Mystics", priority = 10000, blocking = true, register = true)
public class MysticsTask extends SquireChambersTask
{

	private static String[] strings;

	static
	{
		loadStrings();
	}

	private List<NpcMarker> trackedNpcs = new ArrayList<>();
	private Set<Integer> pendingIndices = new HashSet<>();

	private RaidRoom nextRoom;

	private RaidRoom room;
	private int roomIndex = -1;
	private boolean interactPending = false;

	@Inject
	protected MysticsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		super(plugin, config, client);
	}

	@Override
	public boolean executeTask()
	{
		refreshNpcs();

		//if no tracked npcs then move to exit position or door
		if (trackedNpcs.isEmpty())
		{
			return moveToExit();
		}

		if (interactPending)
		{
			System.out.println(strings[0]);
			NPC nearest = NPCs.getNearest(x -> x.getName().contains(strings[14]));
			if (nearest == null) return false;

			if (localPlayer.getInteracting() != null && localPlayer.getInteracting().getName().contains(strings[1]))
				return true;

			nearest.interact(strings[2]);
			return true;
		}

		//choose the closest tracked npc that is not flagged
		NpcMarker target = trackedNpcs.stream()
			.filter(marker -> marker.getNpc() != null && !marker.isFlagged())
			.min(Comparator.comparingInt(marker -> localPlayer.getWorldLocation().distanceToPath(client, marker.getNpc().getWorldLocation())))
			.orElse(null);

		//dynamic safespot movment
		if (target == null)
		{
			System.out.println(strings[3]);

			WorldPoint safespot = SafeSpots.MYSTICS_SAFESPOT.toWorldPoint(room);
			// Are we at our camp?
			if (localPlayer.getWorldLocation().equals(safespot))
			{
				//wait while any tracked npc is still moving
				for (int i = 0; i < trackedNpcs.size(); i++)
				{
					NpcMarker marker = trackedNpcs.get(i);
					if (marker.getNpc() != null && marker.getNpc().isMoving())
					{
						return true;
					}
				}

				//every matching npc in the room is tracked
				if (trackedNpcs.size() == NPCs.getAll(npc -> npc.getName().contains(strings[13]) && room.contains(npc)).size())
				{
					interactPending = true;
				}
			}
			else
			{
				//else take new spot
				Movement.setDestination(safespot);
			}
			return true;
		}

		NPC npc = target.getNpc();

		//candidate tiles around the target
		WorldArea area = npc.getWorldLocation().createWorldArea(3);
		List<WorldPoint> tiles = area.toWorldPointList();

		WorldPoint best = tiles.stream()
			.filter(p -> Reachable.isWalkable(p))
			.filter(p -> npc.getWorldArea().distanceTo(p) >= 2)
			.filter(p -> hasPathBetween(client, npc.getWorldArea(), p.toWorldArea()))
			.min(Comparator.comparingInt(p -> p.distanceTo(localPlayer)))
			.orElse(null);
		if (best == null)
		{
			System.out.println(strings[4]);
			return true;
		}

		//closest walkable tile in line of sight of the target
		Movement.setDestination(best);
		return true;
	}

	@Override
	public List<Prayer> getPrayers()
	{
		if (NPCs.getNearest(npc -> npc.getName().contains(strings[10]) && npc.hasAction(strings[11])) == null)
			return null;
		List<Prayer> prayers = new ArrayList<>();
		List<Prayer> killPrayers = Prayers.getOffensive();
		prayers.add(Prayer.PROTECT_FROM_MAGIC);
		prayers.addAll(killPrayers);
		return prayers;
	}

	@Override
	public EquipmentSetup getEquipmentSetup()
	{
		return null;
	}

	@Override
	public boolean isReady()
	{
		room = plugin.getCurrentRoom();
		roomIndex = plugin.getRoomIndex();
		nextRoom = plugin.getNextRoom();

		if (room.room != ChamberLayout.MYSTICS)
		{
			trackedNpcs.clear();
			interactPending = false;
			return false;
		}
		// We are ready if we are in the mystics room!
		return true;
	}

	public boolean canTravelBetween(Client client, WorldArea start, WorldArea target)
	{
		int startPlane = start.getPlane();
		int startX = start.getX();
		int startY = start.getY();
		int startWidth = start.getWidth();
		int startHeight = start.getHeight();

		int targetPlane = target.getPlane();

		if (startPlane != targetPlane) return false;

		LocalPoint localStart = LocalPoint.fromWorld(client, startX, startY);
		LocalPoint localTarget = LocalPoint.fromWorld(client, target.getX(), target.getY());

		if (localStart == null || localTarget == null)
		{
			return false;
		}

		int scenStartX = localStart.getSceneX();
		int scenStartY = localStart.getSceneY();
		int scenTargetX = localTarget.getSceneX();
		int scenTargetY = localTarget.getSceneY();

		int x;

		if (scenTargetX <= scenStartX) x = scenStartX;
		else if (scenTargetX >= scenStartX + startWidth - 1) x = scenStartX + startWidth - 1;
		else x = scenTargetX;

		int y;

		if (scenTargetY <= scenStartY) y = scenStartY;
		else if (scenTargetY >= scenStartY + startHeight - 1) y = scenStartY + startHeight - 1;
		else y = scenTargetY;

		int targetX;

		if (scenStartX <= scenTargetX) targetX = scenTargetX;
		else if (scenStartX >= scenTargetX + target.getWidth() - 1)
			targetX = scenTargetX + target.getWidth() - 1;
		else
			targetX = scenStartX;

		int targetY;

		if (scenStartY <= scenTargetY) targetY = scenTargetY;
		else if (scenStartY >= scenTargetY + target.getHeight() - 1)
			targetY = scenTargetY + target.getHeight() - 1;
		else
			targetY = scenStartY;

		Tile startTile = client.getScene().getTiles()[startPlane][x][y];
		Tile targetTile = client.getScene().getTiles()[target.getPlane()][targetX][targetY];

		if (startTile == null || targetTile == null) return false;

		return isPathClear(client, startTile, targetTile);
	}

	// true only if every tile of start can travel to target
	public boolean hasPathBetween(Client client, WorldArea start, WorldArea target)
	{
		List<WorldPoint> wpList = start.toWorldPointList();

		for (WorldPoint wp : wpList)
		{
			if (!canTravelBetween(client, wp.toWorldArea(), target))
			{
				return false;
			}
		}
		return true;
	}

	private static boolean isPathClear(Client client, Tile start, Tile end)
	{
		if (start.getPlane() != end.getPlane()) return false;

		CollisionData[] collisionData = client.getCollisionMaps();
		if (collisionData == null) return false;

		final int z = start.getPlane();
		final int[][] collisionDataFlags = collisionData[z].getFlags();

		Point startPoint = start.getSceneLocation();
		Point endPoint = end.getSceneLocation();

		if (startPoint.getX() == endPoint.getX() && startPoint.getY() == endPoint.getY())
		{
			return true;
		}

		int dx = endPoint.getX() - startPoint.getX();
		int dy = endPoint.getY() - startPoint.getY();

		int xi = Math.abs(dx);
		int yi = Math.abs(dy);

		int xMask = CollisionDataFlag.BLOCK_MOVEMENT_FULL;
		int yMask = CollisionDataFlag.BLOCK_MOVEMENT_FULL;

		if (isNegative(dx))
		{
			xMask |= CollisionDataFlag.BLOCK_MOVEMENT_EAST;
		}
		else
		{
			xMask |= CollisionDataFlag.BLOCK_MOVEMENT_WEST;
		}

		if (isNegative(dy))
		{
			yMask |= CollisionDataFlag.BLOCK_MOVEMENT_NORTH;
		}
		else
		{
			yMask |= CollisionDataFlag.BLOCK_MOVEMENT_SOUTH;
		}

		if (xi > yi)
		{
			int x = startPoint.getX();
			int y = startPoint.getY() << 16;
			int slope = (dy << 16) / xi;

			// start at the tile centre (16.16 fixed point)
			y += 0x8000;

			if (isNegative(dy)) y--;

			int step = isNegative(dx) ? -1 : 1;

			while (x != endPoint.getX())
			{
				x += step;

				int yi2 = y >>> 16;

				if ((collisionDataFlags[x][yi2] & xMask) != 0) return false;

				y += slope;

				int yi3 = y >>> 16;

				if (yi3 != yi2 && (collisionDataFlags[x][yi3] & yMask) != 0) return false;
			}
		}
		else
		{
			int y = startPoint.getY();
			int x = startPoint.getX() << 16;
			int slope = (dx << 16) / yi;

			// start at the tile centre (16.16 fixed point)
			x += 0x8000;

			if (isNegative(dx)) x--;

			int step = isNegative(dy) ? -1 : 1;

			while (y != endPoint.getY())
			{
				y += step;

				int xi2 = x >>> 16;

				if ((collisionDataFlags[xi2][y] & yMask) != 0) return false;

				x += slope;

				int xi3 = x >>> 16;

				if (xi3 != xi2 && (collisionDataFlags[xi3][y] & xMask) != 0) return false;
			}
		}
		return true;
	}

	private static boolean isNegative(int i)
	{
		return i < 0;
	}

	private void refreshNpcs()
	{
		List<NPC> npcs = NPCs.getAll(x -> x.getName().contains(strings[12]));

		if (npcs.isEmpty())
		{
			moveToExit();
			return;
		}

		for (int i = 0; i < npcs.size(); i++)
		{
			NPC npc = npcs.get(i);
			if (npc == null)
			{
				continue;
			}
			NpcMarker marker = new NpcMarker(npc);
			if (!trackedNpcs.contains(marker))
			{
				trackedNpcs.add(marker);
				System.out.println(npc.getIndex());
			}
		}
		trackedNpcs.removeIf(marker -> marker.getNpc() == null);
		for (NpcMarker marker : trackedNpcs)
		{
			if (marker.isFlagged()) continue;

			Actor interactTarget = marker.getNpc().getInteracting();

			if (marker.getNpc().getWorldArea().distanceTo(localPlayer) <= 10 && interactTarget != null && interactTarget.equals(localPlayer) && marker.getNpc().isMoving())
			{
				marker.setFlagged(true);
			}
		}
	}

	@Subscribe(priority = 1)
	private void onAnimationChanged(AnimationChanged animationChanged)
	{
		final Actor actor = animationChanged.getActor();

		if (actor instanceof NPC && actor.getName() != null && actor.getName().contains(strings[6]))
		{
			int npcIndex = ((NPC) actor).getIndex();
			for (NpcMarker marker : trackedNpcs)
			{
				if (marker.getNpc().getIndex() == npcIndex)
				{
					if (actor.getAnimation() == 5528)
					{
						Player local = Players.getLocal();
						if (local != null)
						{
							Actor interact = local.getInteracting();
							if (interact != null && interact.equals(actor))
							{
								return;
							}
						}
						marker.setFlagged(false);
					}
					if (actor.getAnimation() == 5487)
					{
						marker.setFlagged(true);
					}
					System.out.println(strings[7]);
				}
			}
		}
	}

	private boolean moveToExit()
	{
		if (Reachable.isWalkable(room.exitPoint))
		{
			if (Movement.getDestination() != null && Movement.getDestination().equals(nextRoom.entryPoint))
			{
				return false;
			}
			Movement.setDestination(nextRoom.entryPoint);
			return true;
		}
		else
		{
			TileObject object = findInteractable();
			if (object == null)
			{
				Movement.setDestination(room.origin.dx(16).dy(16));
				return true;
			}

			if (!localPlayer.isMoving() && !localPlayer.isAnimating())
			{
				object.interact(strings[5]);
				return true;
			}
		}
		return false;
	}

	private TileObject findInteractable()
	{
		return TileObjects.getNearest(obj -> obj.getName().equals(strings[8]) && obj.hasAction(strings[9]) && room.contains(obj));
	}

	private static void loadStrings()
	{
		strings = new String[15];
		strings[0] = decryptDes("", "");
		strings[1] = decryptCipher("", "");
		strings[2] = decodeXor("", "");
		strings[3] = decodeXor("", "");
		strings[4] = decryptDes("", "");
		strings[5] = decodeXor("", "");
		strings[6] = decryptCipher("", "");
		strings[7] = decryptCipher("", "");
		strings[8] = decryptCipher("", "");
		strings[9] = decryptCipher("", "");
		strings[10] = decodeXor("", "");
		strings[11] = decodeXor("", "");
		strings[12] = decryptCipher("", "");
		strings[13] = decodeXor("", "");
		strings[14] = decodeXor("", "");
	}

	private static String decryptCipher(String encoded, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
				.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
				.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptDes(String encoded, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
				.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
				.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static String decodeXor(String encoded, String key)
	{
		encoded = new String(Base64.getDecoder()
			.decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : encoded.toCharArray())
		{
			builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(builder);
	}

}
