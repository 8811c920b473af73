// Stand-in for MagicIndicator: a title holding any content view, reporting selection to its listener
// (listener names as the app calls them: a = selected, c = deselected, b = leave, d = enter).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class CommonPagerTitleView extends FrameLayout implements IPagerTitleView {
    public interface OnPagerTitleChangeListener {
        void a(int index, int totalCount);

        /**
         * This stub never calls b or d, since it gets no scroll progress.
         */
        void b(int index, int totalCount, float leavePercent, boolean leftToRight);

        void c(int index, int totalCount);

        void d(int index, int totalCount, float enterPercent, boolean leftToRight);
    }

    private OnPagerTitleChangeListener mListener;

    public CommonPagerTitleView(Context context) {
        super(context);
    }

    public void setOnPagerTitleChangeListener(OnPagerTitleChangeListener listener) { mListener = listener; }

    public void setContentView(View contentView, FrameLayout.LayoutParams lp) {
        removeAllViews();
        if (contentView != null) {
            addView(contentView, lp != null ? lp : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void e(View contentView, FrameLayout.LayoutParams lp) {
        setContentView(contentView, lp);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (mListener != null) {
            mListener.a(index, totalCount);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (mListener != null) {
            mListener.c(index, totalCount);
        }
    }
}
