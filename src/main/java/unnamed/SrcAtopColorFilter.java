/*
 * Colour filter fixed to PorterDuff SRC_ATOP, which paints the given colour over the drawable's
 * pixels and keeps the drawable's alpha. This tints the visible shape with one colour.
 */
package unnamed;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/**
 * 实际使用时可以这么使用
 * Drawable.mutate().setColorFilter(new SrcAtopColorFilter(color))
 */

public class SrcAtopColorFilter extends PorterDuffColorFilter {

	public SrcAtopColorFilter(int color) {
		super(color, PorterDuff.Mode.SRC_ATOP);
	}
}
