package unnamed;

import android.view.View;

/** A React Native screen that places the root view once its delegate has made it. */
public interface ReactViewCallback {
    void onReactViewAttach(View reactRootView);
}
