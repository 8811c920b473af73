/*
 * Confirmation screen showing the avatar and nickname passed in its intent, returning RESULT_OK
 * when Bind is tapped and RESULT_CANCELED on Cancel; it performs no binding itself, leaving the
 * caller to act on the result.
 */
package com.daltanor.feature.account.view.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.common.router.Router
import unnamed.Glide2
import unnamed.IdRes
import unnamed.ImageModel
import unnamed.LayoutRes
import unnamed.Logger
import unnamed.StringRes
import unnamed.StringUtils2

class BindWechatActivity : BaseCompatActivity() {
    override fun getTopBarTitleResourceId(): Int = StringRes.bindWechat

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v != null && v.id == IdRes.btnBind) {
            setResult(Activity.RESULT_OK)
            finish()
        } else if (v != null && v.id == IdRes.textCancel) {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.activityBindWechat)
        // Both values come from the intent through the router; the !! throws if that lookup
        // returns null.
        val avatarUrl: String = Router.Account.getBindWechatStation(intent)!!.avatar
        val nickname: String = Router.Account.getBindWechatStation(intent)!!.nickname
        val imageViewAvatar = findViewById<ImageView>(IdRes.imageAvatar)
        Logger.debug("avatar:{}",avatarUrl)
        Logger.debug("nickname:{}",nickname)
        // An empty URL skips loading, leaving the image view as laid out; otherwise the image is
        // cropped to a circle.
        if (!StringUtils2.isEmpty(avatarUrl)) {
            Logger.debug("url:{}", avatarUrl)
            Glide2.with(this)
                .load(ImageModel(avatarUrl).build())
                .load(avatarUrl)
                .circleCrop()
                .into(imageViewAvatar!!)
        }
        findViewById<TextView>(IdRes.textNickname)?.text=nickname
        findViewById<Button>(IdRes.btnBind)!!.setOnClickListener(customClickListener)
        findViewById<TextView>(IdRes.textCancel)!!.setOnClickListener(customClickListener)
    }
}
