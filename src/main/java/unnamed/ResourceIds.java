package unnamed;

/**
 * Resource ids from the generated resource table, not assigned by hand; each value must match the
 * build's resource table.
 */
public final class ResourceIds {
    /**
     * These fields are mutable statics so they can be reassigned at runtime; the values shown are
     * only the initial ones.
     */
    public static int resId01 = 2131099689;
    public static int resId02 = 2131099726;
    public static int resId03 = 2131099764;
    public static int resId04 = 2131099771;
    public static int resId05 = 2131099776;
    public static int resId06 = 2131099783;
    public static int resId07 = 2131099784;
    public static int resId08 = 2131099787;
    public static int resId09 = 2131099788;
    public static int resId10 = 2131099799;
    public static int resId11 = 2131099814;
    public static int resId12 = 2131099820;
    public static int resId13 = 2131099840;
    public static int resId14 = 2131099841;
    public static int resId15 = 2131099843;
    public static int resId16 = 2131099852;
    public static int resId17 = 2131099861;
    public static int resId18 = 2131099867;
    public static int resId19 = 2131099914;
    public static int resId20 = 2131099915;
    public static int resId21 = 2131099916;
    public static int resId22 = 2131099917;
    public static int resId23 = 2131099919;
    public static int resId24 = 2131099922;
    public static int resId25 = 2131099976;
    public static int resId26 = 2131100640;

    private ResourceIds() {
    }
}
