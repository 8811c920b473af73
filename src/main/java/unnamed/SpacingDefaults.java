/*
 * Supplies spacing for an arrangement. Both methods ignore the arrangement and return zero dp, and
 * the default case simply delegates to the zero case.
 */
package unnamed;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.ui.unit.Dp;

public abstract class SpacingDefaults {

   public static float zeroSpacing(Arrangement.HorizontalOrVertical arrangement) {
      return Dp.constructor_impl(0.0F);
   }

   public static float defaultSpacing(Arrangement.HorizontalOrVertical arrangement) {
      return zeroSpacing(arrangement);
   }
}
