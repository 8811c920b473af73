/*
 * Builds the spannable by sizing the icon, padding the text and attaching a centered image span.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;

/** Text with an icon before (or after) it, the icon scaled to a height (0 keeps its own). */
public final class SpanUtils {

    private SpanUtils() {
    }

    public static CharSequence createImageText(boolean iconFirst, int imageHeight, CharSequence text, Drawable icon) {
        if (icon == null) {
            return text;
        }
        // The aspect ratio is kept: a 40x20 icon at height 30 becomes 60 wide, and an icon with no
        // intrinsic height is made square.
        int height = imageHeight > 0 ? imageHeight : icon.getIntrinsicHeight();
        int width = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicWidth() * height / icon.getIntrinsicHeight() : height;
        icon.setBounds(0, 0, width, height);
        // Two spaces pad the text, and the span covers the first one when the icon leads or the
        // last one otherwise, leaving the other space as a gap.
        SpannableString out = new SpannableString(iconFirst ? "  " + text : text + "  ");
        int at = iconFirst ? 0 : out.length() - 1;
        out.setSpan(new CenteredImageSpan(icon, DynamicDrawableSpan.ALIGN_BASELINE), at, at + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return out;
    }
}
