package unnamed;

import android.app.Dialog;

/** A DialogActionListener that acts once the dialog is gone; the click itself dismisses it. */
public abstract class OnCancelDismissListener implements DialogActionListener {

    @Override
    public void onCancelClick(Dialog dialog) {
        dialog.dismiss();
    }
}
