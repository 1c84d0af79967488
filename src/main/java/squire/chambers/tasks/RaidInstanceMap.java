/*
 * Builds a lookup from each InstanceTemplates ordinal to a fixed small number, 1 to 19, for the
 * raid room templates listed. Because the array is sized to the enum's value count, any template's
 * ordinal is a valid index, and every template not listed reads as 0. Each assignment sits in its
 * own try block. If a constant is absent from the InstanceTemplates class present at runtime, the
 * NoSuchFieldError skips only that one entry and leaves it at 0, so class loading still completes.
 */
package squire.chambers.tasks;

import net.runelite.api.InstanceTemplates;

public class RaidInstanceMap {

    /**
     * Indexed by InstanceTemplates ordinal. For example, the slot for RAIDS_VASA holds 7, and
     * slots for templates not listed hold 0.
     */
    public static final int[] templateSwitchMap;

    static {
        // Maps each raid template to its case index; templates missing at runtime are skipped.
        templateSwitchMap = new int[InstanceTemplates.values().length];
        try {
            // The numbers follow the order of the assignments, from RAIDS_LOBBY as 1 to
            // RAIDS_VESPULA as 19, and no two templates share a number.
            templateSwitchMap[InstanceTemplates.RAIDS_LOBBY.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            templateSwitchMap[InstanceTemplates.RAIDS_START.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            templateSwitchMap[InstanceTemplates.RAIDS_END.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            templateSwitchMap[InstanceTemplates.RAIDS_SCAVENGERS.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            templateSwitchMap[InstanceTemplates.RAIDS_SCAVENGERS2.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            templateSwitchMap[InstanceTemplates.RAIDS_SHAMANS.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            templateSwitchMap[InstanceTemplates.RAIDS_VASA.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            templateSwitchMap[InstanceTemplates.RAIDS_VANGUARDS.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            templateSwitchMap[InstanceTemplates.RAIDS_ICE_DEMON.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            templateSwitchMap[InstanceTemplates.RAIDS_THIEVING.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            templateSwitchMap[InstanceTemplates.RAIDS_FARMING.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // RAIDS_FARMING2 gets its own number, 12, separate from RAIDS_FARMING's 11. The same
            // holds for the two scavenger templates, 4 and 5.
            templateSwitchMap[InstanceTemplates.RAIDS_FARMING2.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            templateSwitchMap[InstanceTemplates.RAIDS_MUTTADILES.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            templateSwitchMap[InstanceTemplates.RAIDS_MYSTICS.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            templateSwitchMap[InstanceTemplates.RAIDS_TEKTON.ordinal()] = 15;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            templateSwitchMap[InstanceTemplates.RAIDS_TIGHTROPE.ordinal()] = 16;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            templateSwitchMap[InstanceTemplates.RAIDS_GUARDIANS.ordinal()] = 17;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            templateSwitchMap[InstanceTemplates.RAIDS_CRABS.ordinal()] = 18;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            templateSwitchMap[InstanceTemplates.RAIDS_VESPULA.ordinal()] = 19;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
