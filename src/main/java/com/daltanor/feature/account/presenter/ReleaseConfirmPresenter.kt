/*
 * Loads the user's release details, flattens them into row objects for a DataListView, and submits
 * the release request. loadReleaseUser runs the entity through buildItems before showData, and
 * hides loading on both outcomes. submitRelease asks the view to refreshData only after a
 * successful release.
 */
package com.daltanor.feature.account.presenter

import com.daltanor.common.entity.ItemEntity
import com.daltanor.common.framwork.BasePresenter
import com.daltanor.feature.account.repository.entity.ReleaseUserEntity
import com.daltanor.feature.account.repository.entity.ReleaseUserFooterEntity
import unnamed.AccountRepository
import unnamed.BaseObserver
import unnamed.DataListView
import java.util.LinkedList

class ReleaseConfirmPresenter(
	private val releaseConfirmView: DataListView,
	private val accountRepository: AccountRepository
) : BasePresenter<DataListView, AccountRepository>(releaseConfirmView, accountRepository) {

	fun loadReleaseUser(showError: Boolean) {
		accountRepository.fetchReleaseUser(showError).subscribe(object : BaseObserver<ReleaseUserEntity>(accountRepository) {
			override fun onSuccess(t: ReleaseUserEntity) {
				super.onSuccess(t)
				releaseConfirmView.showData(buildItems(t))
				releaseConfirmView.hideLoading()
			}

			override fun onFailed(error: Throwable) {
				super.onFailed(error)
				releaseConfirmView.hideLoading()
			}
		})
	}

	fun submitRelease(type: Int) {
		accountRepository.releaseAccount(type).subscribe(object : BaseObserver<Void>(accountRepository) {
			override fun onSuccess(t: Void) {
				super.onSuccess(t)
				releaseConfirmView.refreshData()
			}
		})
	}

	/**
	 * Builds a header ItemEntity(1), then every detail entry, then a footer that carries
	 * agreementUrl. For example, three details give five rows, while a null list gives an empty
	 * list with no header or footer.
	 */
	fun buildItems(cancelUserEntity: ReleaseUserEntity): List<Any> {
		val items = LinkedList<Any>()
		val detailList = cancelUserEntity.list
		if (detailList != null) {
			items.add(ItemEntity(1))
			items.addAll(detailList)
			items.add(ReleaseUserFooterEntity(2).apply {
				agreementUrl = cancelUserEntity.agreementUrl
			})
		}
		return items
	}
}
