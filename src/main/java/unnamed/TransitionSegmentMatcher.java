/*
 * Tests whether a Compose transition segment runs from a given initial state to a given target
 * state, comparing both with Intrinsics.areEqual.
 */
package unnamed;

import androidx.compose.animation.core.Transition;

public abstract class TransitionSegmentMatcher {
    public static boolean matchesStates(Transition.Segment segment, Object initialState, Object targetState) {
        return Intrinsics.areEqual(initialState, segment.getInitialState()) && Intrinsics.areEqual(targetState, segment.getTargetState());
    }

    /**
     * Gives the same result as matchesStates and only forwards the arguments.
     */
    public static boolean matchesStatesAlias(Transition.Segment segment, Object initialState, Object targetState) {
        return matchesStates(segment, initialState, targetState);
    }
}
