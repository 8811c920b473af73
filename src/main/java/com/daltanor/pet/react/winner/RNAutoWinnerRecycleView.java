/*
 * Hosts the auto-scrolling winner list inside a React Native view. Whichever prop setter arrives
 * first creates the recycler, adapter and vertical layout manager and starts the scroll loop right
 * away. Later setters forward data, interval and row mode to both the recycler and its adapter.
 * Every layout request also posts a manual measure and layout at the current bounds, so natively
 * changed sizes such as the height set by setType get applied.
 */
package com.daltanor.pet.react.winner;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.facebook.react.uimanager.ThemedReactContext;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;

public class RNAutoWinnerRecycleView extends LinearLayout {

    private AutoPollRecyclerView recycleView;

    /**
     * Starts empty, so the adapter shows no rows until setData replaces the list.
     */
    private ArrayList list = new ArrayList();
    /**
     * Static, so it holds only the newest view's adapter; each view uses its own through
     * recycleView.getAdapter().
     */
    public static AutoPollAdapter autoPollAdapter;

    private ThemedReactContext themedReactContext;

    private final Runnable measureAndLayout = () -> {
        measure(
                MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        layout(getLeft(), getTop(), getRight(), getBottom());
    };

    public RNAutoWinnerRecycleView(ThemedReactContext context) {
        super(context);
        themedReactContext = context;
    }

    private void configRecycleView(int type) {
        recycleView = new AutoPollRecyclerView(themedReactContext);
        LinearLayout.LayoutParams layoutParams;
        // The height is 34dp per row. If setData or setAutoInterval arrive first they build the
        // view with 0, and setType adjusts the height afterwards.
        if(type == 0) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(34 * 2.0F));
        }else {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(34 * 3.0F));
        }
        recycleView.setLayoutParams(layoutParams);
        autoPollAdapter = new AutoPollAdapter(themedReactContext, list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(themedReactContext, LinearLayoutManager.VERTICAL, false);
        recycleView.setLayoutManager(linearLayoutManager);
        recycleView.setAdapter(autoPollAdapter);
        // If the list is still empty when the first tick runs, the loop finds no child and stops,
        // and only start resumes it.
        recycleView.start();
    }


    public void setData(List<WinnerInfoBean> list) {
        if (recycleView == null) {
            configRecycleView(0);
            addView(recycleView);
        }
        AutoPollAdapter adapter = (AutoPollAdapter) recycleView.getAdapter();
        adapter.setData(list);
        // The adapter only swaps its list reference, so a full refresh is needed; it also lets the
        // item count go from zero to Integer.MAX_VALUE once data exists.
        adapter.notifyDataSetChanged();
    }

    public void setAutoInterval(long autoInterval){
        if (recycleView == null) {
            configRecycleView(0);
            addView(recycleView);
        }
        // Both parts take seconds: the recycler for its wait and move length, the adapter for its
        // attach fade.
        recycleView.setAutoInterval(autoInterval);
        ((AutoPollAdapter) recycleView.getAdapter()).setAutoInterval(autoInterval);
    }

    public void setType(int type) {
        if (recycleView == null) {
            configRecycleView(type);
            addView(recycleView);
        } else {
            // Two rows give 68dp and three rows give 102dp.
            recycleView.getLayoutParams().height = DensityUtils.dp2px(34 * (type == 0 ? 2.0F : 3.0F));
            recycleView.requestLayout();
        }
        recycleView.setType(type);
        ((AutoPollAdapter) recycleView.getAdapter()).setType(type);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // Runs measureAndLayout on a later main-thread turn after each request, using the bounds
        // the view has then.
        post(measureAndLayout);
    }

    public void start(){
        if(recycleView != null){
            recycleView.start();
        }
    }


}
