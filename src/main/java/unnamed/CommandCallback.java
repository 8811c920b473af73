package unnamed;

/**
 * View side of DeviceCommandPresenter: shows the success text and the error text of a device
 * command (by default as a toast).
 */
public interface CommandCallback extends BaseView {

    default void showCommandMessage(String message) {
        ToastHelper.showToast(message);
    }

    default void showCommandError(String message) {
        ToastHelper.showToast(message);
    }
}
