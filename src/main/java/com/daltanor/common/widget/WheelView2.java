/*
 * A vertical picker built on RecyclerView that shows visibleCount rows and treats the middle row
 * as the selection. The inner adapter pads the data with empty strings so the first and last
 * entries can reach the middle, sizes each row as the view height divided by visibleCount, and
 * draws the highlighted row in the selected size and colour, in bold. When scrolling settles or a
 * row is tapped, the list is aligned to a whole row, the middle row is highlighted and its text
 * goes to the select listener. Row height must be known before scroll offsets can be turned into
 * rows.
 */
package com.daltanor.common.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.TintTypedArray;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daltanor.common.widget.recyclerview.ItemViewHolder;

import java.util.LinkedList;
import java.util.List;

import unnamed.ColorRes;
import unnamed.ColorUtils;
import unnamed.DensityUtils;
import unnamed.DimenRes;
import unnamed.Logger;
import unnamed.ViewIds;
import unnamed.WheelViewAttrs;

/**
 * 滚动选择
 */
public class WheelView2 extends RecyclerView {

    /**
     * Places each row's text inside its full-width wrapper; it is read when a row view is created,
     * so a change affects only rows created afterwards.
     */
    public int gravity = Gravity.CENTER;

    /**
     * This constructor skips setWillNotDraw and setClickable; initAttributes(null) still sets the
     * layout manager, scroll listener and adapter.
     */
    public WheelView2(Context c) {
        super(c);
        initAttributes(null);
    }

    public WheelView2(Context c, AttributeSet attrs) {
        super(c, attrs);
        setWillNotDraw(false);
        setClickable(true);
        initAttributes(attrs);
    }

    public WheelView2(Context c, AttributeSet attrs, int defStyleAttr) {
        super(c, attrs, defStyleAttr);
        setWillNotDraw(false);
        setClickable(true);
        initAttributes(attrs);
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public interface OnSelectListener {

        void onSelect(String data);
    }

    public OnSelectListener selectListener;

    public void setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    public int visibleCount = 5;
    public WheelAdapter adapter;

    /**
     * Text sizes are in pixels, as resolved by getDimensionPixelSize, and are applied with
     * COMPLEX_UNIT_PX.
     */
    public float selectedTextSize;
    public int selectedTextColor;

    public float normalTextSize;
    public int normalTextColor;

    private int getMiddlePosition() {
        // Adds half the visible rows to the top row; with visibleCount 5 and top row 3, the middle
        // row is 3 + 2 = 5 in the padded list.
        int position = getScrollPosition() + (visibleCount) / 2;
        Logger.debug("getMiddlePosition:{}", position);
        return position;
    }

    private int getScrollPosition() {
        // Turns the pixel scroll offset into a top row index, rounded to the nearest row: an
        // offset of 130 px with 48 px rows gives 2.71 + 0.5, truncated to 3.
        int position = (int) (((double) computeVerticalScrollOffset() / adapter.getItemHeight()) + 0.5);
        Logger.debug("getScrollPosition:{}", position);
        return position;
    }

    /**
     * Without attributes the default sizes and colours are used; the layout manager, snapping
     * listener and adapter are wired on both paths.
     */
    private void initAttributes(AttributeSet attrs) {
        if (attrs == null) {
            visibleCount = 5;
            selectedTextSize = getResources().getDimensionPixelSize(DimenRes.wheelSelectedTextSize);
            selectedTextColor = ColorUtils.getColor(ColorRes.wheelSelectedText);
            normalTextSize = getResources().getDimensionPixelSize(DimenRes.wheelNormalTextSize);
            normalTextColor = ColorUtils.getColor(ColorRes.wheelNormalText);
        } else {
            TintTypedArray a = TintTypedArray.obtainStyledAttributes(getContext(), attrs, WheelViewAttrs.WheelView);

            // Every attribute falls back to the same defaults as the path without attributes.
            visibleCount = a.getInteger(WheelViewAttrs.visibleCount, 5);
            selectedTextSize = a.getDimensionPixelSize(WheelViewAttrs.selectedTextSize, getResources().getDimensionPixelSize(DimenRes.wheelSelectedTextSize));
            selectedTextColor = a.getColor(WheelViewAttrs.selectedTextColor, ColorUtils.getColor(ColorRes.wheelSelectedText));
            normalTextSize = a.getDimensionPixelSize(WheelViewAttrs.normalTextSize, getResources().getDimensionPixelSize(DimenRes.wheelNormalTextSize));
            normalTextColor = a.getColor(WheelViewAttrs.normalTextColor, ColorUtils.getColor(ColorRes.wheelNormalText));
        }

        // A non-reversed vertical LinearLayoutManager, which the snapping code and the click
        // handling cast to.
        setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Only logs the middle position while a scroll is in progress.
            @Override
            public void onScrolled(@androidx.annotation.NonNull RecyclerView recyclerView, int dx, int dy) {
                Logger.debug("scrollPosition:{}", getMiddlePosition());
            }

            // Snaps once scrolling stops: the top row is aligned exactly, then the row half a
            // window below it is highlighted and reported; an empty adapter is skipped, so
            // items.get is never reached with no rows.
            @Override
            public void onScrollStateChanged(@androidx.annotation.NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.getLayoutManager() != null && adapter.getItemCount() > 0) {
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(getScrollPosition(), 0);
                    Logger.debug("scrollPosition:{}", getScrollPosition());
                    String text = adapter.highlightItem(getMiddlePosition());
                    if (selectListener != null) {
                        selectListener.onSelect(text);
                    }
                }
            }
        });
        // Also assigns the field, so the listener and the methods above share this one adapter.
        setAdapter(adapter = new WheelAdapter());
    }

    /**
     * Any height mode other than EXACTLY is replaced by a fixed 120 dp, so the wheel never wraps
     * its content; with visibleCount 5 that gives rows of 24 dp.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpec = heightMeasureSpec;
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        if (specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.UNSPECIFIED) {
            heightSpec = MeasureSpec.makeMeasureSpec(DensityUtils.dpToPx(120.0F), MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightSpec);
    }

    /**
     * Sets the row height only if the adapter has not already derived it; a height of 360 px with
     * visibleCount 5 gives 72 px rows.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Logger.debug("onSizeChanged w:{} h:{} oldw:{} oldh:{}", w, h, oldw, oldh);

        int measuredHeight = getMeasuredHeight();
        if (measuredHeight > 0 && adapter.getItemHeight() == 0) {
            adapter.setItemHeight(measuredHeight / visibleCount);
        }
    }

    /**
     * wheel data
     */
    public void setData(List<String> data) {
        // fillItems already sets the highlight to the first real entry, so this call returns early
        // and only notifyDataSetChanged rebinds the rows.
        adapter.fillItems(data);
        adapter.highlightItem(visibleCount / 2);
        adapter.notifyDataSetChanged();
    }

    /**
     * index counts real entries; adding the padding gives the entry's padded position, and putting
     * padded row index at the top places that entry in the middle, so index 2 with visibleCount 5
     * highlights padded row 4. Positions past the end are ignored.
     */
    public void setScrollIndex(int index) {
        Logger.debug("setScrollIndex index:{}", index);
        int position = index + (visibleCount / 2);
        if (position < adapter.getItemCount()) {
            if (getLayoutManager() instanceof LinearLayoutManager) {
                ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(index, 0);
            }

            adapter.highlightItem(position);
        }
    }

    /**
     * Non-positive sizes are ignored; the new count is used for padding and row height the next
     * time setData runs.
     */
    public void setSeeSize(int size) {
        if (size > 0) {
            this.visibleCount = size;
        }
    }

    /**
     * Holds the padded rows and the highlight state, builds each row view and handles taps that
     * move a row into the middle.
     */
    public class WheelAdapter extends Adapter implements View.OnClickListener {
        /**
         * Raw list of String rows, including the empty padding rows at both ends.
         */
        public final LinkedList items = new LinkedList();
        /**
         * Padded index of the highlighted row, not an index into the caller's data.
         */
        public int highlightIndex;
        /**
         * Row height in pixels; 0 until the wheel's height is known.
         */
        public int itemHeight = 0;

        private WheelAdapter() {
        }

        private boolean isHighlighted(int position) {
            return highlightIndex == position;
        }

        // Pads the data with empty rows above and below so the first and last items can reach the middle
        private void fillItems(List items) {
            this.items.clear();

            // With visibleCount 5 and three entries the list becomes two blanks, the three entries
            // and two blanks: seven rows, with the first entry at index 2.
            int offset = visibleCount / 2;
            for (int i = 0; i < offset; i++) {
                this.items.add("");
            }
            this.items.addAll(items);
            for (int i = 0; i < offset; i++) {
                this.items.add("");
            }
            this.highlightIndex = offset;

            // getHeight here is the wheel's own height; if layout has not yet happened, the
            // calculation is deferred until after the next layout pass.
            if (getHeight() > 0) {
                itemHeight = getHeight() / visibleCount;
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Both values are checked again because onSizeChanged may have set the
                        // height first, and the view may still have no size.
                        if (itemHeight == 0 && WheelView2.this.getHeight() > 0) {
                            itemHeight = getWheelView().getHeight() / visibleCount;
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        }

        public float getItemHeight() {
            return itemHeight;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Returns the row's text, which is an empty string for padding rows; positions outside the
         * list throw from LinkedList.get.
         */
        public String highlightItem(int position) {
            String data = (String) items.get(position);
            Logger.debug("highlightItem:{} position:{} result:{}", highlightIndex, position, data);
            // Highlighting the current row again triggers no rebinding.
            if (highlightIndex == position) {
                return data;
            }

            highlightIndex = position;

            int offset = visibleCount / 2 ;
            Logger.debug("highlightItem offset:{}", offset);
            // Rebinds every row within half a window of the new highlight, for example rows 3 to 7
            // for position 5 with visibleCount 5, so the rows around the middle pick up the new
            // styling.
            for (int i = position - offset; i <= position + offset ; i++) {
                Logger.debug("notifyItemChanged position:{}", i);
                notifyItemChanged(i);
            }

            Logger.debug("highlightData:{}", data);
            return data;
        }

        public void setItemHeight(int height) {
            Logger.debug("setItemHeight:{}", height);
            this.itemHeight = height;
        }

        /**
         * Every bind resets colour, size and typeface because row views are recycled; the position
         * tag lets onClick find which row was tapped.
         */
        @Override
        public void onBindViewHolder(@androidx.annotation.NonNull ViewHolder holder, int i) {
            View textView = holder.itemView.findViewById(ViewIds.itemText);
            textView.setTag(ViewIds.itemPosition, i);
            if (textView instanceof TextView) {
                TextView view = (TextView) textView;
                view.setText((CharSequence) items.get(i));
                view.setTextColor(normalTextColor);
                if (isHighlighted(i)) {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
                    view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    view.setTextColor(selectedTextColor);
                } else {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
                    view.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }
        }

        /**
         * Tapping any row other than the highlighted one scrolls it to the middle: tapping row 6
         * with visibleCount 5 puts row 4 at the top, then row 6 is highlighted and reported.
         */
        @Override
        public void onClick(View v) {
            Object position = v.getTag(ViewIds.itemPosition);
            Logger.debug("position:{} highlightIndex:{}", position, highlightIndex);
            if (position instanceof Integer && WheelView2.this.getLayoutManager() != null && highlightIndex != (Integer) position) {
                int scrollPosition = (Integer) position - (visibleCount / 2);
                Logger.debug("scroll position:{} highlightIndex:{}", scrollPosition, highlightIndex);
                if (scrollPosition < adapter.getItemCount()) {
                    ((LinearLayoutManager) WheelView2.this.getLayoutManager()).scrollToPositionWithOffset(scrollPosition, 0);
                    String text = highlightItem((Integer) position);
                    if (selectListener != null) {
                        selectListener.onSelect(text);
                    }
                }
            }
        }

        final WheelView2 getWheelView() {
            return WheelView2.this;
        }

        /**
         * Each row is a full-width FrameLayout with the current itemHeight, holding one
         * single-line TextView that is placed by the wheel's gravity and centred within itself;
         * the adapter is the TextView's click listener.
         */
        @androidx.annotation.NonNull
        @Override
        public ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
            FrameLayout wrapper = new FrameLayout(parent.getContext());
            wrapper.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, itemHeight));

            // text view
            TextView textView = new TextView(parent.getContext());
            textView.setId(ViewIds.itemText);
            textView.setMaxLines(1);
            textView.setIncludeFontPadding(false);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = gravity;
            textView.setGravity(Gravity.CENTER);

            textView.setTextColor(normalTextColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
            textView.setOnClickListener(this);
            wrapper.addView(textView, params);
            return new ItemViewHolder(wrapper);
        }
    }
}
