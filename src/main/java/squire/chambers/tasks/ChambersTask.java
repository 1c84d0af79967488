package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.entities.Players;

public abstract class ChambersTask extends Task {
   protected WorldPoint startPoint = new WorldPoint(intConstants[0], intConstants[1], intConstants[2]);
   protected WorldPoint endPoint = new WorldPoint(intConstants[3], intConstants[4], intConstants[2]);
   protected static boolean enabled;
   @Inject
   protected SquireChambersConfig config;
   @Inject
   protected SquireChambersPlugin plugin;
   @Inject
   protected Client client;
   private static int[] intConstants;

   protected abstract boolean isReady();

   protected BankLoadout getBankLoadout() {
      return (BankLoadout)this.config.bankLoadout().selected(BankLoadout.class);
   }

   public boolean run() {
      if (this.config.pause()) {
         return intConstants[2] != 0;
      } else if (!this.plugin.isActive()) {
         return intConstants[2] != 0;
      } else {
         return this.isReady();
      }
   }

   protected boolean isWaitingForLeaderStart() {
      if (isNull(Players.getLocal())) {
         return intConstants[2] != 0;
      } else {
         return ((!this.client.isInInstancedRegion() || !isSameObject(LayoutStateReader.getState(), RoomAction.WAITING_FOR_LEADER_TO_START) ? intConstants[2] : intConstants[5]) & 1) != 0;
      }
   }

   private static boolean isNonZero(int operand) {
      return operand != 0;
   }

   private static boolean isSameObject(Object leftOperand, Object rightOperand) {
      return leftOperand == rightOperand;
   }

   private static boolean isNull(Object object) {
      return object == null;
   }

   private static boolean isZeroInt(int operand) {
      return operand == 0;
   }

   private static void initIntConstants() {
      intConstants = new int[6];
      intConstants[0] = 0x4E6;
      intConstants[1] = 0xDF3;
      intConstants[2] = ((0xa ^ 0x27) & ~(0x8e ^ 0xa3));
      intConstants[3] = (0x5dde ^ 0x5900);
      intConstants[4] = (0x1214 ^ 0x1ffe);
      intConstants[5] = 1;
   }

   static {
      initIntConstants();
      enabled = (intConstants[2] != 0);
   }
}
