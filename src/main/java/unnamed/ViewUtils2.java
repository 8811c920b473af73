/*
 * Static helpers for Android views: widening a view's touch area through its parent's
 * TouchDelegate, applying a lazily loaded asset font, and dimming a view while it is pressed.
 * expandTouchArea builds a delegate for the padded hit rect and merges it with any delegate the
 * parent already has, using TouchDelegateGroup to dispatch to several of them.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import com.daltanor.lib.utils.Utils;

import java.util.ArrayList;
import java.util.List;

// View相关工具类
public final class ViewUtils2 {
    public static String FONT_PATH = "fonts/PingFang-SC-Semibold.ttf";
    /**
     * Cached after the first successful load and shared by every applyFont call.
     */
    public static Typeface typeface;
    private ViewUtils2() {}

    public static void expandTouchArea(final View view) {
        // The same 5dp, converted to pixels once, is used for every side.
        final int padding = DensityUtils.dpToPx(5.0F);
        expandTouchArea(view, padding, padding, padding, padding);
    }

    /**
     * The order is top, bottom, left, right. A view without a View parent is left unchanged.
     */
    public static void expandTouchArea(final View view, final int top, final int bottom, final int left, final int right) {
        ViewParent parent = view.getParent();
        if (parent instanceof View) {
            final View parentView = (View) parent;
            // The work is posted to the parent's queue, so the hit rect is read when the task
            // runs, not at call time.
            parentView.post(() -> {
                // 创建一个新的矩形区域来保存目标视图的可触摸边界
                Rect bounds = new Rect();
                // 获取目标视图子类的命中矩形（相对于它的父类）
                view.getHitRect(bounds);
                // 扩展命中矩形的边界
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;
                // 为子视图创建触摸代理
                TouchDelegate touchDelegate = new TouchDelegate(bounds, view);

                // 父级已捆绑代理 则合并代理
                TouchDelegate delegate = parentView.getTouchDelegate();
                // Merging keeps earlier expansions on the same parent working instead of replacing
                // them.
                if (delegate instanceof TouchDelegateGroup) {
                    ((TouchDelegateGroup) delegate).addDelegate(touchDelegate);
                } else if (delegate != null) {
                    TouchDelegateGroup touchDelegateGroup = new TouchDelegateGroup(parentView);
                    touchDelegateGroup.addDelegate(delegate);
                    touchDelegateGroup.addDelegate(touchDelegate);
                    parentView.setTouchDelegate(touchDelegateGroup);
                } else {
                    parentView.setTouchDelegate(touchDelegate);
                }
            });
        }
    }

    public static final class TouchDelegateGroup extends TouchDelegate {
        public final List<TouchDelegate> delegates = new ArrayList<>();

        public TouchDelegateGroup(View view) {
            // The group's own bounds are an empty Rect; all hit testing is done by the added
            // delegates.
            super(new Rect(), view);
        }

        public void addDelegate(TouchDelegate touchDelegate) {
            delegates.add(touchDelegate);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            boolean res = false;
            float x = event.getX();
            float y = event.getY();

            // The newest delegate is tried first, and the first one to consume the event wins, so
            // overlapping areas favour later additions.
            for (int i = delegates.size() - 1; i >= 0; i--) {
                TouchDelegate delegate = delegates.get(i);
                // TouchDelegate moves the event location when it forwards, so the original
                // coordinates are restored before each try and before returning.
                event.setLocation(x, y);
                if (delegate.onTouchEvent(event)) {
                    res = true;
                    return res;
                }
            }


            event.setLocation(x, y);
            return res;
        }


    }

    public static void applyFont(TextView textView) {
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset((Utils.getApp()).getResources().getAssets(),
                        FONT_PATH);
            } catch (Exception e) {
                // On failure typeface stays null, so the next call tries the load again.
                Logger.error(e.getMessage());
            }
        }
        if (textView != null && typeface != null) {
            textView.setTypeface(typeface);
        }
    }

    /** Dims the view while it is pressed, as feedback for a tap. */
    public static void applyClickEffect(View view) {
        // Setting this listener replaces any earlier touch listener. Returning false lets the
        // view's own handling, such as clicks, still run.
        view.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.setAlpha(0.6f);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                v.setAlpha(1f);
            }
            return false;
        });
    }
}
