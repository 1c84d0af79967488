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

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GraphicChanged;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.client.Static;

@TaskDesc(
        name = "Crabs",
        priority = 10000,
        blocking = true,
        register = true
)
public class CrabsTask extends SquireChambersTask
{
    private RaidRoom room;
    private int roomIndex = -1;
    private RaidRoom nextRoom;
    private static String[] s;
    List<NpcSighting> tracked = new ArrayList<>();
    private int lastAttackTick = -1;

    static
    {
        initStrings();
    }

    @Inject
    protected CrabsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
    {
        super(plugin, config, client);
    }

    @Override
    public boolean executeTask()
    {
        NPC crab = NPCs.getNearest(npc -> npc.getName().contains(s[56]));
        if (crab == null)
        {
            return handleExitMovement();
        }

        if (fetchRequiredItem())
        {
            return true;
        }

        expireTracked();

        performLayoutActions();

        return true;
    }

    private void performLayoutActions()
    {
        WorldPoint crabsBase1 = CrabPoints.CRABS_BASE_1.resolve(room);
        WorldPoint crabsBase2 = CrabPoints.CRABS_BASE_2.resolve(room);
        WorldPoint crabsMovable1 = CrabPoints.CRABS_MOVABLE_1.resolve(room);
        WorldPoint crabsMovable2 = CrabPoints.CRABS_MOVABLE_2.resolve(room);
        WorldPoint crabsMovable3 = CrabPoints.CRABS_MOVABLE_3.resolve(room);
        WorldPoint crabsMovable4 = CrabPoints.CRABS_MOVABLE_4.resolve(room);

        if (room.passage == Passage.TEMPLATE_WEST)
        {
            if (!tryReachPoints(s[20], crabsBase1, crabsBase2, crabsMovable1))
            {
                return;
            }

            if (!tryReachPoints(s[21], crabsBase1, crabsBase2, crabsMovable2))
            {
                return;
            }

            if (!tryReachPoints(s[22], crabsBase1, crabsBase2, crabsMovable3))
            {
                return;
            }

            if (!tryReachPoints(s[23], crabsBase1, crabsBase2, crabsMovable4))
            {
                return;
            }
        }

        if (room.passage == Passage.TEMPLATE_EAST)
        {
            WorldPoint crabsSingle = CrabPoints.CRABS_SINGLE.resolve(room);
            if (!tryReachPoints(s[24], crabsSingle))
            {
                if (localPlayer.isMoving()) return;
                List<WorldPoint> path = buildPathPoints(crabsSingle);
                if (path == null) return;
                // A resting crab on the path that is not on the target tile: step aside
                NPC crab = NPCs.getNearest(c -> path.contains(c.getWorldLocation()) && !c.isMoving() && !c.getWorldLocation().equals(crabsSingle));
                if (crab != null)
                {
                    Movement.setDestination(crabsSingle.createWorldArea(4).toWorldPointList().stream()
                            .filter(Reachable::isWalkable)
                            .max(Comparator.comparingDouble(o -> o.distanceToHypotenuse(crabsSingle)))
                            .orElse(null));
                }

                return;
            }

            if (!tryReachPoints(s[25], crabsBase1, crabsBase2, crabsMovable1))
            {
                return;
            }

            if (!tryReachPoints(s[26], crabsBase1, crabsBase2, crabsMovable2))
            {
                return;
            }

            WorldPoint crabsDouble1 = CrabPoints.CRABS_DOUBLE_1.resolve(room);
            WorldPoint crabsDouble2 = CrabPoints.CRABS_DOUBLE_2.resolve(room);

            if (!tryReachPoints(s[27], crabsDouble1, crabsDouble2))
            {
                return;
            }
        }
    }

    private List<WorldPoint> buildPathPoints(WorldPoint... points)
    {
        TileObject centre = TileObjects.getNearest(object -> object.getName().contains(s[42]));
        if (centre == null)
        {
            System.out.println(s[41]);
            return null;
        }

        WorldPoint center = centre.getWorldArea().getCenter();
        List<WorldPoint> path = new ArrayList<>();
        WorldPoint lastPoint = new WorldPoint(0, 0, 0);

        for (int i = 0; i < points.length; i++)
        {
            System.out.println("" + lastPoint + "" + points[i]);
            WorldPoint startPoint = i == 0 ? center : lastPoint;
            List<WorldPoint> partialPath = buildPathBetween(startPoint, points[i]);
            path.addAll(partialPath);
            lastPoint = partialPath.stream().max(Comparator.comparingDouble(o -> o.distanceTo2DHypotenuse(center))).get();
        }

        return path;
    }

    private void approachNpc(WorldPoint target, boolean useItem, WorldPoint... points)
    {
        System.out.println(Arrays.toString(points));
        List<WorldPoint> path = buildPathPoints(points);

        // Untracked crab nearest to the target that is following the local player
        NPC closest = NPCs.getNearest(target, c ->
                c.getName().contains(s[47])
                        && c.getInteracting() != null
                        && c.getInteracting().equals(localPlayer)
                        && !isTracked(c));
        if (closest == null)
        {
            attackNearestCrab();
            return;
        }

        WorldPoint crabTarget = findClosestTile(target, closest, path);

        if (useItem && closest.getWorldLocation().equals(target)
                && Float.compare(localPlayer.getWorldLocation().distanceTo2DHypotenuse(target), 1f) == 0)
        {
            useItemOnNpc(closest);
            return;
        }

        if (closest.isMoving() && closest.distanceTo(localPlayer) < 3)
        {
            return;
        }

        Movement.setDestination(crabTarget);
    }

    private void attackNearestCrab()
    {
        NPC crab = NPCs.getNearest(npc -> npc.getName().contains(s[48]) && !isTracked(npc));

        equipMagicWeapon();

        if (crab == null) return;
        if (crab.getInteracting() != null) return;
        if (client.getTickCount() - lastAttackTick < 5) return;
        crab.interact(s[2]);
        lastAttackTick = client.getTickCount();
    }

    private boolean handleExitMovement()
    {
        if (Reachable.isWalkable(room.exitPoint))
        {
            if (Movement.getDestination() == null || !Movement.getDestination().equals(nextRoom.entryPoint))
            {
                Movement.setDestination(nextRoom.entryPoint);
                return true;
            }
            return false;
        }

        TileObject exitObject = findExitObject();
        if (exitObject == null)
        {
            return false;
        }

        if (!localPlayer.isMoving() && !localPlayer.isAnimating())
        {
            exitObject.interact(s[0]);
            return true;
        }
        else
        {
            return false;
        }
    }

    private TileObject findExitObject()
    {
        return TileObjects.getNearest(to -> to.getName().equals(s[53]) && to.hasAction(s[54]) && room.contains(to));
    }

    private boolean tryReachPoints(String name, WorldPoint... points)
    {
        TileObject obstacle = TileObjects.getNearest(to -> to.getName().contains(name) && to.getName().contains(s[45]));
        if (obstacle == null)
        {
            return true;
        }

        WorldPoint target = new WorldPoint(0, 0, 0);

        if (points.length == 0)
        {
            return false;
        }

        for (int i = 0; i < points.length; i++)
        {
            target = points[i];
            WorldPoint t1 = target;
            List<NPC> npcs = NPCs.getAll(npc -> npc.getName().contains(s[44]) && npc.getWorldLocation().equals(t1));

            // Several crabs stacked on the point: step away from it
            if (npcs.size() > 1)
            {
                Movement.setDestination(t1.createWorldArea(4).toWorldPointList().stream()
                        .filter(Reachable::isWalkable)
                        .max(Comparator.comparingDouble(o -> o.distanceToHypotenuse(t1)))
                        .orElse(null));
                return false;
            }

            NPC closest = npcs.isEmpty() ? null : npcs.get(0);

            if (i == points.length - 1)
            {
                break;
            }

            if (!isTracked(closest))
            {
                approachNpc(target, true, Arrays.copyOfRange(points, 0, i + 1));
                return false;
            }
        }

        final WorldPoint fTarget = target;
        NPC closest = NPCs.getNearest(npc -> npc.getName().contains(s[43]) && npc.getWorldLocation().equals(fTarget));
        if (npcMatchesKey(name, closest))
        {
            performAction(name);
            closest.interact(s[28]);
            sleep(1);
            return false;
        }

        approachNpc(target, false, points);
        return false;
    }

    private boolean npcMatchesKey(String key, NPC npc)
    {
        if (npc == null)
        {
            System.out.println(s[29]);
            return false;
        }

        int option = -1;
        switch (key.hashCode())
        {
            case -1801391991 ->
            {
                if (key.equals(s[30])) option = 0;
            }
            case -1650372460 ->
            {
                if (key.equals(s[33])) option = 3;
            }
            case 2115395 ->
            {
                if (key.equals(s[31])) option = 1;
            }
            case 64266207 ->
            {
                if (key.equals(s[32])) option = 2;
            }
            default ->
            {
            }
        }

        switch (option)
        {
            case 0 ->
            {
                return !npc.getName().contains(s[34]);
            }
            case 1 ->
            {
                return !npc.getName().contains(s[35]);
            }
            case 2 ->
            {
                return false;
            }
            case 3 ->
            {
                return !npc.getName().contains(s[36]);
            }
            default ->
            {
                System.out.println(key);
                return false;
            }
        }
    }

    private void performAction(String key)
    {
        int option = -1;
        switch (key.hashCode())
        {
            case -1801391991 ->
            {
                if (key.equals(s[37])) option = 0;
            }
            case -1650372460 ->
            {
                if (key.equals(s[40])) option = 3;
            }
            case 2115395 ->
            {
                if (key.equals(s[38])) option = 1;
            }
            case 64266207 ->
            {
                if (key.equals(s[39])) option = 2;
            }
            default ->
            {
            }
        }

        switch (option)
        {
            case 0 -> equipRangedGear();
            case 1 -> equipMeleeWeapon();
            case 3 -> equipMagicWeapon();
            default ->
            {
            }
        }
    }

    private void useItemOnNpc(NPC target)
    {
        Item item = Inventory.getFirst(i -> i.getName().startsWith(s[46]));
        if (item != null)
        {
            item.interact(s[4]);
        }
        target.interact(s[5]);
    }

    private WorldPoint findClosestTile(WorldPoint target, NPC crab, List<WorldPoint> path)
    {
        return target.createWorldArea(1).toWorldPointList().stream()
                .filter(o -> Reachable.isWalkable(o) && !o.equals(target) && (path == null || !path.contains(o)))
                .min(Comparator.comparingDouble((WorldPoint o) -> target.distanceTo2DHypotenuse(o))
                        .thenComparingDouble(o -> -crab.distanceTo(o))).orElse(null);
    }

    private boolean fetchRequiredItem()
    {
        if (Inventory.contains(2347)) return false;

        Item heldItem = Inventory.getFirst(i -> i.getName().startsWith(s[52]));
        Item wornItem = Equipment.getFirst(i -> i.getName().startsWith(s[51]));

        if (heldItem == null && wornItem == null)
        {
            if (Inventory.isFull())
            {
                plugin.freeInventorySpace();
                return true;
            }

            TileObject crates = TileObjects.getNearest(t -> t.getName().contains(s[49]) && t.hasAction(s[50]));
            if (crates == null) return false;
            crates.interact(s[1]);
            return true;
        }

        return false;
    }

    /**
     * Clears all sightings once any of them is older than 45 ticks.
     *
     * @return whether the sightings were cleared
     */
    private boolean expireTracked()
    {
        for (int i = 0; i < tracked.size(); i++)
        {
            NpcSighting sighting = tracked.get(i);
            if (sighting != null)
            {
                if (sighting.getNpc() == null)
                {
                    continue;
                }

                if (client.getTickCount() - sighting.getSeenTick() > 45)
                {
                    tracked.clear();
                    return true;
                }
            }
        }

        return false;
    }

    @Subscribe
    private void onGraphicChanged(GraphicChanged event)
    {
        Actor actor = event.getActor();
        if (actor.getName().contains(s[18]) && actor.getGraphic() == 245)
        {
            trackNpc((NPC) actor);
            System.out.println(s[19]);
        }
    }

    private void trackNpc(NPC npc)
    {
        int i = 0;
        while (i < tracked.size())
        {
            NPC trackedNpc = tracked.get(i).getNpc();
            if (trackedNpc != null && trackedNpc == npc)
            {
                break;
            }
            i++;
        }

        if (i >= tracked.size())
        {
            tracked.add(new NpcSighting(npc, client.getTickCount()));
            System.out.println(s[16]);
        }
        else
        {
            tracked.get(i).setSeenTick(client.getTickCount());
            System.out.println(s[17]);
        }
    }

    private boolean isTracked(NPC npc)
    {
        if (npc == null)
        {
            System.out.println(s[3]);
            return false;
        }

        int i = 0;
        while (i < tracked.size())
        {
            NpcSighting sighting = tracked.get(i);
            if (sighting != null && sighting.getNpc() != null)
            {
                if (sighting.getNpc().equals(npc) || npc.getWorldLocation().equals(sighting.getNpc().getWorldLocation()))
                {
                    return true;
                }
            }
            i++;
        }

        return false;
    }

    private List<WorldPoint> buildPathBetween(WorldPoint worldPoint, WorldPoint point)
    {
        List<WorldPoint> points = new ArrayList<>();
        if (worldPoint.getWorldX() == point.getWorldX())
        {
            int distance = Math.abs(point.getWorldY() - worldPoint.getWorldY());
            if (point.getWorldY() > worldPoint.getWorldY())
            {
                points = new WorldArea(worldPoint, 1, distance).toWorldPointList();
            }
            else
            {
                points = new WorldArea(point, 1, distance).toWorldPointList();
            }
        }
        if (worldPoint.getWorldY() == point.getWorldY())
        {
            int distance = Math.abs(point.getWorldX() - worldPoint.getWorldX());
            if (point.getWorldX() > worldPoint.getWorldX())
            {
                points = new WorldArea(worldPoint, distance, 1).toWorldPointList();
            }
            else
            {
                points = new WorldArea(point, distance, 1).toWorldPointList();
            }
        }
        points.remove(point);
        return points;
    }

    /**
     * Loads the current room state and checks whether it is the crabs room.
     *
     * @return if the task is ready to run
     */
    @Override
    public boolean isReady()
    {
        room = plugin.getCurrentRoom();
        roomIndex = plugin.getRoomIndex();
        nextRoom = plugin.getNextRoom();
        return room.room == ChamberLayout.CRABS;
    }

    private static void initStrings()
    {
        s = new String[57];

        s[0] = decryptDes23("", "");
        s[1] = decodeXor10("", "");
        s[2] = decryptAes("", "");
        s[3] = decryptDes23("", "");
        s[4] = decryptAes("", "");
        s[5] = decodeXor10("", "");
        s[6] = decryptDes23("", "");
        s[7] = decryptDes23("", "");
        s[8] = decryptDes23("", "");
        s[9] = decodeXor10("", "");
        s[10] = decryptAes("", "");
        s[11] = decodeXor10("", "");
        s[12] = decodeXor10("", "");
        s[13] = decryptAes("", "");
        s[14] = decodeXor10("", "");
        s[15] = decryptDes23("", "");
        s[16] = decryptDes23("", "");
        s[17] = decryptAes("", "");
        s[18] = decodeXor10("", "");
        s[19] = decodeXor10("", "");
        s[20] = decryptAes("", "");
        s[21] = decryptDes23("", "");
        s[22] = decodeXor10("", "");
        s[23] = decodeXor10("", "");
        s[24] = decodeXor10("", "");
        s[25] = decodeXor10("", "");
        s[26] = decryptDes23("", "");
        s[27] = decodeXor10("", "");
        s[28] = decryptAes("", "");
        s[29] = decryptDes23("", "");
        s[30] = decryptDes23("", "");
        s[31] = decodeXor10("", "");
        s[32] = decryptDes23("", "");
        s[33] = decryptDes23("", "");
        s[34] = decryptAes("", "");
        s[35] = decryptDes23("", "");
        s[36] = decryptAes("", "");
        s[37] = decryptAes("", "");
        s[38] = decryptDes23("", "");
        s[39] = decryptDes23("", "");
        s[40] = decodeXor10("", "");
        s[41] = decryptAes("", "");
        s[42] = decryptDes23("", "");
        s[43] = decryptDes23("", "");
        s[44] = decryptDes23("", "");
        s[45] = decryptAes("", "");
        s[46] = decodeXor10("", "");
        s[47] = decryptAes("", "");
        s[48] = decryptDes23("", "");
        s[49] = decodeXor10("", "");
        s[50] = decodeXor10("", "");
        s[51] = decryptAes("", "");
        s[52] = decryptDes23("", "");
        s[53] = decodeXor10("", "");
        s[54] = decryptAes("", "");
        s[55] = decryptAes("", "");
        s[56] = decryptDes23("", "");
    }

    static String decryptAes(String d, String k)
    {
        try
        {
            SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(k.getBytes(StandardCharsets.UTF_8)), "");
            Cipher c = Cipher.getInstance("");
            c.init(Cipher.DECRYPT_MODE, key);
            return new String(c.doFinal(Base64.getDecoder().decode(d.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    static String decryptDes23(String d, String k)
    {
        try
        {
            SecretKeySpec key = new SecretKeySpec(
                    Arrays.copyOf(MessageDigest.getInstance("").digest(k.getBytes(StandardCharsets.UTF_8)), 8),
                    "DES");

            Cipher c = Cipher.getInstance("DES");
            c.init(Cipher.DECRYPT_MODE, key);
            return new String(c.doFinal(Base64.getDecoder().decode(d.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }

    static String decodeXor10(String s, String k)
    {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb9 = new StringBuilder();
        char[] ss = k.toCharArray();
        int s6 = 0;
        for (char c : s.toCharArray())
        {
            sb9.append((char) (c ^ ss[s6++ % ss.length]));
        }
        return String.valueOf(sb9);
    }

    private int getRangedWeaponId()
    {
        return SetupLoader.rangedSetup().get(EquipmentInventorySlot.WEAPON);
    }

    private int getRangedCapeId()
    {
        return SetupLoader.rangedSetup().get(EquipmentInventorySlot.CAPE);
    }

    private void equipRangedGear()
    {
        int capeId = getRangedCapeId();
        if (!Equipment.contains(capeId))
        {
            Item cape = Inventory.getFirst(capeId);
            if (cape != null)
            {
                cape.interact(s[8], s[9], s[10]);
            }
        }

        int weaponId = getRangedWeaponId();
        if (Equipment.contains(weaponId)) return;
        Item weapon = Inventory.getFirst(weaponId);
        if (weapon == null) return;
        boolean twoHanded = Static.getItemManager().getItemStats(weaponId, false).getEquipment().isTwoHanded();
        // A two-handed weapon needs a free slot for the off-hand item
        if (Inventory.isFull() && twoHanded)
        {
            plugin.freeInventorySpace();
            return;
        }
        weapon.interact(s[11], s[12]);
    }

    private void equipMagicWeapon()
    {
        int weaponId = getMagicWeaponId();

        if (Equipment.contains(weaponId)) return;
        Item weapon = Inventory.getFirst(weaponId);
        if (weapon == null) return;
        weapon.interact(s[6], s[7]);
    }

    private void equipMeleeWeapon()
    {
        int weaponId = getMeleeWeaponId();

        if (Equipment.contains(weaponId)) return;
        Item weapon = Inventory.getFirst(weaponId);
        if (weapon == null) return;
        weapon.interact(s[13], s[14], s[15]);
    }

    private int getMeleeWeaponId()
    {
        return SetupLoader.olmLeftHandSetup().get(EquipmentInventorySlot.WEAPON);
    }

    private int getMagicWeaponId()
    {
        return SetupLoader.olmRightHandSetup().get(EquipmentInventorySlot.WEAPON);
    }

    @Override
    public EquipmentSetup getEquipmentSetup()
    {
        return null;
    }

    @Override
    public List<Prayer> getPrayers()
    {
        if (NPCs.getNearest(npc -> npc.getName().contains(s[55])) == null)
        {
            return null;
        }
        return List.of(Prayer.PROTECT_FROM_MELEE);
    }
}
