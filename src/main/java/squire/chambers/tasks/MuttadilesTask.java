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
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(name = "Muttadiles", priority = 10_000, blocking = true)
public class MuttadilesTask extends SquireChambersTask
{
    // Encoded string table, decoded once when the class is loaded
    private static String[] STRINGS;

    private RaidRoom room;
    private int roomIndex;
    private RaidRoom nextRoom;

    int counter=0;

    private final int firstNpcId = 7562;
    private final int secondNpcId = 7563;
    private final int thirdNpcId = 7561;

    static
    {
        loadStrings();
    }

    @Inject
    protected MuttadilesTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
    {
        super(plugin, config, client);
        roomIndex = -1;
    }

    @Override
    public EquipmentSetup getEquipmentSetup()
    {
        NPCs.getNearest(npc -> npc.hasAction(STRINGS[16]) && npc.getName().contains(STRINGS[17]));
        return SetupLoader.buildSetup(SetupLoader.loadoutForRoom(ChamberLayout.MUTTADILES));
    }

    @Override
    public List<Prayer> getPrayers()
    {
        List<Prayer> prayers = new ArrayList<>();
        Player local = Players.getLocal();

        var babiesFirst = NPCs.getNearest(firstNpcId);
        var babiesSecond = NPCs.getNearest(secondNpcId);
        var babiesThird = NPCs.getNearest(thirdNpcId);

        if(babiesSecond == null && babiesThird == null && babiesFirst == null)
        {
            return null;
        }

        Prayer prayer = Prayer.PROTECT_FROM_MISSILES;
        if(babiesFirst != null && babiesFirst.getWorldArea().isInMeleeDistance(local.getWorldLocation()))
        {
            prayer = Prayer.PROTECT_FROM_MELEE;
        }
        prayers.add(prayer);
        prayers.addAll(Prayers.getOffensive());
        return prayers;
    }

    @Override
    public boolean isReady()
    {
        room = plugin.getCurrentRoom();
        roomIndex = plugin.getRoomIndex();
        nextRoom = plugin.getNextRoom();

        return room.room == ChamberLayout.MUTTADILES;
    }

    @Override
    public boolean executeTask()
    {
        if(interactWithLoot())
        {
            return true;
        }
        var local = Players.getLocal();
        int tick = Static.getClient().getTickCount();

        if(local.distanceTo(room.entryPoint) <=1)
        {
            if(interactWithRock())
            {
                return true;
            }
        }
        var buffedUpMuttadile = NPCs.getNearest(npc -> npc.hasAction(STRINGS[26]) && npc.getName().contains(STRINGS[27]));

        var babiesFirst = NPCs.getNearest(firstNpcId);
        var babiesSecond = NPCs.getNearest(secondNpcId);
        var babiesThird = NPCs.getNearest(thirdNpcId);

        if(babiesFirst == null && babiesSecond == null && babiesThird == null)
        {

            return leaveRoom();

        }

        if(Inventory.contains(item -> item.getName().contains(STRINGS[24]) && !item.getName().contains(STRINGS[25]) && item.getId() != 28810))
        {
            if(Inventory.isFull())
            {
                plugin.freeInventorySpace();
                return true;
            }
            var table = TileObjects.getNearest(obj -> obj.getName().contains(STRINGS[22]) && obj.hasAction(STRINGS[23]));
            if (table == null)
            {
                return false;
            }
           table.interact(STRINGS[0]);
            return true;

        }

            if(buffedUpMuttadile != null)
            {
                if((local.getInteracting() != null && local.getInteracting().getName().equals(STRINGS[1])) || tick - plugin.getLastActionTick() <= 2)
                {
                    if (tick - plugin.getLastActionTick() > 2)
                    {
                        return false;
                    }
                    else if(babiesFirst == null)
                    {
                        return false;
                    }
                    else if(local.getInteracting() != null && local.getInteracting().getName().equals(STRINGS[3]))
                    {
                        return false;
                    }
                    else if(babiesFirst.getHealthRatio() != -1)
                    {
                        if(babiesFirst.getHealthRatio() < 60)
                        {
                            return false;
                        }
                    }

                    if(babiesFirst.getWorldArea().isInMeleeDistance(local.getWorldLocation()))
                    {
                        babiesFirst.interact(STRINGS[4]);
                        return true;
                    }
                    else
                    {
                        return false;
                    }
                }
                buffedUpMuttadile.interact(STRINGS[2]);
                return true;
            }
            else if(babiesFirst != null)
            {
                if(local.getInteracting() != null && local.getInteracting().getName().equals(STRINGS[5]))
                {
                    return false;
                }
                babiesFirst.interact(STRINGS[6]);
                return true;
            }
            if(babiesSecond == null)
            {
                return false;
            }
        if(babiesSecond.getWorldArea().distanceTo(local.getWorldLocation()) <= 3)
        {
            var area = getSearchArea(babiesSecond);
            WorldPoint point = area.toWorldPointList().stream()
                    .filter(i->Reachable.isWalkable(i))
                    .filter(i->babiesSecond.getWorldArea().distanceTo(i) < 6)
                    .max(Comparator.comparingInt((WorldPoint i) -> babiesSecond.getWorldArea().distanceTo(i))
                            .thenComparingDouble(i -> -1f * i.distanceToHypotenuse(local.getWorldLocation())))
                    .orElse(null);

            if(point != null) {
                System.out.println(local.getWorldLocation() + "" + babiesSecond.getWorldLocation());
                Movement.setDestination(point);
                return true;
            }

        }

        if((local.getInteracting() != null && local.getInteracting().getName().equals(STRINGS[7])))
        {
            return false;
        }

        babiesSecond.interact(STRINGS[8]);

        return true;
    }

    private WorldArea getSearchArea(NPC npc)
    {
        if(npc == null)
        {
            return null;
        }

        int dist = 5;
        return new WorldArea(npc.getWorldLocation().dx(-dist).dy(-dist),npc.getWorldArea().getWidth() + dist*2,npc.getWorldArea().getWidth() + dist*2);
    }

    private boolean leaveRoom()
    {

        if(Reachable.isWalkable(room.exitPoint))
        {
                if (Movement.getDestination() != null && Movement.getDestination().equals(nextRoom.entryPoint))
                {
                    return false;
                }
                else
                {
                    Movement.setDestination(nextRoom.entryPoint);
                }

        }
        else
        {
            TileObject statueDoor = findTargetObject();
            if (statueDoor == null)
            {
                return false;
            }
            if(localPlayer.isMoving() || localPlayer.isAnimating())
            {
                return false;
            }
           statueDoor.interact(STRINGS[11]);
        }
        return true;
    }

    private TileObject findTargetObject()
    {
        return TileObjects.getNearest(tile -> tile.getName().equals(STRINGS[20]) && tile.hasAction(STRINGS[21]) && room.contains(tile));
    }
    private boolean interactWithLoot()
    {
        if(Inventory.isFull())
        {
            return false;
        }
        TileItem loot = TileItems.getNearest(item -> item.getName().startsWith(STRINGS[15]) && room.contains(item) && Reachable.isInteractable(item));
        if(!Inventory.contains(item -> item.getName().startsWith(STRINGS[14])))
        {
            loot = TileItems.getNearest(item -> item.getName().startsWith(STRINGS[13]) && room.contains(item) && Reachable.isInteractable(item));
        }
        if(loot == null)
        {
            return false;
        }
        loot.interact(STRINGS[12]);

        return true;
    }
    private boolean interactWithRock()
    {
        var toolRack = TileObjects.getNearest(obj -> obj.getName().contains(STRINGS[18]) && obj.hasAction(STRINGS[19]));

        if(toolRack == null)
        {
            System.out.println(STRINGS[9]);
            return false;
        }
        toolRack.interact(STRINGS[10]);
        return true;
    }

    private static void loadStrings()
    {
        STRINGS = new String[28];
        STRINGS[0] = decryptDes("", "");
        STRINGS[1] = decryptXor("", "");
        STRINGS[2] = decryptDes("", "");
        STRINGS[3] = decryptXor("", "");
        STRINGS[4] = decryptCipher("", "");
        STRINGS[5] = decryptCipher("", "");
        STRINGS[6] = decryptXor("", "");
        STRINGS[7] = decryptDes("", "");
        STRINGS[8] = decryptDes("", "");
        STRINGS[9] = decryptXor("", "");
        STRINGS[10] = decryptCipher("", "");
        STRINGS[11] = decryptCipher("", "");
        STRINGS[12] = decryptCipher("", "");
        STRINGS[13] = decryptCipher("", "");
        STRINGS[14] = decryptXor("", "");
        STRINGS[15] = decryptDes("", "");
        STRINGS[16] = decryptDes("", "");
        STRINGS[17] = decryptDes("", "");
        STRINGS[18] = decryptDes("", "");
        STRINGS[19] = decryptXor("", "");
        STRINGS[20] = decryptDes("", "");
        STRINGS[21] = decryptXor("", "");
        STRINGS[22] = decryptXor("", "");
        STRINGS[23] = decryptCipher("", "");
        STRINGS[24] = decryptDes("", "");
        STRINGS[25] = decryptCipher("", "");
        STRINGS[26] = decryptCipher("", "");
        STRINGS[27] = decryptXor("", "");
    }

    private static String decryptXor(String encoded, String key)
    {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray())
        {
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }

    private static String decryptCipher(String encoded, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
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
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

}
