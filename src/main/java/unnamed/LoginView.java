/*
 * Declares the callbacks the login presenter uses on the login screen. The default methods are
 * alternate names that forward to the abstract ones, and showVerifyCode always asks for a toast
 * and uses the default send type.
 */
package unnamed;

/**
 * The phone and WeChat login screen as LoginPresenter drives it.
 */
public interface LoginView extends BaseView {
    void showConfirmDialog(String phoneNumber);

    void onLoginSucceeded();

    void onWeChatNeedRegister(String wechatToken);

    void toVerifyCodeScreen(String phoneNumber, int sendType, boolean showToast);

    default void navigateHome() {
        onLoginSucceeded();
    }

    default void showBindPhone(String wechatToken) {
        onWeChatNeedRegister(wechatToken);
    }

    default void showVerifyCode(String phoneNumber) {
        toVerifyCodeScreen(phoneNumber, AccountConstants.defaultSendType(), true);
    }
}
