/*
 * Base for centred popups: the constructor fills in new popup settings, including a background
 * colour from the popup colour resource. The popup is as wide as the screen, and its layout comes
 * from the subclass's getContentLayoutId.
 */
package com.daltanor.common.popup;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;

import unnamed.ColorUtils;
import unnamed.PopupColorRes;
import com.lxj.xpopup.core.PopupInfo;
import unnamed.ScreenUtils;

public abstract class CenterPopupWindow extends CenterPopupView {
    public CenterPopupWindow(@NonNull Context context) {
        super(context);
        // A fresh PopupInfo replaces whatever the parent had, so settings such as
        // setDismissOnTouchOutside must be applied after construction.
        popupInfo = new PopupInfo();
        popupInfo.popupMode = 1;
        popupInfo.popupSize = -1;
        popupInfo.backgroundColor = ColorUtils.getColor(PopupColorRes.popupBackground);
    }

    /**
     * Final, so subclasses choose their layout only through getContentLayoutId.
     */
    public final int getImplLayoutId() {
        return getContentLayoutId();
    }

    public abstract int getContentLayoutId();

    public final int getPopupWidth() {
        // The popup always spans the full screen width.
        return ScreenUtils.getScreenWidth();
    }

    @Override
    public void x() {
        super.x();
    }

    public void setDismissOnTouchOutside(Boolean dismissOnTouchOutside) {
        popupInfo.dismissOnTouchOutside = dismissOnTouchOutside;
    }
}
