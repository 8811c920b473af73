package unnamed;

import android.app.Dialog;

/** A ConfirmDialogListener that acts once the dialog is gone; the click itself dismisses it. */
public abstract class OnConfirmDismissListener implements ConfirmDialogListener {

    @Override
    public void onConfirmClick(Dialog dialog) {
        dialog.dismiss();
    }
}
