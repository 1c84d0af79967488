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
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Projectiles;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(name = "Vasa", priority = 10000, blocking = true)
public class VasaTask extends SquireChambersTask {

    private int roomIndex = -1;

    private RaidRoom room;

    private RaidRoom nextRoom;

    private int lastAttackTick = -1;

    private WorldPoint lastAttackLocation = new WorldPoint(0, 0, 0);

    private NPC attackableNpc;

    private NPC cachedNpc;

    @Inject
    protected VasaTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    private void updateAnchor() {
        WorldPoint anchor = this.room.origin;
    }

    private void reset() {
    }

    @Override
    public List<Prayer> getPrayers() {
        List<Prayer> prayers = new ArrayList<>();
        NPC npc = NPCs.getNearest(x -> x.getName().contains(strings[constants[23]]));

        if (npc == null) return null;

        List<Prayer> offensive = Prayers.getOffensive();

        prayers.add(Prayer.PROTECT_FROM_MISSILES);
        prayers.addAll(offensive);

        return prayers;
    }

    public void ensureAttackStyle() {
        if (getEquipmentSetup().isFullyEquipped()) {
            if (Combat.getAttackStyle() != Combat.AttackStyle.FIRST) {
                if (Equipment.contains(constants[11], constants[12])) {
                    Combat.setAttackStyle(Combat.AttackStyle.FIRST);
                }
            }
        }
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return SetupLoader.buildSetup(SetupLoader.loadoutForRoom(ChamberLayout.VASA));
    }


    @Override
    public boolean isReady() {
        room = plugin.getCurrentRoom();
        roomIndex = plugin.getRoomIndex();
        nextRoom = plugin.getNextRoom();

        return room.room == ChamberLayout.VASA;
    }

    private static boolean isAtMost(int left, int right) {
        return left <= right;
    }

    private static boolean isGreater(int left, int right) {
        return left > right;
    }

    private static boolean isLess(int left, int right) {
        return left < right;
    }

    private static boolean isTrue(int value) {
        return value != 0;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    private static boolean isNotNull(Object value) {
        return value != null;
    }

    private static boolean notSame(Object left, Object right) {
        return left != right;
    }

    private static boolean isSame(Object left, Object right) {
        return left == right;
    }

    private static boolean equalInt(int left, int right) {
        return left == right;
    }

    private static boolean isNotEqual(int left, int right) {
        return left != right;
    }

    // lookup table for the numeric constants used throughout this task
    private static void initConstants() {
        constants = new int[]{-1, 0, 1, 15, 2, 16, 3, 4, 1329, 5, 6, 22978, 11889, 7, 8, 9, 10, 11, 12, 13, 14, 17, 18, 19, 20, 21};
    }

    static {
        initConstants();
        initStrings();
    }

    // DES decryption keyed with the first 8 bytes of the key's digest
    private static String decryptDes(String encoded, String key) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("");
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(messageDigest.digest(key.getBytes(StandardCharsets.UTF_8)), constants[14]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[4], secretKeySpec);
            byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)));
            return new String(decrypted, StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static String decryptCipher(String encoded, String key) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("");
            SecretKeySpec secretKeySpec = new SecretKeySpec(messageDigest.digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[4], secretKeySpec);
            byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)));
            return new String(decrypted, StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    // Base64-decodes the input, then XORs it with the repeating key
    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[1];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int i = constants[1];
        while (VasaTask.isLess(i, length)) {
            char ch = chars[i];
            stringBuilder.append((char)(ch ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
            ++i;
        }
        return String.valueOf(stringBuilder);
    }

    private static void initStrings() {
        strings = new String[constants[25]];
        VasaTask.strings[constants[1]] = VasaTask.decodeXor("", "");
        VasaTask.strings[constants[2]] = VasaTask.decryptDes("", "");
        VasaTask.strings[constants[4]] = VasaTask.decodeXor("", "");
        VasaTask.strings[constants[6]] = VasaTask.decryptDes("", "");
        VasaTask.strings[constants[7]] = VasaTask.decodeXor("", "");
        VasaTask.strings[constants[9]] = VasaTask.decryptCipher("", "");
        VasaTask.strings[constants[10]] = VasaTask.decryptCipher("", "");
        VasaTask.strings[constants[13]] = VasaTask.decryptCipher("", "");
        VasaTask.strings[constants[14]] = VasaTask.decryptCipher("", "");
        VasaTask.strings[constants[15]] = VasaTask.decodeXor("", "");
        VasaTask.strings[constants[16]] = VasaTask.decryptCipher("", "");
        VasaTask.strings[constants[17]] = VasaTask.decodeXor("", "");
        VasaTask.strings[constants[18]] = VasaTask.decryptDes("", "");
        VasaTask.strings[constants[19]] = VasaTask.decryptCipher("", "");
        VasaTask.strings[constants[20]] = VasaTask.decodeXor("", "");
        VasaTask.strings[constants[3]] = VasaTask.decodeXor("", "");
        VasaTask.strings[constants[5]] = VasaTask.decodeXor("", "");
        VasaTask.strings[constants[21]] = VasaTask.decodeXor("", "");
        VasaTask.strings[constants[22]] = VasaTask.decryptDes("", "");
        VasaTask.strings[constants[23]] = VasaTask.decodeXor("", "");
        VasaTask.strings[constants[24]] = VasaTask.decryptCipher("", "");
    }

    @Override
    public boolean executeTask() {
        if (VasaTask.isAtMost(this.localPlayer.distanceTo(this.room.entryPoint), constants[2]) && this.openNearestObject()) {
            return constants[2] != 0;
        }
        int phase = ChamberPhase.getPhase();
        System.out.println(phase);
        NPC boss = NPCs.getNearest(npc -> {
            return npc.getName().contains(strings[constants[24]]) && this.room.contains(npc) ? constants[2] != 0 : constants[1] != 0;
        });
        if (VasaTask.isNotNull(boss)) {
            Movement.setDestination(boss.getWorldArea().getRandom());
            return constants[2] != 0;
        }
        switch (phase) {
            case 4: {
                return this.dodgeProjectiles(constants[1] != 0);
            }
            case 3: {
                return this.attackNpc();
            }
            case 2: {
                return this.dodgeProjectiles(constants[2] != 0);
            }
            case 1: {
                return this.moveAwayFromNpc();
            }
            case 0: {
                if (!this.grabNearestItem()) return this.leaveRoom();
                return constants[2] != 0;
            }
        }
        return constants[2] != 0;
    }

    private boolean moveAwayFromNpc() {
        NPC npc = this.findAttackableNpc();
        if (VasaTask.isNull(npc)) {
            return constants[1] != 0;
        }
        if (VasaTask.isNotEqual(npc.getAnimation(), constants[0])) {
            System.out.print(strings[constants[10]]);
            return constants[1] != 0;
        }
        if (VasaTask.isLess(npc.getWorldArea().distanceTo(this.localPlayer), constants[6])) {
            WorldPoint playerLocation = this.localPlayer.getWorldLocation();
            List<WorldPoint> nearbyTiles = playerLocation.createWorldArea(constants[4]).toWorldPointList();
            WorldPoint destination = nearbyTiles.stream().filter(tile -> Reachable.isWalkable(tile)).max(Comparator.comparingInt((WorldPoint worldPoint) -> npc.getWorldArea().distanceTo(worldPoint)).thenComparingDouble(worldPoint -> -this.localPlayer.distanceTo(worldPoint))).orElse(null);
            if (VasaTask.isNull(destination)) {
                return constants[1] != 0;
            }
            Movement.setDestination(destination);
            return constants[2] != 0;
        }
        return constants[1] != 0;
    }

    private static int[] constants;

    private static String[] strings;

    private boolean leaveRoom() {
        TileObject tileObject;
        if (Reachable.isWalkable(this.room.exitPoint)) {
            if (VasaTask.isNotNull(Movement.getDestination()) && Movement.getDestination().equals(this.nextRoom.entryPoint)) {
                return constants[1] != 0;
            }
            Movement.setDestination(this.nextRoom.entryPoint);
            return constants[2] != 0;
        }
        if (VasaTask.isNull(tileObject = this.findBarrierObject())) {
            Movement.setDestination(this.room.origin.dx(constants[5]).dy(constants[5]));
            return constants[2] != 0;
        }
        if (!this.localPlayer.isMoving() && !this.localPlayer.isAnimating()) {
            tileObject.interact(strings[constants[2]]);
            return constants[2] != 0;
        }
        return constants[1] != 0;
    }

    private boolean grabNearestItem() {
        if (Inventory.isFull()) {
            return constants[1] != 0;
        }
        TileItem grapeItem = TileItems.getNearest(tileItem -> {
            return tileItem.getName().startsWith(strings[constants[16]]) && this.room.contains(tileItem) && Reachable.isInteractable(tileItem) ? constants[2] != 0 : constants[1] != 0;
        });
        if (VasaTask.isNull(grapeItem)) {
            return constants[1] != 0;
        }
        grapeItem.interact(strings[constants[15]]);
        return constants[2] != 0;
    }

    private boolean openNearestObject() {
        TileObject boulder = TileObjects.getNearest(tileObject -> {
            return tileObject.getName().toLowerCase().contains(strings[constants[17]]) && tileObject.hasAction(strings[constants[18]]) ? constants[2] != 0 : constants[1] != 0;
        });
        if (VasaTask.isNull(boulder)) {
            System.out.println(strings[constants[13]]);
            return constants[1] != 0;
        }
        boulder.interact(strings[constants[14]]);
        return constants[2] != 0;
    }

    private boolean dodgeProjectiles(boolean approach) {
        this.attackableNpc = this.findAttackableNpc();
        if (VasaTask.isNull(this.attackableNpc)) {
            return constants[1] != 0;
        }
        if (approach && this.isPathBlocked()) {
            System.out.println(strings[constants[4]]);
            Movement.setDestination(this.findBestMeleeTile());
            return constants[2] != 0;
        }
        if (VasaTask.isGreater(this.client.getTickCount() - this.lastAttackTick, constants[2])) {
            this.attackableNpc.interact(strings[constants[6]]);
            this.lastAttackTick = this.client.getTickCount();
            this.lastAttackLocation = this.localPlayer.getWorldLocation();
            System.out.println(strings[constants[7]]);
            return constants[2] != 0;
        }
        ArrayList<WorldPoint> dangerTiles = new ArrayList<WorldPoint>();
        dangerTiles.addAll(this.lastAttackLocation.createWorldArea(constants[2]).toWorldPointList());
        Iterator<Projectile> iterator = Projectiles.getAll(constants[8]).iterator();
        while (iterator.hasNext()) {
            Projectile projectile = iterator.next();
            if (VasaTask.isNull(projectile)) continue;
            WorldPoint impactPoint = WorldPoint.fromLocal(this.client, projectile.getTarget());
            dangerTiles.addAll(impactPoint.createWorldArea(constants[2]).toWorldPointList());
        }
        if (dangerTiles.contains(this.localPlayer.getWorldLocation())) {
            if (approach) {
                WorldPoint meleeTile = this.findBestMeleeTile();
                int preferredDistance = this.config.vasaToggle() ? constants[9] : constants[7];
                Movement.setDestination(this.localPlayer.getWorldLocation().createWorldArea(constants[4]).toWorldPointList().stream().filter(tile -> Reachable.isWalkable(tile) && !dangerTiles.contains(tile) ? constants[2] != 0 : constants[1] != 0).min(Comparator.comparingInt((WorldPoint tile) -> Math.abs(preferredDistance - this.attackableNpc.getWorldArea().distanceTo(tile))).thenComparingInt(tile -> tile.distanceToPath(this.client, meleeTile))).orElse(null));
                return constants[2] != 0;
            }
            Movement.setDestination(this.localPlayer.getWorldLocation().createWorldArea(constants[4]).toWorldPointList().stream().filter(tile -> Reachable.isWalkable(tile) && !dangerTiles.contains(tile) ? constants[2] != 0 : constants[1] != 0).min(Comparator.comparingInt(tile -> Math.abs(constants[7] - this.attackableNpc.getWorldArea().distanceTo(tile)))).orElse(null));
            return constants[2] != 0;
        }
        this.attackableNpc.interact(strings[constants[9]]);
        return constants[2] != 0;
    }

    private NPC findTargetNpc() {
        return NPCs.getNearest(npc -> {
            return npc.getName().contains(strings[constants[3]]) && npc.hasAction(strings[constants[5]]) && this.room.contains(npc) ? constants[2] != 0 : constants[1] != 0;
        });
    }

    private NPC findAttackableNpc() {
        return NPCs.getNearest(npc -> {
            return npc.getName().contains(strings[constants[19]]) && npc.hasAction(strings[constants[20]]) && this.room.contains(npc) ? constants[2] != 0 : constants[1] != 0;
        });
    }

    private TileObject findBarrierObject() {
        return TileObjects.getNearest(tileObject -> {
            return tileObject.getName().equals(strings[constants[21]]) && tileObject.hasAction(strings[constants[22]]) && this.room.contains(tileObject) ? constants[2] != 0 : constants[1] != 0;
        });
    }

    private boolean attackNpc() {
        NPC targetNpc = this.findTargetNpc();
        NPC attackableNpc = this.findAttackableNpc();
        if (VasaTask.isNotNull(targetNpc) && !VasaTask.isNull(attackableNpc)) {
            if (targetNpc.isDead()) {
                Movement.setDestination(this.room.origin.dx(constants[3]).dy(constants[3]));
                return constants[2] != 0;
            }
            this.ensureAttackStyle();
            if (VasaTask.isNotNull(this.localPlayer.getInteracting()) && this.localPlayer.getInteracting().equals(targetNpc)) {
                return constants[1] != 0;
            }
            WorldPoint meleeTile = this.findBestMeleeTile();
            if (VasaTask.isNotNull(meleeTile) && VasaTask.isGreater(this.localPlayer.distanceTo(meleeTile), constants[4])) {
                Movement.setDestination(meleeTile);
                return constants[2] != 0;
            }
            targetNpc.interact(strings[constants[1]]);
            return constants[2] != 0;
        }
        return constants[1] != 0;
    }

    private WorldPoint findBestMeleeTile() {
        NPC npc = this.findTargetNpc();
        if (VasaTask.isNull(npc)) {
            return null;
        }
        List<WorldPoint> valid = npc.getWorldArea().getMeleeTiles(Static.getClient()).stream().filter(worldPoint -> Reachable.isWalkable(worldPoint)).collect(Collectors.toList());
        if (valid.isEmpty()) {
            return null;
        }
        WorldPoint firstTile = valid.get(constants[1]);
        // tiles sharing a row or column with the first melee tile
        List<WorldPoint> aligned = valid.stream().filter(worldPoint -> VasaTask.isNotEqual(worldPoint.getWorldX(), firstTile.getWorldX()) && !VasaTask.equalInt(worldPoint.getWorldY(), firstTile.getWorldY()) ? constants[1] != 0 : constants[2] != 0).collect(Collectors.toList());
        valid.removeAll(aligned);
        return VasaTask.isGreater(valid.size(), aligned.size()) || valid.isEmpty() ? aligned.get(constants[1]) : valid.get(constants[1]);
    }

    private boolean isPathBlocked() {
        if (VasaTask.isNull(this.findTargetNpc())) {
            return constants[1] != 0;
        }
        WorldPoint meleeTile = this.findBestMeleeTile();
        if (VasaTask.isNull(meleeTile)) {
            return constants[1] != 0;
        }
        WorldPoint location = this.localPlayer.getWorldLocation();
        List<WorldPoint> playerPath = location.pathTo(this.client, meleeTile);
        for (WorldPoint worldPoint : playerPath) {
            if (!this.attackableNpc.getWorldArea().contains(worldPoint)) continue;
            return constants[2] != 0;
        }
        return constants[1] != 0;
    }
}
