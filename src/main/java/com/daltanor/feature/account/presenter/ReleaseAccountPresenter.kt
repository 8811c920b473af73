/*
 * Fetches the account-release status from AccountRepository and hands the Int to renderStatus;
 * only onSuccess is overridden, so a failure gets BaseObserver's default handling and no view
 * update.
 */
package com.daltanor.feature.account.presenter

import com.daltanor.common.framwork.BasePresenter
import unnamed.AccountRepository
import unnamed.BaseObserver
import unnamed.ReleaseAccountView

class ReleaseAccountPresenter(
	private val releaseAccountView: ReleaseAccountView,
	private val accountRepository: AccountRepository
) : BasePresenter<ReleaseAccountView, AccountRepository>(releaseAccountView, accountRepository) {

	fun loadReleaseStatus() {
		accountRepository.fetchReleaseStatus().subscribe(object : BaseObserver<Int>(accountRepository) {
			override fun onSuccess(t: Int) {
				super.onSuccess(t)
				releaseAccountView.renderStatus(t)
			}
		})
	}
}
