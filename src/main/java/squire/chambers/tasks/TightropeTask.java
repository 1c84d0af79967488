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
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
   name = "Tightrope",
   priority = 10000,
   blocking = true
)
public class TightropeTask extends SquireChambersTask {
   private final int minWait = constants[1];
   private final int maxWait = constants[2];
   private int roomIndex = constants[0];
   private RaidRoom room;
   private RaidRoom nextRoom;
   private static String[] strings16;
   private static int[] constants;

   @Override
   public List<Prayer> getPrayers() {
      List<Prayer> prayers = new ArrayList<>();
      NPC otherNpc = NPCs.getNearest(strings16[constants[19]]);
      NPC magicNpc = NPCs.getNearest(strings16[constants[20]]);
      if (isNull(otherNpc) && isNull(magicNpc)) {
         return null;
      } else {
         NPC attacker = NPCs.getNearest((npc) -> npc.getName().contains(strings16[constants[27]])
               && isNotNull(npc.getInteracting())
               && npc.getInteracting().equals(Players.getLocal()));
         Prayer prayer = Prayer.PROTECT_FROM_MISSILES;
         if (!isNull(magicNpc) || isNotNull(attacker) && !attacker.getName().contains(strings16[constants[21]])) {
            prayer = Prayer.PROTECT_FROM_MAGIC;
         }

         List<Prayer> offensive = Prayers.getOffensive();
         prayers.add(prayer);
         prayers.addAll(offensive);
         return prayers;
      }
   }

   @Override
   public EquipmentSetup getEquipmentSetup() {
      if (this.config.tightropeBody()) {
         NPC firstNpc = NPCs.getNearest(strings16[constants[22]]);
         NPC secondNpc = NPCs.getNearest(strings16[constants[23]]);
         if (isNotNull(firstNpc) && isNull(secondNpc)) {
            return SetupLoader.buildSetup(SetupLoader.loadoutForRoom(ChamberLayout.TIGHTROPE)).derive(EquipmentInventorySlot.BODY, SetupLoader.olmLeftHandSetup().get(EquipmentInventorySlot.BODY));
         }
      }

      return SetupLoader.buildSetup(SetupLoader.loadoutForRoom(ChamberLayout.TIGHTROPE));
   }

   private boolean leaveRoom() {
      if (Reachable.isWalkable(this.room.exitPoint)) {
         if (isNotNull(Movement.getDestination()) && Movement.getDestination().equals(this.nextRoom.entryPoint)) {
            return constants[4] != 0;
         } else {
            Movement.setDestination(this.nextRoom.entryPoint);
            return constants[3] != 0;
         }
      } else {
         TileObject ropeObject = this.findRopeObject();
         if (isNull(ropeObject)) {
            return constants[4] != 0;
         } else if (this.localPlayer.isMoving() || this.localPlayer.isAnimating()) {
            return constants[4] != 0;
         } else {
            ropeObject.interact(strings16[constants[24]]);
            return constants[3] != 0;
         }
      }
   }

   @Override
   public boolean isReady() {
      this.room = this.plugin.getCurrentRoom();
      this.roomIndex = this.plugin.getRoomIndex();
      this.nextRoom = this.plugin.getNextRoom();
      return isSame(this.room.room, ChamberLayout.TIGHTROPE) ? constants[3] != 0 : constants[4] != 0;
   }

   @Override
   public boolean executeTask() {
      TileObject targetObject = TileObjects.getNearest((object) -> object.getName().contains(strings16[constants[33]])
            && object.hasAction(strings16[constants[34]]));
      if (isNull(targetObject)) {
         return this.leaveRoom();
      } else if (Inventory.contains(strings16[constants[4]])) {
         if (Reachable.isInteractable(targetObject)) {
            targetObject.interact(strings16[constants[3]]);
            return constants[3] != 0;
         } else {
            TileObject secondaryObject = TileObjects.getNearest((object) -> object.getName().contains(strings16[constants[31]])
                  && object.hasAction(strings16[constants[32]]));
            if (isNotNull(secondaryObject)) {
               secondaryObject.interact(strings16[constants[5]]);
               return constants[4] != 0;
            }
         }
      }

      if (isNull(this.localPlayer.getInteracting()) || !this.localPlayer.getInteracting().getName().contains(strings16[constants[6]]) || this.localPlayer.getInteracting().isDead()) {
         NPC roomNpc = NPCs.getNearest((npc) -> npc.getName().contains(strings16[constants[30]])
               && this.room.contains(npc)
               && isNotNull(npc.getInteracting()));
         if (isNotNull(roomNpc)) {
            roomNpc.interact(strings16[constants[7]]);
            return constants[3] != 0;
         } else {
            NPC target = NPCs.getNearest(strings16[constants[8]]);
            NPC priorityTarget = NPCs.getNearest(strings16[constants[9]]);
            if (isNotNull(priorityTarget)) {
               System.out.println(strings16[constants[10]]);
               priorityTarget.interact(strings16[constants[11]]);
               return constants[3] != 0;
            } else if (isNotNull(target)) {
               System.out.println(strings16[constants[12]]);
               target.interact(strings16[constants[13]]);
               return constants[3] != 0;
            } else {
               TileObject resourceObject = TileObjects.getNearest(strings16[constants[14]]);
               if (isNotNull(resourceObject) && Reachable.isWalkable(resourceObject.getWorldLocation())) {
                  if (Inventory.isFull()) {
                     this.plugin.freeInventorySpace();
                     "".length();
                     return constants[3] != 0;
                  } else {
                     resourceObject.interact(strings16[constants[15]]);
                     System.out.println(strings16[constants[16]]);
                     return constants[3] != 0;
                  }
               } else {
                  TileObject fallbackObject = TileObjects.getNearest((object) -> object.getName().contains(strings16[constants[28]])
                        && object.hasAction(strings16[constants[29]]));
                  if (isNull(fallbackObject)) {
                     System.out.println(strings16[constants[17]]);
                     return constants[4] != 0;
                  } else {
                     fallbackObject.interact(strings16[constants[18]]);
                     return constants[3] != 0;
                  }
               }
            }
         }
      } else {
         return constants[4] != 0;
      }
   }

   @Inject
   protected TightropeTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
      super(plugin, config, client);
   }

   private TileObject findRopeObject() {
      return TileObjects.getNearest((object) -> object.getName().equals(strings16[constants[25]])
            && object.hasAction(strings16[constants[26]])
            && this.room.contains(object));
   }

   private static boolean isLess(int left, int right) {
      return left < right;
   }

   // Base64-decodes the input and XORs it with the repeating key.
   private static String decodeXorBase64(String encoded, String key) {
      encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
	   StringBuilder builder = new StringBuilder();
	   char[] keyChars = key.toCharArray();
	   int keyIndex = constants[4];
	   char[] chars = encoded.toCharArray();
	   int length = chars.length;
	   int i = constants[4];
	   while (isLess(i, length)) {
	       char ch = chars[i];
	       builder.append((char)(ch ^ keyChars[keyIndex % keyChars.length]));
		   "".length();
	       keyIndex++;
          ++i;
       }

	   return String.valueOf(builder);
   }

   private static String decryptAes(String encoded, String key) {
      try {
         SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
         Cipher cipher = Cipher.getInstance("");
         cipher.init(constants[5], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static String decryptDes26(String encoded, String key) {
      try {
         SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[11]), "DES");
         Cipher cipher = Cipher.getInstance("DES");
         cipher.init(constants[5], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static void initStrings() {
      strings16 = new String[constants[35]];
      strings16[constants[4]] = decodeXorBase64("", "");
      strings16[constants[3]] = decodeXorBase64("", "");
      strings16[constants[5]] = decryptAes("", "");
      strings16[constants[6]] = decryptDes26("", "");
      strings16[constants[7]] = decryptAes("", "");
      strings16[constants[8]] = decodeXorBase64("", "");
      strings16[constants[9]] = decryptDes26("", "");
      strings16[constants[10]] = decryptDes26("", "");
      strings16[constants[11]] = decodeXorBase64("", "");
      strings16[constants[12]] = decodeXorBase64("", "");
      strings16[constants[13]] = decryptAes("", "");
      strings16[constants[14]] = decodeXorBase64("", "");
      strings16[constants[15]] = decryptDes26("", "");
      strings16[constants[16]] = decryptAes("", "");
      strings16[constants[17]] = decodeXorBase64("", "");
      strings16[constants[18]] = decryptAes("", "");
      strings16[constants[19]] = decodeXorBase64("", "");
      strings16[constants[20]] = decryptAes("", "");
      strings16[constants[21]] = decodeXorBase64("", "");
      strings16[constants[22]] = decryptAes("", "");
      strings16[constants[23]] = decryptDes26("", "");
      strings16[constants[24]] = decryptAes("", "");
      strings16[constants[25]] = decodeXorBase64("", "");
      strings16[constants[26]] = decryptAes("", "");
      strings16[constants[27]] = decryptAes("", "");
      strings16[constants[28]] = decryptAes("", "");
      strings16[constants[29]] = decryptDes26("", "");
      strings16[constants[30]] = decodeXorBase64("", "");
      strings16[constants[31]] = decodeXorBase64("", "");
      strings16[constants[32]] = decodeXorBase64("", "");
      strings16[constants[33]] = decodeXorBase64("", "");
      strings16[constants[34]] = decodeXorBase64("", "");
   }

   private static boolean isTrue(int value) {
      return value != 0;
   }

   private static boolean isNotNull(Object obj) {
      return obj != null;
   }

   private static boolean isNull(Object obj) {
      return obj == null;
   }

   private static boolean isZero(int value) {
      return value == 0;
   }

   private static boolean isSame(Object first, Object second) {
      return first == second;
   }

   // Number table; most entries are indices into the string table.
   private static void initConstants() {
      constants = new int[36];
      constants[0] = -1;
      constants[1] = 29742;
      constants[2] = 7603;
      constants[3] = 1;
      constants[4] = 0;
      constants[5] = 2;
      constants[6] = 3;
      constants[7] = 4;
      constants[8] = 5;
      constants[9] = 6;
      constants[10] = 7;
      constants[11] = 8;
      constants[12] = 9;
      constants[13] = 10;
      constants[14] = 11;
      constants[15] = 12;
      constants[16] = 13;
      constants[17] = 14;
      constants[18] = 15;
      constants[19] = 16;
      constants[20] = 17;
      constants[21] = 18;
      constants[22] = 19;
      constants[23] = 20;
      constants[24] = 21;
      constants[25] = 22;
      constants[26] = 23;
      constants[27] = 24;
      constants[28] = 25;
      constants[29] = 26;
      constants[30] = 27;
      constants[31] = 28;
      constants[32] = 29;
      constants[33] = 30;
      constants[34] = 31;
      constants[35] = 32;
   }

   static {
	   initConstants();
       initStrings();
   }
}
