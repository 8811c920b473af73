/*
 * Login host activity whose screens are fragments in a navigation graph; it moves forward only
 * from the login fragment, steps back through the graph before leaving, reports the login page
 * being shown, and tells the activity stack when its window gains focus.
 */
package com.daltanor.feature.account.view.activity

import android.os.Bundle
import android.view.MotionEvent
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.common.event.ApplicationEvent
import com.daltanor.lib.utils.ActivityStack
import com.daltanor.lib.utils.KeyboardUtils
import unnamed.IdRes
import unnamed.LayoutRes
import unnamed.Logger
import unnamed.ServiceLocator

class LoginActivity : BaseCompatActivity() {
    private var navController: NavController? = null

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Keyboard hiding runs before normal dispatch, so the touch still reaches its target.
        hideSoftInputWhenTouchOutside(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun enableStatusBarLight(): Boolean = true

    fun navigationNext(id: Int, args: Bundle) {
        Logger.debug("navigationNext id:{} args:{}", id, args)
        // Only the login fragment may advance; calls with any other id are ignored.
        if (id == IdRes.loginFragment) {
            navController?.navigate(IdRes.actionNext, args)
        }
    }

    override fun onBackNavigationClick() {
        // Pops the fragment back stack first; only when nothing is left does it hide the keyboard
        // and fall back to the base back handling.
        if (navController != null && navController!!.navigateUp()) {
        } else {
            KeyboardUtils.hideSoftInput(this)
            super.onBackNavigationClick()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.activityLogin)
        navController = Navigation.findNavController(this, IdRes.navHostFragment)
        ServiceLocator.get(
            ApplicationEvent::class.java
        ).onLoginPageShow()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            ActivityStack.onWindowFocused(this)
        }
    }

    override fun translucentStatusBar(): Boolean = true
}
