/*
 * Callbacks a dialog invokes for its cancel actions; each receives the dialog itself.
 */
package unnamed;

import android.app.Dialog;

public interface DialogActionListener {
    void onCancelClick(Dialog dialog);
    void onCancelDismiss(Dialog dialog);
}
