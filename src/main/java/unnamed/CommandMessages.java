package unnamed;

import android.content.Context;

/**
 * How a CommandCallback screen shows a device command's result: a short toast.
 */
public final class CommandMessages {

    private CommandMessages() {
    }

    public static void showCommandMessage(Context context, String message) {
        ToastHelper.showToast(message);
    }

    public static void showCommandError(Context context, String message) {
        ToastHelper.showToast(message);
    }
}
