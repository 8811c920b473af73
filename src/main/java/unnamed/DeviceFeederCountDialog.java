/*
 * Bottom-sheet picker for a count from 20 to 120 in steps of 10, defaulting to 100. Each scroll
 * writes the chosen number into selectedValue; the OK button passes the dialog to the listener,
 * which can read getSelectedValue, and the dismiss listener installed at that moment relays the
 * later dismissal through onConfirmDismiss. Cancel only dismisses.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.daltanor.common.widget.ScrollPickerView;
import com.daltanor.feature.device.widget.DeviceFeederCountPickerView;
import com.daltanor.lib.ui.widget.dialog.BottomSheetDialog;

import java.util.List;

public final class DeviceFeederCountDialog extends BottomSheetDialog implements View.OnClickListener {
    /**
     * Read only in onCreate to preselect the picker, so it must be set before the dialog is first
     * shown.
     */
    public int selectedValue = 100; // default value
    public ConfirmDialogListener listener;

    public DeviceFeederCountDialog(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        Integer id = v != null ? v.getId() : null;
        // btnOk's id goes to the listener branch, btnCancel's id dismisses, and a null view or any
        // other id does nothing.
        if (id == null || id.intValue() != R.id.x) {
            if (id != null && id.intValue() == R.id.s) {
                dismiss();
            }
        } else if (listener != null) {
            ConfirmDialogListener confirmListener = listener;
            // Installed only at confirm time, so a cancel-button dismissal never reaches
            // onConfirmDismiss; the local keeps the listener that was active at the click.
            setOnDismissListener(dialog -> onDismissConfirm(confirmListener, this, dialog));
            confirmListener.onConfirmClick(this);
        } else {
            // Without a listener, OK behaves like Cancel.
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info("onCreate");
        setContentView(R.layout.device_feeder_count_dialog_layout);
        setCancelable(true);

        DeviceFeederCountPickerView picker = (DeviceFeederCountPickerView) findViewById(R.id.y6);
        Button btnCancel = (Button) findViewById(R.id.s);
        Button btnOk = (Button) findViewById(R.id.x);

        btnCancel.setOnClickListener((View.OnClickListener)this);
        btnOk.setOnClickListener((View.OnClickListener)this);

        ViewUtils2.applyClickEffect(btnCancel);
        ViewUtils2.applyClickEffect(btnOk);

        List<String> options = CollectionUtils.listOf(
                "20", "30", "40", "50", "60", "70", "80", "90", "100", "110", "120"
        );

        picker.setIsCirculation(false);
        picker.setData(options);

        // init selected index: value 20,30,40.. direct index = (value-20)/10
        picker.setSelectedPosition((MathUtils.clamp((MathUtils.clamp(this.selectedValue, 20, 120) + 5) / 10 * 10, 20, 120) - 20) / 10);
        // Every selection overwrites selectedValue at once, even if the dialog is later cancelled.
        picker.setOnSelectedListener((pickerView, position) -> {
            this.onPickerSelected(this, options, pickerView, position);
        });
    }

    @Override
    public void show() {
        super.show();
        Logger.info("show");
    }

    public static void onPickerSelected(DeviceFeederCountDialog dialog, List options, ScrollPickerView pickerView, int position) {
        String value = (String) options.get(position);
        // The options are all numeric strings, so parseInt succeeds for any position in the list.
        dialog.selectedValue = Integer.parseInt(value);
        Logger.info("Selected value: " + dialog.selectedValue);
    }

    public static final void onDismissConfirm(ConfirmDialogListener listener, DeviceFeederCountDialog dialog, DialogInterface it) {
        listener.onConfirmDismiss(dialog);
    }

    public final int getSelectedValue() {
        return this.selectedValue;
    }

    public final void setSelectedValue(int value) {
        this.selectedValue = value;
    }

    public final void setListener(@NonNull ConfirmDialogListener listener) {
        this.listener = listener;
    }
}
