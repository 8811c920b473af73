/*
 * Describes one dialog button by text, optional icon resource, style number and listener, and
 * turns that into a CardButton through create. createButton styles the button from the theme
 * attributes of the given default style, then lets style 2 or 0 override the text color. create
 * attaches a click handler that calls the listener with the dialog and host id only while the
 * button is enabled. Resource-id constructors resolve the string right away, and constructors
 * without an icon leave it at 0, meaning text only.
 */
package com.daltanor.lib.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.daltanor.lib.ui.cardlayout.CardButton;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.SpanUtils;
import unnamed.StyleableRes;

public class UIDialogAction {
    @Retention(RetentionPolicy.SOURCE)
    public @interface Prop {
    }

    public CharSequence text;
    /**
     * Latest button built by create, replaced on every call.
     */
    public CardButton cardButton;
    public int iconResId;
    public int style;
    /**
     * Read only while a button is being built, so changing it afterwards does not affect a button
     * already made.
     */
    public boolean enabled = true;
    public ActionListener listener;
    public Context context;

    public UIDialogAction(Context context, CharSequence text, int style,
                          ActionListener listener) {
        this.context = context;
        this.text = text;
        this.style = style;
        this.listener = listener;
    }

    public UIDialogAction(Context context, int iconResId, CharSequence text,
                          int style, ActionListener listener) {
        this.context = context;
        this.iconResId = iconResId;
        this.text = text;
        this.style = style;
        this.listener = listener;
    }

    /**
     * The string and resource constructors default the style to 1, which keeps the theme's text
     * color.
     */
    public UIDialogAction(Context context, String text,
                          ActionListener listener) {
        this(context, text, 1, listener);
    }

    public UIDialogAction(Context context, int resId, ActionListener listener) {
        this(context, context.getResources().getString(resId), 1, listener);
    }

    public UIDialogAction(Context context, int resId, int style, ActionListener listener) {
        this.context = context;
        this.text = context.getResources().getString(resId);
        this.style = style;
        this.listener = listener;
    }

    public static CardButton getButton(UIDialogAction action) {
        return action.cardButton;
    }

    public static ActionListener getListener(UIDialogAction action) {
        return action.listener;
    }

    /**
     * The click handler reads the listener and the stored button at click time rather than
     * capturing them, so a listener replaced later is the one called; hostId is passed through
     * unchanged.
     */
    public CardButton create(Dialog dialog, int hostId, int defStyleAttr) {
        CardButton cardButton = createButton(dialog.getContext(), text
                , iconResId, defStyleAttr);
        this.cardButton = cardButton;
        this.cardButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getListener(UIDialogAction.this) != null && getButton(UIDialogAction.this)
                        .isEnabled()) {
                    getListener(UIDialogAction.this).onAction(dialog, hostId);
                }
            }

        });

        return cardButton;
    }

    public final CardButton createButton(Context context, CharSequence text, int iconResId, int defStyleAttr) {
        CardButton textView = new CardButton(context);
        // Starts bare, with no background and no minimum height, and with alpha changes on for
        // disabled and pressed, so the theme decides the rest.
        ViewCompat.setBackground(textView, null);
        textView.setMinHeight(0);
        textView.setMinimumHeight(0);
        textView.setChangeAlphaWhenDisable(true);
        textView.setChangeAlphaWhenPress(true);
        ColorStateList color = null;
        ColorStateList positiveColor = null;
        int padding = 0;
        int imageHeight = 0;
        // No AttributeSet is given, so values come only from the theme's defStyleAttr style.
        // Looping over getIndex visits only attributes that are set, leaving the view's defaults
        // for the others.
        TypedArray typedArray = context.obtainStyledAttributes(null, StyleableRes.UiDialogActionButton, defStyleAttr,
                0);
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            int index = typedArray.getIndex(i);
            if (index == StyleableRes.UiDialogActionButton_android_gravity) {
                textView.setGravity(typedArray.getInt(index, -1));
            } else if (index == StyleableRes.UiDialogActionButton_android_textColor) {
                textView.setTextColor(typedArray.getColorStateList(index));
            } else if (index == StyleableRes.UiDialogActionButton_android_textSize) {
                int dimensionPixelSize = typedArray.getDimensionPixelSize(index, 0);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimensionPixelSize);
            } else if (index == StyleableRes.UiDialogActionButton_buttonPadding) {
                padding = typedArray.getDimensionPixelSize(index, 0);
            } else if (index == StyleableRes.UiDialogActionButton_android_background) {
                ViewCompat.setBackground(textView, typedArray.getDrawable(index));
            } else if (index == StyleableRes.UiDialogActionButton_buttonMinWidth) {
                int minWidth = typedArray.getDimensionPixelSize(index, 0);
                textView.setMinWidth(minWidth);
                textView.setMinimumWidth(minWidth);
            } else if (index == StyleableRes.UiDialogActionButton_negativeColor) {
                // Colors are held until the loop ends, because the style number decides which one,
                // if any, replaces the text color.
                color = typedArray.getColorStateList(index);
            } else if (index == StyleableRes.UiDialogActionButton_positiveColor) {
                positiveColor = typedArray.getColorStateList(index);
            } else if (index == StyleableRes.UiDialogActionButton_imageHeight) {
                imageHeight = typedArray.getDimensionPixelSize(index, 0);
            } else if (index == StyleableRes.UiDialogActionButton_android_textStyle) {
                textView.setTypeface(null, typedArray.getInt(index, -1));
            }
        }
        // Returns the array to its pool; it must not be read after this.
        typedArray.recycle();
        // Padding from the theme applies only to left and right; top and bottom are zero.
        textView.setPadding(padding, 0, padding, 0);
        // Icon ids of 0 or below mean plain text. Otherwise SpanUtils builds an image text using
        // the theme's image height, which is 0 if unset.
        if (iconResId <= 0) {
            textView.setText(text);
        } else {
            CharSequence spannableString =
                    SpanUtils.createImageText(true, imageHeight, text, ContextCompat.getDrawable(context, iconResId));
            textView.setText(spannableString);
        }

        textView.setClickable(true);
        textView.setEnabled(enabled);
        // Runs after the attribute loop, so it overrides android:textColor. Style 2 takes
        // positiveColor, style 0 takes negativeColor, and any other value, such as the default 1,
        // keeps what the theme set.
        if (this.style == 2) {
            textView.setTextColor(positiveColor);
        } else if (this.style == 0) {
            textView.setTextColor(color);
        }
        return textView;
    }

    /**
     * Receives the dialog given to create and the host id chosen by the caller of create.
     */
    public interface ActionListener {
        void onAction(Dialog dialog, int hostId);
    }

}
