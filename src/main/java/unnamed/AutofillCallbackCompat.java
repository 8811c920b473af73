/*
 * Casts an arbitrary object to AutofillManager.AutofillCallback; a non-null object of another type
 * throws ClassCastException.
 */
package unnamed;

import android.view.autofill.AutofillManager;

public abstract class AutofillCallbackCompat {
    public static AutofillManager.AutofillCallback asAutofillCallback(Object value) {
        return (AutofillManager.AutofillCallback)value;
    }
}
