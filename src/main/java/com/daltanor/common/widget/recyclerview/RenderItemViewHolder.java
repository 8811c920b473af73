/*
 * Abstract item view holder that adds the ResultCallback2 contract to ItemViewHolder, built from
 * either an existing view or a layout resource inflated against a parent.
 */
package com.daltanor.common.widget.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.ResultCallback2;

public abstract class RenderItemViewHolder extends ItemViewHolder implements ResultCallback2 {

    public RenderItemViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public RenderItemViewHolder(@LayoutRes int layoutRes, @Nullable ViewGroup viewGroup) {
        super(layoutRes, viewGroup);
    }

}
