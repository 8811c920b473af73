/*
 * Callbacks for accepting or rejecting a dialog, each given the dialog and a string.
 */
package unnamed;

import android.app.Dialog;

public interface PhotoDialogListener {
    void onDialogAccepted(Dialog dialog, String id);

    void onDialogRejected(Dialog dialog, String str);
}
