/*
 * Starts loading the release status on creation. When that status is non-zero, moves from the
 * confirm step to the next destination. The activity serves as the presenter's view, and
 * renderStatus is the view method shown here.
 */
package com.daltanor.feature.account.view.activity

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.feature.account.presenter.ReleaseAccountPresenter
import unnamed.AccountApi
import unnamed.AccountRepository
import com.daltanor.pet.R
import unnamed.PersonLocal
import unnamed.PersonModel
import unnamed.ReleaseAccountView

/**
 * Host of account release (route account/release): the confirm step, or the revoke step while a release is pending.
 */
class ReleaseAccountActivity : BaseCompatActivity(), ReleaseAccountView {
    private var navController: NavController? = null

    fun navigationNext(id: Int, clearCurrent: Boolean) {
        // Does nothing before a destination exists. With clearCurrent, the current destination is
        // popped inclusively, so back skips it.
        val current = navController?.currentDestination?.id ?: return
        navController?.navigate(id, null, if (clearCurrent) NavOptions.Builder().setPopUpTo(current, true).build() else null)
    }

    override fun renderStatus(status: Int) {
        // Status 0 keeps the confirm step. Any other value replaces it, but only while the confirm
        // step is still showing.
        if (status != 0 && navController?.currentDestination?.id == R.id.releaseConfirmFragment) {
            navigationNext(R.id.nav_next, true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_release_account)
        navController = Navigation.findNavController(this, R.id.navHostFragment)
        ReleaseAccountPresenter(this, AccountRepository(PersonModel(AccountApi()), PersonLocal())).loadReleaseStatus()
    }
}
