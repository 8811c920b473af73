/*
 * Runs the launch screen: it settles privacy consent, requests mall splash ads from the presenter,
 * may play one ad as a bundled raw video on a SurfaceView, then hands off once to the login or
 * home route. onCreate either continues to the ad request, routes straight to login after an
 * earlier rejection, or defers the privacy dialog until onWindowFirstShow. The ad list arrives
 * through renderMallSplash, the SplashView callback, which picks the first unseen ad, starts the
 * player and records the ad as shown. Every exit goes through jumpToMain, whose hasJumpToMain flag
 * turns later timers, clicks and callbacks into no-ops. One MediaPlayer is shared by the
 * lifecycle, focus, surface and completion callbacks, with isPrepared and savedPosition deciding
 * when playback may start or resume.
 */
package com.daltanor.feature.launcher.view.activity

import android.animation.ObjectAnimator
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.widget.ImageView
import android.widget.TextView
import com.daltanor.common.account.AccountManager
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.common.entity.AdPositionEntity
import com.daltanor.common.event.LauncherShowEvent
import com.daltanor.common.router.Router
import com.daltanor.common.tools.AppTools
import com.daltanor.feature.launcher.R
import com.daltanor.feature.launcher.repository.LauncherPresenter
import com.daltanor.lib.utils.ActivityStack
import java.io.IOException
import unnamed.AdShowTimeFilter
import unnamed.ConfirmDialogListener
import unnamed.LauncherRepository
import unnamed.LocalDatasource
import unnamed.PrivacyAgreementDialog
import unnamed.RemoteDatasource
import unnamed.ServiceLocator
import unnamed.SplashView
import unnamed.StringUtils2
import unnamed.Logger
import unnamed.TransitionAnim

class SplashActivity : BaseCompatActivity(), SplashView {
    override fun translucentStatusBar(): Boolean {
        return false
    }

    override fun enableStatusBarLight(): Boolean {
        return false
    }

    override fun disableBack() {
        super.disableBack()
    }

    private lateinit var mediaPlayer: MediaPlayer
    /**
     * Offset in milliseconds that onPause saves and resumePlayback seeks to; before any pause it
     * is 1.
     */
    private var savedPosition: Int = 1
    /**
     * Set only by the prepared listener; until then resumePlayback and the focus handler never
     * start the player.
     */
    private var isPrepared = false
    /**
     * Main-thread handler that holds the 3-second fallback and the 500 ms fade; jumpToMain clears
     * every pending callback on it.
     */
    private val handler = Handler(Looper.getMainLooper())
    private lateinit var surfaceView: SurfaceView
    private lateinit var skipTextView: TextView
    private lateinit var defaultSplashImage: ImageView

    private val localDatasource: LocalDatasource by lazy { LocalDatasource() }

    private val remoteDatasource: RemoteDatasource by lazy { RemoteDatasource() }

    val launcherRepository: LauncherRepository by lazy {
        LauncherRepository(
            remoteDatasource, localDatasource
        )
    }

    private val presenter: LauncherPresenter by lazy {
        LauncherPresenter(this, launcherRepository)
    }

    /**
     * Stays null until renderMallSplash receives a list, so the fallback timer reads null as "no
     * answer yet".
     */
    private var mallSplash: List<AdPositionEntity>? = null
    /**
     * One-way flag that makes every route out of this screen run at most once.
     */
    private var hasJumpToMain = false

    /**
     * Requests the ads and arms a fallback. If the list arrives after 1 s, mallSplash is non-null
     * and the 3000 ms check does nothing; if nothing has arrived by 3 s, the screen leaves without
     * a video.
     */
    fun getMallSplash() {
        presenter.loadMallSplash()

        handler.postDelayed(
            {
                if (mallSplash == null) {
                    jumpToMain(false)
                }
            }, 3000
        )
    }

    /**
     * The privacy dialog waits until the window is first shown; the flag is cleared before showing
     * so the dialog opens only once.
     */
    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        (ServiceLocator.get(LauncherShowEvent::class.java) as LauncherShowEvent).onLauncherShow(this)
        if (showPrivacyWhenShown) {
            showPrivacyWhenShown = false
            showPrivacyDialog()
        }
    }

    /**
     * On API 30+ the insets controller hides both bars and lets a swipe show them briefly; older
     * versions get the same immersive effect through the deprecated visibility flags.
     */
    private fun hideSystemBars() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
            window.insetsController?.let { controller ->
                controller.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                controller.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            @Suppress("DEPRECATION") window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        backAnimType = 8
        window.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        setContentView(R.layout.activity_splash)
        hideSystemBars()
        println("@@@        启动")
        skipTextView = findViewById(R.id.tv_skip)
        // The skip text and the video surface stay hidden until renderMallSplash has an ad to
        // play.
        skipTextView.visibility = View.INVISIBLE
        surfaceView = findViewById(R.id.surface_view)
        surfaceView.visibility = View.INVISIBLE
        // 跳过按钮点击事件
        skipTextView.setOnClickListener {
            jumpToMain(true)
        }

        defaultSplashImage = findViewById(R.id.iv_default_splash)
        // 初始化 MediaPlayer
        mediaPlayer = MediaPlayer()
        // 视频循环播放监听
        mediaPlayer.setOnCompletionListener {
            if (hasLoggedIn()) {
                handler.post { jumpToMain(true) }
            } else {
                pendingLoopRestart = true
                mediaPlayer.seekTo(0)
            }
        }
        mediaPlayer.setOnSeekCompleteListener {
            // Seeks from resumePlayback also land here, but that method starts playback itself, so
            // only a loop seek restarts the player.
            if (!pendingLoopRestart) return@setOnSeekCompleteListener
            pendingLoopRestart = false
            mediaPlayer.start()
        }
        // setupVideoPlayer replaces this listener once an ad video is set up.
        mediaPlayer.setOnVideoSizeChangedListener { mp, width, height ->
            mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
        }

        // Agreed continues to the ad request, rejected goes straight to forced login, and
        // undecided shows the dialog once the window appears.
        if (AppTools.isPrivacyAgreed()) {
            continueLaunch()
        } else if (AppTools.isPrivacyRejected()) {
            jumpToMain(fromVideo = true, forceLogin = true)
        } else {
            showPrivacyWhenShown = true
        }

        // Finishes any other SplashActivity instance still in the stack so that only this one
        // carries on.
        val list = ActivityStack.getActivityList()
        if (list.isNotEmpty()) {
            ActivityStack.getActivityList().forEach {
                if (it is SplashActivity) {
                    if (it != this) {
                        it.finish()
                    }
                }
            }
        }
    }

    private fun continueLaunch() {
        getMallSplash()
    }

    /**
     * Marks that the next seek completion comes from looping and should restart playback.
     */
    private var pendingLoopRestart = false

    override fun onDestroy() {
        super.onDestroy()
        // 释放资源
        if (mediaPlayer.isPlaying) {
            mediaPlayer.stop()
        }
        // Called unconditionally because the player is always created in onCreate; after release
        // it must not be touched again.
        mediaPlayer.release()
    }

    override fun onPause() {
        super.onPause()
        // 暂停视频播放
        if (mediaPlayer.isPlaying) {
            // The position is saved only while playing, so a pause before preparation keeps the
            // earlier value.
            savedPosition = mediaPlayer.currentPosition
            mediaPlayer.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        // When the surface already exists, the player is attached and resumed at once; otherwise
        // both steps wait for surfaceCreated.
        if (surfaceView.holder.surface.isValid) {
            mediaPlayer.setDisplay(surfaceView.holder)
            resumePlayback()
        } else {
            // 定义SurfaceHolder的回调接口
            surfaceView.holder.addCallback(object : SurfaceHolder.Callback {
                override fun surfaceCreated(holder: SurfaceHolder) {
                    // 当Surface创建时调用
                    mediaPlayer.setDisplay(holder)
                    // 恢复播放
                    resumePlayback()
                }

                override fun surfaceChanged(
                    holder: SurfaceHolder, format: Int, width: Int, height: Int
                ) {
                    // 当Surface尺寸或格式发生变化时调用
                }

                override fun surfaceDestroyed(holder: SurfaceHolder) {
                    // 当Surface销毁时调用
                }
            })
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // 窗口获得焦点，如果正在播放则继续播放
            if (isPrepared && !mediaPlayer.isPlaying) {
                mediaPlayer.start()
            }
        } else {
            // 窗口失去焦点，如果正在播放则暂停播放
            if (mediaPlayer.isPlaying) {
                mediaPlayer.pause()
            }
        }
    }

    private fun resumePlayback() {
        // Before preparation this returns quietly; the first start then comes from the prepared
        // listener instead.
        if (!isPrepared) return // MediaPlayer 准备好后调用
        mediaPlayer.seekTo(savedPosition)
        mediaPlayer.start()
    }

    override fun renderMallSplash(list: List<AdPositionEntity>) {
        Logger.info("renderMallSplash:{}", list)

        // Ignores a late list when a timer, a skip or a rejection has already left the screen.
        if (hasJumpToMain) return

        mallSplash = list

        if (list.isEmpty()) {
            jumpToMain(false)
            return
        }

        // 取本次启动需要展示的第一条广告
        val adToShow = AdShowTimeFilter.filterUnseen(list, AdPositionEntity::class.java).firstOrNull()
        val imageUrl = adToShow?.image?.url
        if (adToShow == null || imageUrl.isNullOrEmpty()) {
            // 没有可展示的广告，直接进主页
            jumpToMain(false)
            return
        }

        surfaceView.visibility = View.VISIBLE
        skipTextView.visibility = View.VISIBLE

        // 类型来自广告 image 元数据
        val contentType = adToShow.image?.type.orEmpty()
        setupVideoPlayer(imageUrl, contentType)

        // 记录展示
        AdShowTimeFilter.recordShown(listOf(adToShow), AdPositionEntity::class.java)
    }

    /**
     * The ad URL is not streamed; its file name selects a video bundled under res/raw.
     * getIdentifier returns 0 when no such resource exists, and the screen then leaves at once.
     */
    private fun setupVideoPlayer(videoUrl: String, contentType: String) {
        // 设置 SurfaceView
        mediaPlayer.setDisplay(surfaceView.holder)

        // 从 raw 资源加载视频
        val rawName: String = splashRawName(videoUrl, contentType)


        val videoResourceId: Int = resources.getIdentifier(rawName, "raw", packageName)
        if (videoResourceId == 0) {
            jumpToMain(false)
            return
        }
        // An android.resource URI built from the package and resource id lets setDataSource read
        // the bundled file.
        val videoUri = Uri.parse("android.resource://" + packageName + "/" + videoResourceId)

        try {
            mediaPlayer.setDataSource(this@SplashActivity, videoUri)

            // 正在准备
            mediaPlayer.prepareAsync()
        } catch (e: IOException) {
            e.printStackTrace()
            jumpToMain(false)
            return
        }

        // 设置准备完毕监听器
        mediaPlayer.setOnPreparedListener {
            isPrepared = true
            it.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
            it.start()
            // 500 毫秒后淡出默认启动图
            handler.postDelayed({
                if (!hasJumpToMain) {
                    // 渐变动画（透明度变化）
                    val fadeOut = ObjectAnimator.ofFloat(defaultSplashImage, "alpha", 1f, 0f)
                    fadeOut.duration = 250
                    fadeOut.start()
                    if (!it.isPlaying) {
                        it.start()
                    }
                }
            }, 500)
        }

        mediaPlayer.setOnVideoSizeChangedListener { mp, width, height ->
            Logger.debug("Video size: $width x $height")
        }
    }

    /**
     * Leaves at most once and cancels pending timers. Routing happens only when this is the sole
     * activity in the stack; otherwise it just finishes and uncovers the screen beneath. Login
     * wins when forceLogin is set or no session exists, and either route carries the intent's jump
     * station.
     */
    private fun jumpToMain(fromVideo: Boolean = false, forceLogin: Boolean = false) {
        Logger.debug("jumpToMain size:{}", ActivityStack.getActivityList().size)

        if (hasJumpToMain) return
        hasJumpToMain = true

        handler.removeCallbacksAndMessages(null)
        // An exit from the video sets backAnimType to -1 and replaces the default enter transition
        // below.
        if (fromVideo) {
            backAnimType = -1
        }

        if (ActivityStack.getActivityList().size == 1) {
            val station = Router.Common.getLauncherStation(intent)
            Logger.debug("jump station:{}", station.jumpStation)

            if (forceLogin || !hasLoggedIn()) {
                Router.Account.createLoginStation().setJumpStation(station.jumpStation)
                    .setAnimal(7, 7).start(this)
            } else {
                Router.Home.createHomeStation().setJumpStation(station.jumpStation)
                    .setAnimal(7, 7).start(this)
            }
            if (fromVideo) {
                overridePendingTransition(TransitionAnim.NONE, TransitionAnim.ENTRY)
            }
        }
        finish()
    }

    private fun hasLoggedIn(): Boolean {
        // An old token that is not empty counts as logged in even when AccountManager.isLogin() is
        // false.
        return !StringUtils2.isEmpty(AccountManager.getOldToken()) || AccountManager.isLogin()
    }


    private var privacyDialog: PrivacyAgreementDialog? = null
    private var showPrivacyWhenShown = false
    /**
     * Does nothing once the activity is finishing. The dialog is created once and reused. Any
     * dismissal continues the launch, while cancelling stores the rejection so later launches skip
     * straight to forced login.
     */
    private fun showPrivacyDialog() {
        if (this.isFinishing || this.isDestroyed) return
        val dialog = privacyDialog ?: PrivacyAgreementDialog(this).also { created ->
            created.setCallback(object : ConfirmDialogListener {
                override fun onConfirmClick(dialog: Dialog) {
                }

                override fun onConfirmDismiss(dialog: Dialog) {
                    continueLaunch()
                }
            })
            created.setCancelAction {
                AppTools.setPrivacyRejected()
                jumpToMain(fromVideo = true, forceLogin = true)
            }
            privacyDialog = created
        }
        dialog.show()
    }

    // 从链接中取出文件名并去掉扩展名，作为 raw 资源名
    private fun splashRawName(url: String, contentType: String): String {
        // Strips the path and query, then the extension. For "…/promo.MP4?v=2" with type "mp4",
        // the name is "promo.MP4", the case-insensitive suffix matches and "promo" is returned.
        // Without a matching type, "clip.v2.webm" becomes "clip.v2", and a name without a dot is
        // returned unchanged.
        val name = url.substringAfterLast('/').substringBefore('?')
        if (contentType.isNotEmpty() && name.endsWith(".$contentType", ignoreCase = true)) {
            return name.dropLast(contentType.length + 1)
        }
        return name.substringBeforeLast('.', name)
    }

}
