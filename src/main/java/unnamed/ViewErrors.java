/*
 * Throws IllegalViewOperationException with tag, id and obj joined with no separators; for example
 * "Missing", 5 and a null obj give "Missing5null".
 */
package unnamed;

import com.facebook.react.uimanager.IllegalViewOperationException;

public final class ViewErrors {

    public final static void fail(String tag, int id, Object obj) {
            throw new IllegalViewOperationException(tag + id + obj);
    }
}
