package squire.chambers.tasks;

import net.unethicalite.api.game.Vars;

/*
 * Polls raw varp and varbit values.
 */
public class VarpReader
{
    private static int[] varpConstants;
    
    /**
     * Slot 3 holds 1 and slot 4 holds 0, the true and false values for isPhaseVarbitSet. The
     * remaining slots are varp and varbit ids.
     */
    private static void initConstants() {
    VarpReader.varpConstants = new int[9];
    VarpReader.varpConstants[0] = (~0x7804 & 0x7D97);
    VarpReader.varpConstants[1] = (-(~0xC16 & 0x4E5E) & (~0x80 & 0x57F7));
    VarpReader.varpConstants[2] = (-(~0x252A & 0x677B) & (~0x2880 & 0x7FFF));
    VarpReader.varpConstants[3] = " ".length();
    VarpReader.varpConstants[4] = (0xCC ^ 0xC3) & ~(0x52 ^ 0x5D);
    VarpReader.varpConstants[5] = (~0x1000 & 0x3FFD);
    VarpReader.varpConstants[6] = (~0xA80 & 0x1FB9);
    VarpReader.varpConstants[7] = (~0xC0 & 0x15F2);
    VarpReader.varpConstants[8] = (~0x68CC & 0x7DFF);
    }
    
    static {
        // Must run before any getter, since each one indexes varpConstants, which is null until
        // this call.
        initConstants();
    }
    
    /**
     * Reads a whole varp, unlike the other getters, which read single varbits.
     */
    public static int getPartyVarp() {
        return Vars.getVarp(VarpReader.varpConstants[0]);
    }
    
    /**
     * True only when the varbit reads exactly 1. A value of 2 or more gives false.
     */
    public static boolean isPhaseVarbitSet() {
        int n;
        if (areEqual(Vars.getBit(VarpReader.varpConstants[2]), VarpReader.varpConstants[3])) {
            n = VarpReader.varpConstants[3];
            "".length();
            if (" ".length() < 0) {
                return (((0xD7 ^ 0x90) & ~(0x96 ^ 0xF9)) & " ".length()) != 0x0;
            }
        }
        else {
            n = VarpReader.varpConstants[4];
        }
        return (n & " ".length()) != 0x0;
    }
    
    public static int getPhaseBit() {
        return Vars.getBit(VarpReader.varpConstants[1]);
    }
    
    public static int getStatusBit() {
        return Vars.getBit(VarpReader.varpConstants[6]);
    }
    
    public static int getFlagBit() {
        return Vars.getBit(VarpReader.varpConstants[8]);
    }
    
    private static boolean areEqual(final int n, final int n2) {
        return n == n2;
    }
    
    public static int getTimerBit() {
        return Vars.getBit(VarpReader.varpConstants[5]);
    }
    
    public static int getLimitBit() {
        return Vars.getBit(VarpReader.varpConstants[7]);
    }
}
