/*
 * Shows a modal confirm dialog with an optional title, a message and one button. Setters only
 * store text, colours and resources in fields. onCreate inflates the layout, binds the three views
 * and calls updateViews. updateViews runs again each time the window gains focus, so later changes
 * reach the screen. The button either dismisses the dialog directly or hands control to the
 * listener, which then also hears about the dismissal.
 */
package unnamed;

import com.daltanor.common.base.BaseDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

public final class ConfirmDialog4 extends BaseDialog {
    public TextView titleView;
    public TextView messageView;
    public Button confirmButton;

    public String title = null;
    public String message = null;

    public String buttonText = null;
    public int buttonBackgroundRes = 0;
    public int buttonTextColorRes = 0;

    public int titleColor = Colors.defaultText;
    public int messageColor = Colors.defaultText;


    public ConfirmDialog4(Context context) {
        super(context, StyleResourceIds.common_dialog);
    }

    public ConfirmDialog4(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setMessage(@StringRes int resId) {
        this.setMessage(getContext().getString(resId));
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ConfirmDialogListener listener;

    public void setListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.confirmDialog);

        // View lookups must come after setContentView, because updateViews and the click handler
        // read these fields and would hit null before it.
        confirmButton = findViewById(Ids.confirmButton);
        titleView = (TextView) findViewById(Ids.title);
        messageView = (TextView) findViewById(Ids.message);

        confirmButton.setOnClickListener(this::onConfirm);

        // Back presses and outside taps cannot close the dialog, so it closes only through the
        // button path or an explicit dismiss.
        setCancelable(false);

        updateViews();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Focus is gained on first show and again on return to the dialog, so values set after
            // onCreate are applied here.
            updateViews();
        }
    }

    @Override
    public void setTitle(@StringRes int r) {
        // Only stores the resolved string; the title view changes at the next updateViews.
        this.title = StringUtils2.getString2(r);
    }

    @Override
    public void setTitle(@Nullable CharSequence msg) {
        this.title = String.valueOf(msg);
    }

    public final void onConfirm(View v) {
        if (listener != null) {
            ConfirmDialog4 _this = this;
            // This branch does not dismiss. The dialog stays open until something calls dismiss,
            // and only then does onDismissed forward onConfirmDismiss to the listener.
            setOnDismissListener(di -> ConfirmDialog4.this.onDismissed(di));
            listener.onConfirmClick(_this);
        } else {
            this.dismiss();
        }
    }

    public final void onDismissed(DialogInterface di) {
        listener.onConfirmDismiss(this);
    }

    public final void updateViews() {
        // 只有标题时把标题当作正文显示
        if (StringUtils2.isEmpty(message) && !StringUtils2.isEmpty(title)) {
            // Example: with title "Saved" and message null, message becomes "Saved" and title
            // becomes "", so the title view is hidden below. The swap is written back to the
            // fields, so later passes keep it.
            message = title;
            title = "";
        }
        if (!StringUtils2.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setTextColor(ColorUtils.getColor(titleColor));
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // Zero, the default, leaves the layout's own button background and text colour untouched.
        if (buttonBackgroundRes > 0) {
            confirmButton.setBackgroundResource(buttonBackgroundRes);
        }
        if (buttonTextColorRes > 0) {
            confirmButton.setTextColor(ContextCompat.getColorStateList(getContext(), buttonTextColorRes));
        }

        if (!StringUtils2.isEmpty(message)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
            messageView.setTextColor(ColorUtils.getColor(messageColor));
            // Line count is known only after layout, so gravity is chosen in a layout callback:
            // one line is centred, two or more are start-aligned. The callback removes itself only
            // after it sees a count above zero, so a layout pass with zero lines leaves it waiting
            // for the next one.
            messageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Logger.log("行数:{}", messageView.getLineCount());
                    if (messageView.getLineCount() > 0) {
                        if (messageView.getLineCount() == 1) {
                            messageView.setGravity(Gravity.CENTER);
                        } else {
                            messageView.setGravity(Gravity.START);
                        }
                        messageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        } else {
            messageView.setVisibility(View.GONE);
        }

        // An empty buttonText keeps the text the button already has.
        if (!StringUtils2.isEmpty(buttonText)) {
            confirmButton.setText(buttonText);
        }
    }
}
