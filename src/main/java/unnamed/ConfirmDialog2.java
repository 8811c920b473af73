package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/** ConfirmDialog with an optional icon above the message and the setter names its callers use. */
public class ConfirmDialog2 extends ConfirmDialog {

    private int iconRes;

    public ConfirmDialog2(Context context) {
        super(context);
        // Until its caller sets its own cancel listener, cancel only closes the card: nothing is sent.
        cancelListener = new OnCancelDismissListener() {
            public void onCancelDismiss(Dialog dialog) {
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setIcon(iconRes);
    }

    public void setIcon(int resId) {
        iconRes = resId;
        if (messageView != null && resId != 0) {
            messageView.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
        }
    }

    public void setIconRes(int resId) {
        setIcon(resId);
    }

    public void setContent(String content) {
        setMessage(content);
    }

    public void setContent(int resId) {
        setMessage(resId);
    }

    public void setMessageRes(int resId) {
        setMessage(resId);
    }

    public void setTitleAndMessage(int titleRes, int messageRes) {
        setMessage(messageRes);
        setTitle(titleRes);
    }

    public void setListener(ConfirmDialogListener listener) {
        setConfirmListener(listener);
    }

    public void setButtonListener(PhotoDialogListener listener) {
        dialogListener = listener;
    }
}
