/*
 * Checks that RecyclerviewAdapterWrapper passes each position's view type through to the wrapped
 * adapter, so every row is built by onCreateViewHolder for its own type. The inner two-row adapter
 * uses the position as the view type. The list is then measured and laid out so that its rows are
 * actually created.
 */
package com.daltanor.common.widget.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RecyclerviewAdapterWrapperTest {
    @Test
    public void eachRowGetsTheHolderOfItsViewType() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        // row 0 is text, row 1 a picture
        list.setAdapter(new RecyclerviewAdapterWrapper(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemViewType(int position) {
                // Row 0 asks for type 0, a TextView, and row 1 for type 1, an ImageView.
                return position;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = viewType == 0 ? new TextView(parent.getContext()) : new ImageView(parent.getContext());
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        }));
        // The list gets an exact 400 by 800 px measure and layout, which is what makes it create
        // child views. Without this, getChildAt would have nothing to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);
        assertTrue(list.getChildAt(0) instanceof TextView);
        assertTrue(list.getChildAt(1) instanceof ImageView);
    }
}
