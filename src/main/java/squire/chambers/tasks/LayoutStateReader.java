package squire.chambers.tasks;

import com.google.inject.Singleton;

import net.unethicalite.api.game.Vars;

@Singleton
public class LayoutStateReader
{

    private static int[] varbitConstants;
    private static final int inRaidVarbit;
    private static final int levelStateVarbit;
    private static final int middleLevelVarbit;
    
    /**
     * Slot 1 holds 1, slot 2 holds 0 and slot 4 holds -1. These serve as the true value, the false
     * value and the size code; the other slots are varbit ids.
     */
    private static void initConstants() {
    LayoutStateReader.varbitConstants = new int[10];
    LayoutStateReader.varbitConstants[0] = (~0x2006 & 0x353E);
    LayoutStateReader.varbitConstants[1] = " ".length();
    LayoutStateReader.varbitConstants[2] = (0x77 ^ 0x32) & ~(0x7C ^ 0x39);
    LayoutStateReader.varbitConstants[3] = (~0x2A4A & 0x3F7B);
    LayoutStateReader.varbitConstants[4] = -" ".length();
    LayoutStateReader.varbitConstants[5] = (-(~0x5062 & 0x776F) & (~0 & 0x3FFE));
    LayoutStateReader.varbitConstants[6] = (-(~0x38C8 & 0x3FCD) & (~0x600A & 0x7FFF));
    LayoutStateReader.varbitConstants[7] = (~0x4A5A & 0x5F7A);
    LayoutStateReader.varbitConstants[8] = (-(~1 & 0x4293) & (~0x2800 & 0x7FBF));
    LayoutStateReader.varbitConstants[9] = (~0x2288 & 0x37BF);
    }
    
    static {
        // Must run before the fields below are set, because they copy from the array.
        initConstants();
        middleLevelVarbit = LayoutStateReader.varbitConstants[6];
        inRaidVarbit = LayoutStateReader.varbitConstants[0];
        levelStateVarbit = LayoutStateReader.varbitConstants[3];
    }
    
    /**
     * True only when the phase bit reads exactly 1. Any other value, 0 or 2 alike, gives false.
     */
    public static boolean isLevelOneActive() {
        int n;
        if (areEqual(VarpReader.getPhaseBit(), LayoutStateReader.varbitConstants[1])) {
            n = LayoutStateReader.varbitConstants[1];
            "".length();
            if (("  ".length() & ~"  ".length()) != 0x0) {
                return (0x44 ^ 0x62) > 50 + 29 + 92 + 60;
            }
        }
        else {
            n = LayoutStateReader.varbitConstants[2];
        }
        // n is 1 or 0 at this point, so its low bit becomes the result.
        return (n & " ".length()) != 0x0;
    }
    
    /**
     * Returns the raw varbit value with no range check. The same holds for getCounterBit and
     * getExtraBit.
     */
    public static int getPointsBit() {
        return Vars.getBit(LayoutStateReader.varbitConstants[8]);
    }
    
    private static boolean isNotSame(final Object o, final Object o2) {
        return o != o2;
    }
    
    private static boolean areEqual(final int n, final int n2) {
        return n == n2;
    }
    
    /**
     * True for every state except WAITING_FOR_LEADER_TO_START, including GET_OUT.
     */
    public static boolean hasLeftWaitingState() {
        int n;
        if (isNotSame(getState(), RoomAction.WAITING_FOR_LEADER_TO_START)) {
            n = LayoutStateReader.varbitConstants[1];
            "".length();
            if (-"   ".length() > 0) {
                return (((0xE2 ^ 0xB1) & ~(0x5A ^ 0x29)) & " ".length()) != 0x0;
            }
        }
        else {
            n = LayoutStateReader.varbitConstants[2];
        }
        return (n & " ".length()) != 0x0;
    }
    
    /**
     * Any level-state value outside 0 to 4, including negative ones, falls through to GET_OUT. A
     * new value would therefore be treated as leaving.
     */
    public static RoomAction getState() {
        switch (getLevelStateBit()) {
            case 0:
                return RoomAction.WAITING_FOR_LEADER_TO_START;
            case 1:
                return RoomAction.EXPLORING_UPPER_LEVEL;
            // A level-state of 2 counts as the middle level only while the middle-level varbit
            // reads 1. Otherwise it is reported the same as 3.
            case 2:
                if (isMiddleLevelSet()) {
                    return RoomAction.REACHED_MIDDLE_LEVEL;
                }
                return RoomAction.REACHED_LOWER_LEVEL;
            case 3:
                return RoomAction.REACHED_LOWER_LEVEL;
            case 4:
                return RoomAction.REACHED_BOTTOM;
            default:
                return RoomAction.GET_OUT;
        }
    }
    
    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    // The size code is fixed at -1, so this always yields TINY.
    public static SizeClass getSizeClass() {
        switch (LayoutStateReader.varbitConstants[4]) {
            case 1:
                return SizeClass.SMALL;
            case 2:
                return SizeClass.MEDIUM;
            case 3:
                return SizeClass.LARGE;
            case 4:
                return SizeClass.MASSIVE;
            default:
                return SizeClass.TINY;
        }
    }
    
    public static int getLevelStateBit() {
        return Vars.getBit(LayoutStateReader.varbitConstants[3]);
    }
    
    /**
     * True only when the varbit reads exactly 1. Values above 1 give false.
     */
    public static boolean isMiddleLevelSet() {
        int n;
        if (areEqual(Vars.getBit(LayoutStateReader.varbitConstants[6]), LayoutStateReader.varbitConstants[1])) {
            n = LayoutStateReader.varbitConstants[1];
            "".length();
            if (((0xEE ^ 0x8C ^ (0x44 ^ 0x5)) & (0x9C ^ 0xBD ^ (0xFF ^ 0x81) ^ -" ".length())) < 0) {
                return (" ".length() & ~" ".length()) != 0x0;
            }
        }
        else {
            n = LayoutStateReader.varbitConstants[2];
        }
        return (n & " ".length()) != 0x0;
    }
    
    /**
     * Compares against slot 4, which holds -1, not 4. The result is true for every party varp
     * value except -1.
     */
    public static boolean isInParty() {
        int n;
        if (notEqual(VarpReader.getPartyVarp(), LayoutStateReader.varbitConstants[4])) {
            n = LayoutStateReader.varbitConstants[1];
            "".length();
            if (-" ".length() > 0) {
                return (((0x64 ^ 0x24 ^ "  ".length() & ~"  ".length()) & (0xE7 ^ 0xA9) & " ".length()) & " ".length()) != 0x0;
            }
        }
        else {
            n = LayoutStateReader.varbitConstants[2];
        }
        return (n & " ".length()) != 0x0;
    }
    
    private static boolean notEqual(final int n, final int n2) {
        return n != n2;
    }
    
    public static int getCounterBit() {
        return Vars.getBit(LayoutStateReader.varbitConstants[5]);
    }
    
    /**
     * Same exact-1 test as isMiddleLevelSet, applied to its own varbit.
     */
    public static boolean isFlagSet() {
        int n;
        if (areEqual(Vars.getBit(LayoutStateReader.varbitConstants[7]), LayoutStateReader.varbitConstants[1])) {
            n = LayoutStateReader.varbitConstants[1];
            "".length();
            if (((0xFF ^ 0xAF) & ~(0x63 ^ 0x13)) == (0x51 ^ 0x17)) {
                return ((0x1 ^ 0xBB ^ (0xF0 ^ 0x80)) & (0xB8 ^ 0xA5 ^ (0xCB ^ 0xA9) ^ -" ".length()) & " ".length()) != 0x0;
            }
        }
        else {
            n = LayoutStateReader.varbitConstants[2];
        }
        return (n & " ".length()) != 0x0;
    }
    
    public static int getExtraBit() {
        return Vars.getBit(LayoutStateReader.varbitConstants[9]);
    }
    
    /**
     * True only when this varbit reads exactly 1. Any other value gives false.
     */
    public static boolean isInRaid() {
        int n;
        if (areEqual(Vars.getBit(LayoutStateReader.varbitConstants[0]), LayoutStateReader.varbitConstants[1])) {
            n = LayoutStateReader.varbitConstants[1];
            "".length();
            if (((0xB7 ^ 0xC7) & ~(0x51 ^ 0x63)) < 0) {
                return ((0x14 ^ 0xB) & ~(0xA6 ^ 0xB1) & " ".length()) != 0x0;
            }
        }
        else {
            n = LayoutStateReader.varbitConstants[2];
        }
        return (n & " ".length()) != 0x0;
    }
}
