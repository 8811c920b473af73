/*
 * Phone entry callbacks; three default methods map other presenter calls onto the abstract ones.
 */
package unnamed;

import com.daltanor.lib.http.BizException;

/**
 * The phone number entry screen as PhonePresenter drives it.
 */
public interface PhoneView extends BaseView {
    void showConfirmDialog(String phone, int type);

    void onRegisterError(BizException e);

    void logoutAndGoToLogin();

    void onCheckCodeSuccess(int verifyType, boolean showToast);

    default void showAccountStatus() {
        logoutAndGoToLogin();
    }

    /**
     * Drops phoneNumber and always asks for the toast, so navigateToVerify(p, 2) becomes
     * onCheckCodeSuccess(2, true).
     */
    default void navigateToVerify(String phoneNumber, int verifyType) {
        onCheckCodeSuccess(verifyType, true);
    }

    default void showBizException(BizException e) {
        onRegisterError(e);
    }
}
