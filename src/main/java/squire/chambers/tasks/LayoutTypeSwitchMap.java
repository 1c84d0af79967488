package squire.chambers.tasks;

/*
 * Maps ChamberLayout ordinals to the case indices used by switches over ChamberLayout.
 */
class LayoutTypeSwitchMap {
    /**
     * Indexed by ChamberLayout ordinal. A value of 0 means that constant has no case in the switch, so
     * case numbers start at 1.
     */
    static final int[] roomTypeSwitchMap;
    private static int[] switchIndices;
    
    private static void initConstants() {
    // Fills case numbers 1 through 7 in the order the entries below assign them, so TEKTON gets 1
    // and TIGHTROPE gets 7.
    LayoutTypeSwitchMap.switchIndices = new int[7];
    LayoutTypeSwitchMap.switchIndices[0] = " ".length();
    LayoutTypeSwitchMap.switchIndices[1] = "  ".length();
    LayoutTypeSwitchMap.switchIndices[2] = "   ".length();
    LayoutTypeSwitchMap.switchIndices[3] = (0x56 ^ 0x52);
    LayoutTypeSwitchMap.switchIndices[4] = (0x4F ^ 0x65 ^ (0xAA ^ 0x85));
    LayoutTypeSwitchMap.switchIndices[5] = (0x3B ^ 0x3D);
    LayoutTypeSwitchMap.switchIndices[6] = (0xB6 ^ 0x87 ^ (0x7D ^ 0x4B));
    }
    
    static {
        // Must run first, since the entries below read switchIndices, which is null until this
        // call.
        initConstants();
        // Sized from the ChamberLayout loaded at run time, so every ordinal stays in range even if
        // constants were added.
        roomTypeSwitchMap = new int[ChamberLayout.values().length];
        entries: {
            tekton: {
                // A NoSuchFieldError means this ChamberLayout constant is absent at run time. Its slot
                // stays 0 and the next entry is still tried.
                try {
                    LayoutTypeSwitchMap.roomTypeSwitchMap[ChamberLayout.TEKTON.ordinal()] = LayoutTypeSwitchMap.switchIndices[0];
                }
                catch (NoSuchFieldError ignored) {
                    break tekton;
                }
                "".length();
                if (((0xB5 ^ 0x8B) & ~(0xA9 ^ 0x97)) != 0) {
                    break entries;
                }
            }
            guardians: {
                try {
                    LayoutTypeSwitchMap.roomTypeSwitchMap[ChamberLayout.GUARDIANS.ordinal()] = LayoutTypeSwitchMap.switchIndices[1];
                }
                catch (NoSuchFieldError ignored) {
                    break guardians;
                }
                "".length();
                if (null != null) {
                    break entries;
                }
            }
            muttadiles: {
                try {
                    LayoutTypeSwitchMap.roomTypeSwitchMap[ChamberLayout.MUTTADILES.ordinal()] = LayoutTypeSwitchMap.switchIndices[2];
                }
                catch (NoSuchFieldError ignored) {
                    break muttadiles;
                }
                "".length();
                if ("   ".length() != "   ".length()) {
                    break entries;
                }
            }
            vespula: {
                try {
                    LayoutTypeSwitchMap.roomTypeSwitchMap[ChamberLayout.VESPULA.ordinal()] = LayoutTypeSwitchMap.switchIndices[3];
                }
                catch (NoSuchFieldError ignored) {
                    break vespula;
                }
                "".length();
                if ("   ".length() != "   ".length()) {
                    break entries;
                }
            }
            iceDemon: {
                try {
                    LayoutTypeSwitchMap.roomTypeSwitchMap[ChamberLayout.ICE_DEMON.ordinal()] = LayoutTypeSwitchMap.switchIndices[4];
                }
                catch (NoSuchFieldError ignored) {
                    break iceDemon;
                }
                "".length();
                if ((0x5B ^ 0x5F) <= 0) {
                    break entries;
                }
            }
            vasa: {
                try {
                    LayoutTypeSwitchMap.roomTypeSwitchMap[ChamberLayout.VASA.ordinal()] = LayoutTypeSwitchMap.switchIndices[5];
                }
                catch (NoSuchFieldError ignored) {
                    break vasa;
                }
                "".length();
                if (((0xDF ^ 0x9D) & ~(0x66 ^ 0x24)) > 0) {
                    break entries;
                }
            }
            tightrope: {
                try {
                    LayoutTypeSwitchMap.roomTypeSwitchMap[ChamberLayout.TIGHTROPE.ordinal()] = LayoutTypeSwitchMap.switchIndices[6];
                }
                catch (NoSuchFieldError ignored) {
                    break tightrope;
                }
                "".length();
                if ("  ".length() == (0x7F ^ 0x6C)) {
                }
            }
        }
    }
}
