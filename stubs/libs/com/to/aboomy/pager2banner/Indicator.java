// Stand-in for pager2banner: the page indicator a Banner shows over its pages.
package com.to.aboomy.pager2banner;

import android.view.View;

public interface Indicator {
    void initIndicatorCount(int pagerCount);

    View getView();

    void onPageSelected(int position);
}
