package unnamed;

/**
 * View side of DeviceCommandPresenter: shows the success text and the error text of a device
 * command.
 */
public interface CommandCallback extends BaseView {

    void showCommandMessage(String message);

    void showCommandError(String message);
}
