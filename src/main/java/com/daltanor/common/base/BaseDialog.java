/*
 * Dialog base that mirrors its cancel flags and dim amount in public fields and styles its window
 * in onCreate from backgroundResId and dimAmount. It stretches the window to match parent after
 * every setContentView. The constructors push the cancelable value to the framework through the
 * overridden setters, so the fields and the dialog agree. show and dismiss catch any exception and
 * log it as a warning instead of crashing.
 */
package com.daltanor.common.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;

import unnamed.ColorUtils;
import unnamed.Logger;
import unnamed.Themes;

/**
 * 弹出框基类
 */
public class BaseDialog extends AppCompatDialog {

    public final String simpleName = getClass().getSimpleName();
    public final Context context;
    /**
     * Kept in step with the framework by the setCancelable override, and reapplied in onCreate.
     */
    public boolean cancelable = true;
    /**
     * Starts false, but initWindow sets it to the cancelable value during construction.
     */
    public boolean canceledOnTouchOutside;
    /**
     * Read only in onCreate, so it must be set before the first show. A positive id is used both
     * as the status bar colour and as the window background.
     */
    public int backgroundResId = 0;
    /**
     * Zero leaves no visible dimming, even though onCreate sets FLAG_DIM_BEHIND.
     */
    public float dimAmount = 0;

    public BaseDialog(@NonNull Context context) {
        // Delegates to the themed constructor, so the constructor log line appears twice.
        this(context, Themes.defaultTheme);
        Logger.info("{}:BaseDialog", simpleName);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        Logger.info("{}:BaseDialog", simpleName);
        this.context = context;
        initWindow();
    }


    /**
     * The cancelable argument reaches super and this field, and initWindow then applies it to
     * touch-outside too.
     */
    public BaseDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        Logger.info("{}:BaseDialog", simpleName);
        this.context = context;
        this.cancelable = cancelable;
        initWindow();
    }

    private void initWindow() {
        setCancelable(cancelable);
        // Touch-outside cancelling follows cancelable, so both flags start with the same value.
        setCanceledOnTouchOutside(cancelable);
    }

    public void setDimAmount(float dimAmount) {
        // The field is stored even when there is no window, and onCreate applies it later.
        this.dimAmount = dimAmount;
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.dimAmount = dimAmount;
            getWindow().setAttributes(lp);
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        this.cancelable = cancelable;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        this.canceledOnTouchOutside = cancel;
    }

    public void setMatchParentLayout() {
        Window currentWindow = getWindow();
        if (currentWindow != null) {
            currentWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        setMatchParentLayout();
    }

    @Override
    public void setContentView(@NonNull View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        setMatchParentLayout();
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        setMatchParentLayout();
    }

    @Override
    public void dismiss() {
        try {
            // Catches any exception, such as a bad window token when the host activity is already
            // gone.
            super.dismiss();
        } catch (Exception e) {
            Logger.warn(e, "Bad window token, you cannot dismiss a dialog before an Activity is created or after it's hidden.");
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            //状态栏透明
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // With no background id, both the status bar and the window background are
            // transparent.
            if (backgroundResId > 0) {
                window.setStatusBarColor(ColorUtils.getColor(backgroundResId));
            } else {
                window.setStatusBarColor(ColorUtils.getColor(android.R.color.transparent));
            }
            // Set before the window changes and cleared at the end of this block, so the dialog
            // does not finish in a non-focusable state.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            // Full width and content height; a later setContentView switches this to match parent
            // in both directions.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            if (backgroundResId > 0) {
                window.setBackgroundDrawableResource(backgroundResId);
            } else {
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.dimAmount = dimAmount;
            window.setAttributes(lp);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // This reapplies the stored cancelable value at creation, so a setCancelable call made
            // in the constructor or before show is kept.
            setCancelable(cancelable);
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        Logger.info("{}:onCreate", simpleName);
    }

    @Override
    public void show() {
        Logger.info("{}:show", simpleName);
        try {
            super.show();
        } catch (Exception e) {
            Logger.warn(e, "Bad window token, you cannot show a dialog before an Activity is created or after it's hidden.");
        }
    }
}
