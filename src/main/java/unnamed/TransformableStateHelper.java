/*
 * Calls TransformableState.transform from Java with Kotlin-style defaults for the priority. Mask 1
 * uses MutatePriority.Default whatever priority is passed, and mask 0 uses the given priority. A
 * non-null final parameter is routed to UnsupportedCalls with the message for super calls.
 */
package unnamed;

import androidx.compose.foundation.MutatePriority;
import androidx.compose.foundation.gestures.TransformableState;

public abstract class TransformableStateHelper {
   // bit 0 of defaultsMask selects the default priority
   public static Object transformWithDefaults(TransformableState state,
                                              MutatePriority mutatePriority,
                                              Function2 block,
                                              Continuation continuation,
                                              int defaultsMask,
                                              Object defaultsParam) {
      if (defaultsParam == null) {
         return state.transform(((defaultsMask & 1) != 0) ? MutatePriority.Default : mutatePriority, block, continuation);
      } else {
         UnsupportedCalls.throwUnsupported("Super calls with default arguments not supported in this target, function: transform");
         return null;
      }
   }
}
