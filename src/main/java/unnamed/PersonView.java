/*
 * Callbacks the profile presenter drives: binding and unbinding the third-party account, showing a
 * bind result with its tokens, avatar and nickname, updating profile fields, and logging out.
 */
package unnamed;

import com.daltanor.common.entity.MediaEntity;

/**
 * The profile screen as PersonPresenter drives it.
 */
public interface PersonView extends BaseView {
    void bindWechat();

    void unbindWechat();

    void showbindWechat(String accessToken, String openid, String unionid, MediaEntity avatar, String nickname);

    void updateAvatar(MediaEntity avatar);

    void updateGender(String text);

    void updateNickname(String nickname);

    void logout();
}
