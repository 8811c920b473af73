/*
 * Hosts a navigation graph and lets its fragments move forward and show or hide the top bar. Back
 * returns to the previous step when one exists. On the first step it hides the keyboard and falls
 * back to the base class handling.
 */
package com.daltanor.feature.account.view.activity

import android.os.Bundle
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.lib.utils.KeyboardUtils
import com.daltanor.pet.R
import unnamed.ViewIds

/**
 * Host of the phone entry (InputPhoneFragment) and code (VerifyPhoneFragment) steps.
 */
class PhoneActivity : BaseCompatActivity() {
    private var navController: NavController? = null

    fun navigationNext(id: Int, args: Bundle) {
        navController?.navigate(id, args)
    }

    fun setTopBarVisibility(visible: Boolean) {
        findViewById<View>(ViewIds.TOP_BAR)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onBackNavigationClick() {
        if (navController?.navigateUp() != true) {
            KeyboardUtils.hideSoftInput(this)
            super.onBackNavigationClick()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone)
        // Looked up after setContentView. Until then navigationNext does nothing.
        navController = Navigation.findNavController(this, R.id.navHostFragment)
    }
}
