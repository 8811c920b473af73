/*
 * Alpha-aware linear layout for one bottom sheet entry. After XML inflation it finds its image,
 * subscript stub and text children by id and hands them out through getters. Those fields stay
 * null until inflation finishes, and stay null for instances built in code without inflated
 * children.
 */
package com.daltanor.lib.ui.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.daltanor.lib.ui.widget.alpha.AlphaLinearLayout;

import unnamed.IdRes;

/**
 * <BottomSheetDialog样式的ItemView>
 */

public class BottomSheetItemView extends AlphaLinearLayout {
    public AppCompatImageView imageView;
    public ViewStub subScript;
    public TextView textView;

    public BottomSheetItemView(Context context) {
        super(context);
    }

    public BottomSheetItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomSheetItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AppCompatImageView getAppCompatImageView() {
        return imageView;
    }

    public ViewStub getSubScript() {
        return subScript;
    }

    public TextView getTextView() {
        return textView;
    }

    /**
     * Runs after the children are inflated, the first point where findViewById can find them; an
     * id missing from the layout leaves its field null.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        imageView = findViewById(IdRes.bottomSheetItemImage);
        subScript = findViewById(IdRes.bottomSheetItemSubscript);
        textView = findViewById(IdRes.bottomSheetItemText);
    }
}
