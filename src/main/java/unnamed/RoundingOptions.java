/*
 * Immutable description of how an image is rounded: circular, or by one or several corner radii,
 * with anti-aliasing and decode-time flags, plus two circular presets. Equality and hashing cover
 * all five fields and compare the radii array by content.
 */
package unnamed;

import java.util.Arrays;

public final class RoundingOptions {

    public final boolean isCircular;

    public final float cornerRadius;

    /**
     * Kept by reference and returned as is, so equals and hashCode read its contents at call time.
     * Null is allowed, as in the presets.
     */
    public final float[] cornerRadii;

    public final boolean isAntiAliased;

    public final boolean isForceRoundAtDecode;

    public final static Companion COMPANION = new Companion(null);

    public static final RoundingOptions CIRCULAR = new RoundingOptions(true, 0.0F, null, false, false);

    public static final RoundingOptions CIRCULAR_ANTI_ALIASED = new RoundingOptions(true, 0.0F, null, true, false);


    public RoundingOptions(boolean isCircular, float cornerRadius, float[] cornerRadii, boolean isAntiAliased, boolean isForceRoundAtDecode) {
        this.isCircular = isCircular;
        this.cornerRadius = cornerRadius;
        this.cornerRadii = cornerRadii;
        this.isAntiAliased = isAntiAliased;
        this.isForceRoundAtDecode = isForceRoundAtDecode;
    }

    public final float[] getCornerRadii() {
        return this.cornerRadii;
    }

    public final float getCornerRadius() {
        return this.cornerRadius;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Requires the exact class, so a null o yields a null class and the result is false.
        Class class1 = (o != null) ? o.getClass() : null;
        if (!KotlinIntrinsics.areEqual(RoundingOptions.class, class1)) {
            return false;
        }
        RoundingOptions roundingOptions = (RoundingOptions) o;
        // cornerRadius is compared with ==, and Arrays.equals treats two null arrays as equal.
        if (this.isCircular == roundingOptions.isCircular && this.cornerRadius == roundingOptions.cornerRadius && Arrays.equals(this.cornerRadii, roundingOptions.cornerRadii) && this.isAntiAliased == roundingOptions.isAntiAliased && this.isForceRoundAtDecode == roundingOptions.isForceRoundAtDecode) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the same five fields that equals uses, with a multiplier of 31.
        return (((Boolean.hashCode(this.isCircular) * 31 + Float.floatToIntBits(this.cornerRadius)) * 31 + Arrays.hashCode(this.cornerRadii)) * 31 + Boolean.hashCode(this.isAntiAliased)) * 31 + Boolean.hashCode(this.isForceRoundAtDecode);
    }

    @Override
    public String toString() {
        return "RoundingOptions(isCircular=" + this.isCircular + ", cornerRadius=" + this.cornerRadius + ", cornerRadii=" + Arrays.toString(this.cornerRadii) + ", isAntiAliased=" + this.isAntiAliased + ", isForceRoundAtDecode=" + this.isForceRoundAtDecode + ')';
    }

    /**
     * Empty holder reached only through COMPANION.
     */
    public final static class Companion {
        private Companion() {

        }
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
