package unnamed;

import android.app.Activity;
import android.view.View;

/** Dark status bar icons, for light page backgrounds. */
public class LightStatusBarHelper {

    public static void applyLightStatusBar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
