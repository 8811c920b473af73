package unnamed;

/**
 * The bind-phone screen as BindPhonePresenter drives it.
 */
public interface BindPhoneView extends BaseView {
    void savePhoneSuccess();

    void sendCodeSuccess();
}
