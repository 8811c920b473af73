// Stand-in for pager2banner: a ViewPager2 showing the adapter's pages with an indicator at the bottom
// (no auto-play or endless loop). A(l, r) sets the page margins as the app calls it.
package com.to.aboomy.pager2banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public class Banner extends FrameLayout {
    private final ViewPager2 pager;
    private Indicator indicator;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) {
                    indicator.onPageSelected(position);
                }
            }
        });
    }

    public Banner setIndicator(Indicator indicator) {
        if (this.indicator != null) {
            removeView(this.indicator.getView());
        }
        this.indicator = indicator;
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (10 * getResources().getDisplayMetrics().density);
        addView(indicator.getView(), lp);
        return this;
    }

    public Banner A(int leftMargin, int rightMargin) {
        pager.setPadding(leftMargin, 0, rightMargin, 0);
        return this;
    }

    public Banner setAdapter(final RecyclerView.Adapter<?> adapter) {
        pager.setAdapter(adapter);
        if (indicator != null) {
            indicator.initIndicatorCount(adapter.getItemCount());
        }
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (indicator != null) {
                    indicator.initIndicatorCount(adapter.getItemCount());
                }
            }
        });
        return this;
    }
}
