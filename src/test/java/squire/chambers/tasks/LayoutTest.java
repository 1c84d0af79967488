package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.squire.cox.PluginHarness;
import gg.squire.cox.SquireChambersPlugin;
import java.util.List;
import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import org.junit.jupiter.api.Test;

/** The raid's layout built from its instance, and the raid's state read from its varbits. */
class LayoutTest
{
	/** Fills a room (4 x 4 chunks, from its south-west chunk) of the instance from the stand-in template at x, y. */
	static void room(Client client, int plane, int chunkX, int chunkY, int x, int y)
	{
		for (int i = 0; i < 4; i++)
		{
			for (int j = 0; j < 4; j++)
			{
				client.getInstanceTemplateChunks()[plane][chunkX + i][chunkY + j] = (x / 8 + i) << 14 | (y / 8 + j) << 3;
			}
		}
	}

	@Test
	void layoutIsBuiltFromTheInstanceUpToItsRoute() throws Exception
	{
		PluginHarness game = new PluginHarness(new WorldPoint(3240, 5140, 3));
		game.client.setRunEnabled(true);
		game.client.setInInstancedRegion(true);
		game.client.setBase(3200, 5100);
		game.client.setVarbit(5432, 1);
		// the stand-in's templates RAIDS_LOBBY, RAIDS_TEKTON, RAIDS_SCAVENGERS, RAIDS_VASA, RAIDS_TIGHTROPE
		room(game.client, 3, 4, 4, 3200, 5120);
		room(game.client, 3, 0, 4, 3392, 5152);
		room(game.client, 3, 8, 4, 3296, 5120);
		room(game.client, 3, 4, 8, 3392, 5120);
		room(game.client, 2, 4, 4, 3424, 5152);
		SquireChambersPlugin plugin = game.start();

		game.tick();

		// the lobby sits in the second row (Vasa's room north of it), one room east of Tekton's: slot 5
		RaidLayout layout = plugin.getRaidLayout();
		assertEquals(new WorldPoint(3232, 5132, 3), layout.getOrigin());
		assertEquals(5, layout.getLobbySlot());
		ChamberLayout[] rooms = new ChamberLayout[16];
		rooms[1] = ChamberLayout.VASA;
		rooms[4] = ChamberLayout.TEKTON;
		rooms[5] = ChamberLayout.START;
		rooms[6] = ChamberLayout.SCAVENGERS;
		rooms[13] = ChamberLayout.TIGHTROPE;
		assertArrayEquals(rooms, layout.getRoomArray());
		assertEquals(new WorldPoint(3200, 5132, 3), layout.getPoints()[4]);
		assertEquals(new WorldPoint(3232, 5132, 2), layout.getPoints()[13]);
		// setLayout stops on the hidden path and layout strings: no route, no rooms list
		assertNull(layout.getLayout());
		assertNull(layout.getRoute());
		assertTrue(plugin.getRooms().isEmpty());
	}

	@Test
	void raidStateIsReadFromTheRaidsVarbits() throws Exception
	{
		PluginHarness game = new PluginHarness(new WorldPoint(3240, 5140, 0));
		SquireChambersPlugin plugin = game.start();
		int[][] varbits = {{0, 0}, {1, 0}, {2, 1}, {2, 0}, {3, 0}, {4, 0}, {5, 0}};
		RoomAction[] states = {RoomAction.WAITING_FOR_LEADER_TO_START, RoomAction.EXPLORING_UPPER_LEVEL,
			RoomAction.REACHED_MIDDLE_LEVEL, RoomAction.REACHED_LOWER_LEVEL, RoomAction.REACHED_LOWER_LEVEL,
			RoomAction.REACHED_BOTTOM, RoomAction.GET_OUT};

		for (int i = 0; i < states.length; i++)
		{
			game.client.setVarbit(5425, varbits[i][0]);
			game.client.setVarbit(6385, varbits[i][1]);
			assertEquals(states[i], plugin.getStatus().getProgress());
		}
	}

	@Test
	void routeGivesEachRoomItsOriginEntranceAndExit()
	{
		ChamberLayout[] kinds = {ChamberLayout.START, ChamberLayout.TEKTON, ChamberLayout.CRABS, ChamberLayout.VASA, ChamberLayout.END};
		RaidLayout raid = new RaidLayout(new WorldPoint(3200, 5120, 3), 0)
		{
			@Override
			public String getRoute()
			{
				return "-NE#W";
			}

			@Override
			public List<ChamberLayout> getRoomList()
			{
				return List.of(kinds);
			}
		};

		List<RaidRoom> rooms = RaidRoom.parseRoute(raid);

		assertEquals(5, rooms.size());
		assertEquals(ChamberLayout.TEKTON, rooms.get(1).getRoom());
		// north, then east, then one floor down, then west
		assertEquals(new WorldPoint(3200, 5152, 3), rooms.get(1).origin);
		assertEquals(new WorldPoint(3232, 5152, 2), rooms.get(3).origin);
		assertEquals(new WorldPoint(3200, 5152, 2), rooms.get(4).origin);
		// a room is left in the middle of the edge it shares with the next one, which is entered there
		assertEquals(new WorldPoint(3215, 5151, 3), rooms.get(0).exitPoint);
		assertEquals(new WorldPoint(3215, 5152, 3), rooms.get(1).entryPoint);
		assertEquals(new WorldPoint(3231, 5167, 3), rooms.get(1).exitPoint);
		assertEquals(new WorldPoint(3232, 5167, 3), rooms.get(2).entryPoint);
		assertEquals(new WorldPoint(3231, 5167, 2), rooms.get(4).entryPoint);
		// entered from the south and left to the east, the route turns east
		assertEquals(Passage.TEMPLATE_EAST, rooms.get(1).passage);
		assertTrue(rooms.get(1).contains(new WorldPoint(3231, 5183, 3)));
		assertFalse(rooms.get(1).contains(new WorldPoint(3232, 5183, 3)));
	}

	@Test
	void unknownCombatRoomsFollowTheOneCycleTheKnownOnesFit()
	{
		ChamberLayout[] rooms = {ChamberLayout.TEKTON, ChamberLayout.UNKNOWN_COMBAT, ChamberLayout.UNKNOWN_COMBAT, ChamberLayout.MYSTICS};
		assertTrue(CombatLayoutArranger.arrangeCombatRooms(rooms));
		assertArrayEquals(new ChamberLayout[]{ChamberLayout.TEKTON, ChamberLayout.VASA, ChamberLayout.GUARDIANS, ChamberLayout.MYSTICS}, rooms);

		// two cycles fit, or too few rooms are known: nothing is changed
		ChamberLayout[] twoFit = {ChamberLayout.TEKTON, ChamberLayout.UNKNOWN_COMBAT, ChamberLayout.GUARDIANS};
		assertFalse(CombatLayoutArranger.arrangeCombatRooms(twoFit));
		assertEquals(ChamberLayout.UNKNOWN_COMBAT, twoFit[1]);
		assertFalse(CombatLayoutArranger.arrangeCombatRooms(new ChamberLayout[]{ChamberLayout.TEKTON, ChamberLayout.UNKNOWN_COMBAT}));
		// no cycle fits; every room known: nothing to arrange
		assertFalse(CombatLayoutArranger.arrangeCombatRooms(new ChamberLayout[]{ChamberLayout.TEKTON, ChamberLayout.UNKNOWN_COMBAT, ChamberLayout.TEKTON}));
		assertTrue(CombatLayoutArranger.arrangeCombatRooms(new ChamberLayout[]{ChamberLayout.TEKTON, ChamberLayout.VESPULA}));
		// an unscouted room (null) after the first known one is passed over and stays unknown
		ChamberLayout[] unscouted = {ChamberLayout.TEKTON, null, ChamberLayout.UNKNOWN_COMBAT, ChamberLayout.MYSTICS};
		assertTrue(CombatLayoutArranger.arrangeCombatRooms(unscouted));
		assertArrayEquals(new ChamberLayout[]{ChamberLayout.TEKTON, null, ChamberLayout.GUARDIANS, ChamberLayout.MYSTICS}, unscouted);
	}

	@Test
	void roomLookupsPassOverUnsetPositionsAndStayInsideTheScene() throws Exception
	{
		PluginHarness game = new PluginHarness(new WorldPoint(3240, 5140, 3));
		game.client.setBase(3200, 5100);
		game.start();
		RaidLayout layout = new RaidLayout(new WorldPoint(3232, 5132, 3), 0);
		layout.setRoom(ChamberLayout.TEKTON, 0);
		layout.setRoom(ChamberLayout.VASA, 5);

		// the player stands in the room of position 5 (one room east and one south of the origin); 1 to 4 hold none
		game.player.setWorldLocation(new WorldPoint(3270, 5110, 3));
		assertEquals(5, layout.findPlayerRoomIndex());
		game.player.setWorldLocation(new WorldPoint(3400, 5140, 3));
		assertEquals(-1, layout.findPlayerRoomIndex());
		// position 3 lies 96 tiles east of the origin, beyond the 104-tile scene: the scene's edge tile is read
		assertEquals(RoomState.RAIDS_EMPTY, layout.roomAt(3));
	}

	@Test
	void settingsAreWrittenWithoutTheEmptyOnes()
	{
		SettingsMap settings = new SettingsMap();
		settings.put("level", 3);
		settings.put("name", null);

		// every separator is a hidden string: "" between key and value, the end marker null
		assertEquals("level3null", settings.toString());
	}
}
