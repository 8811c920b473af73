/*
 * Builds a dialog in code with one clearable text field above a cancel and a confirm button. Text
 * and input type set before onCreate are kept in fields and applied when the field is created; set
 * later, they also go straight to the field. Confirm does not close the dialog: it passes the
 * dialog and the field to the listener, which decides. Cancel only dismisses.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.daltanor.common.base.BaseDialog;
import com.daltanor.common.widget.CleanableEditText;
import com.daltanor.pet.R;

/** A dialog with one text field; confirm hands the dialog and the field to the listener. */
public class InputDialog extends BaseDialog {

    /** Called on confirm; the listener dismisses the dialog when the input is accepted. */
    public interface OnConfirmListener {
        void onConfirm(Dialog dialog, CleanableEditText input);
    }

    private CleanableEditText input;
    private OnConfirmListener confirmListener;
    private CharSequence text;
    private int inputType;

    public InputDialog(Context context) {
        super(context);
    }

    /**
     * Before onCreate, input is null, so the text waits in the field until the view is built.
     */
    public void setInputText(CharSequence text) {
        this.text = text;
        if (input != null) {
            input.setText(text);
        }
    }

    public void setDefaultText(CharSequence text) {
        setInputText(text);
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
        if (input != null) {
            input.setInputType(inputType);
        }
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        confirmListener = listener;
    }

    /**
     * Same as setOnConfirmListener; a later call to either one replaces the earlier listener.
     */
    public void setConfirmListener(OnConfirmListener listener) {
        confirmListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int padding = DensityUtils.dp(20);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // 20 dp on three sides and half of that at the bottom, just above the buttons.
        root.setPadding(padding, padding, padding, padding / 2);
        input = new CleanableEditText(getContext());
        // 0 means no type was set, so the field keeps its default type.
        if (inputType != 0) {
            input.setInputType(inputType);
        }
        // Null text leaves the field empty.
        input.setText(text);
        root.addView(input);
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(getContext());
        cancel.setText(R.string.framework_cancel);
        cancel.setOnClickListener(v -> dismiss());
        Button confirm = new Button(getContext());
        confirm.setText(R.string.framework_confirm);
        confirm.setOnClickListener(v -> {
            // With no listener, confirm does nothing and the dialog stays open.
            if (confirmListener != null) {
                confirmListener.onConfirm(this, input);
            }
        });
        buttons.addView(cancel);
        buttons.addView(confirm);
        root.addView(buttons);
        setContentView(root);
        // after the content: BaseDialog.onCreate narrows the window to it, a card over the screen
        super.onCreate(savedInstanceState);
    }
}
