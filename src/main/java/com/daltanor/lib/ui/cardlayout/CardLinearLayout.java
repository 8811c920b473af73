package com.daltanor.lib.ui.cardlayout;

import android.content.Context;
import android.util.AttributeSet;

import com.daltanor.lib.ui.widget.alpha.AlphaLinearLayout;

/** A linear layout used as a card (the dialog body). */
public class CardLinearLayout extends AlphaLinearLayout {

    public CardLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
