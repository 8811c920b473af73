/*
 * Shows a one-button hint dialog for a device share. It inflates the add-share layout, sets the
 * hint text and the second button's label, hides the first button and the list, and makes the
 * remaining button dismiss the dialog.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.daltanor.common.base.BaseDialog;
import com.daltanor.feature.device.R;
import com.daltanor.feature.device.databinding.DialogAddShareDeviceBinding;

/**
 * Share dialog of DeviceShareActivity for one device: tells how the device is shared; both buttons close it.
 */
public class ShareDialog extends BaseDialog {
    public final long deviceId;

    public ShareDialog(Context context, long deviceId) {
        super(context);
        this.deviceId = deviceId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogAddShareDeviceBinding binding = DialogAddShareDeviceBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.textView.setText(R.string.pets_share_hint);
        binding.secondButton.setText(R.string.pets_share_close);
        // These are hidden so that only the hint text and the second button show.
        binding.firstButton.setVisibility(View.GONE);
        binding.recyclerView.setVisibility(View.GONE);
        binding.secondButton.setOnClickListener(v -> dismiss());
    }
}
