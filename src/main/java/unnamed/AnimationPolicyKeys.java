/*
 * Both static methods ignore their receiver and return the shared InfiniteAnimationPolicy.Key; the
 * static block only reads that key once at class load.
 */
package unnamed;

import androidx.compose.ui.platform.InfiniteAnimationPolicy;

public abstract class AnimationPolicyKeys {

    static {
        InfiniteAnimationPolicy.Key key = InfiniteAnimationPolicy.Key;
    }

    public static km0.c getKey(InfiniteAnimationPolicy receiver) {
        return InfiniteAnimationPolicy.Key;
    }

    public static km0.c getKeyOrDefault(InfiniteAnimationPolicy receiver) {
        return getKey(receiver);
    }
}
