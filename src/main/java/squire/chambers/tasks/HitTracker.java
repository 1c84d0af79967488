/*
 * Counts hits and summed damage per equipped weapon id, for the local player's own non-zero hits
 * on the actor it is interacting with. Hits count only when special attack was enabled in the
 * older of the last two tick samples. onGameTick takes the target, spec state and weapon snapshots
 * that onHitsplatApplied then reads, so each hit is credited to the weapon seen on the latest
 * tick. reset clears both maps when objects with either listed id spawn, when id 29881 despawns,
 * or on connection loss or at the login screen.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.squire.cox.SquireChambersConfig;

import java.util.HashMap;
import java.util.Map;

import net.runelite.api.Actor;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.GameState;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;

@Singleton
public class HitTracker {

	/**
	 * Keyed by weapon id; an absent key means zero hits or zero damage.
	 */
	private final Map<Integer, Integer> hitCounts = new HashMap<>();
	private final Map<Integer, Integer> damageTotals = new HashMap<>();

	@Inject
	SquireChambersConfig config;

	private boolean prevSpecEnabled;
	private boolean specEnabled;

	private int weaponId;
	private Actor target;

	@Subscribe
	public void onGameTick(GameTick e) {
		target = Players.getLocal().getInteracting();
		// Shifted before resampling, so hitsplat handling sees the spec state from one tick before
		// the latest sample.
		prevSpecEnabled = specEnabled;
		specEnabled = Combat.isSpecEnabled();
		weaponId = Equipment.fromSlot(EquipmentInventorySlot.WEAPON).getId();
	}

	// True while none of the tracked weapon ids has landed a hit
	public boolean hasNoSpecHits() {
		// Uses a default of 0, so this is true right after reset and before any qualifying hit.
		return hitCounts.getOrDefault(13576, 0) < 1
			&& hitCounts.getOrDefault(21003, 0) < 1
			&& hitCounts.getOrDefault(11804, 0) < 1;
	}

	@Subscribe
	public void onHitsplatApplied(HitsplatApplied e) {
		// Compares identity with the actor sampled on the last tick, so splats on any other actor
		// are ignored.
		if (e.getActor() != target) {
			return;
		}

		// Zero-damage splats are dropped, so counts cover only hits that dealt damage.
		if (e.getHitsplat().getAmount() == 0) {
			return;
		}

		if (!e.getHitsplat().isMine()) {
			return;
		}

		if (!prevSpecEnabled) {
			return;
		}

		// Increment hit count for this weapon
		hitCounts.compute(weaponId, (k, v) -> {
			if (v == null) {
				return 1;
			}

			return v + 1;
		});

		// Track damage dealt for this weapon
		damageTotals.compute(weaponId, (k, v) -> {
			if (v == null) {
				return e.getHitsplat().getAmount();
			}

			return v + e.getHitsplat().getAmount();
		});
	}

	public void reset() {
		System.out.println("");
		hitCounts.clear();
		damageTotals.clear();
	}

	/**
	 * Highest priority, so the maps are cleared before other subscribers handle the same spawn.
	 */
	@Subscribe(priority = Integer.MAX_VALUE)
	public void onGameObjectSpawned(GameObjectSpawned e) {
		if (e.getGameObject() == null) {
			return;
		}

		switch (e.getGameObject().getId()) {
			case 29880:
			case 29881:
				reset();
		}
	}

	@Subscribe(priority = Integer.MAX_VALUE)
	public void onGameObjectDespawned(GameObjectDespawned e) {
		if (e.getGameObject() == null) {
			return;
		}

		if (e.getGameObject().getId() == 29881) {
			reset();
		}
	}

	@Subscribe
	public void onGameStateChanged(GameStateChanged e) {
		if (e.getGameState() == GameState.CONNECTION_LOST || e.getGameState() == GameState.LOGIN_SCREEN) {
			reset();
		}
	}
}
