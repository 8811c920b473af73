/*
 * Two spacing modes; getAll returns a new array of both on every call, in declaration order.
 */
package unnamed;

public enum SpacingMode {
    spacing,
    spacingAndGlyphs;

    public static SpacingMode[] getAll() {
        return new SpacingMode[]{spacing, spacingAndGlyphs};
    }
}
