/*
 * Shows a vertical picker wheel built on RecyclerView, with equal-height rows and visibleCount
 * rows on screen. The data is padded with blanks so any real item can sit in the middle row. When
 * a scroll settles, the wheel snaps to a row boundary, highlights the middle row and passes its
 * string to OnSelectListener; tapping a row scrolls it to the middle and does the same.
 * WheelAdapter holds the padded items, itemHeight and highlightIndex, and reads the outer view's
 * size, color and gravity fields when it creates and binds rows. Call setSeeSize before setData,
 * because padding and the first highlight use visibleCount.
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

import androidx.annotation.NonNull;
import androidx.appcompat.widget.TintTypedArray;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daltanor.common.widget.recyclerview.ItemViewHolder;

import java.util.LinkedList;
import java.util.List;

import unnamed.ColorRes;
import unnamed.ColorUtils;
import unnamed.DimenRes;
import unnamed.IdRes;
import unnamed.Logger;
import unnamed.StyleableRes;

public class WheelView extends RecyclerView {

    /**
     * Created at the end of initAttrs; the scroll listener and the position helpers all read this
     * field.
     */
    public WheelAdapter adapter;

    /**
     * Horizontal placement of each row's text inside its full-width cell. onCreateViewHolder
     * copies it into layout params, so it affects rows created after it is set.
     */
    public int gravity = Gravity.CENTER;

    public float selectedTextSize;
    public int selectedTextColor;
    public float textSize;
    public int textColor;
    /**
     * Number of rows shown at once. Half of it, rounded down, is both the count of blank rows
     * padded at each end and the offset from the top row to the middle row.
     */
    public int visibleCount = 5;

    public OnSelectListener onSelectListener;


    /**
     * This constructor uses the default attribute values. initAttrs still sets the layout manager
     * and creates the adapter.
     */
    public WheelView(Context context) {
        super(context);
        initAttrs(null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setClickable(true);
        initAttrs(attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setClickable(true);
        initAttrs(attrs);
    }


    /**
     * Top row plus half the visible count: with visibleCount 3 and the top row at adapter position
     * 4, the middle row is 5.
     */
    private int getMiddlePosition() {
        int scrollPosition = getScrollPosition();
        int middlePosition = scrollPosition + visibleCount / 2;
        Logger.info("getMiddlePosition:{}", middlePosition);
        return middlePosition;
    }

    /**
     * Rounds the pixel offset to the nearest whole row: offset 250 with itemHeight 100 gives (int)
     * 3.0 = 3, and offset 240 gives (int) 2.9 = 2. It relies on itemHeight having been set.
     */
    private int getScrollPosition() {
        int scrollPosition = (int) ((double) computeVerticalScrollOffset() / adapter.getItemHeight() + 0.5);
        Logger.info("getScrollPosition:{}", scrollPosition);
        return scrollPosition;
    }

    private void initAttrs(AttributeSet attrs) {
        // Without XML attributes visibleCount is 5; with attributes, a missing count defaults to
        // 3. Both paths size selected and normal text from the same dimension resource and differ
        // only in color.
        if (null == attrs) {
            visibleCount = 5;
            selectedTextSize = getResources().getDimensionPixelSize(DimenRes.d);
            selectedTextColor = ColorUtils.getColor(ColorRes.j);
            textSize = getResources().getDimensionPixelSize(DimenRes.d);
            textColor = ColorUtils.getColor(ColorRes.k);
        } else {
            TintTypedArray typedArray = TintTypedArray.obtainStyledAttributes(getContext(), attrs, StyleableRes.u1);
            visibleCount = typedArray.getInteger(StyleableRes.v1, 3);
            selectedTextSize = typedArray.getDimensionPixelSize(StyleableRes.x1, getResources().getDimensionPixelSize(DimenRes.d));
            selectedTextColor = typedArray.getColor(StyleableRes.w1, ColorUtils.getColor(ColorRes.j));
            textSize = typedArray.getDimensionPixelSize(StyleableRes.z1, getResources().getDimensionPixelSize(DimenRes.d));
            textColor = typedArray.getColor(StyleableRes.y1, ColorUtils.getColor(ColorRes.k));
        }

        // Vertical and not reversed, so adapter position 0 is at the top and the scroll offset
        // grows as the list moves up.
        setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // onScrolled only logs; selection happens when scrolling becomes idle.
                Logger.info("scrollPosition:{}", getMiddlePosition());
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0 is RecyclerView.SCROLL_STATE_IDLE, meaning the scroll, including any fling,
                // has stopped.
                if (newState == 0) {
                    if (recyclerView.getLayoutManager() != null && adapter.getItemCount() > 0) {
                        // snap to the nearest item and report the centered one
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        layoutManager.scrollToPositionWithOffset(getScrollPosition(), 0);
                        Logger.info("scrollPosition:{}", getScrollPosition());
                        // The middle row is the rounded top row plus visibleCount / 2, so the
                        // listener receives the string in the middle slot.
                        String selectedData = adapter.highlightItem(getMiddlePosition());
                        if (onSelectListener != null) {
                            onSelectListener.onSelect(selectedData);
                        }
                    }
                }
            }
        });
        adapter = new WheelAdapter();
        setAdapter(adapter);
    }

    /**
     * index counts data items without padding. Scrolling adapter position index to the top puts
     * padded position index + visibleCount / 2 in the middle. For example, with visibleCount 3 and
     * index 8, row 8 goes to the top and row 9, which holds data item 8, is highlighted. An index
     * whose padded position falls past the end is ignored.
     */
    public void setScrollIndex(int index) {
        Logger.info("setScrollIndex index:{}", index);
        int viewIndex = visibleCount / 2 + index;
        if (viewIndex < adapter.getItemCount()) {
            RecyclerView.LayoutManager layoutManager = getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(index, 0);
            }
            adapter.highlightItem(viewIndex);
        }
    }

    /**
     * The new count takes effect only while the current count is positive. setData reads it for
     * padding, and onSizeChanged divides by it while itemHeight is 0, so set it before data and
     * layout.
     */
    public void setSeeSize(int seeSize) {
        if (visibleCount > 0) {
            visibleCount = seeSize;
        }
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setData(List<String> data) {
        adapter.fillItems(data);
        // visibleCount / 2 is the first real item once padding is added, so the first data entry
        // starts highlighted until setScrollIndex moves it.
        adapter.highlightItem(visibleCount / 2);
        adapter.notifyDataSetChanged();
    }

    public interface OnSelectListener {
        /**
         * @param selectedData the data at selected index
         */
        void onSelect(String selectedData);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Logger.info("onSizeChanged w:{} h:{} oldw:{} oldh:{}", w, h, oldw, oldh);
        // Sets the row height only while it is still 0: a wheel 300 px tall with visibleCount 3
        // gets 100 px rows, and integer division drops any remainder.
        if (adapter.getItemHeight() == 0) {
            adapter.setItemHeight(h / visibleCount);
        }
    }


    /**
     * Holds the padded strings, the row height and the highlighted padded position; its rows take
     * text sizes, colors and gravity from the outer WheelView.
     */
    public class WheelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
        public final LinkedList<String> items = new LinkedList<>();
        public int itemHeight = 0;
        public int highlightIndex;

        private boolean isHighlighted(int index) {
            return highlightIndex == index;
        }

        private WheelAdapter() {
        }

        private void fillItems(List<String> list) {
            items.clear();

            // blank padding so the first and last items can reach the center
            int space = visibleCount / 2;

            for (int i = 0; i < space; i++)
                items.add("");

            items.addAll(list);

            for (int i = 0; i < space; i++)
                items.add("");
            // Once the view has a height, the row height is recomputed from it; before layout,
            // onSizeChanged sets it instead.
            if (getHeight() > 0) {
                itemHeight = getHeight() / visibleCount;
            }
        }

        public float getItemHeight() {
            return itemHeight;
        }

        /**
         * Returns the string at a padded position; LinkedList.get throws IndexOutOfBoundsException
         * outside 0 to getItemCount() - 1. Highlighting the current position again returns without
         * any change notification.
         */
        public String highlightItem(int position) {
            String result = items.get(position);
            Logger.info("highlightItem:{} position:{} result:{}", highlightIndex, position, result);
            // notify item
            if (highlightIndex == position) {
                return result;
            }
            highlightIndex = position;
            int offset = visibleCount / 2;
            Logger.info("highlightItem offset:{}", offset);
            // Rebinds the visible window around the new position, so rows restyle through
            // isHighlighted: position 9 with visibleCount 3 rebinds 8, 9 and 10.
            for (int index = position - offset; index <= position + offset; index++) {
                Logger.info("notifyItemChanged position:{}", index);
                notifyItemChanged(index);
            }
            String highlightData = result;
            Logger.info("highlightData:{}", highlightData);
            return result;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void setItemHeight(int height) {
            Logger.info("setItemHeight:{}", height);
            itemHeight = height;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            View view = holder.itemView.findViewById(IdRes.r);
            // Stores the adapter position under its own tag key so onClick can tell which row was
            // tapped.
            view.setTag(IdRes.s, position);
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setText(items.get(position));
                // The highlighted row gets the selected size, bold face and selected color; the
                // else branch resets recycled views that were once highlighted to the normal
                // style.
                if (isHighlighted(position)) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    textView.setTextColor(selectedTextColor);
                } else {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    textView.setTextColor(textColor);
                }
            }
        }

        @Override
        public void onClick(View v) {
            Object position = v.getTag(IdRes.s);
            Logger.info("position:{} highlightIndex:{}", position, highlightIndex);
            if ((position instanceof Integer) && getLayoutManager() != null) {
                if (highlightIndex != (int) position) {
                    // Using the tapped position minus visibleCount / 2 as the top row centers the
                    // tapped row: tapping padded position 6 with visibleCount 3 scrolls row 5 to
                    // the top and highlights 6.
                    int scrollPosition = (int) position - visibleCount / 2;
                    Logger.info("scroll position:{} highlightIndex:{}", scrollPosition, highlightIndex);
                    if (scrollPosition < adapter.getItemCount()) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
                        layoutManager.scrollToPositionWithOffset(scrollPosition, 0);
                        String selectedData = highlightItem((Integer) position);
                        if (onSelectListener != null) {
                            onSelectListener.onSelect(selectedData);
                        }
                    }
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FrameLayout frameLayout = new FrameLayout(parent.getContext());
            // Each cell takes itemHeight as it stands when the cell is created.
            RecyclerView.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight);
            frameLayout.setLayoutParams(layoutParams);
            TextView textView = new TextView(parent.getContext());
            textView.setId(IdRes.r);
            textView.setMaxLines(1);
            textView.setIncludeFontPadding(false);
            FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            // Gravity places the wrap-content text view inside the full-width cell, while the text
            // itself is centered; TimePickerView sets END for hours and START for minutes.
            textLayoutParams.gravity = gravity;
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(textColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // Taps on the text go to this adapter's onClick, which reads the position tag set in
            // onBindViewHolder.
            textView.setOnClickListener(this);
            frameLayout.addView(textView, textLayoutParams);
            return new ItemViewHolder(frameLayout);
        }
    }

}
