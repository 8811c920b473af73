package unnamed;

import com.daltanor.lib.http.BizException;

/**
 * A code entry screen as VerifyPresenter drives it.
 */
public interface VerifyView extends BaseView {
    /** The number needs another kind of code first (e.g. register). */
    void onNeedVerify(String phoneNumber, int verifyType);

    /** Code accepted: the flow is done. */
    void onVerified();

    /** Login succeeded for an existing account. */
    void onAlreadyRegistered();

    void onBizError(BizException e);

    void onCodeSent();
}
