package com.daltanor.common.widget.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/** The list divider of the app's lists (the drawable is set by the caller). */
public class CustomDividerItemDecoration extends DividerItemDecoration {

    public CustomDividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
