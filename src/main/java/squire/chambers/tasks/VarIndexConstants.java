package squire.chambers.tasks;

/**
 * Eleven public fields share seven stored values. firstBitAlias and firstBitDup equal
 * firstBitIndex, thirdBitAlias equals thirdBitIndex, and sixthBitAlias equals sixthBitIndex.
 */
public class VarIndexConstants {
   public static final int firstBitIndex;
    public static final int thirdBitIndex;
    public static final int fifthBitIndex;
    private static int[] constantValues;
    public static final int firstBitAlias;
    public static final int firstBitDup;
    public static final int thirdBitAlias;
    public static final int seventhBitIndex;
    public static final int fourthBitIndex;
    public static final int secondBitIndex;
    public static final int sixthBitIndex;
    public static final int sixthBitAlias;
    
    private static void initConstants() {
        VarIndexConstants.constantValues = new int[7];
        VarIndexConstants.constantValues[0] = (-(~0x2C00 & 0x2E43) & (~0x8D & 0x77FF));
        VarIndexConstants.constantValues[1] = (~0x1651 & 0x77F9);
        VarIndexConstants.constantValues[2] = (-(~0x4E48 & 0x5FE8) & (~0x2040 & 0x7FFF));
        VarIndexConstants.constantValues[3] = (~0x400B & 0x671B);
        VarIndexConstants.constantValues[4] = (~0x3486 & 0x7EBE);
        VarIndexConstants.constantValues[5] = (~0x1C25 & 0xDF75);
        VarIndexConstants.constantValues[6] = (-(~0x215 & 0x2657) & (~0x910 & 0x7F59));
    }
    
    static {
        // Must come first, because every field below copies from constantValues, which is null
        // before this call.
        initConstants();
        firstBitIndex = VarIndexConstants.constantValues[0];
        secondBitIndex = VarIndexConstants.constantValues[1];
        firstBitAlias = VarIndexConstants.constantValues[0];
        thirdBitIndex = VarIndexConstants.constantValues[2];
        fourthBitIndex = VarIndexConstants.constantValues[3];
        fifthBitIndex = VarIndexConstants.constantValues[4];
        sixthBitIndex = VarIndexConstants.constantValues[5];
        thirdBitAlias = VarIndexConstants.constantValues[2];
        sixthBitAlias = VarIndexConstants.constantValues[5];
        seventhBitIndex = VarIndexConstants.constantValues[6];
        firstBitDup = VarIndexConstants.constantValues[0];
    }
}
