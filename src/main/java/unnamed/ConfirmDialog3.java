/*
 * Adapts ConfirmDialog to a two-method click listener and adds alias setters for titles, messages
 * and button texts. Cancel-button visibility is kept in a field so a choice made before onCreate
 * is applied once the views exist. The String text setters only store confirmText or cancelText;
 * setupViews, also reached through setDefaultStyle, setupLayout, setupButtons and build, copies
 * the stored texts onto buttons that already exist.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * ConfirmDialog with one listener for both buttons (cancel = left/negative, confirm =
 * right/positive/submit) and the setter names its callers use. The views are built in onCreate;
 * the setup calls show both buttons and put the texts set so far on a dialog shown before.
 */
public class ConfirmDialog3 extends ConfirmDialog {

    /**
     * Defaults to shown; kept in a field because cancelButton is still null until onCreate builds
     * the views.
     */
    private boolean cancelVisible = true;

    public ConfirmDialog3(Context context) {
        super(context);
    }

    /** Both buttons of the dialog; the listener dismisses it. */
    public interface ConfirmDialogListener {

        void onConfirm(Dialog dialog);

        void onCancel(Dialog dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reapplies a visibility chosen before the views existed; without this,
        // setCancelVisible(false) called before show would be lost.
        setCancelVisible(cancelVisible);
    }

    public void setListener(ConfirmDialogListener listener) {
        // The dismiss halves of both wrapped listeners are left empty, so the caller's listener
        // hears only the two clicks.
        setConfirmListener(new OnConfirmDismissListener() {
            @Override
            public void onConfirmClick(Dialog dialog) {
                listener.onConfirm(dialog);
            }

            @Override
            public void onConfirmDismiss(Dialog dialog) {
            }
        });
        setCancelListener(new DialogActionListener() {
            @Override
            public void onCancelClick(Dialog dialog) {
                listener.onCancel(dialog);
            }

            @Override
            public void onCancelDismiss(Dialog dialog) {
            }
        });
    }

    public void setOnButtonClickListener(ConfirmDialogListener listener) {
        setListener(listener);
    }

    public void setCancelVisible(boolean visible) {
        cancelVisible = visible;
        // Before onCreate there is no button yet; only the field changes, and onCreate applies it.
        if (cancelButton != null) {
            cancelButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void showLeftButton() {
        setCancelVisible(true);
    }

    public void showRightButton() {
        if (confirmButton != null) {
            confirmButton.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleText(int resId) {
        setTitle(resId);
    }

    public void setMessageText(String text) {
        setMessage(text);
    }

    public void setMessageRes(int resId) {
        setMessage(resId);
    }

    public void setContentRes(int resId) {
        setMessage(resId);
    }

    public void setConfirmText(String text) {
        // Only stores the text; it reaches a built button when setupViews runs.
        confirmText = text;
    }

    public void setConfirmTextRes(int resId) {
        setConfirmText(resId);
    }

    public void setConfirmRes(int resId) {
        setConfirmText(resId);
    }

    public void setRightButtonText(int resId) {
        setConfirmText(resId);
    }

    public void setSubmitText(String text) {
        setConfirmText(text);
    }

    public void setCancelTextRes(int resId) {
        setCancelText(resId);
    }

    public void setLeftButtonText(int resId) {
        setCancelText(resId);
    }

    public void setNegativeText(String text) {
        // Only stores the text, like setConfirmText(String); setupViews puts it on the button.
        cancelText = text;
    }

    public void setDefaultStyle() {
        // Shows both buttons first, then copies the stored texts onto them.
        showLeftButton();
        showRightButton();
        setupViews();
    }

    public void setupViews() {
        // Texts that StringUtils2 counts as empty are skipped, so the button keeps the label it
        // already had.
        if (confirmButton != null && !StringUtils2.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
        if (cancelButton != null && !StringUtils2.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
    }

    public void setupLayout() {
        setupViews();
    }

    public void setupButtons() {
        setDefaultStyle();
    }

    public void build() {
        setupViews();
    }
}
