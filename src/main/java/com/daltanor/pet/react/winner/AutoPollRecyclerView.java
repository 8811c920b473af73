/*
 * Scrolls a vertical list one row at a time in a loop. start posts a runnable that waits one
 * interval, measures the first visible child and animates a scroll by its height over the same
 * interval; the end of that animation posts the runnable again. The running and canRun flags gate
 * each tick, so stop only clears running and drops the pending post. Before each move the top rows
 * are restyled so the row about to become first brightens to full opacity.
 */
package com.daltanor.pet.react.winner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;

import androidx.recyclerview.widget.RecyclerView;

import com.daltanor.pet.R;

import java.lang.ref.WeakReference;

import unnamed.Logger;

class AutoPollRecyclerView extends RecyclerView {
    public int type = 1;//列表类型 0: 两行 其他: 三行
    private AutoPollRunnable autoPollRunnable;
    /**
     * Milliseconds, used both as the wait between moves and as the length of each move; it is 400
     * until setAutoInterval replaces it.
     */
    private long durationTime = 400;
    private ValueAnimator animator;
    private boolean running = false;
    private boolean canRun = false;
    private android.view.View firstChildAt;
    /**
     * Computed once from the default (400 - 300 = 100) and halved in the constructor, so the row
     * fades last 50 ms whatever interval is set later.
     */
    private long durationAnimTime = durationTime - 300;
    private android.view.animation.AlphaAnimation alpha3_1 = new android.view.animation.AlphaAnimation(0.7f, 1f);
    private android.view.animation.AlphaAnimation alpha3_2 = new android.view.animation.AlphaAnimation(0.4f, 0.7f);
    private android.view.animation.AlphaAnimation alpha2_1 = new android.view.animation.AlphaAnimation(0.65f, 1f);

    public AutoPollRecyclerView(Context context) {
        super(context);
        autoPollRunnable = new AutoPollRunnable();
        setDurations(durationAnimTime / 2);
    }

    public void setType(int type) {
        this.type = type;
    }

    private void setDurations(long duration) {
        alpha3_1.setDuration(duration);
        alpha3_2.setDuration(duration);
        alpha2_1.setDuration(duration);
    }

    public void setAutoInterval(long autoInterval) {
        this.durationTime = autoInterval * 1000;
    }

    public class AutoPollRunnable implements Runnable {
        WeakReference<AutoPollRecyclerView> mReference;

        public AutoPollRunnable() {
            mReference = new WeakReference<>(AutoPollRecyclerView.this);
        }

        @Override
        public void run() {
            AutoPollRecyclerView recyclerView = mReference.get();
            if (recyclerView != null && running && canRun) {
                // With no children, the child captured on an earlier tick is reused; only if none
                // was ever captured does polling end, and the runnable is dropped so start builds
                // a new one.
                if (recyclerView.getChildCount() > 0) {
                    firstChildAt = recyclerView.getChildAt(0);
                }
                if (firstChildAt == null) {
                    running = false;
                    canRun = false;
                    autoPollRunnable = null;
                    return;
                }
                // Scrolling by the first row's height moves the list exactly one row per tick.
                recyclerView.startMoveAnim(recyclerView, firstChildAt.getHeight());
            }
        }
    }

    public void start() {
        // A restart clears the pending post first so two loops never run at once.
        if (running) {
            stop();
        }
        canRun = true;
        running = true;
        if (autoPollRunnable == null) {
            autoPollRunnable = new AutoPollRunnable();
        }
        postDelayed(autoPollRunnable, durationTime);
    }

    public void stop() {
        running = false;
        removeCallbacks(autoPollRunnable);
    }

    private void startMoveAnim(AutoPollRecyclerView recyclerView, int y) {
        Logger.log("播报移动高度--:{}", y);
        // The update listener scrolls by the change since the previous frame; for example, frames
        // at 0, 30, 70 and 90 for a 90 px row scroll 30, 40 and 20, which add up to the row
        // height.
        animator = ValueAnimator.ofInt(0, y);
        animator.setTarget(recyclerView);
        animator.setDuration(durationTime);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private int lastDs = 0;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                int ds = value - lastDs;
                recyclerView.scrollBy(2, ds);
                lastDs = value;
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The runnable is reposted only while running, after removing any pending copy, so
                // calling stop during a move ends the loop once that move finishes.
                if (running) {
                    AutoPollRecyclerView.this.removeCallbacks(recyclerView.autoPollRunnable);
                    AutoPollRecyclerView.this.postDelayed(recyclerView.autoPollRunnable, durationTime);
                }
            }
        });

        int childCount = recyclerView.getChildCount();
        // The top row gets full opacity and the item background. The second row fades up to full,
        // from 0.65 in mode 0 and from 0.7 otherwise. In three-row mode the third row rises from
        // 0.4 to 0.7, styling each row for its position after the move.
        if (childCount > 1) {
            View firstItemView = recyclerView.getChildAt(0).findViewById(R.id.item_ly);
            firstItemView.setAlpha(1f);
            firstItemView.setBackgroundResource(R.drawable.bg_auto_poll_item);

            View secondItemView = recyclerView.getChildAt(1).findViewById(R.id.item_ly);
            if(type == 0){
                secondItemView.setAlpha(1f);
                secondItemView.clearAnimation();
                secondItemView.startAnimation(recyclerView.alpha2_1);
            }else {
                secondItemView.setAlpha(1f);
                secondItemView.clearAnimation();
                secondItemView.startAnimation(recyclerView.alpha3_1);
                if (childCount > 2) {
                    View thirdItemView = recyclerView.getChildAt(2).findViewById(R.id.item_ly);
                    thirdItemView.clearAnimation();
                    thirdItemView.setAlpha(0.7f);
                    thirdItemView.startAnimation(recyclerView.alpha3_2);
                }
            }
        }
        // Started only after the rows are styled, so the fades and the scroll begin together.
        animator.start();
    }
}
