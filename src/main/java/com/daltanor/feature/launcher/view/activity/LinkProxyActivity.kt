/*
 * Receives deep-link intents, checks the link's scheme, host and path, and reads a router value
 * from the JSON in its params query parameter. It then starts a station chain based on login state
 * and on how many activities are on the stack. It falls back to the launcher when the link yields
 * nothing to open. The activity shows only a splash background and finishes right away, so it acts
 * purely as a relay.
 */
package com.daltanor.feature.launcher.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.daltanor.common.account.AccountManager
import com.daltanor.common.base.BaseActivity
import com.daltanor.common.router.Router
import com.daltanor.common.tools.AppTools
import com.daltanor.lib.utils.ActivityStack
import org.json.JSONException
import org.json.JSONObject
import java.util.HashSet
import java.util.Objects
import unnamed.Logger
import unnamed.Res
import unnamed.StringUtils2

class LinkProxyActivity : BaseActivity() {


    // Handles deep links of the form <scheme>://<host>/startapp?params={"action":"router","value":...}
    private fun parseData(intent: Intent?): Boolean {
        // The return value tells onCreate whether a route was started. False makes onCreate open
        // the launcher itself.
        Logger.debug("parseData intent:{} data:{} activities.size:{}", intent, intent?.data, ActivityStack.getActivities().size)
        if (intent == null || intent.data == null) return false
        val uri = intent.data
        val scheme = uri?.scheme
        val host = uri?.host
        val path = uri?.path
        val query = uri?.query
        // The params parameter is read only when a query exists. A link with no query gets an
        // empty string and returns false at the check below.
        val params = if (StringUtils2.isEmpty(query)) "" else uri?.getQueryParameter("params")
        Logger.debug("parseData uri:{}", uri)
        Logger.debug("parseData scheme:{}", scheme)
        Logger.debug("parseData host:{}", host)
        Logger.debug("parseData path:{}", path)
        Logger.debug("parseData query:{}", query)
        Logger.debug("parseData params:{}", params)
        if (StringUtils2.isEmpty(params)) return false

        var router = ""
        // The scheme must equal the app name, the host must be one of these two, and the path must
        // be exactly /startapp.
        val appHosts = HashSet<String>()
        appHosts.add("app.example")
        appHosts.add("app-alt.example")
        if (AppTools.getAppName() == scheme && appHosts.contains(host) && StringUtils2.equals(path, "/startapp")) {
            try {
                // By this point the check above has ensured params is not empty. Malformed JSON is
                // logged and leaves router empty, which makes the method return false.
                val jsonObject = JSONObject(Objects.requireNonNull(params))
                if (StringUtils2.equals(jsonObject.optString("action"), "router")) {
                    router = jsonObject.optString("value")
                }
            } catch (e: JSONException) {
                Logger.error(e)
            }

            Logger.debug("parseData router:{}", router)

            if (StringUtils2.isEmpty(router)) return false
            try {
                // When logged in with more than one activity on the stack, the target opens
                // directly. When logged in with only one activity on the stack, the launcher opens
                // first and carries the target as its jump station. When logged out, the target is
                // carried by the login station if there is more than one activity, and by the
                // launcher otherwise.
                if (AccountManager.isLogin()) {
                    if (ActivityStack.getActivities().size > 1) {
                        Logger.debug("parseData login size > 1 router:{}", router)
                        val jumpStation = Router.createStationWithUri(router)
                        jumpStation.start(this)
                    } else {
                        Logger.debug("parseData login router:{}", router)
                        val jumpStation = Router.createStationWithUri(router)
                        val launcherStation = Router.Common.createLauncherStation()
                        launcherStation.setJumpStation(jumpStation).start(this)
                    }
                } else {
                    val jumpStation = Router.createStationWithUri(router)
                    Logger.debug("parseData no login router:{}", router)
                    if (ActivityStack.getActivities().size > 1) {
                        val loginStation = Router.Account.createLoginStation()
                        loginStation
                            .setJumpStation(jumpStation)
                            .setAnimal(8, 8)
                            .start(this)
                    } else {
                        val launcherStation = Router.Common.createLauncherStation()
                        launcherStation
                            .setJumpStation(jumpStation)
                            .setAnimal(8, 8)
                            .start(this)
                    }
                }
            } catch (e: Exception) {
                Logger.error(e)
                return false
            }
            return true
        }
        return true
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills the window with the splash background for the short time before finish runs.
        val view = View(this)
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        view.setBackgroundResource(Res.ivSplashBackgroundResourceId)
        view.layoutParams = layoutParams
        setContentView(view)
        if (!parseData(intent)) {
            val home = Router.Common.createLauncherStation()
            home.start(this)
        }
        // Finishes on every path, whether a route was started or the launcher fallback was used.
        finish()
    }


}
