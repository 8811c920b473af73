/*
 * Sends a request to revoke a pending account release and passes showError straight to the
 * repository. On success the view gets onRevoked before loading is hidden; on failure only loading
 * is hidden.
 */
package com.daltanor.feature.account.presenter

import com.daltanor.common.framwork.BasePresenter
import unnamed.AccountRepository
import unnamed.BaseObserver
import unnamed.ReleaseRevokeView

class ReleaseRevokePresenter(
	private val releaseRevokeView: ReleaseRevokeView,
	private val accountRepository: AccountRepository
) : BasePresenter<ReleaseRevokeView, AccountRepository>(releaseRevokeView, accountRepository) {

	fun revokeRelease(showError: Boolean) {
		accountRepository.revokeRelease(showError).subscribe(object : BaseObserver<Void>(accountRepository) {
			override fun onSuccess(t: Void) {
				super.onSuccess(t)
				releaseRevokeView.onRevoked()
				releaseRevokeView.hideLoading()
			}

			override fun onFailed(error: Throwable) {
				super.onFailed(error)
				releaseRevokeView.hideLoading()
			}
		})
	}
}
