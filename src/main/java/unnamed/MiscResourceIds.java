/*
 * Holds one mutable static integer resource identifier, in a class that cannot be instantiated.
 */
package unnamed;

public final class MiscResourceIds {
    public static int resId = 2132083019;

    private MiscResourceIds() {}
}
