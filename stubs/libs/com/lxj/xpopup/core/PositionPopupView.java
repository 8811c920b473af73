// Stand-in for XPopup: a popup placed by its options (top when it slides from the top).
package com.lxj.xpopup.core;

import android.content.Context;

public class PositionPopupView extends BasePopupView {
    public PositionPopupView(Context context) {
        super(context);
    }
}
