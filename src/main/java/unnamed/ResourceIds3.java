/*
 * Holds 23 Android resource IDs as public static ints; they are not final, so they can be
 * reassigned at run time, and the private constructor blocks instantiation.
 */
package unnamed;

public final class ResourceIds3 {
    /**
     * The IDs ascend but have gaps, so no ID can be derived from another by adding an offset.
     */
    public static int resourceId1 = 0x7f0d007a;
    public static int resourceId2 = 0x7f0d0158;
    public static int resourceId3 = 0x7f0d0160;
    public static int resourceId4 = 0x7f0d0162;
    public static int resourceId5 = 0x7f0d0163;
    public static int resourceId6 = 0x7f0d0164;
    public static int resourceId7 = 0x7f0d0165;
    public static int resourceId8 = 0x7f0d0167;
    public static int resourceId9 = 0x7f0d0170;
    public static int resourceId10 = 0x7f0d0171;
    public static int resourceId11 = 0x7f0d0172;
    public static int resourceId12 = 0x7f0d0175;
    public static int resourceId13 = 0x7f0d0176;
    public static int resourceId14 = 0x7f0d0177;
    public static int resourceId15 = 0x7f0d0178;
    public static int resourceId16 = 0x7f0d0179;
    public static int resourceId17 = 0x7f0d017a;
    public static int resourceId18 = 0x7f0d017c;
    public static int resourceId19 = 0x7f0d017d;
    public static int resourceId20 = 0x7f0d017e;
    public static int resourceId21 = 0x7f0d017f;
    public static int resourceId22 = 0x7f0d0180;
    public static int resourceId23 = 0x7f0d0263;

    private ResourceIds3() {
    }
}
