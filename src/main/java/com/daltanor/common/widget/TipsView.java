/*
 * Rotates a set of tip strings in a ViewFlipper. setTips inflates one layout per string, and the
 * flipper cycles through them every 3000 ms using the in and out animations that initView loads.
 * Each text view carries its index as a tag, so a click can look up its string in tips.
 */
package com.daltanor.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import unnamed.AnimRes;
import unnamed.IdRes;
import unnamed.LayoutRes;

public class TipsView extends ViewFlipper implements View.OnClickListener {

    public String tips[];
    public Context context;

    /**
     * The context is set by both constructors through initView, so LayoutInflater.from
     * receives the view's context.
     */
    public void setTips(String[] tips) {
        this.tips = tips;
        // Clearing the children and stopping first keeps a repeated call from stacking old tips
        // onto new ones or leaving the previous flip cycle going.
        removeAllViews();
        stopFlipping();
        // tips must not be null; an empty array leaves the flipper with no children.
        for (int i = 0; i < this.tips.length; i++) {
            String notice = tips[i];
            View realView = LayoutInflater.from(context).inflate(LayoutRes.t, null);

            TextView noticeTxt = realView.findViewById(IdRes.H);
            noticeTxt.setText(notice);
            noticeTxt.setTag(i);
            noticeTxt.setOnClickListener(this);
            addView(realView);
        }
        // A single tip is shown without flipping.
        if (tips.length > 1) {
            startFlipping();
        }
    }

    public TipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TipsView(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        this.context = context;
        this.setFlipInterval(3000);
        this.setInAnimation(AnimationUtils.loadAnimation(context, AnimRes.q));
        this.setOutAnimation(AnimationUtils.loadAnimation(context, AnimRes.r));
    }

    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer index set in setTips, so it selects the matching entry of tips.
        int i = (int) v.getTag();
        String notice = this.tips[i];
    }

    public void setOnNoticeClickListener(OnNoticeClickListener onNoticeClickListener) {
    }

    public interface OnNoticeClickListener {
    }

}
