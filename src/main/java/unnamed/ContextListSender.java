/*
 * Reports a list by passing it, together with the inherited context, to ListDispatcher.dispatch.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public class ContextListSender extends ListReporter {
    public ContextListSender(Context context) {
        super(context);
    }

    @Override
    public void report(List list) {
        ListDispatcher.dispatch(context, list);
    }
}
