/*
 * Three playback rates, each holding its speed multiplier: 0.5, 1.0 and 1.5.
 */
package unnamed;

public enum PlaybackSpeed {
    LOW(0.5f),
    NORMAL(1.0f),
    HIGH(1.5f);

    public final float multiplier;

    PlaybackSpeed(float multiplier) {
        this.multiplier = multiplier;
    }

    /**
     * Builds a new array on every call, so a caller who changes it affects no other caller.
     */
    public static PlaybackSpeed[] allValues() {
        return new PlaybackSpeed[]{LOW, NORMAL, HIGH};
    }

    public float getMultiplier() {
        return multiplier;
    }
}
