/*
 * Sets up the popup like the centred popup, but positions it and animates it so it slides in from
 * the top. It is as wide as the screen, and its layout comes from getContentLayoutId.
 */
package com.daltanor.common.popup;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.PositionPopupView;

import unnamed.ColorUtils;
import com.lxj.xpopup.enums.PopupAnimation;
import unnamed.PopupColorRes;
import com.lxj.xpopup.core.PopupInfo;
import unnamed.ScreenUtils;

public abstract class TopPopupWindow extends PositionPopupView {
    public TopPopupWindow(@NonNull Context context) {
        super(context);
        // A fresh PopupInfo; settings made later must go onto this instance.
        popupInfo = new PopupInfo();
        popupInfo.popupMode = 1;
        popupInfo.popupSize = -1;
        popupInfo.backgroundColor = ColorUtils.getColor(PopupColorRes.popupBackground);
        // This makes the popup slide in from the top edge.
        popupInfo.popupAnimation  = PopupAnimation.TranslateFromTop;
    }

    public final int getImplLayoutId() {
        return getContentLayoutId();
    }

    public abstract int getContentLayoutId();

    public final int getPopupWidth() {
        return ScreenUtils.getScreenWidth();
    }

    @Override
    public void x() {
        super.x();
    }
}
