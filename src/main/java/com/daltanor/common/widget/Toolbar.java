/*
 * Extends TopBarLayout with an empty initView that each constructor calls last, and passes
 * setBackgroundColor straight to the superclass, so it behaves as TopBarLayout does.
 */
package com.daltanor.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.daltanor.lib.ui.widget.TopBarLayout;

public class Toolbar extends TopBarLayout {
    public Toolbar(Context context) {
        super(context);
        initView(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {

    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }
}
