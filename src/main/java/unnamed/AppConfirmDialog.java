package unnamed;

import android.content.Context;

/** The confirm dialog a BaseCompatActivity keeps (see ConfirmDialog). */
public class AppConfirmDialog extends ConfirmDialog {

    public AppConfirmDialog(Context context) {
        super(context);
    }
}
