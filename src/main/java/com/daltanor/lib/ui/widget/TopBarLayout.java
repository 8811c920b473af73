package com.daltanor.lib.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/** A page's top bar: a back button on the left and the title in the middle. */
public class TopBarLayout extends FrameLayout {

    private ImageView backView;
    private TextView titleView;

    public TopBarLayout(Context context) {
        this(context, null);
    }

    public TopBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converts 48dp to pixels and rounds it; at density 2.75 this gives 132 px for both sides
        // of the back icon's box.
        int size = Math.round(48 * getResources().getDisplayMetrics().density);
        backView = new ImageView(context);
        backView.setImageResource(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        backView.setScaleType(ImageView.ScaleType.CENTER);
        backView.setId(unnamed.ViewIds.BACK_BUTTON);
        addView(backView, new LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setSingleLine();
        // The title is centred on the whole bar width, not on the space right of the back icon.
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public ImageView getBackView() {
        return backView;
    }

    /**
     * Returns the title view itself so the caller can style it further after setting the text.
     */
    public TextView setTitle(CharSequence title) {
        titleView.setText(title);
        return titleView;
    }

    public TextView setTitleText(CharSequence title) {
        return setTitle(title);
    }
}
