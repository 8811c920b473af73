package unnamed;

import android.app.Dialog;

/** The confirm button of a confirm dialog: clicked, then the dialog dismissed after that click. */
public interface ConfirmDialogListener {

    void onConfirmClick(Dialog dialog);

    void onConfirmDismiss(Dialog dialog);
}
