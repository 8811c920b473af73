/*
 * Builds two AlertDialogs without showing them. One has a bare text field whose OK button hands
 * the typed text to an OnEditListener; the other is a titled list that reports the tapped item and
 * its index. Cancel and a list tap close the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import java.util.List;

/**
 * Plain input and single-choice dialogs; the caller shows the returned dialog.
 */
public final class DialogHelper {
    public interface OnEditListener {
        void onEdit(String text);
    }

    public interface OnChoiceListener {
        void onChoice(String item, int index);
    }

    private DialogHelper() {
    }

    public static Dialog showEditDialog(Context context, OnEditListener listener) {
        EditText input = new EditText(context);
        return new AlertDialog.Builder(context).setView(input)
                .setPositiveButton(android.R.string.ok, (d, w) -> listener.onEdit(input.getText().toString()))
                .setNegativeButton(android.R.string.cancel, null).create();
    }

    public static Dialog showSingleChoiceDialog(Context context, List<String> items, String title, OnChoiceListener listener) {
        // The list is copied once, so the label and index given to the listener come from the same
        // array the dialog shows, and later changes to items do not reach it.
        String[] array = items.toArray(new String[0]);
        return new AlertDialog.Builder(context).setTitle(title)
                .setItems(array, (d, which) -> listener.onChoice(array[which], which)).create();
    }
}
