package com.daltanor.lib.ui.cardlayout;

import android.content.Context;

import com.daltanor.lib.ui.widget.alpha.AlphaButton;

/** A dialog action button (dims when pressed or disabled). */
public class CardButton extends AlphaButton {

    public CardButton(Context context) {
        super(context);
    }
}
