/*
 * Builds a two-button confirmation dialog whose title, message and button labels can be set before
 * or after it is created. Values set before onCreate are kept in fields and applied once the
 * layout is inflated; later setters also write into the views when those exist. A button click
 * first installs a dismiss listener for that button, then notifies the shared dialogListener and
 * the button's own listener. Both are notified again through that dismiss listener when the dialog
 * is dismissed. The click handlers never call dismiss themselves, so the dismiss callbacks run
 * only when something else, such as a listener, dismisses the dialog.
 */
package unnamed;

import com.daltanor.common.base.BaseDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.daltanor.lib.utils.Utils;

public class ConfirmDialog extends BaseDialog {

    /**
     * The button, title and message views stay null until onCreate has run, which is why the
     * setters check for null before touching them.
     */
    public Button cancelButton;

    /**
     * Held until onCreate; an empty label leaves the layout's own text on the button.
     */
    public String cancelText;

    public DialogActionListener cancelListener;

    public Button confirmButton;

    public String confirmText;

    public ConfirmDialogListener confirmListener;

    public String message;

    public TextView messageView;

    /**
     * Shared listener, told about clicks and dismissals of both buttons, each time with the
     * clicked button's current label.
     */
    public PhotoDialogListener dialogListener;

    public String title;

    public TextView titleView;

    public ConfirmDialog(Context context) {
        super(context);
    }

    /**
     * Each click replaces the dialog's dismiss listener, so the button clicked last decides which
     * dismiss path runs. The dismiss listener is set before the listeners are called, so a
     * listener that dismisses the dialog inside its callback still reaches onCancelDismissed.
     */
    private void onCancelButtonClick(View view) {
        setOnDismissListener(new DialogInterface.OnDismissListener() {

            public void onDismiss(DialogInterface dialog) {
                ConfirmDialog.this.onCancelDismissed(dialog);
            }
        });
        PhotoDialogListener listener = this.dialogListener;
        if (listener != null) {
            listener.onDialogRejected(this, this.cancelButton.getText().toString());
        }
        DialogActionListener actionListener = this.cancelListener;
        if (actionListener != null) {
            actionListener.onCancelClick(this);
        }
    }

    /**
     * Runs from the dismiss listener installed by a cancel click; the label is read from
     * cancelButton at the moment of dismissal.
     */
    private void onCancelDismissed(DialogInterface dialog) {
        PhotoDialogListener listener = this.dialogListener;
        if (listener != null) {
            listener.onDialogAccepted(this, this.cancelButton.getText().toString());
        }
        DialogActionListener actionListener = this.cancelListener;
        if (actionListener != null) {
            actionListener.onCancelDismiss(this);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        Logger.info("dismiss");
    }

    /**
     * True only while the dialog is showing and the stored title equals the string that
     * StringUtils2 resolves for resId.
     */
    public boolean isTitleShowing(int resId) {
        return super.isShowing() && StringUtils2.getString2(resId).equals(this.title);
    }

    /**
     * Same order as the cancel path: dismiss listener first, then the shared listener with the
     * confirm label, then confirmListener.
     */
    public final void onConfirmButtonClick(View view) {
        setOnDismissListener(new DialogInterface.OnDismissListener() {

            public void onDismiss(DialogInterface dialog) {
                ConfirmDialog.this.onConfirmDismissed(dialog);
            }
        });
        PhotoDialogListener listener = this.dialogListener;
        if (listener != null) {
            listener.onDialogRejected(this, this.confirmButton.getText().toString());
        }
        ConfirmDialogListener confirmDialogListener = this.confirmListener;
        if (confirmDialogListener != null) {
            confirmDialogListener.onConfirmClick(this);
        }
    }

    public final void onConfirmDismissed(DialogInterface dialog) {
        PhotoDialogListener listener = this.dialogListener;
        if (listener != null) {
            listener.onDialogAccepted(this, this.confirmButton.getText().toString());
        }
        ConfirmDialogListener confirmDialogListener = this.confirmListener;
        if (confirmDialogListener != null) {
            confirmDialogListener.onConfirmDismiss(this);
        }
    }

    /**
     * Only stores the label; it reaches the button in onCreate, so calling this after creation
     * does not relabel the button.
     */
    public void setCancelText(int resId) {
        this.cancelText = Utils.getContext().getString(resId);
    }

    public void setConfirmText(int resId) {
        this.confirmText = Utils.getContext().getString(resId);
    }

    /**
     * Resolves resId through StringUtils2 and goes through setMessage(String), so an existing view
     * is updated too.
     */
    public void setMessage(int resId) {
        setMessage(StringUtils2.getString2(resId));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // content first: BaseDialog.onCreate then narrows the window to it, a card over the screen
        setContentView(R.layout.dialog_confirm);
        super.onCreate(savedInstanceState);
        // A back press does not close the dialog, so it ends only through a dismiss call.
        setCancelable(false);
        this.cancelButton = (Button) findViewById(R.id.cancel_button);
        this.confirmButton = (Button) findViewById(R.id.confirm_button);
        this.titleView = (TextView) findViewById(R.id.title_view);
        this.messageView = (TextView) findViewById(R.id.message_view);
        // The title view is shown only when both title and message are non-empty; 8 and 0 are
        // View.GONE and View.VISIBLE. With title "Delete" and no message, the title view is hidden
        // and "Delete" appears in the message view at the title size.
        if (StringUtils2.isEmpty(this.title) || StringUtils2.isEmpty(this.message)) {
            this.titleView.setVisibility(8);
        } else {
            this.titleView.setVisibility(0);
            this.titleView.setText(this.title);
        }
        // without a message the title is shown in the message view instead
        if (StringUtils2.isEmpty(this.message)) {
            this.messageView.setText(this.title);
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, matching getDimension, which returns pixels.
            this.messageView.setTextSize(0, Utils.getContext().getResources().getDimension(DimenRes.TITLE_TEXT_SIZE));
        } else {
            this.messageView.setText(this.message);
            this.messageView.setTextSize(0, Utils.getContext().getResources().getDimension(DimenRes.MESSAGE_TEXT_SIZE));
        }
        if (!StringUtils2.isEmpty(this.cancelText)) {
            this.cancelButton.setText(this.cancelText);
        }
        if (!StringUtils2.isEmpty(this.confirmText)) {
            this.confirmButton.setText(this.confirmText);
        }
        // Click listeners are attached here because the buttons only exist after the findViewById
        // calls above.
        this.cancelButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                ConfirmDialog.this.onCancelButtonClick(v);
            }
        });
        this.confirmButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                ConfirmDialog.this.onConfirmButtonClick(v);
            }
        });
    }

    /**
     * Before onCreate only the field is set and onCreate applies it; afterwards the text is
     * written directly, but the title visibility and message text size are not recomputed.
     */
    public void setMessage(String message) {
        this.message = message;
        TextView view = this.messageView;
        if (view != null) {
            view.setText(message);
        }
    }

    public void setCancelListener(DialogActionListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setConfirmListener(ConfirmDialogListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Unlike setTitle(CharSequence), this also recomputes the title view's visibility with the
     * same rule as onCreate once the view exists.
     */
    @Override
    public void setTitle(int resId) {
        this.title = Utils.getContext().getString(resId);
        TextView view = this.titleView;
        if (view != null) {
            view.setText(this.title);
            if (StringUtils2.isEmpty(this.title) || StringUtils2.isEmpty(this.message)) {
                this.titleView.setVisibility(8);
            } else {
                this.titleView.setVisibility(0);
                this.titleView.setText(this.title);
            }
        }
    }

    @Override
    public void show() {
        super.show();
        Logger.info("show");
    }

    /**
     * Stores the text and updates the view while leaving the title's visibility as it was;
     * String.valueOf turns a null title into the text "null", which counts as non-empty.
     */
    @Override
    public void setTitle(CharSequence title) {
        this.title = String.valueOf(title);
        TextView view = this.titleView;
        if (view != null) {
            view.setText(title);
        }
    }

    /**
     * The remaining setters are aliases: the dismiss setters store the same listeners as
     * setConfirmListener and setCancelListener, and the text setters forward to the label and
     * message setters.
     */
    public void setOnConfirmDismissListener(ConfirmDialogListener listener) {
        setConfirmListener(listener);
    }

    public void setOnCancelDismissListener(DialogActionListener listener) {
        setCancelListener(listener);
    }

    public void setCancelDismissListener(DialogActionListener listener) {
        setCancelListener(listener);
    }

    public void setPositiveText(int resId) {
        setConfirmText(resId);
    }

    public void setNegativeText(int resId) {
        setCancelText(resId);
    }

    public void setContentText(int resId) {
        setMessage(resId);
    }
}
