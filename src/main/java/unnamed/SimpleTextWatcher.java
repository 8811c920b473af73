/*
 * TextWatcher that only logs the text and positions from each edit callback at debug level and
 * leaves the text unchanged.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

public class SimpleTextWatcher implements TextWatcher {


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Logger.debug("beforeTextChanged:{} start:{} count:{} after:{}", s, start, count, after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only start and count are logged here; the before count is left out.
        Logger.debug("onTextChanged:{} start:{} count:{}", s, start, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
        Logger.debug("afterTextChanged:{}", s);
    }
}
