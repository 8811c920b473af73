/*
 * Shows and hides the soft keyboard through InputMethodManager. The Activity overloads pick the
 * focused view and fall back to the window's input mode or its decor view. The other public
 * methods are aliases for these core ones.
 */
package com.daltanor.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/** Shows and hides the soft keyboard. */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    private static InputMethodManager manager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void showSoftInput(View view) {
        // The view is made focusable and given focus first, because the input method shows for the
        // focused view.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        manager(view.getContext()).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Shows the keyboard for the activity's focused view (or its window). */
    public static void showSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            showSoftInput(focus);
        } else {
            // With nothing focused, the window's input mode asks for the keyboard to be visible
            // instead.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public static void showActivitySoftInput(Activity activity) {
        showSoftInput(activity);
    }

    public static void showSoftInputForActivity(Activity activity) {
        showSoftInput(activity);
    }

    public static void hideSoftInput(View view) {
        manager(view.getContext()).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With nothing focused, the decor view still supplies the window token needed to hide the
        // keyboard.
        hideSoftInput(focus != null ? focus : activity.getWindow().getDecorView());
    }

    public static void hideKeyboard(View view) {
        hideSoftInput(view);
    }

    public static void hideSoftInputFromView(View view) {
        hideSoftInput(view);
    }

    public static void hideViewSoftInput(View view) {
        hideSoftInput(view);
    }

    public static void hideSoftInputForActivity(Activity activity) {
        hideSoftInput(activity);
    }
}
