package com.daltanor.common.widget.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives every item the same bottom gap, in pixels, and leaves the other sides of the inset
 * unchanged.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration{

    public final int bottomSpace;

    public SpacesItemDecoration(final int bottomSpace) {
        this.bottomSpace = bottomSpace;
    }

    @Override
    public void getItemOffsets(@NonNull final Rect outRect, @NonNull final View view, @NonNull final RecyclerView parent, @NonNull final RecyclerView.State state) {
        outRect.bottom = bottomSpace;
    }
}
