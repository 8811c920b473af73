// Stand-in for XPopup: a popup that shows its implementation layout in a dialog.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupAnimation;

/**
 * Shows the popup in a plain Dialog without XPopup's animations; popupAnimation only decides top
 * versus centred placement.
 */
public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo;
    private Dialog dialog;

    public BasePopupView(Context context) {
        super(context);
    }

    protected int getImplLayoutId() { return 0; }

    protected int getPopupWidth() { return ViewGroup.LayoutParams.WRAP_CONTENT; }

    /** Called once the content is inflated, before the popup shows. */
    public void x() {
    }

    public BasePopupView show() {
        if (dialog == null) {
            if (getImplLayoutId() != 0) {
                LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            }
            x();
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(this);
            boolean outside = popupInfo == null || popupInfo.dismissOnTouchOutside == null || popupInfo.dismissOnTouchOutside;
            dialog.setCanceledOnTouchOutside(outside);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(popupInfo != null ? popupInfo.backgroundColor : 0));
                window.setLayout(getPopupWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                boolean top = popupInfo != null && popupInfo.popupAnimation == PopupAnimation.TranslateFromTop;
                window.setGravity(top ? Gravity.TOP : Gravity.CENTER);
            }
        }
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
