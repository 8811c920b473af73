/*
 * Holds fifteen int resource ids as public static fields in a class that cannot be instantiated.
 * The fields are not final, so they can be reassigned at runtime.
 */
package unnamed;

public final class ResourceIds4 {
    public static int resIdA = 2131099754;
    public static int resIdB = 2131099761;
    public static int resIdC = 2131099776;
    public static int resIdD = 2131099786;
    public static int resIdE = 2131099787;
    public static int resIdF = 2131099788;
    public static int resIdG = 2131099790;
    public static int resIdH = 2131099838;
    public static int resIdI = 2131099851;
    public static int resIdJ = 2131099979;
    public static int resIdK = 2131099980;
    public static int resIdL = 2131099981;
    public static int resIdM = 2131099982;
    public static int resIdN = 2131099990;
    public static int resIdO = 2131100754;

    /**
     * Private constructor keeps the class static-only.
     */
    private ResourceIds4() {
    }
}
