/*
 * Bottom-anchored dialog whose window is sized in onCreate to wrap its height and to take the
 * narrower screen side as its width. Its content slides up while fading in on show, and slides
 * down while fading out on dismiss. Every setContentView path records the view both animations run
 * on, and the real dismissal waits for the exit animation to end. DialogBuilder makes the dialog,
 * then asks createView for content; ActionDialogBuilder overrides createView to inflate a title, a
 * message and one button per action, followed by a spacer and a cancel button.
 */
package com.daltanor.lib.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.daltanor.lib.ui.cardlayout.CardButton;

import java.util.ArrayList;
import java.util.List;

import unnamed.AttrRes;
import unnamed.ColorResIds;
import unnamed.DisplayUtils;
import unnamed.IdRes;
import unnamed.LayoutRes;
import unnamed.Logger2;
import unnamed.StringRes;
import unnamed.StyleRes;
import unnamed.ThemeUtils;

/**
 * <BottomSheetDialog， 实现带Button的类型>
 */
public class BottomSheetDialog extends Dialog {
    /**
     * Set by all three setContentView overloads; both animations do nothing while it is null.
     */
    public View contentView;
    /**
     * Set when the exit animation starts and cleared when it ends, so dismiss calls that arrive
     * meanwhile are ignored instead of restarting it.
     */
    public boolean animating = false;

    public BottomSheetDialog(Context context) {
        super(context, StyleRes.bottomSheetDialog);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated without a parent and passed to the View overload, so contentView is recorded.
        View contentView = LayoutInflater.from(getContext()).inflate(layoutResID, null);
        setContentView(contentView);
    }

    @Override
    public void setContentView(View contentView, ViewGroup.LayoutParams layoutParams) {
        this.contentView = contentView;
        super.setContentView(contentView, layoutParams);
    }

    @Override
    public void setContentView(View contentView) {
        this.contentView = contentView;
        super.setContentView(contentView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去边距
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        int w = DisplayUtils.getScreenWidth(getContext());
        int h = DisplayUtils.getScreenHeight(getContext());
        // Width is the smaller screen side. On a 1080 by 2340 screen it is 1080 in portrait, and
        // with the sides swapped it is still 1080 in landscape, so the sheet never spans a wide
        // screen.
        lp.width = w >= h ? h : w;
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Replaces the immediate dismissal with the animated one; the superclass dismissal runs only
     * from the animation's end callback.
     */
    @Override
    public void dismiss() {
        if (animating) {
            return;
        }
        dismissAnimated();
    }

    public final void showAnimated() {
        if (contentView == null) {
            return;
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.setDuration(200);
        animationSet.setFillAfter(true);
        contentView.startAnimation(animationSet);
    }

    public final void dismissAnimated() {
        if (contentView == null) {
            return;
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.setDuration(200);
        // Holding the end state keeps the content hidden below its slot until the window is
        // removed; without it the view would jump back into place for a moment.
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                // Posting runs the removal after the animation callback has returned. Calling
                // BottomSheetDialog.super.dismiss skips the override, which would otherwise start
                // another exit animation. Any exception it throws is printed and ignored.
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            BottomSheetDialog.super.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentView.startAnimation(animationSet);
    }

    /**
     * The window must be shown, with onCreate run, before the content can animate in.
     */
    @Override
    public void show() {
        super.show();
        showAnimated();
    }

    /**
     * Base builder: create() asks createView for the content, and here createView just returns the
     * contentView field. A caller therefore either sets that field first or uses a subclass that
     * overrides createView.
     */
    public static class DialogBuilder {
        public final Context context;
        public View contentView;
        public com.daltanor.lib.ui.widget.dialog.BottomSheetDialog dialog;
        public DialogInterface.OnDismissListener dismissListener;

        public DialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * Each call makes a new dialog and stores it before createView runs, so overrides can read
         * it. The view is added matching the window width and wrapping its height. A null view is
         * logged and gives null, and no dismiss listener is attached.
         */
        public com.daltanor.lib.ui.widget.dialog.BottomSheetDialog create() {
            dialog = new com.daltanor.lib.ui.widget.dialog.BottomSheetDialog(context);
            contentView = createView();
            if (contentView != null) {
                dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                if (dismissListener != null) {
                    dialog.setOnDismissListener(dismissListener);
                }
            } else {
                Logger2.log("ContentView can not be null");
                return null;
            }
            return dialog;
        }

        public View createView() {
            return contentView;
        }
    }

    public static class ActionDialogBuilder extends com.daltanor.lib.ui.widget.dialog.BottomSheetDialog.DialogBuilder {
        /**
         * Color resource resolved through ContextCompat.getColor for the dividers under each
         * action button and above the cancel button; it is not applied to button text here.
         */
        public int buttonTextColor = ColorResIds.bottomSheetSeparator;
        /**
         * Kept across create() calls and never cleared, so each built sheet shows every action
         * added so far, in order.
         */
        public List<UIDialogAction> actions = new ArrayList<>();
        public String title;
        public TextView titleView;
        public String message;
        public TextView messageView;
        public LinearLayout buttonContainer;

        public ActionDialogBuilder(Context context) {
            super(context);
        }

        @Override
        public View createView() {
            // Inflated without a parent; the layout must contain all four looked-up ids, since the
            // views found are used directly below.
            ViewGroup rootLayout = (ViewGroup) View.inflate(context, getContentLayoutId(), null);
            titleView = rootLayout.findViewById(IdRes.titleText);
            messageView = rootLayout.findViewById(IdRes.messageText);
            buttonContainer = rootLayout.findViewById(IdRes.buttonContainer);
            View container = rootLayout.findViewById(IdRes.titleContainer);
            // The title container is shown only for a non-empty title and is hidden otherwise.
            if (title != null && title.length() != 0) {
                container.setVisibility(View.VISIBLE);
                titleView.setText(title);
            } else {
                container.setVisibility(View.GONE);
            }
            // A non-empty message makes the container visible again even without a title, so a
            // message alone still shows. An empty message leaves the message view as the layout
            // declares it.
            if (!TextUtils.isEmpty(message)) {
                container.setVisibility(View.VISIBLE);
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(message);
            }
            // Relies on create() having stored the dialog before calling here, since button clicks
            // report that dialog to the listeners.
            addButtons(buttonContainer, dialog);
            return rootLayout;
        }

        public int getContentLayoutId() {
            return LayoutRes.bottomSheetActionDialog;
        }

        /**
         * Looks up the title string now and delegates. addActionWithTitleRes passes icon 0 and
         * addActionWithDefaultStyle passes style 1, which createButton treats as no icon and the
         * theme's text color.
         */
        public com.daltanor.lib.ui.widget.dialog.BottomSheetDialog.ActionDialogBuilder addActionWithStyle(final int iconResId, final int titleRes, final int style,
                                                                                                         UIDialogAction.ActionListener listener) {
            return addActionWithText(iconResId, context.getResources().getString(titleRes), style, listener);
        }

        public com.daltanor.lib.ui.widget.dialog.BottomSheetDialog.ActionDialogBuilder addActionWithDefaultStyle(final int iconResId, final int titleRes,
                                                                                                               UIDialogAction.ActionListener listener) {
            return addActionWithStyle(iconResId, titleRes, 1, listener);
        }

        public com.daltanor.lib.ui.widget.dialog.BottomSheetDialog.ActionDialogBuilder addActionWithTitleRes(final int titleRes, UIDialogAction.ActionListener listener) {
            return addActionWithDefaultStyle(0, titleRes, listener);
        }

        /**
         * Appends one action; its position in the list later becomes its button's host id. Returns
         * this for chaining.
         */
        public com.daltanor.lib.ui.widget.dialog.BottomSheetDialog.ActionDialogBuilder addActionWithText(final int iconResId, CharSequence text,
                                                                                                        final int style, UIDialogAction.ActionListener listener) {
            UIDialogAction action = new UIDialogAction(context, iconResId, text, style, listener);
            actions.add(action);
            return this;
        }

        /**
         * Adds nothing, not even the cancel button, when there are no actions.
         */
        public final void addButtons(LinearLayout buttonContainer, Dialog dialog) {
            if (actions.isEmpty()) {
                return;
            }

            int dialogActionButtonHeight = ThemeUtils.getDimension(dialog.getContext(),
                    AttrRes.buttonHeight);
            for (int i = 0; i < actions.size(); i++) {
                // Each action's index is its host id, and every button takes the theme's button
                // height and the parent's width.
                CardButton button = actions.get(i).create(dialog, i, AttrRes.buttonStyle);
                button.showBottomDivider(0, 0, 1,
                        ContextCompat.getColor(dialog.getContext(), buttonTextColor));
                buttonContainer.addView(button,
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                                .MATCH_PARENT, dialogActionButtonHeight));
            }
            // A 10 dp spacer in the theme divider color separates the actions from cancel.
            View view = new View(dialog.getContext());
            view.setBackgroundColor(ThemeUtils.getColor(dialog.getContext(),
                    AttrRes.dividerColor));
            buttonContainer.addView(view,
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(dialog.getContext(), 10)));
            // Cancel takes the next host id, so with three actions the ids are 0, 1, 2 and cancel
            // is 3. Its listener dismisses the dialog it receives, which is the BottomSheetDialog
            // passed here, so the exit animation plays.
            CardButton cancelButton = new UIDialogAction(dialog.getContext(), StringRes.BUTTON_CANCEL, (d, i) -> {
                d.dismiss();
            }).create(dialog, actions.size(),
                    AttrRes.buttonStyle);
            cancelButton.showTopDivider(0, 0, 1,
                    ContextCompat.getColor(dialog.getContext(), buttonTextColor));
            buttonContainer.addView(cancelButton, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dialogActionButtonHeight));
        }
    }
}
