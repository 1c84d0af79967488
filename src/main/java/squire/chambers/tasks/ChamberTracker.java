/*
 * Tracks the state of the Olm boss fight and exposes it to the plugin. RuneLite event handlers
 * record what they see: head and hand objects, projectiles, graphics, NPC spawns and chat lines.
 * onGameTick runs the per-tick work and, while the plugin reports Olm active, calls updateAll,
 * which advances the countdowns and reacts to head and hand animation changes. All numeric and
 * text constants come from two static tables, which the static block fills before any instance
 * exists. The plugin reads the results through the getters, and resetState returns every field to
 * its start value.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.Actor;
import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.GraphicChanged;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.api.util.Text;
import net.runelite.api.widgets.Widget;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;

@Singleton
public class ChamberTracker {

    /**
     * Shared numeric table filled by initIntTable; besides ids it supplies the small constants
     * used everywhere (index 1 is 0, 2 is -1, 3 is 1, 4 is 45, 13 is 4), so initial values and
     * step sizes depend on these slots.
     */
    private static int[] lookupInts;
    /**
     * Text table of 18 slots filled by initStringTable; slots are addressed through lookupInts
     * values, and slots that no init line writes stay null.
     */
    private static String[] lookupStrings;

    public static final int PRAYER_ID;
    static final int MAGIC_PROJECTILE_ID;
    public static final int STATE_CHANGE_ID;
    public static final int HAZARD_OBJECT_ID;
    static final int RANGED_PROJECTILE_ID;
    public static final int HAND_OBJECT_ALT_ID;
    public static final int HAND_OBJECT_ID;
    public static final int HEAD_OBJECT_ID;
    public static final int HEAD_OBJECT_ALT_ID;
    /**
     * Compiled once in the static block from string slot 17; onChatMessage reads group 1 as a
     * player name.
     */
    private static final Pattern teleportMessagePattern;
    final SquireChambersPlugin plugin;
    final Client client;
    /**
     * Rebuilt from scratch on every scanGraphics call, so it only ever holds the current tick's
     * matches.
     */
    private final List<WorldPoint> gasLocations = new ArrayList<>();
    /**
     * Filled by scanGraphics each tick and also emptied early by onChatMessage when a message
     * starts with string slot 4.
     */
    private final List<WorldPoint> portalLocations;
    /**
     * Holds the world locations of objects with id 30022; onGameTick rebuilds it every tick, and
     * the spawn and despawn handlers add and remove entries between ticks.
     */
    private final List<WorldPoint> tileObjectLocations;
    /**
     * Players marked by burn, acid or teleport events; each entry counts down and
     * pruneAffectedPlayers drops it once its remaining count reaches zero.
     */
    private final Set<PlayerTemplateKey> affectedPlayers;
    /**
     * Starts at 10 and is decremented by scanGraphics only on ticks when portal graphics are
     * present.
     */
    private int hintArrowTicks;
    private int meleeHandHitpoints;
    private int mageHandHitpoints;
    /**
     * -1 until the first tick with a head object, then 0 when the head lies east of the local
     * player and 1 otherwise.
     */
    private int positionFlag;
    /**
     * -1 means idle and is never decremented; a running countdown moves 4, 3, 2, 1 and then wraps
     * back to 4.
     */
    private int flameCountdown;
    /**
     * Cycles 1 to 4, advancing once per flame countdown wrap.
     */
    private int phaseTicks;
    /**
     * Cycles 1 to 3, or 1 to 4 when enraged, advancing once per phaseTicks wrap.
     */
    private int attackPhase;
    private boolean clenchTimerActive;
    /**
     * Clench countdown that starts at 45 and only moves while clenchTimerActive is set.
     */
    private int countdown;
    private Prayer activePrayer;
    private long timestamp;
    @Getter
    @Setter
    private boolean protectionActive;
    private AttackType currentAttack;
    private OlmAnimationState currentHeadState;
    private OlmAnimationState currentHandState;
    @Getter
    private TileObject handObject;
    @Getter
    private TileObject headObject;
    @Getter
    @Setter
    private boolean active;
    @Getter
    @Setter
    private boolean enraged;

    /**
     * Sets the same start values as resetState (hintArrowTicks 10, flags false, flame countdown
     * and hitpoints -1, phases 1, countdown 45), reading the static tables, which the static block
     * has filled before any constructor runs.
     */
    @Inject
    public ChamberTracker(SquireChambersPlugin plugin, Client client) {
        this.portalLocations = new ArrayList<>();
        this.tileObjectLocations = new ArrayList<>();
        this.affectedPlayers = new HashSet<>();
        hintArrowTicks = lookupInts[0];
        active = (lookupInts[1] != 0);
        protectionActive = (lookupInts[1] != 0);
        enraged = (lookupInts[1] != 0);

        this.currentAttack = AttackType.UNKNOWN;
        this.handObject = null;
        this.currentHandState = OlmAnimationState.UNKNOWN;
        this.headObject = null;
        this.currentHeadState = OlmAnimationState.UNKNOWN;

        this.flameCountdown = lookupInts[2];
        this.phaseTicks = lookupInts[3];
        this.attackPhase = lookupInts[3];
        this.clenchTimerActive = (lookupInts[1] != 0);
        this.countdown = lookupInts[4];
        this.activePrayer = null;
        this.timestamp = 0L;

        this.meleeHandHitpoints = lookupInts[2];
        this.mageHandHitpoints = lookupInts[2];
        this.positionFlag = lookupInts[2];

        this.plugin = plugin;
        this.client = client;

    }

    /**
     * Returns the melee hand hitpoints field, the same value as getMeleeHandHitpoints.
     */
    public int getFirstBitValueOrZero() {
        return this.meleeHandHitpoints;
    }

    public int getMeleeHandHitpoints() {
        return this.meleeHandHitpoints;
    }

    public int getPositionFlag() {
        return this.positionFlag;
    }

    public int getMageHandHitpoints() {
        return this.mageHandHitpoints;
    }

    /**
     * Reads varbit 6099, the same varbit onGameTick copies into the hand hitpoints.
     */
    public int getVarBit() {
        return Vars.getBit(lookupInts[9]);
    }

    /**
     * Partial reset used when a head object first appears: it keeps the object references, the
     * tracked lists, enraged, positionFlag and the current attack. protectionActive takes the
     * opposite of active's old value because it is assigned before active is set to true (slot 3
     * is 1).
     */
    public void resetRoom() {
        this.protectionActive = !active;
        this.active = (lookupInts[3] != 0);
        this.flameCountdown = lookupInts[2];
        this.phaseTicks = lookupInts[3];
        this.attackPhase = lookupInts[3];
        this.clenchTimerActive = (lookupInts[1] != 0);
        this.countdown = lookupInts[4];
        this.activePrayer = null;
        this.timestamp = 0L;
        this.currentHeadState = OlmAnimationState.UNKNOWN;
        this.currentHandState = OlmAnimationState.UNKNOWN;
        this.meleeHandHitpoints = lookupInts[2];
        this.mageHandHitpoints = lookupInts[2];
    }

    public void reset() {
        resetState();
    }

    /**
     * Full reset: clears every list and object reference and restores each counter to its start
     * value; reset() delegates here.
     */
    public void resetState() {
        this.active = (lookupInts[1] != 0);
        this.protectionActive = (lookupInts[1] != 0);
        this.enraged = (lookupInts[1] != 0);

        this.currentAttack = AttackType.UNKNOWN;
        this.handObject = null;
        this.headObject = null;
        this.currentHeadState = OlmAnimationState.UNKNOWN;
        this.currentHandState = OlmAnimationState.UNKNOWN;

        this.flameCountdown = lookupInts[2];
        this.phaseTicks = lookupInts[3];
        this.attackPhase = lookupInts[3];

        this.gasLocations.clear();
        this.portalLocations.clear();
        hintArrowTicks = lookupInts[0];
        this.affectedPlayers.clear();
        this.clenchTimerActive = (lookupInts[1] != 0);
        this.countdown = lookupInts[4];
        this.activePrayer = null;
        this.timestamp = 0L;

        this.meleeHandHitpoints = lookupInts[2];
        this.mageHandHitpoints = lookupInts[2];
        this.positionFlag = lookupInts[2];

    }

    /**
     * Order matters: the flame countdown is ticked before the head and hand states are checked, so
     * a transition that sets the countdown (for example to 6 or 8 on head rising) overrides that
     * tick's decrement instead of being decremented at once.
     */
    public void updateAll() {
        pruneAffectedPlayers();
        tickTimer();
        scanGraphics();
        tickFlameCountdown();
        updateHeadState();
        updateHandState();
    }

    public void setHandObject(TileObject tile) {
        this.handObject = tile;
    }

    public void setHeadObject(TileObject tile) {
        this.headObject = tile;
    }


    /**
     * Counts 1, 2, 3, 4; a call made while the count is 4 resets it to 1 and advances the attack
     * phase, so the attack phase moves once every fourth call.
     */
    public void advancePhaseTicks() {
        if (this.phaseTicks == lookupInts[13]) {
            this.phaseTicks = lookupInts[3];
            advanceAttackPhase();
            return;
        }
        phaseTicks = phaseTicks + lookupInts[3];
    }


    /**
     * Sets the flame countdown to 4 unless it is already 4, so the repeat call from
     * updateHeadState for a turn state is a no-op.
     */
    public void restartFlameCountdown() {
        if (this.flameCountdown != lookupInts[13]) {
            System.out.println(getFlameCountdown());
            this.flameCountdown = lookupInts[13];
        }
    }

    /**
     * Not enraged, the phase runs 1, 2, 3 and wraps to 1; enraged, it runs 1, 2, 3, 4 before
     * wrapping, because the phase-3 wrap applies only when enraged is false.
     */
    public void advanceAttackPhase() {
        if ((this.attackPhase == lookupInts[12] && !enraged)
                || this.attackPhase == lookupInts[13]) {
            this.attackPhase = lookupInts[3];
            return;
        }
        this.attackPhase = attackPhase + lookupInts[3];
    }

    /**
     * A running countdown goes 4, 3, 2, 1; at 1 it wraps to 4 and advances phaseTicks. Each phase
     * tick therefore spans four calls, and one attack phase spans sixteen.
     */
    public void tickFlameCountdown() {
        if (this.flameCountdown == lookupInts[3]) {
            this.flameCountdown = lookupInts[13];
            advancePhaseTicks();
            return;
        }
        // -1 marks an idle countdown, which stays at -1 until something sets it.
        if (this.flameCountdown != lookupInts[2]) {
            this.flameCountdown = flameCountdown - lookupInts[3];
        }
    }

    /**
     * Acts only when the head animation maps to a state different from the last one seen, so each
     * transition is handled once.
     */
    private void updateHeadState() {
        if (this.headObject == null) {
            return;
        }
        int id = AnimationIdResolver.getAnimationId(this.headObject);
        OlmAnimationState newState = OlmAnimationState.fromAnimationId(id);
        if (newState == this.currentHeadState) {
            return;
        }
        switch (newState) {
            case HEAD_RISING:
            case HEAD_RISING_READY: {
                int ticks;
                // The rising head restarts the countdown at 6 when protectionActive is set and at
                // 8 otherwise, and both phase counters return to 1.
                if (this.protectionActive) {
                    ticks = lookupInts[15];
                } else {
                    ticks = lookupInts[17];
                }
                this.flameCountdown = ticks;
                this.phaseTicks = lookupInts[3];
                this.attackPhase = lookupInts[3];
                break;
            }
            case HEAD_ENRAGED_LEFT:
            case HEAD_ENRAGED_MIDDLE:
            case HEAD_ENRAGED_RIGHT:
                // Slot 3 holds 1, so this sets enraged to true.
                this.enraged = (lookupInts[3] != 0);
                break;
            case HEAD_TURN_LEFT:
            case HEAD_TURN_MIDDLE:
            case HEAD_TURN_RIGHT:
                restartFlameCountdown();
                break;
            default:
                break;
        }
        // Applies to any state that flags a flame reset, including those handled above;
        // restartFlameCountdown skips the work when the countdown is already 4.
        if (newState.resetsFlameCountdown()) {
            restartFlameCountdown();
        }
        this.currentHeadState = newState;
    }

    /**
     * Like updateHeadState, it only reacts when the hand animation maps to a new state, then
     * records that state.
     */
    private void updateHandState() {
        if (this.handObject == null) {
            return;
        }
        int id = AnimationIdResolver.getAnimationId(this.handObject);
        OlmAnimationState newState = OlmAnimationState.fromAnimationId(id);
        if (newState == this.currentHandState) {
            return;
        }
        switch (newState) {
            case HAND_SECOND_SPECIAL:
            case HAND_SECOND_SPECIAL_READY:
            case HAND_THIRD_SPECIAL:
            case HAND_THIRD_SPECIAL_READY:
            case HAND_FOURTH_SPECIAL:
            case HAND_FOURTH_SPECIAL_READY:
            case HAND_FIRST_SPECIAL:
            case HAND_FIRST_SPECIAL_READY:
                applyHandSpecial(newState);
                break;
            case HAND_CLENCHED:
                startClenchTimer();
                break;
            case HAND_UNCLENCHED:
            case HAND_UNCLENCHED_READY:
                stopClenchTimer();
                break;
            default:
                break;
        }
        this.currentHandState = newState;
    }

    /**
     * Stops the clench timer and rewinds it to 45.
     */
    void stopClenchTimer() {
        this.clenchTimerActive = (lookupInts[1] != 0);
        this.countdown = lookupInts[4];
    }

    /**
     * With the timer running, 45 calls bring the countdown to 0, after which the timer stops and
     * rewinds to 45 for the next clench.
     */
    void tickTimer() {
        if (!this.clenchTimerActive) {
            return;
        }
        this.countdown = countdown - lookupInts[3];
        if (this.countdown <= 0) {
            this.clenchTimerActive = (lookupInts[1] != 0);
            this.countdown = lookupInts[4];
        }
    }

    /**
     * Called every tick while Olm is active: clears the previous tick's locations and the client
     * hint arrow, then collects the locations of graphics objects with id 1359 as portals and id
     * 1363 as gas.
     */
    void scanGraphics() {
        gasLocations.clear();
        portalLocations.clear();
        this.client.clearHintArrow();

        for (GraphicsObject graphicsObject : this.client.getGraphicsObjects()) {

            if (graphicsObject.getId() == lookupInts[24]) {
                this.portalLocations.add(WorldPoint.fromLocal(this.client, graphicsObject.getLocation()));
            }
            if (graphicsObject.getId() == lookupInts[25]) {
                this.gasLocations.add(WorldPoint.fromLocal(this.client, graphicsObject.getLocation()));
            }
        }
        // The hint arrow timer only runs while portals are visible; after 10 such ticks it clears
        // the arrow again and restarts at 10.
        if (!portalLocations.isEmpty()) {
            hintArrowTicks = hintArrowTicks - lookupInts[3];
            if (hintArrowTicks <= 0) {
                client.clearHintArrow();
                hintArrowTicks = lookupInts[0];
            }
        }
    }

    /**
     * Decrements every entry first and then removes those whose remaining count is zero or less,
     * so an entry is dropped on the same call that brings it to zero.
     */
    void pruneAffectedPlayers() {
        if (this.affectedPlayers.size() > 0) {
            this.affectedPlayers.forEach(PlayerTemplateKey::decrement);
            this.affectedPlayers.removeIf(playerTemplateKey ->
            {
                int expired;
                if (playerTemplateKey.getRemaining() <= 0) {
                    expired = lookupInts[3];
                } else {
                    expired = lookupInts[1];
                }
                // The flag is 1 for an expired entry and 0 otherwise, so the low bit decides
                // removal.
                return (expired & 1) != 0;
            });
        }
    }

    /**
     * A hand special restarts the flame countdown at 4 and phaseTicks at 1, then sets the attack
     * phase per special: second gives 2, third gives 3, fourth gives 4 when enraged or 1
     * otherwise, and first gives 1.
     */
    public void applyHandSpecial(OlmAnimationState state) {
        this.flameCountdown = lookupInts[13];
        this.phaseTicks = lookupInts[3];
        switch (state) {
            case HAND_SECOND_SPECIAL:
            case HAND_SECOND_SPECIAL_READY: {
                this.attackPhase = lookupInts[10];
                return;
            }
            case HAND_THIRD_SPECIAL:
            case HAND_THIRD_SPECIAL_READY: {
                this.attackPhase = lookupInts[12];
                return;
            }
            case HAND_FOURTH_SPECIAL:
            case HAND_FOURTH_SPECIAL_READY: {
                int phase;
                if (this.enraged) {
                    phase = lookupInts[13];
                } else {
                    phase = lookupInts[3];
                }
                this.attackPhase = phase;
                return;
            }
            case HAND_FIRST_SPECIAL:
            case HAND_FIRST_SPECIAL_READY:
                this.attackPhase = lookupInts[3];
                return;
        }
    }

    /**
     * Starts the clench timer at 45; tickTimer then counts it down.
     */
    void startClenchTimer() {
        this.clenchTimerActive = (lookupInts[3] != 0);
        this.countdown = lookupInts[4];
    }

    /**
     * Returns string slot 15 when no head object is known; otherwise it splits the current head
     * state's enum name on the pattern in string slot 16 and returns the last piece.
     */
    public String getHeadStateName() {
        if (this.headObject == null) return lookupStrings[lookupInts[26]];
        int animationId = AnimationIdResolver.getAnimationId(this.headObject);
        OlmAnimationState state = OlmAnimationState.fromAnimationId(animationId);
        String[] split = state.name().split(lookupStrings[lookupInts[27]]);
        return split[split.length - lookupInts[3]];
    }

    @Subscribe(
            priority = 2147483648.0F
    )
    private void onGraphicChanged(GraphicChanged event) {
        if (!this.plugin.isOlmActive()) {
            return;
        }
        if (!(event.getActor() instanceof Player)) {
            return;
        }
        Player actor = (Player) event.getActor();
        // Only players whose graphic is 1351 during an active Olm fight get a BURN entry.
        if (actor.getGraphic() == lookupInts[22]) {
            this.affectedPlayers.add(new PlayerTemplateKey(actor, RoomTemplate.BURN));
        }
    }

    /**
     * Projectile id 1340 is the value held by RANGED_PROJECTILE_ID and 1339 the value held by
     * MAGIC_PROJECTILE_ID; each sets the prayer to switch to.
     */
    @Subscribe(
            priority = 2147483648.0F
    )
    public void onProjectileSpawned(ProjectileSpawned event) {
        Projectile projectile = event.getProjectile();
        switch (projectile.getId()) {
            case 1340: {
                setActivePrayer(Prayer.PROTECT_FROM_MISSILES);
                return;
            }
            case 1339: {
                setActivePrayer(Prayer.PROTECT_FROM_MAGIC);
                return;
            }
            // The ACID entry is added only when the projectile targets a player; other targets are
            // ignored.
            case 1354: {
                Actor interacting = projectile.getInteracting();
                if (interacting instanceof Player) {
                    Player player = (Player) interacting;
                    this.getAffectedPlayers().add(new PlayerTemplateKey(player, RoomTemplate.ACID));
                }
            }
        }
    }

    @Subscribe(
            priority = 2147483648.0F
    )
    public void onNpcSpawned(NpcSpawned event) {
        NPC npc = event.getNpc();
        if (npc == null) return;
        // A spawn whose name contains string slot 2 sets melee hand hitpoints to 600, and slot 3
        // does the same for the mage hand; onGameTick later overwrites both from the varbit.
        if (npc.getName().contains(lookupStrings[lookupInts[10]])) {
            this.meleeHandHitpoints = lookupInts[11];
        }
        if (npc.getName().contains(lookupStrings[lookupInts[12]])) {
            this.mageHandHitpoints = lookupInts[11];
        }
    }

    @Subscribe(
            priority = 2147483648.0F
    )
    public void onGameObjectSpawned(GameObjectSpawned event) {
        if (event.getGameObject() == null) {
            return;
        }
        switch (event.getGameObject().getId()) {
            case 29880:
            case 29881: {
                // resetRoom runs only when no head was known before, so a second head id spawning
                // alongside the first does not reset the room.
                if (getHeadObject() == null) {
                    resetRoom();
                }
                setHeadObject(event.getGameObject());
                return;
            }
            case 29884:
            case 29883: {
                setHandObject(event.getGameObject());
                return;
            }
            // The object's location is added without a duplicate check; onGameTick rebuilds the
            // list on the next tick anyway.
            case 30022: {
                System.out.println(lookupStrings[lookupInts[23]]);
                this.tileObjectLocations.add(event.getGameObject().getWorldLocation());
            }

        }
    }

    @Subscribe(
            priority = 2147483648.0F
    )
    public void onGameObjectDespawned(GameObjectDespawned event) {
        if (event.getGameObject() == null) {
            return;
        }
        int id = event.getGameObject().getId();
        // The ids checked here match the spawn handler: 29881 and 29880 for the head, 29884 and
        // 29883 for the hand, and 30022 for the tracked tile objects.
        if (id == lookupInts[7] || id == lookupInts[30]) {
            this.setHeadObject(null);
        }
        if (id == lookupInts[6] || id == lookupInts[28]) {
            this.setHandObject(null);
        }
        if (id == lookupInts[5]) {
            this.tileObjectLocations.remove(event.getGameObject().getWorldLocation());
        }
    }

    @Subscribe(
            priority = 2147483648.0F
    )
    public void onChatMessage(ChatMessage event) {
        String message = event.getMessage();
        // Only game and spam messages are examined; spam can only trigger the portal clear below.
        if (event.getType() != ChatMessageType.GAMEMESSAGE && event.getType() != ChatMessageType.SPAM) {
            return;
        }
        // A message starting with string slot 4 clears the portal list and ends handling for that
        // message.
        if (message.startsWith(lookupStrings[lookupInts[13]])) {
            portalLocations.clear();
            return;
        }
        if (event.getType() == ChatMessageType.GAMEMESSAGE) {
            Matcher matcher = teleportMessagePattern.matcher(event.getMessage());
            if (matcher.matches()) {
                for (Player player : client.getPlayers()) {
                    String name = player.getName();
                    // Names are compared after Text.sanitize on both sides, and every visible
                    // player with a matching name gets a TELEPORT entry.
                    if (name != null && Text.sanitize(name).equals(Text.sanitize(matcher.group(lookupInts[3])))) {
                        this.affectedPlayers.add(new PlayerTemplateKey(player, RoomTemplate.TELEPORT));
                    }
                }
            }
            // The message node's value is standardized and compared in turn with each string slot;
            // the first match sets either the current attack type or the prayer to switch to.
            String standardized = Text.standardize(event.getMessageNode().getValue());
            if (standardized.equals(lookupStrings[lookupInts[14]])) {
                setCurrentAttack(AttackType.ACID);
            } else if (standardized.equals(lookupStrings[lookupInts[15]])) {
                setCurrentAttack(AttackType.CRYSTAL);
            } else if (standardized.equals(lookupStrings[lookupInts[16]])) {
                setCurrentAttack(AttackType.FLAME);
            } else if (standardized.equals(lookupStrings[lookupInts[17]])
                    || standardized.equals(lookupStrings[lookupInts[18]])) {
                setActivePrayer(Prayer.PROTECT_FROM_MELEE);
            } else if (standardized.equals(lookupStrings[lookupInts[0]])
                    || standardized.equals(lookupStrings[lookupInts[19]])) {
                setActivePrayer(Prayer.PROTECT_FROM_MAGIC);
            } else if (standardized.equals(lookupStrings[lookupInts[20]])
                    || standardized.equals(lookupStrings[lookupInts[21]])) {
                setActivePrayer(Prayer.PROTECT_FROM_MISSILES);
            }
        }
    }

    @Subscribe(
            priority = 2.1464836E9F
    )
    public void onGameTick(GameTick event) {
        // Rebuilding from TileObjects each tick keeps the location list in step with the scene,
        // even if a despawn event was missed.
        List<TileObject> gameObjects = TileObjects.getAll(lookupInts[5]);
        tileObjectLocations.clear();

        for (TileObject obj : gameObjects) {
            this.tileObjectLocations.add(obj.getWorldLocation());
        }
        if (this.handObject == null) {
            this.setHandObject(TileObjects.getNearest(lookupInts[6]));
        }
        // While no head object is known, each tick searches for id 29881 and calls resetRoom, so
        // the room keeps being reset until a head is found.
        if (this.headObject == null) {
            this.setHeadObject(TileObjects.getNearest(lookupInts[7]));
            this.resetRoom();
        } else {
            // Compares world X only: 0 when the head is further east than the local player, 1
            // otherwise.
            if (this.headObject.getWorldX() > Players.getLocal().getWorldX()) {
                this.positionFlag = lookupInts[1];
            } else {
                this.positionFlag = lookupInts[3];
            }

        }
        // updateAll runs after the object lookups, so a head or hand found this tick is already
        // used for the animation checks.
        if (this.plugin.isOlmActive()) {
            this.updateAll();
        }
        // Widget 19857417 is read every tick when visible; text containing string slot 0 updates
        // melee hand hitpoints and text containing slot 1 updates mage hand hitpoints, both from
        // varbit 6099.
        Widget widget = this.client.getWidget(lookupInts[8]);
        if (widget != null && widget.isVisible()) {
            String text = widget.getText();
            if (text.contains(lookupStrings[lookupInts[1]])) {
                this.meleeHandHitpoints = Vars.getBit(lookupInts[9]);
            }
            if (text.contains(lookupStrings[lookupInts[3]])) {
                this.mageHandHitpoints = Vars.getBit(lookupInts[9]);
            }
        }
    }


    /**
     * Returns the live list, which scanGraphics clears and refills each tick; callers see those
     * changes and should not keep it across ticks.
     */
    public List<WorldPoint> getPortalLocations() {
        return portalLocations;
    }

    public List<WorldPoint> getTileObjectLocations() {
        return tileObjectLocations;
    }

    /**
     * Returns the live set, so entries added here (as onProjectileSpawned does) count down and
     * expire like the others.
     */
    public Set<PlayerTemplateKey> getAffectedPlayers() {
        return affectedPlayers;
    }

    public int getFlameCountdown() {
        return flameCountdown;
    }

    public int getPhaseTicks() {
        return phaseTicks;
    }

    public boolean isClenchTimerActive() {
        return clenchTimerActive;
    }

    public int getCountdown() {
        return countdown;
    }

    public Prayer getActivePrayer() {
        return activePrayer;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public OlmAnimationState getCurrentHeadState() {
        return currentHeadState;
    }

    public AttackType getCurrentAttack() {
        return currentAttack;
    }

    public OlmAnimationState getCurrentHandState() {
        return currentHandState;
    }

    public int getAttackPhase() {
        return attackPhase;
    }

    public void setPositionFlag(int positionFlag) {
        this.positionFlag = positionFlag;
    }

    public void setFlameCountdown(int flameCountdown) {
        this.flameCountdown = flameCountdown;
    }

    public void setClenchTimerActive(boolean clenchTimerActive) {
        this.clenchTimerActive = clenchTimerActive;
    }

    public void setCurrentAttack(AttackType currentAttack) {
        this.currentAttack = currentAttack;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public void setActivePrayer(Prayer activePrayer) {
        this.activePrayer = activePrayer;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setCurrentHeadState(OlmAnimationState currentHeadState) {
        this.currentHeadState = currentHeadState;
    }

    public void setCurrentHandState(OlmAnimationState currentHandState) {
        this.currentHandState = currentHandState;
    }

    public void setPhaseTicks(int phaseTicks) {
        this.phaseTicks = phaseTicks;
    }

    public void setAttackPhase(int attackPhase) {
        this.attackPhase = attackPhase;
    }

    public void setMeleeHandHitpoints(int meleeHandHitpoints) {
        this.meleeHandHitpoints = meleeHandHitpoints;
    }

    public void setMageHandHitpoints(int mageHandHitpoints) {
        this.mageHandHitpoints = mageHandHitpoints;
    }

    public List<WorldPoint> getGasLocations() {
        return gasLocations;
    }

    // Base64-decodes the input, then XORs it with the repeating key.
    private static String decodeXor(String encrypted, String key) {
        encrypted = new String(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decrypted = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = lookupInts[1];

        char[] encryptedChars = encrypted.toCharArray();
        int length = encryptedChars.length;
        for (int i = lookupInts[1]; i < length; ++i) {
            char enc = encryptedChars[i];
            decrypted.append((char) (enc ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
        }

        return String.valueOf(decrypted);

    }

    /**
     * Hashes the key with the named digest, uses the full hash as the key spec, decrypts the
     * Base64-decoded input, and returns null after printing the stack trace if any step throws.
     */
    private static String decryptDesEmptyKey(String inputCiphertext, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(lookupInts[10], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(inputCiphertext.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same as decryptDesEmptyKey except the hash is cut to its first 8 bytes (slot 17) for a DES
     * key.
     */
    private static String decryptDes(String inputCiphertext, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), lookupInts[17]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // Slot 10 holds 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(lookupInts[10], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(inputCiphertext.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Must run before initStringTable, which sizes its array from slot 35 (18) and takes every
     * index from this table.
     */
    private static void initIntTable() {
        lookupInts = new int[36];
        lookupInts[0] = 10;
        lookupInts[1] = 0;
        lookupInts[2] = -1;
        lookupInts[3] = 1;
        lookupInts[4] = 45;
        lookupInts[5] = 30022;
        lookupInts[6] = 29884;
        lookupInts[7] = 29881;
        lookupInts[8] = 19857417;
        lookupInts[9] = 6099;
        lookupInts[10] = 2;
        lookupInts[11] = 600;
        lookupInts[12] = 3;
        lookupInts[13] = 4;
        lookupInts[14] = 5;
        lookupInts[15] = 6;
        lookupInts[16] = 7;
        lookupInts[17] = 8;
        lookupInts[18] = 9;
        lookupInts[19] = 11;
        lookupInts[20] = 12;
        lookupInts[21] = 13;
        lookupInts[22] = 1351;
        lookupInts[23] = 14;
        lookupInts[24] = 1359;
        lookupInts[25] = 1363;
        lookupInts[26] = 15;
        lookupInts[27] = 16;
        lookupInts[28] = 29883;
        lookupInts[29] = 1339;
        lookupInts[30] = 29880;
        lookupInts[31] = 29886;
        lookupInts[32] = 1340;
        lookupInts[33] = 29887;
        lookupInts[34] = 17;
        lookupInts[35] = 18;
    }

    /**
     * Each line fills one string slot, addressed through the integer table; slots 2 and 3 are used
     * by onNpcSpawned, 14 to 21 and 10 by onChatMessage, and 17 by the teleport pattern.
     */
    private static void initStringTable() {
        lookupStrings = new String[lookupInts[35]];
        lookupStrings[lookupInts[1]] = decodeXor("", "");
        lookupStrings[lookupInts[3]] = decryptDes("", "");
        lookupStrings[lookupInts[10]] = decodeXor("", "");
        lookupStrings[lookupInts[12]] = decodeXor("", "");
        lookupStrings[lookupInts[13]] = decodeXor("", "");
        lookupStrings[lookupInts[14]] = decryptDesEmptyKey("", "");
        lookupStrings[lookupInts[15]] = decryptDes("", "");
        lookupStrings[lookupInts[16]] = decryptDes("", "");
        lookupStrings[lookupInts[17]] = decodeXor("", "");
        lookupStrings[lookupInts[18]] = decryptDes("", "");
        lookupStrings[lookupInts[0]] = decryptDes("", "");
        lookupStrings[lookupInts[19]] = decryptDesEmptyKey("", "");
        lookupStrings[lookupInts[20]] = decodeXor("", "");
        lookupStrings[lookupInts[21]] = decodeXor("", "");
        lookupStrings[lookupInts[23]] = decryptDes("", "");
        lookupStrings[lookupInts[26]] = decryptDesEmptyKey("", "");
        lookupStrings[lookupInts[27]] = decryptDesEmptyKey("", "");
        lookupStrings[lookupInts[34]] = decryptDes("", "");
    }

    static {
        // The integer table is filled first, then the string table, then the constants and the
        // teleport pattern that read from both.
        initIntTable();
        initStringTable();
        HAND_OBJECT_ALT_ID = lookupInts[28];
        MAGIC_PROJECTILE_ID = lookupInts[29];
        HEAD_OBJECT_ID = lookupInts[7];
        HEAD_OBJECT_ALT_ID = lookupInts[30];
        HAND_OBJECT_ID = lookupInts[6];
        HAZARD_OBJECT_ID = lookupInts[5];
        PRAYER_ID = lookupInts[31];
        RANGED_PROJECTILE_ID = lookupInts[32];
        STATE_CHANGE_ID = lookupInts[33];
        teleportMessagePattern = Pattern.compile(lookupStrings[lookupInts[34]]);
    }
}
