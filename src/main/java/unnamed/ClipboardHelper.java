/*
 * Copies text to the system clipboard through the application context from Utils.getApp(), so the
 * caller needs no context of its own.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.daltanor.lib.utils.Utils;

/** Puts text on the clipboard. */
public final class ClipboardHelper {

    private ClipboardHelper() {
    }

    public static void copyToClipboard(CharSequence text) {
        ClipboardManager manager = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is null and only the plain text is set; it replaces whatever primary clip
        // was there.
        manager.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
