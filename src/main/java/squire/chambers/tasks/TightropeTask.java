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
   private int state = constants[0];
   private RaidRoom ropeState;
   private RaidRoom destinationState;
   private static String[] strings16;
   private static int[] constants;

   @Override
   public List<Prayer> getPrayers() {
      List<Prayer> prayers = new ArrayList();
      NPC otherNpc = NPCs.getNearest(new String[]{strings16[constants[19]]});
      NPC magicNpc = NPCs.getNearest(new String[]{strings16[constants[20]]});
      if (isNull(otherNpc) && isNull(magicNpc)) {
         return null;
      } else {
         NPC attacker = NPCs.getNearest((npc) -> isTrue(npc.getName().contains(strings16[constants[27]]) ? 1 : 0)
               && isNotNull(npc.getInteracting())
               && isTrue(npc.getInteracting().equals(Players.getLocal()) ? 1 : 0));
         Prayer prayer = Prayer.PROTECT_FROM_MISSILES;
         if (!isNull(magicNpc) || isNotNull(attacker) && isZero(attacker.getName().contains(strings16[constants[21]]) ? 1 : 0)) {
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
      if (isTrue(this.config.tightropeBody() ? 1 : 0)) {
         NPC firstNpc = NPCs.getNearest(new String[]{strings16[constants[22]]});
         NPC secondNpc = NPCs.getNearest(new String[]{strings16[constants[23]]});
         if (!(!isNotNull(firstNpc)) && isNull(secondNpc)) {
            return SetupLoader.buildSetup(SetupLoader.loadoutForRoom(ChamberLayout.TIGHTROPE)).derive(EquipmentInventorySlot.BODY, SetupLoader.olmLeftHandSetup().get(EquipmentInventorySlot.BODY));
         }
      }

      return SetupLoader.buildSetup(SetupLoader.loadoutForRoom(ChamberLayout.TIGHTROPE));
   }

   private boolean walkToRope() {
      if (isTrue(Reachable.isWalkable(this.ropeState.exitPoint) ? 1 : 0)) {
         if (isNotNull(Movement.getDestination()) && isTrue(Movement.getDestination().equals(this.destinationState.entryPoint) ? 1 : 0)) {
            return constants[4] != 0;
         } else {
            Movement.setDestination(this.destinationState.entryPoint);
            return constants[3] != 0;
         }
      } else {
         TileObject ropeObject = this.findRopeObject();
         if (isNull(ropeObject)) {
            return constants[4] != 0;
         } else if (!isZero(this.localPlayer.isMoving() ? 1 : 0) || isTrue(this.localPlayer.isAnimating() ? 1 : 0)) {
            return constants[4] != 0;
         } else {
            ropeObject.interact(strings16[constants[24]]);
            return constants[3] != 0;
         }
      }
   }

   @Override
   public boolean isReady() {
      this.ropeState = this.plugin.getCurrentRoom();
      this.state = this.plugin.getRoomIndex();
      this.destinationState = this.plugin.getNextRoom();
      return isSame(this.ropeState.room, ChamberLayout.TIGHTROPE) ? constants[3] != 0 : constants[4] != 0;
   }

   @Override
   public boolean executeTask() {
      TileObject targetObject = TileObjects.getNearest((object) -> isTrue(object.getName().contains(strings16[constants[33]]) ? 1 : 0)
            && isTrue(object.hasAction(new String[]{strings16[constants[34]]}) ? 1 : 0));
      if (isNull(targetObject)) {
         return this.walkToRope();
      } else if (isTrue(Inventory.contains(new String[]{strings16[constants[4]]}) ? 1 : 0)) {
         if (isTrue(Reachable.isInteractable(targetObject) ? 1 : 0)) {
            targetObject.interact(strings16[constants[3]]);
            return constants[3] != 0;
         } else {
            TileObject secondaryObject = TileObjects.getNearest((object) -> isTrue(object.getName().contains(strings16[constants[31]]) ? 1 : 0)
                  && isTrue(object.hasAction(new String[]{strings16[constants[32]]}) ? 1 : 0));
            if (isNotNull(secondaryObject)) {
               secondaryObject.interact(strings16[constants[5]]);
               return constants[4] != 0;
            }
         }
      }

      if (!isNotNull(this.localPlayer.getInteracting()) || !isTrue(this.localPlayer.getInteracting().getName().contains(strings16[constants[6]]) ? 1 : 0) || !isZero(this.localPlayer.getInteracting().isDead() ? 1 : 0)) {
         NPC roomNpc = NPCs.getNearest((npc) -> isTrue(npc.getName().contains(strings16[constants[30]]) ? 1 : 0)
               && isTrue(this.ropeState.contains(npc) ? 1 : 0)
               && isNotNull(npc.getInteracting()));
         if (isNotNull(roomNpc)) {
            roomNpc.interact(strings16[constants[7]]);
            return constants[3] != 0;
         } else {
            NPC target = NPCs.getNearest(new String[]{strings16[constants[8]]});
            NPC priorityTarget = NPCs.getNearest(new String[]{strings16[constants[9]]});
            if (isNotNull(priorityTarget)) {
               System.out.println(strings16[constants[10]]);
               priorityTarget.interact(strings16[constants[11]]);
               return constants[3] != 0;
            } else if (isNotNull(target)) {
               System.out.println(strings16[constants[12]]);
               target.interact(strings16[constants[13]]);
               return constants[3] != 0;
            } else {
               TileObject resourceObject = TileObjects.getNearest(new String[]{strings16[constants[14]]});
               if (isNotNull(resourceObject) && isTrue(Reachable.isWalkable(resourceObject.getWorldLocation()) ? 1 : 0)) {
                  if (isTrue(Inventory.isFull() ? 1 : 0)) {
                     this.plugin.freeInventorySpace();
                     "".length();
                     return constants[3] != 0;
                  } else {
                     resourceObject.interact(strings16[constants[15]]);
                     System.out.println(strings16[constants[16]]);
                     return constants[3] != 0;
                  }
               } else {
                  TileObject fallbackObject = TileObjects.getNearest((object) -> isTrue(object.getName().contains(strings16[constants[28]]) ? 1 : 0)
                        && isTrue(object.hasAction(new String[]{strings16[constants[29]]}) ? 1 : 0));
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
      return TileObjects.getNearest((object) -> isTrue(object.getName().equals(strings16[constants[25]]) ? 1 : 0)
            && isTrue(object.hasAction(new String[]{strings16[constants[26]]}) ? 1 : 0)
            && isTrue(this.ropeState.contains(object) ? 1 : 0));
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
