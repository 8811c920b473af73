// Stand-in for ShadowLayout: a plain FrameLayout (no shadow drawn) so layouts and bindings get their view type.
package com.lihang;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {
    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
