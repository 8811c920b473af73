package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.daltanor.common.base.BaseDialog;

/** A dialog that only shows a given layout. */
public class InfoDialog extends BaseDialog {

    private int layoutRes;

    public InfoDialog(Context context) {
        super(context);
    }

    public void setContentLayout(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set first: setContentView makes the window fill the screen, BaseDialog.onCreate then
        // wraps it around the layout, so a tap beside it closes the dialog.
        setContentView(layoutRes);
        super.onCreate(savedInstanceState);
    }
}
