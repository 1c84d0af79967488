/*
 * Tracks the Chambers of Xeric room grid for one raid: sixteen slots, four to a row, two rows to a
 * floor, over two floors, placed relative to the lobby's world point and slot. setLayout takes a
 * CellPath, fills each occupied slot with its encounter's default room, stores that slot's world
 * point and looks up a route string from a table. Later calls read this state to list rooms in
 * path order, check validity, swap combat rooms, and find which slot the local player is standing
 * in. roomAt and roomForTile instead read the live scene's instance template chunks. Most
 * path-based methods need setLayout to have run first, because they read the stored layout.
 */
package squire.chambers.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Tile;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.client.Static;

public class RaidLayout {

   /**
    * World point of the lobby room; every slot position is an offset from it.
    */
   private WorldPoint origin;
   /**
    * Room per slot, indexed 0..15 in the same order as CellPath indices; null means the slot is
    * not on the path.
    */
   private final ChamberLayout[] rooms = new ChamberLayout[16];
   /**
    * World point per slot, set only through setRoom, so it stays null for slots that were never
    * assigned.
    */
   private final WorldPoint[] points = new WorldPoint[16];
   private CellPath layout;
   /**
    * Lobby's own slot index in the 16-slot grid; pointForIndex and roomAt subtract its column and
    * row so offsets are relative to the lobby.
    */
   private int lobbySlot;
   /**
    * Each entry is expected to begin with a layout's clean string and to hold a route after the
    * separator in constant 0; setLayout matches against these. Building it calls
    * getStringConstants, which fills the whole constant table during static initialization.
    */
   private static final String[] layoutKeys = new String[] { getStringConstants()[2], getStringConstants()[3], getStringConstants()[4], getStringConstants()[5],
         getStringConstants()[6], getStringConstants()[7], getStringConstants()[8], getStringConstants()[9], getStringConstants()[10], getStringConstants()[11],
         getStringConstants()[12], getStringConstants()[13], getStringConstants()[14], getStringConstants()[15], getStringConstants()[16], getStringConstants()[17],
         getStringConstants()[18], getStringConstants()[19], getStringConstants()[20], getStringConstants()[21], getStringConstants()[22], getStringConstants()[23],
         getStringConstants()[24], getStringConstants()[25], getStringConstants()[26], getStringConstants()[27] };
   private String route;

   /**
    * Has no initializer, so the array that layoutKeys' initializer stores here during class
    * initialization is not reset afterwards.
    */
   private static String[] stringConstants;

    public RaidLayout(WorldPoint origin, int lobbySlot) {
        this.origin = origin;
        this.lobbySlot = lobbySlot;
    }

    public void setLayout(CellPath layout) {
        if (layout == null) {
            return;
        }
        // Every key is tested, so when several match, the last one in the table sets route; with
        // no match, route keeps its earlier value, which may be null.
        for (String key : layoutKeys) {
            if (key.startsWith(layout.toCleanString())) {
                route = key.split(getStringConstants()[0])[1].trim();
            }
        }

        this.layout = layout;
        // Slots already holding a room are left alone, so rooms set before setLayout, or by an
        // earlier call, survive.
        for (int i = 0; isLess(i, rooms.length); ++i) {
            if (layout.findByIndex(i) == null) {
                continue;
            }
            if (rooms[i] == null) {
                setRoom(EncounterType.fromSymbol(layout.findByIndex(i).getSymbol()).getDefaultRoom(), i);
            }
        }
    }

    /**
     * Writing the point together with the room is what makes findPlayerRoomIndex see this slot.
     */
    public void setRoom(ChamberLayout room, int pos) {
        // Indices of 16 or more are ignored without error.
        if (isLess(pos, rooms.length)) {
            rooms[pos] = room;
            points[pos] = pointForIndex(pos);
        }
    }

    /**
     * Same grid arithmetic as pointForIndex, but it reads the room type from the loaded scene, not
     * the stored array. Example: lobbySlot 5 gives column 1, row 1; roomIndex 2 gives x 2, y 0,
     * plane 3; offsets (1, -1) put the point 32 tiles east and 32 north of the origin.
     */
    public RoomState roomAt(int roomIndex) {
        int slotColumn = getLobbySlot() % 4;
        int slotRow;
        if (isHigher((getLobbySlot() % 8), 3)) {
            slotRow = 1;
        } else {
            slotRow = 0;
        }

        int regionPointX = roomIndex % 4;
        int regionPointY;
        if (isHigher((roomIndex % 8), 3)) {
            regionPointY = 1;
        } else {
            regionPointY = 0;
        }
        int regionPointPlane;
        // Slots 8..15 are on scene plane 2 and slots 0..7 on plane 3, regardless of the lobby's
        // floor.
        if (isHigher(roomIndex, 7)) {
            regionPointPlane = 2;
        } else {
            regionPointPlane = 3;
        }

        int regionOffsetX = regionPointX - slotColumn;
        int regionOffsetY = regionPointY - slotRow;

        int worldX = getOrigin().getX() + regionOffsetX * 32;
        // Y is subtracted because a higher row index lies further south.
        int worldY = getOrigin().getY() - regionOffsetY * 32;

        int localX = worldX - Static.getClient().getBaseX();
        int localY = worldY - Static.getClient().getBaseY();
        // Clamping to 1..103 keeps the index inside the 104-tile scene array when the room lies
        // outside the loaded area; the tile at the edge is read instead.
        if (isLess(localX, 1)) {
            localX = 1;
        }
        if (isLess(localY, 1)) {
            localY = 1;
        }
        if (isHigher(localX, 103)) {
            localX = 103;
        }
        if (isHigher(localY, 103)) {
            localY = 103;
        }
        Tile tile = Static.getClient().getScene().getTiles()[regionPointPlane][localX][localY];
        return roomForTile(tile);
    }

    /**
     * Vanguards plus the four rooms isPrimaryRoom accepts.
     */
    public boolean isTrackedRoom(ChamberLayout roomType) {
        switch (roomType) {
            case VANGUARDS:
            case MUTTADILES:
            case TEKTON:
            case GUARDIANS:
            case SHAMANS:
                return true;
        }
        return false;
    }

    public boolean isPrimaryRoom(ChamberLayout roomType) {
        switch (roomType) {
            case MUTTADILES:
            case TEKTON:
            case GUARDIANS:
            case SHAMANS:
                return true;
        }
        return false;
    }

    /**
     * Scene coordinates divided by 8 give the 8x8 template chunk that holds the tile.
     */
    public RoomState roomForTile(Tile tile) {
        int chunk = Static.getClient().getInstanceTemplateChunks()[tile.getPlane()][tile.getSceneLocation().getX() / 8][tile.getSceneLocation().getY() / 8];
        RoomState roomState = RoomState.fromTemplate(chunk);
        // Chunks that match no known room are reported as RAIDS_EMPTY instead of null.
        if (roomState == null) {
            return RoomState.RAIDS_EMPTY;
        }
        return roomState;
    }

    /**
     * Lists rooms in path order, not slot order, skipping cells whose slot holds no room.
     */
    public List<ChamberLayout> getRoomList() {
        List<ChamberLayout> roomList = new ArrayList<>();
        Iterator<PathCell> it = getLayout().getCells().iterator();
        while (it.hasNext()) {
            PathCell cell = it.next();
            ChamberLayout room = getRoom(cell.getIndex());
            if (room == null) {
                continue;
            }
            roomList.add(room);
        }
        return roomList;
    }

    /**
     * Only combat and puzzle rooms are named, each followed by separator constant 1.
     */
    String describeRooms() {
        StringBuilder description = new StringBuilder();
        for (ChamberLayout room : this.getRoomList()) {
            switch (room.getEncounterType()) {
                case COMBAT:
                case PUZZLE:
                    description.append(room.getDisplayName()).append(getStringConstants()[1]);
                    break;
            }
        }
        // Drops the last two characters of the built text; with no combat or puzzle room the text
        // is empty and substring throws StringIndexOutOfBoundsException.
        description = new StringBuilder(description.substring(0, description.length() - 2));
        return description.toString();
    }

    /**
     * True only when Vespula is on the path and a primary room comes before it. Example: START,
     * TEKTON, VESPULA gives true; START, VESPULA, TEKTON gives false.
     */
    public boolean isValid() {
        List<ChamberLayout> roomList = getRoomList();
        if (!roomList.contains(ChamberLayout.VESPULA)) {
            return false;
        }
        for (int i = 0; isLess(i, roomList.size()); ++i) {
            ChamberLayout room = roomList.get(i);
            // Start, scavengers and farming rooms are skipped, since they do not decide the
            // result.
            if (!(isNotSame(room, ChamberLayout.START) && isNotSame(room, ChamberLayout.SCAVENGERS) && isNotSame(room, ChamberLayout.FARMING))) {
                continue;
            }
            if (isSame(room, ChamberLayout.END)) {
                continue;
            }
            if (isSame(room, ChamberLayout.VESPULA)) {
                // Rooms after Vespula do not count, so the walk stops here.
                break;
            }
            if (isPrimaryRoom(room)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Not bounds-checked: an index outside 0..15 throws.
     */
    public ChamberLayout getRoom(int roomNumber) {
        return rooms[roomNumber];
    }

    /**
     * Returns the live array, so writes by the caller change this layout.
     */
    public ChamberLayout[] getRoomArray() {
        return rooms;
    }

    public ChamberLayout[] getCombatRooms() {
        List<ChamberLayout> roomList = new ArrayList<>();
        Iterator<PathCell> it = layout.getCells().iterator();
        while (it.hasNext()) {
            PathCell cell = it.next();
            if (cell == null) {
                continue;
            }
            ChamberLayout room = rooms[cell.getIndex()];
            // Every path cell's slot must already hold a room; an empty slot throws
            // NullPointerException here, which setLayout prevents by filling defaults.
            if (isSame(room.getEncounterType(), EncounterType.COMBAT)) {
                roomList.add(room);
            }
        }
        return roomList.toArray(new ChamberLayout[0]);
    }

    /**
     * Always 16 characters, one encounter code per slot in slot order, with a space for an empty
     * slot.
     */
    public String getRoomCode() {
        StringBuilder data = new StringBuilder();
        for (ChamberLayout room : rooms) {
            if (isNotNull(room)) {
                data.append(room.getEncounterType().getCode());
            } else {
                data.append(' ');
            }
        }
        return data.toString();
    }

    /**
     * Overwrites combat slots in path order with successive entries of the argument, so it pairs
     * with getCombatRooms' order. The array needs at least as many entries as there are combat
     * cells, and every path slot must be filled.
     */
    public void assignRooms(ChamberLayout[] rooms) {
        int roomIndex = 0;

        Iterator<PathCell> it = layout.getCells().iterator();
        while (it.hasNext()) {
            PathCell cell = it.next();
            if (cell == null) {
                continue;
            }
            if (isSame(this.rooms[cell.getIndex()].getEncounterType(), EncounterType.COMBAT)) {
                this.rooms[cell.getIndex()] = rooms[roomIndex];
                ++roomIndex;
            }
        }
    }

    // Rooms sit four to a row and two rows to a floor, 32 tiles apart, relative to the origin and the lobby slot.
    private WorldPoint pointForIndex(int slot) {
        // Example: lobbySlot 9 gives column 1, row 0, plane 2; slot 3 gives x 3, y 0, plane 3;
        // offsets (2, 0, +1) place it 64 tiles east on the floor above.
        int lobbySlot = getLobbySlot();
        int slotColumn = lobbySlot % 4;
        int slotRow;
        if (isHigher((lobbySlot % 8), 3)) {
            slotRow = 1;
        } else {
            slotRow = 0;
        }
        int regionPlane;
        if (isHigher(lobbySlot, 7)) {
            regionPlane = 2;
        } else {
            regionPlane = 3;
        }

        WorldPoint basePoint = getOrigin();
        int regionPointX = slot % 4;
        int regionPointY;
        if (isHigher((slot % 8), 3)) {
            regionPointY = 1;
        } else {
            regionPointY = 0;
        }
        int regionPointPlane;
        if (isHigher(slot, 7)) {
            regionPointPlane = 2;
        } else {
            regionPointPlane = 3;
        }

        int regionOffsetX = regionPointX - slotColumn;
        int regionOffsetY = regionPointY - slotRow;
        // Unlike roomAt, the floor is taken relative to the lobby's floor, so the plane is correct
        // in world terms.
        int regionOffsetPlane = regionPointPlane - regionPlane;

        int x = basePoint.getX() + 32 * regionOffsetX;
        int y = basePoint.getY() - 32 * regionOffsetY;
        int plane = basePoint.getPlane() + regionOffsetPlane;

        return new WorldPoint(x, y, plane);
    }

    /**
     * Checks all 16 computed positions, whether or not a room was assigned; returns -1 when the
     * player is in none.
     */
    public int findPlayerPointIndex() {
        for (int i = 0; isLess(i, 16); ++i) {
            // Each room is treated as a 32 by 32 tile square starting at its computed point.
            WorldArea area = new WorldArea(pointForIndex(i), 32, 32);
            if (area.contains(Players.getLocal())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Only checks slots that setRoom has filled, so before setLayout this returns -1.
     */
    public int findPlayerRoomIndex() {
        for (int i = 0; isLess(i, points.length); ++i) {
            WorldPoint point = points[i];
            if (point == null) {
                continue;
            }
            WorldArea area = new WorldArea(point, 32, 32);
            if (area.contains(Players.getLocal())) {
                return i;
            }
        }
        return -1;
    }

    public WorldPoint[] getPoints() {
        return points;
    }

    public CellPath getLayout() {
        return layout;
    }

    public String getRoute() {
        return route;
    }

    public WorldPoint getOrigin() {
        return origin;
    }

    public int getLobbySlot() {
        return lobbySlot;
    }

   private static boolean isLess(int a, int b) {
      return a < b;
   }

   private static boolean isNotNull(Object object) {
      return object != null;
   }

   private static boolean isHigher(int a, int b) {
      return a > b;
   }

   /**
    * Reference comparison, which is the right test for the enum values it is used on.
    */
   private static boolean isSame(Object a, Object b) {
      return a == b;
   }

   private static boolean isNotSame(Object a, Object b) {
      return a != b;
   }

   /**
    * Builds the table lazily on the first call; entries whose decoding fails are stored as null.
    */
   private static String[] getStringConstants() {
      if (stringConstants == null) {
         stringConstants = new String[28];
         stringConstants[0] = decryptDes("", "");
         stringConstants[1] = decryptWithDigest("", "");
         stringConstants[2] = decryptDes("", "");
         stringConstants[3] = decodeXorString("", "");
         stringConstants[4] = decryptWithDigest("", "");
         stringConstants[5] = decodeXorString("", "");
         stringConstants[6] = decryptWithDigest("", "");
         stringConstants[7] = decryptDes("", "");
         stringConstants[8] = decryptDes("", "");
         stringConstants[9] = decryptWithDigest("", "");
         stringConstants[10] = decryptDes("", "");
         stringConstants[11] = decryptWithDigest("", "");
         stringConstants[12] = decryptDes("", "");
         stringConstants[13] = decryptWithDigest("", "");
         stringConstants[14] = decodeXorString("", "");
         stringConstants[15] = decryptDes("", "");
         stringConstants[16] = decryptWithDigest("", "");
         stringConstants[17] = decryptWithDigest("", "");
         stringConstants[18] = decryptWithDigest("", "");
         stringConstants[19] = decryptWithDigest("", "");
         stringConstants[20] = decryptDes("", "");
         stringConstants[21] = decodeXorString("", "");
         stringConstants[22] = decodeXorString("", "");
         stringConstants[23] = decodeXorString("", "");
         stringConstants[24] = decodeXorString("", "");
         stringConstants[25] = decryptWithDigest("", "");
         stringConstants[26] = decryptDes("", "");
         stringConstants[27] = decryptDes("", "");
      }
      return stringConstants;
   }

   /**
    * Uses the first 8 bytes of the key text's digest as the DES key and decrypts the Base64 text
    * into UTF-8; any failure prints the stack trace and returns null.
    */
   private static String decryptDes(String encoded, String key) {
      try {
         byte[] keyBytes = Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8);
         SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "DES");
         Cipher cipher = Cipher.getInstance("DES");
         cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
         byte[] encrypted = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
         byte[] decrypted = cipher.doFinal(encrypted);
         return new String(decrypted, StandardCharsets.UTF_8);
      } catch (Exception exception) {
         exception.printStackTrace();
         return null;
      }
   }

   /**
    * Same flow as decryptDes, but the full digest is the key, with no truncation.
    */
   private static String decryptWithDigest(String encoded, String key) {
      try {
         MessageDigest messageDigest = MessageDigest.getInstance("");
         byte[] keyBytes = messageDigest.digest(key.getBytes(StandardCharsets.UTF_8));
         SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "");
         Cipher cipher = Cipher.getInstance("");
         cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
         byte[] encrypted = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
         byte[] decrypted = cipher.doFinal(encrypted);
         return new String(decrypted, StandardCharsets.UTF_8);
      } catch (Exception exception) {
         exception.printStackTrace();
         return null;
      }
   }

   /**
    * Base64-decodes the text to UTF-8, then XORs each character with the key characters, cycling
    * through the key.
    */
   private static String decodeXorString(String encoded, String key) {
      encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder stringBuilder = new StringBuilder();
      char[] keyChars = key.toCharArray();
      int keyIndex = 0;
      for (char c : encoded.toCharArray()) {
         stringBuilder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
         ++keyIndex;
      }
      return stringBuilder.toString();
   }
}
