/*
 * A presenter for the WeChat screen that adds nothing to BasePresenter; it only passes the view
 * and repository through.
 */
package com.daltanor.feature.account.presenter

import com.daltanor.common.framwork.BasePresenter
import unnamed.AccountRepository
import unnamed.BaseView

class WechatPresenter(
	view: BaseView?,
	repository: AccountRepository?
) : BasePresenter<BaseView, AccountRepository>(view, repository) {

}
