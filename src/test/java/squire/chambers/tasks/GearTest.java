package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;
import gg.squire.cox.PluginHarness;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.GameState;
import net.runelite.api.GameObject;
import net.runelite.api.Hitsplat;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.http.api.item.ItemEquipmentStats;
import net.runelite.http.api.item.ItemStats;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class GearTest
{
	private static final int SCIMITAR = 4587;
	private static final int WHIP = 4151;
	private static final int GODSWORD = 11802;
	private static final int STAFF = 4675;
	private static final int SHORTBOW = 861;
	private static final int PLATEBODY = 1127;
	private static final int TORSO = 10551;
	private static final int MYSTIC_TOP = 4091;
	private static final int RANGER_TOP = 12596;

	private final PluginHarness game = new PluginHarness(new WorldPoint(1246, 3565, 0));

	@AfterEach
	void forgetWeaponStyles()
	{
		WeaponMap.StyleMap.keySet().removeAll(java.util.List.of(SCIMITAR, WHIP, GODSWORD, STAFF, SHORTBOW, 13576));
	}

	private void stats(int id, ItemEquipmentStats.ItemEquipmentStatsBuilder stats)
	{
		game.host.getItemManager().stats.put(id, new ItemStats(true, stats.build()));
	}

	private void weapon(int id, String name, WeaponStyle style, ItemEquipmentStats.ItemEquipmentStatsBuilder stats)
	{
		stats(id, stats.slot(EquipmentInventorySlot.WEAPON.getSlotIdx()));
		WeaponMap.StyleMap.put(id, style);
		game.client.inventory.add(new Item(id, name, 1, "Wield"));
	}

	/** Worn: a scimitar and a platebody; held: a whip, a (slow) godsword, a staff, a bow and three bodies. */
	private void gear() throws Exception
	{
		game.start();
		int body = EquipmentInventorySlot.BODY.getSlotIdx();
		weapon(WHIP, "Abyssal whip", WeaponStyle.MELEE, ItemEquipmentStats.builder().aspeed(4).aslash(82).str(82));
		weapon(GODSWORD, "Godsword", WeaponStyle.MELEE, ItemEquipmentStats.builder().aspeed(6).aslash(132).str(132).isTwoHanded(true));
		weapon(STAFF, "Ancient staff", WeaponStyle.MAGIC, ItemEquipmentStats.builder().aspeed(4).amagic(15));
		weapon(SHORTBOW, "Magic shortbow", WeaponStyle.RANGE, ItemEquipmentStats.builder().aspeed(4).arange(69).isTwoHanded(true));
		stats(SCIMITAR, ItemEquipmentStats.builder().slot(EquipmentInventorySlot.WEAPON.getSlotIdx()).aspeed(4).aslash(67).str(66));
		WeaponMap.StyleMap.put(SCIMITAR, WeaponStyle.MELEE);
		game.client.getEquipment().put(EquipmentInventorySlot.WEAPON, new Item(SCIMITAR, "Dragon scimitar", 1));
		stats(PLATEBODY, ItemEquipmentStats.builder().slot(body));
		game.client.getEquipment().put(EquipmentInventorySlot.BODY, new Item(PLATEBODY, "Rune platebody", 1));
		stats(TORSO, ItemEquipmentStats.builder().slot(body).str(5));
		stats(MYSTIC_TOP, ItemEquipmentStats.builder().slot(body).amagic(20));
		stats(RANGER_TOP, ItemEquipmentStats.builder().slot(body).arange(30));
		game.client.inventory.add(new Item(TORSO, "Fighter torso", 1, "Wear"));
		game.client.inventory.add(new Item(MYSTIC_TOP, "Mystic robe top", 1, "Wear"));
		game.client.inventory.add(new Item(RANGER_TOP, "Ranger top", 1, "Wear"));
	}

	@Test
	void finalBossHandSetupsAreChosenFromHeldAndWornGear() throws Exception
	{
		gear();

		// melee hand: the 4-tick melee weapon with the best expected damage per second, the body with the most strength
		assertEquals(WHIP, SetupLoader.olmLeftHandSetup().get(EquipmentInventorySlot.WEAPON));
		assertEquals(TORSO, SetupLoader.olmLeftHandSetup().get(EquipmentInventorySlot.BODY));
		// mage hand: the magic weapon, the body with the most magic attack
		assertEquals(STAFF, SetupLoader.olmRightHandSetup().get(EquipmentInventorySlot.WEAPON));
		assertEquals(MYSTIC_TOP, SetupLoader.olmRightHandSetup().get(EquipmentInventorySlot.BODY));
	}

	@Test
	void gearTestTaskNeverHoldsTheTickAndRanksRangedGear() throws Exception
	{
		gear();
		BestGearTestTask task = (BestGearTestTask) game.plugin.getManager().getTasks().stream()
			.filter(BestGearTestTask.class::isInstance).findFirst().orElseThrow();

		assertTrue(game.tick().contains("toggle run on"));
		int[] ranged = new int[14];
		ranged[EquipmentInventorySlot.WEAPON.getSlotIdx()] = SHORTBOW;
		ranged[EquipmentInventorySlot.BODY.getSlotIdx()] = RANGER_TOP;
		assertArrayEquals(ranged, task.getBestRangedGear());
	}

	@Test
	void rangedGearRanksStrengthBeforeAccuracy() throws Exception
	{
		gear();
		// more ranged strength, less accuracy than the ranger top; it comes first in the held and worn ids
		stats(2499, ItemEquipmentStats.builder().slot(EquipmentInventorySlot.BODY.getSlotIdx()).arange(10).rstr(5));
		game.client.inventory.add(new Item(2499, "Blue d'hide body", 1, "Wear"));
		BestGearTestTask task = (BestGearTestTask) game.plugin.getManager().getTasks().stream()
			.filter(BestGearTestTask.class::isInstance).findFirst().orElseThrow();

		assertEquals(2499, task.getBestRangedGear()[EquipmentInventorySlot.BODY.getSlotIdx()]);
		assertEquals(2499, SetupLoader.loadoutForRoom(ChamberLayout.MUTTADILES)[EquipmentInventorySlot.BODY.getSlotIdx()]);
	}

	@Test
	void loadoutsWithoutAFittingWeaponKeepTheWornOne() throws Exception
	{
		game.start();
		int weapon = EquipmentInventorySlot.WEAPON.getSlotIdx();
		// no weapon held or worn: the guardians' and the ice demon's picks find none
		assertEquals(0, SetupLoader.loadoutForRoom(ChamberLayout.GUARDIANS)[weapon]);
		assertEquals(0, SetupLoader.loadoutForRoom(ChamberLayout.ICE_DEMON)[weapon]);
		// a worn bow and no melee weapon: the melee hand keeps the bow
		stats(SHORTBOW, ItemEquipmentStats.builder().slot(weapon).aspeed(4).arange(69));
		WeaponMap.StyleMap.put(SHORTBOW, WeaponStyle.RANGE);
		game.client.getEquipment().put(EquipmentInventorySlot.WEAPON, new Item(SHORTBOW, "Magic shortbow", 1));
		assertEquals(SHORTBOW, SetupLoader.olmLeftHandSetup().get(EquipmentInventorySlot.WEAPON));
	}

	@Test
	void specialAttackHitsAreCountedUntilTheFinalBossRoomResets() throws Exception
	{
		NPC hand = new NPC(7553, "Great Olm (Left claw)", new WorldPoint(1250, 3570, 0));
		game.player.setInteracting(hand);
		game.client.getEquipment().put(EquipmentInventorySlot.WEAPON, new Item(13576, "Dragon warhammer", 1));
		game.client.setSpecEnabled(true);
		game.start();
		game.tick();
		game.tick();

		assertTrue(game.plugin.getSpecTracker().hasNoSpecHits());
		game.host.getEventBus().post(new HitsplatApplied(hand, new Hitsplat(40, true)));
		assertFalse(game.plugin.getSpecTracker().hasNoSpecHits());
		game.host.getEventBus().post(new GameObjectSpawned(new GameObject(29881, "Olm", new WorldPoint(1250, 3575, 0))));
		assertTrue(game.plugin.getSpecTracker().hasNoSpecHits());
	}

	@Test
	void damagePerSecondWeighsMaxHitAndHitChanceAgainstTheTargetsDefence() throws Exception
	{
		game.start();
		// attack and strength 99: max hit (108 * (82 + 64) + 320) / 640 = 25; the attack roll 108 * 146 beats the
		// defence roll 109 * 64, so the hit chance is 1 - (6976 + 2) / (2 * 15769); half the max hit per 4 ticks
		assertEquals((1 - 6978.0 / 31538) * 25 / 2 / 2.4, DamageCalc.calcDps(82, 1.0, 82, 1.0, 100, 0, 4), 1e-9);
		// a defence roll above the attack roll: the chance is attack / (2 * (defence + 1))
		assertEquals(6912.0 / (2 * 81577) * 11 / 2 / 2.4, DamageCalc.calcDps(0, 1.0, 0, 1.0, 300, 200, 4), 1e-9);
	}

	@Test
	void roomLoadoutsFollowTheRoomAndATwoHanderTakesTheShieldsPlace() throws Exception
	{
		game.client.inventory.add(new Item(GODSWORD, "Godsword", 1, "Wield"));
		gear();
		int shield = EquipmentInventorySlot.SHIELD.getSlotIdx();
		stats(1201, ItemEquipmentStats.builder().slot(shield).str(1));
		game.client.getEquipment().put(EquipmentInventorySlot.SHIELD, new Item(1201, "Rune kiteshield", 1));

		// guardians: the first held weapon (its name filter is a hidden string that decodes to "") with melee gear
		int[] guardians = SetupLoader.loadoutForRoom(ChamberLayout.GUARDIANS);
		assertEquals(GODSWORD, guardians[EquipmentInventorySlot.WEAPON.getSlotIdx()]);
		assertEquals(0, guardians[shield]);
		assertEquals(TORSO, guardians[EquipmentInventorySlot.BODY.getSlotIdx()]);
		// the melee hand's one-handed weapon keeps the shield
		assertEquals(1201, SetupLoader.olmLeftHandSetup().get(EquipmentInventorySlot.SHIELD));
		// rooms without a gear case get none
		assertNull(SetupLoader.loadoutForRoom(ChamberLayout.SHAMANS));
	}

	@Test
	void onlyOwnSpecialAttackHitsOnTheTargetAreCounted() throws Exception
	{
		NPC hand = new NPC(7553, "Great Olm (Left claw)", new WorldPoint(1250, 3570, 0));
		game.player.setInteracting(hand);
		game.client.getEquipment().put(EquipmentInventorySlot.WEAPON, new Item(13576, "Dragon warhammer", 1));
		game.start();
		game.tick();
		game.tick();
		// the special attack was off on the tick before the hit
		game.host.getEventBus().post(new HitsplatApplied(hand, new Hitsplat(40, true)));
		game.client.setSpecEnabled(true);
		game.tick();
		game.tick();
		game.host.getEventBus().post(new HitsplatApplied(hand, new Hitsplat(40, false)));
		game.host.getEventBus().post(new HitsplatApplied(hand, new Hitsplat(0, true)));
		game.host.getEventBus().post(new HitsplatApplied(new NPC(7554, "Great Olm (Right claw)", new WorldPoint(1260, 3570, 0)), new Hitsplat(40, true)));
		assertTrue(game.plugin.getSpecTracker().hasNoSpecHits());

		game.host.getEventBus().post(new HitsplatApplied(hand, new Hitsplat(40, true)));
		assertFalse(game.plugin.getSpecTracker().hasNoSpecHits());
		game.host.getEventBus().post(new GameStateChanged(GameState.LOGIN_SCREEN));
		assertTrue(game.plugin.getSpecTracker().hasNoSpecHits());
	}
}
