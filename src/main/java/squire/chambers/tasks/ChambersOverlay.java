/*
 * Draws a bottom-left info panel for the raid plugin. The panel shows a title, the time elapsed
 * since the plugin's start instant and the current task. When the config's extra-info flag is on,
 * it also shows raid count and points with hourly rates, room progress and type, a gear item
 * count, and two hand hitpoint values. Every fixed label and format pattern comes from the static
 * strings array, which the static initializer fills through one of three decoders before any
 * instance exists. render adds its rows on each call and hands the drawing to OverlayPanel.
 */
package squire.chambers.tasks;

import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.MenuAction;
import net.runelite.client.game.WorldService;
import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;
import net.unethicalite.api.commons.Time;

public class ChambersOverlay extends OverlayPanel {

    /**
     * Thirteen decoded texts, indexed by position. The constructor reads 0–1, render reads 2–11,
     * and the static block reads 12, so the array must be filled during class initialization.
     */
    private static String[] strings;

    private static final String title;

    private static final int zero;

    private final SquireChambersPlugin plugin;

    private final SquireChambersConfig config;

    private final Client client;

    private final WorldService worldService;

    private boolean enabled = false;

    /**
     * Builds the panel through injection. The menu entry reads strings[0] and strings[1], which
     * class initialization has already set.
     */
    @Inject
    private ChambersOverlay(Client client, SquireChambersPlugin plugin, SquireChambersConfig config, WorldService worldService) {
        super(plugin);
        this.setPosition(OverlayPosition.BOTTOM_LEFT);
        this.setPriority(OverlayPriority.LOW);
        this.client = client;
        this.plugin = plugin;
        this.config = config;
        this.worldService = worldService;
        this.addMenuEntry(MenuAction.RUNELITE_OVERLAY_CONFIG, strings[0], strings[1]);
    }

    @Override
    public Dimension render(Graphics2D graphics) {
        // Returning null draws nothing this frame and adds no rows.
        if (plugin.isPaintDisabled()) {
            return null;
        }

        // Sets a 10-pixel inset on each side of the panel.
        this.panelComponent.setBorder(new Rectangle(10, 10, 10, 10));

        final String titleText = strings[2];
        this.panelComponent.getChildren().add(TitleComponent.builder()
        .color(ColorScheme.BRAND_ORANGE)
                .text(titleText)
                .build());

        // Sets the preferred width to 193 + 20 = 213 pixels. A height of 0 lets the rows decide
        // the height.
        this.panelComponent.setPreferredSize(new Dimension(193 + 20, 0));
        this.panelComponent.getChildren().add(LineComponent.builder()
                .left(strings[3])
                .right(strings[4])
                .build());
        // Elapsed time runs from the plugin's recorded start to now and is recomputed every frame.
        Duration duration = Duration.between(plugin.getStarted(), Instant.now());
        this.panelComponent.getChildren().add(LineComponent.builder()
                .left(strings[5])
                .right(Time.format(duration))
                .build());
        this.panelComponent.getChildren().add(LineComponent.builder()
                .left(strings[6])
                .right(plugin.getManager().getCurrentTask())
                .build());

        // With extra info off, only the title and the first three rows are drawn.
        if (!config.extraInfo()) {
            return super.render(graphics);
        }

        // strings[8] formats two values: the raw raid count and the per-hour double from
        // hourlyRate.
        double raidsPerHour = hourlyRate(plugin.getSession().getRaidCount());
        this.panelComponent.getChildren().add(LineComponent.builder()
                .left(strings[7])
                .right(String.format(strings[8], plugin.getSession().getRaidCount(), raidsPerHour))
                .build());

        // Both points values are shown in thousands through integer division, so 45,500 points
        // displays as 45.
        long pointsPerHour = hourlyPoints(plugin.getSession().getTotalPoints());
        this.panelComponent.getChildren().add(LineComponent.builder()
                .left(strings[9])
                .right(String.format(strings[10], plugin.getSession().getTotalPoints() / 1000, pointsPerHour / 1000L))
                .build());
        this.panelComponent.getChildren().add(LineComponent.builder()
                .left("" + plugin.getStatus().getProgress())
                .right("" + plugin.getStatus().getRoomType())
                .build());
        this.panelComponent.getChildren().add(LineComponent.builder()
                .left("" + ChambersGear.items().size())
                .right(strings[11])
                .build());
        this.panelComponent.getChildren().add(LineComponent.builder()
                .left("" + plugin.getMeleeHandHitpoints())
                .right("" + plugin.getMageHandHitpoints())
                .build());

        return super.render(graphics);
    }

    /**
     * Scales a total to a per-hour figure as amount × 3,600,000 ms ÷ elapsed ms, then truncates to
     * long. For example, 45,000 points after 30 minutes gives 45,000 × 3,600,000 / 1,800,000 =
     * 90,000.
     */
    public long hourlyPoints(int amount) {
        Duration duration = Duration.between(plugin.getStarted(), Instant.now());
        // A zero duration returns 0 instead of dividing by zero.
        if (duration.isZero()) {
            return 0;
        }
        return (long) ((double) amount * (double) Duration.ofHours(1).toMillis() / (double) duration.toMillis());
    }

    /**
     * Same scaling as hourlyPoints but keeps the fraction. For example, 3 raids in 90 minutes
     * gives 3 × 3,600,000 / 5,400,000 = 2.0 per hour.
     */
    public double hourlyRate(int count) {
        Duration duration = Duration.between(plugin.getStarted(), Instant.now());
        if (duration.isZero()) {
            return 0;
        }
        return (double) count * (double) Duration.ofHours(1).toMillis() / (double) duration.toMillis();
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    private static String decrypt(String string, String key) {
        try {
            // The key is the digest of the UTF-8 key text. Mode 2 is Cipher.DECRYPT_MODE. The
            // input is Base64-decoded before decryption.
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(2, secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            // Any failure prints the stack trace and yields null, so the matching strings slot is
            // null.
            exception.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String encoded, String string) {
        try {
            // DES takes an 8-byte key, so only the first 8 bytes of the digest are kept.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(string.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(2, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes the input, then XORs each character with the key character at index mod key
     * length. With a 3-character key, the fifth character (index 4) uses key character 1.
     */
    private static String decodeXor(String string, String string1) {
        string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = string1.toCharArray();
        int keyIndex = 0;
        char[] arr = string.toCharArray();
        int length = arr.length;
        int index = 0;
        while (index < length) {
            char current = arr[index];
            sb.append((char)(current ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
            ++index;
        }
        return String.valueOf(sb);
    }

    // Decodes the overlay's text constants.
    private static void initStrings() {
        strings = new String[13];
        strings[0] = decryptDes("", "");
        strings[1] = decryptDes("", "");
        strings[2] = decodeXor("", "");
        strings[3] = decryptDes("", "");
        strings[4] = decrypt("", "");
        strings[5] = decryptDes("", "");
        strings[6] = decrypt("", "");
        strings[7] = decodeXor("", "");
        strings[8] = decryptDes("", "");
        strings[9] = decrypt("", "");
        strings[10] = decrypt("", "");
        strings[11] = decryptDes("", "");
        strings[12] = decryptDes("", "");
    }

    static {
        // Filling strings must come before the title read on the next line, because title takes
        // slot 12.
        ChambersOverlay.initStrings();
        title = ChambersOverlay.strings[12];
        zero = 0;
    }
}
