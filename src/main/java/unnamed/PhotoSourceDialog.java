package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltanor.common.base.BaseDialog;

/**
 * Asks where a photo comes from: the album or the camera, or cancel. A tap closes it; the listener gets
 * the tapped item's text (accepted) or the cancel text (rejected).
 */
public class PhotoSourceDialog extends BaseDialog {
    private PhotoDialogListener listener;

    public PhotoSourceDialog(Context context) {
        super(context);
    }

    public void setListener(PhotoDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(android.graphics.Color.WHITE);
        root.addView(item(StringRes2.photo_from_album, true));
        root.addView(item(StringRes2.photo_from_camera, true));
        root.addView(item(StringRes.BUTTON_CANCEL, false));
        setContentView(root);
        // after the content: BaseDialog.onCreate narrows the window to it, a card over the screen
        super.onCreate(savedInstanceState);
    }

    private TextView item(int textRes, boolean accept) {
        TextView view = new TextView(getContext());
        view.setText(textRes);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 32, 0, 32);
        view.setOnClickListener(v -> {
            dismiss();
            if (listener == null) {
                return;
            } else if (accept) {
                listener.onDialogAccepted(this, view.getText().toString());
            } else {
                listener.onDialogRejected(this, view.getText().toString());
            }
        });
        return view;
    }
}
