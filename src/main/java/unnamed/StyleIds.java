/*
 * Holds a single fixed style id in a static field that can be reassigned; the class cannot be
 * instantiated.
 */
package unnamed;

public final class StyleIds {
    public static int styleId = 2131755032;

    private StyleIds() {
    }
}
