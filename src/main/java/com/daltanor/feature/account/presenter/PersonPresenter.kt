/*
 * Handles profile changes: nickname, gender, avatar, WeChat binding and unbinding, and logout.
 * Requests are repository observables subscribed with a BaseObserver that shows loading on start.
 * Edits that change an account field write it into AccountManager's cached account and call
 * AccountManager.update before notifying the view. An avatar change runs in three stages: fetch an
 * upload token, upload the file via UploadManager and AvatarUploadListener, then send the uploaded
 * URL to the server through AvatarUploadCallback. WeChat binding is split in two:
 * loadWeChatUserInfo fetches the token and profile for the view, and bindWeChat submits the token,
 * openid and unionid.
 */
package com.daltanor.feature.account.presenter

import com.daltanor.common.account.AccountManager
import com.daltanor.common.entity.MediaEntity
import com.daltanor.common.entity.UploadTokenEntity
import com.daltanor.common.event.ExceptionEvent
import com.daltanor.common.framwork.BasePresenter
import com.daltanor.common.tools.AppTools
import com.daltanor.lib.uploader.UploadException
import java.io.File
import org.json.JSONObject
import unnamed.AccountRepository
import unnamed.BaseObserver
import unnamed.FileUtils
import unnamed.Logger
import unnamed.OssUploadRequest
import unnamed.UploadManager
import unnamed.PersonView
import unnamed.ServiceLocator
import unnamed.TimeUtils
import unnamed.UploadListener
import unnamed.UploadResult

class PersonPresenter(val personView: PersonView, val accountRepository: AccountRepository) : BasePresenter<PersonView, AccountRepository>(personView, accountRepository) {
    /**
     * Holds the parsed token response from loadWeChatUserInfo. Its flatMap sets this field, and
     * the success handler reads access_token, openid and unionid from it again.
     */
    private var weChatTokenInfo: JSONObject? = null

    fun changeNickname(nickname: String) {
        val updateNickname = accountRepository.updateNickname(nickname)
        updateNickname.subscribe(object : BaseObserver<String>(accountRepository) {
            override fun onSuccess(newNickname: String) {
                super.onSuccess(newNickname)
                AccountManager.getAccount().userInfo.nickname = newNickname
                AccountManager.update(AccountManager.getAccount())
                personView.hideLoading()
                personView.updateNickname(newNickname)
            }

            override fun onFailed(e: Throwable) {
                super.onFailed(e)
                personView.hideLoading()
            }

            override fun onStart() {
                super.onStart()
                personView.showLoading()
            }
        })
    }

    /**
     * gender is what is sent to the server, while content is only the text handed to the view. The
     * account stores the integer the server returns, not the argument.
     */
    fun changeGender(gender: Int, content: String) {
        val updateGender = accountRepository.updateGender(gender)
        updateGender.subscribe(object : BaseObserver<Int>(accountRepository) {
            override fun onSuccess(code: Int) {
                super.onSuccess(code)
                AccountManager.getAccount().userInfo.sex = code
                AccountManager.update(AccountManager.getAccount())
                personView.hideLoading()
                personView.updateGender(content)
            }

            override fun onFailed(e: Throwable) {
                super.onFailed(e)
                personView.hideLoading()
            }

            override fun onStart() {
                super.onStart()
                personView.showLoading()
            }
        })
    }

    /**
     * Loading starts in requestUploadToken and stays on across the token, upload and update
     * stages. It is hidden only by a failure at one of those stages or by the final update
     * succeeding.
     */
    fun uploadAvatar(avatar: MediaEntity) {
        requestUploadToken(avatar)
    }

    private fun requestUploadToken(avatar: MediaEntity) {
        Logger.info("getUploadToken:{}", avatar)
        val uploadToken = accountRepository.uploadToken
        uploadToken.subscribe(object : BaseObserver<UploadTokenEntity>(accountRepository) {
            override fun onSuccess(entity: UploadTokenEntity) {
                super.onSuccess(entity)
                uploadAvatarToOss(avatar, entity)
            }

            // A token failure is routed to the global ExceptionEvent handler as well as hiding
            // loading, unlike the simple edits, which only hide it.
            override fun onFailed(e: Throwable) {
                super.onFailed(e)
                personView.hideLoading()
                ServiceLocator.get(ExceptionEvent::class.java).onHttpException("", true, e)
            }

            override fun onStart() {
                super.onStart()
                personView.showLoading()
            }
        })
    }

    fun unbindWeChat() {
        val unbindWeChat = accountRepository.unbindWeChat()
        unbindWeChat.subscribe(object : BaseObserver<Void>(accountRepository) {
            override fun onSuccess(result: Void) {
                super.onSuccess(result)
                personView.hideLoading()
                AccountManager.getAccount().oAuthInfo.isBoundWx = false
                AccountManager.update(AccountManager.getAccount())
                personView.unbindWechat()
            }

            override fun onFailed(e: Throwable) {
                super.onFailed(e)
                personView.hideLoading()
            }

            override fun onStart() {
                super.onStart()
                personView.showLoading()
            }
        })
    }

    /**
     * Both outcomes call personView.logout, so the view leaves the signed-in state even when the
     * server call fails.
     */
    fun logout2() {
        val logout = accountRepository.logout()
        logout.subscribe(object : BaseObserver<Void>(accountRepository) {
            override fun onSuccess(result: Void) {
                super.onSuccess(result)
                personView.hideLoading()
                personView.logout()
            }

            override fun onFailed(e: Throwable) {
                super.onFailed(e)
                personView.hideLoading()
                personView.logout()
            }

            override fun onStart() {
                super.onStart()
                personView.showLoading()
            }
        })
    }

    fun showLoadingIfBusy() {
        if (accountRepository.isBusy()) {
            personView.showLoading()
        }
    }

    fun bindWeChat(wxAccessToken: String, openid: String, unionid: String) {
        val bindWeChat = accountRepository.bindWeChat(wxAccessToken, openid, unionid)
        bindWeChat.subscribe(object : BaseObserver<Void>(accountRepository) {
            override fun onSuccess(result: Void) {
                super.onSuccess(result)
                personView.hideLoading()
                AccountManager.getAccount().oAuthInfo.isBoundWx = true
                AccountManager.update(AccountManager.getAccount())
                personView.bindWechat()
            }

            override fun onFailed(e: Throwable) {
                super.onFailed(e)
                personView.hideLoading()
            }

            override fun onStart() {
                super.onStart()
                personView.showLoading()
            }
        })
    }

    /**
     * Chains two requests through the base presenter's model, cast to AccountRepository. The code
     * is exchanged for a token response, which is parsed as JSON. Its access_token and openid then
     * fetch the WeChat user profile, and missing keys become empty strings through optString.
     */
    fun loadWeChatUserInfo(code: String) {
        (model as AccountRepository?)?.requestWeChatAccessToken(code)
                ?.flatMap { response: String ->
                    weChatTokenInfo = JSONObject(response)
                    (model as AccountRepository).getWeChatUserInfo(weChatTokenInfo?.optString("access_token", "")!!,
                            weChatTokenInfo?.optString("openid", "")!!)
                }
                ?.subscribe(object : BaseObserver<String>(model as AccountRepository) {
                    override fun onSuccess(response: String) {
                        super.onSuccess(response)
                        personView.hideLoading()
                        // headimgurl and nickname come from the profile response. They are passed
                        // along with the stored token fields, so the view receives both the
                        // credentials and the profile to display.
                        val jsonObject = JSONObject(response)
                        Logger.info("requestWeChatAccessToken:{}", response)
                        val avatar = MediaEntity()
                        avatar.setUrl(jsonObject.optString("headimgurl", ""))
                        personView.showbindWechat(
                                weChatTokenInfo?.optString("access_token", "")!!,
                                weChatTokenInfo?.optString("openid", "")!!,
                                weChatTokenInfo?.optString("unionid", "")!!,
                                avatar,
                                jsonObject.optString("nickname"))
                    }

                    override fun onFailed(e: Throwable) {
                        super.onFailed(e)
                        personView.hideLoading()
                    }

                    override fun onStart() {
                        super.onStart()
                        personView.showLoading()
                    }
                })
    }

    /**
     * The object key is the token's prefix plus TimeUtils.adjustedTimeMillis, so each upload gets
     * a time-based key; for example, prefix "p/" at time 1234 gives "p/1234". The local file comes
     * from the avatar's current URL, which is treated as a path.
     */
    private fun uploadAvatarToOss(avatar: MediaEntity, token: UploadTokenEntity) {
        val uploadRequest = OssUploadRequest()
        uploadRequest.setEndpoint(token.getEndpoint())
        uploadRequest.setAccessKeyId(token.getAccessKeyId())
        uploadRequest.setSecurityToken(token.getSecurityToken())
        uploadRequest.setAccessKeySecret(token.getAccessKeySecret())
        uploadRequest.setBucket(token.getBucket())
        uploadRequest.setObjectKey(token.getObjectKeyPrefix() + TimeUtils.adjustedTimeMillis())
        uploadRequest.setFile(File(avatar.getUrl()))
        uploadRequest.setDebug(AppTools.isDebugMode())
        // Passes this presenter to the listener so it can reach the repository and the view once
        // the upload finishes.
        UploadManager.getInstance().upload(uploadRequest, AvatarUploadListener(
                avatar,
                uploadRequest,
                this
        ), null)
    }

    /**
     * Bridges the upload result back into the presenter. On success it sets the entity's URL to
     * the uploadRequest's URL and sends the updated avatar to the server. On failure it hides
     * loading and reports through ExceptionEvent. The start and cancel callbacks do nothing.
     */
    internal class AvatarUploadListener(private val entity: MediaEntity, private val uploadRequest: OssUploadRequest, private val presenter: PersonPresenter) : UploadListener {
        override fun onStart(file: File?) {}
        override fun onSuccess(file: File?, result: UploadResult?) {
            entity.setUrl(uploadRequest.getUrl())
            val request = presenter.accountRepository.updateAvatar(entity)
            val repository = presenter.accountRepository
            request.subscribe(AvatarUploadCallback(file, entity, presenter, repository))
        }

        override fun onFailure(file: File?, e: UploadException?) {
            presenter.personView.hideLoading()
            ServiceLocator.get(ExceptionEvent::class.java).onHttpException("", true, e)
        }

        override fun onCancel(file: File?) {}
    }

    /**
     * Final stage of an avatar change: stores the avatar the server returns in the cached account
     * and downloads its URL into the uploaded file. It then points the original entity back at
     * that local path before updating the view.
     */
    internal class AvatarUploadCallback(private val file: File?, private val entity: MediaEntity, private val presenter: PersonPresenter, accountRepository: AccountRepository) : BaseObserver<MediaEntity>(accountRepository) {
        override fun onSuccess(avatar: MediaEntity) {
            super.onSuccess(avatar)
            AccountManager.getAccount().userInfo.setAvatar(avatar)
            AccountManager.update(AccountManager.getAccount())
            // FileUtils.download writes to the file the upload reported. The entity then takes
            // that file's absolute path, or null when file is null.
            FileUtils.download(avatar.getUrl(), file)
            entity.setUrl(file?.absolutePath)
            presenter.personView.hideLoading()
            presenter.personView.updateAvatar(avatar)
        }

        override fun onFailed(e: Throwable) {
            super.onFailed(e)
            presenter.personView.hideLoading()
        }
    }
}
