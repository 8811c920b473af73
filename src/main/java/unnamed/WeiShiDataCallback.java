/*
 * Holds a text view, the activity, a dialog, a work record and a PetForDevice from construction.
 * When invoked, it casts the value to String and passes it with those five to
 * WeiShiDataActivity.handlePetNameCorrectionResponse, returning that call's result. A non-null
 * value that is not a String fails the cast with ClassCastException.
 */
package unnamed;

import android.app.Dialog;
import android.widget.TextView;

import com.daltanor.feature.device.repository.entity.PetForDevice;
import com.daltanor.feature.device.view.activity.WeiShiDataActivity;

public final class WeiShiDataCallback implements BooleanCallback {
    public final TextView textView;
    public final  WeiShiDataActivity activity;
    public final  Dialog dialog;
    public final WeiShiDataActivity.WorkRecord2 WorkRecord2;
    public final PetForDevice PetNameCorrectionRequest1;

    public WeiShiDataCallback(TextView textView, WeiShiDataActivity activity, Dialog dialog, WeiShiDataActivity.WorkRecord2 WorkRecord2, PetForDevice PetNameCorrectionRequest1) {
        this.textView = textView;
        this.activity = activity;
        this.dialog = dialog;
        this.WorkRecord2 = WorkRecord2;
        this.PetNameCorrectionRequest1 = PetNameCorrectionRequest1;
    }

    @Override
    public final Object invoke(Object value) {
        return WeiShiDataActivity.handlePetNameCorrectionResponse(
                this.textView,
                this.activity,
                this.dialog,
                this.WorkRecord2,
                this.PetNameCorrectionRequest1,
                (String) value);
    }
}
