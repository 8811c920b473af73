/*
 * Shows a single revoke button and asks the presenter to revoke the pending release when it is
 * tapped. The presenter is built lazily and reports back through onRevoked, which finishes the
 * host activity in the same way as onBackPressed.
 */
package com.daltanor.feature.account.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.daltanor.common.app.BaseCompatFragment
import com.daltanor.feature.account.presenter.ReleaseRevokePresenter
import unnamed.AccountRepository
import unnamed.IdRes
import unnamed.LayoutRes
import unnamed.PersonLocal
import unnamed.PersonModel
import unnamed.AccountApi
import unnamed.ReleaseRevokeView
import unnamed.StringRes
import unnamed.ToastHelper

internal class ReleaseRevokeFragment : BaseCompatFragment(), ReleaseRevokeView {

    private var revokeButton: Button? = null

    /**
     * Created on first access, which in this fragment happens only in onClick.
     */
    private val presenterLazy = lazy { createPresenter(this) }

    private val presenter get() = presenterLazy.value

    override fun onVisibleToUserChanged(isVisibleToUser: Boolean) {
        super.onVisibleToUserChanged(isVisibleToUser)
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(LayoutRes.fragment_release_revoke, null)
        revokeButton = rootView.findViewById(IdRes.btn_revoke)
        revokeButton?.setOnClickListener(clickListener)
        return rootView
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v?.id == IdRes.btn_revoke) {
            // The toast appears as soon as the button is tapped, before the presenter's result is
            // known.
            ToastHelper.show(StringRes.release_revoke_toast)
            presenter.revokeRelease(true)
        }
    }

    /**
     * The release is taken back: the revoke step is left, as Back leaves it.
     */
    override fun onRevoked() {
        activity?.finish()
    }

    /**
     * Leaves the whole flow by finishing the host activity.
     */
    fun onBackPressed() {
        activity?.finish()
    }

    companion object {

        /**
         * Each fragment gets its own repository, built from new AccountApi and PersonLocal
         * instances.
         */
        private fun createPresenter(ui: ReleaseRevokeFragment): ReleaseRevokePresenter {
            return ReleaseRevokePresenter(ui, AccountRepository(PersonModel(AccountApi()), PersonLocal()))
        }
    }
}
