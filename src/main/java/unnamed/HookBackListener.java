package unnamed;

import com.daltanor.common.app.BaseCompatActivity;

/** Lets a page take over the back key; true means it handled it. */
public interface HookBackListener {

    boolean hookBack(BaseCompatActivity activity);
}
