/*
 * Shows a water device's statistics next to a live camera preview, which is pulled over an XP2P
 * tunnel as an HTTP FLV stream into a V2TXLivePlayer drawn on a TextureView. A play click runs
 * startPreview, then startPlayback, which may first fetch xp2pInfo over HTTP. Next
 * startXp2pAndPlay creates the player and starts the XP2P service. XP2P event 1004 leads to
 * resolveFlvUrl and startLivePlay, and the first rendered frame runs resetPlaybackState. Every
 * failure path checks previewWanted: when it is set, reconnectPreview restarts with growing delays
 * up to 5 times, otherwise stopPreview and stopPlayback tear down the player and service. All of
 * this runs on one main-thread scope and shares the flags previewWanted, connecting, player and
 * streamStopped; updateSettings pushes fresh statistics in from outside.
 */
package com.daltanor.feature.device.view.fragment

import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.google.gson.JsonParser
import com.tencent.iot.explorer.link.demo.video.Command
import com.tencent.live2.V2TXLiveDef
import com.tencent.live2.V2TXLivePlayer
import com.tencent.live2.V2TXLivePlayerObserver
import com.tencent.live2.impl.V2TXLivePlayerImpl
import com.tencent.xnet.XP2P
import com.tencent.xnet.XP2PAppConfig
import com.tencent.xnet.XP2PCallback
import com.daltanor.common.account.AccountManager
import com.daltanor.common.tools.AppTools
import com.daltanor.feature.device.R
import com.daltanor.feature.device.databinding.FragmentVideoWaterPlayerBinding
import com.daltanor.feature.device.presenter.DeviceCommandPresenter
import com.daltanor.feature.device.utils.InlinePreviewFullscreen
import java.io.IOException
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import unnamed.DeviceRepository3
import unnamed.ApiConfig
import unnamed.BooleanCallback
import unnamed.CallbackRegistry
import unnamed.CommandCallback
import unnamed.CommandSource
import unnamed.DefaultDeviceControl
import unnamed.DeviceRepository
import unnamed.LivePlayerOverlay
import unnamed.NetworkStateMonitor
import unnamed.WaterCalibrationHelper
import unnamed.StringHelper
import unnamed.ToastHelper
import unnamed.Xp2pListenerRegistry

/**
 * 水机播放器 Fragment
 *
 * - 显示水机统计数据（清洁水量、滤芯使用等）和实时摄像头画面
 * - 使用 TextureView + V2TXLivePlayer 显示实时 FLV 视频流
 * - 全屏时截图、本地录制结果转交给 [LivePlayerOverlay]
 * - 集成 NetworkStateMonitor 网络监听，网络恢复时自动重连
 *
 * 画面比例处理：
 * - 正常态（非全屏）：根据 [VideoWaterPlayerFragment.adjustPreviewAspect]，按 16:9 动态调整 overlayLayout 的高度
 *   - 预览区内 CardView 的 height 同步设为 -1，跟随预览区高度
 *   - 外层 ViewPager2 高度不足时按预览区高度 + 下方标题高度撑开
 * - 全屏态：由 [InlinePreviewFullscreen] 管理 overlayLayout
 *
 * 生命周期协调：
 *   - onDestroyView/onStop 根据 resumed 标志决定是否 stopService
 *
 * @property productId 产品 ID（从 Arguments 传入）
 * @property deviceName 设备名（从 Arguments 传入）
 * @property xp2pInfo P2P 信息，用于 startService 启动 P2P 穿透
 * @property cleanWaterPercent 清洁水量百分比，由 updateSettings 更新
 */
class VideoWaterPlayerFragment : Fragment(), CoroutineScope, XP2PCallback, CommandCallback {
    /**
     * Main-dispatcher scope, cancelled only in onDestroy. Coroutines launched here can outlive the
     * view, so each one checks isAdded or _binding before it touches the UI.
     */
    private val scope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * These three XP2P callbacks are left empty: video reaches the player through the FLV URL
     * resolved in resolveFlvUrl, not through these callbacks.
     */
    override fun avDataCloseHandle(id: String?, msg: String?, errorCode: Int) {
        // 音视频数据通道关闭回调
    }

    override fun avDataRecvHandle(id: String?, data: ByteArray?, len: Int) {
        // 音视频数据接收回调
    }

    override fun commandRequest(id: String?, msg: String?) {
        // P2P 命令请求回调
    }

    /**
     * Callbacks that arrive after the fragment is detached, or when no player exists, are dropped
     * because there is no session left to recover. Every other failure either retries, reconnects
     * or fully stops.
     */
    override fun fail(msg: String?, errorCode: Int) {
        if (!isAdded || player == null) return
        android.util.Log.e("VideoPlayer", "XP2P failed: code=$errorCode, msg=$msg")
        // The code logs -1011 as a busy session. With busyRetriesLeft = 2, the first and second
        // -1011 each restart the service through retryBusySession (2 → 1 → 0). A third one falls
        // through to the reconnect or stop branch below.
        if (errorCode == -1011) {
            if (busyRetrying) {
                android.util.Log.w("VideoPlayer", "Ignoring duplicate busy-session callback while retry is in progress")
                return
            }
            // retryBusySession returns false when no retry is possible, such as an exhausted
            // budget or missing ids, so execution continues to the generic handling.
            if (retryBusySession(msg)) return
        }
        // If the user still wants a preview, recover quietly; otherwise show the error code and
        // release both the player and the XP2P service.
        if (previewWanted) {
            reconnectPreview("xp2p-fail")
        } else {
            ToastHelper.showShort(StringHelper.getString(R.string.LIVING_FALIED_MSG, errorCode))
            stopPreview(stopXp2pService = true)
        }
    }

    // 返回设备侧处理结果
    override fun onDeviceMsgArrived(id: String?, data: ByteArray?, len: Int): String? {
        // Replies with the same fixed success JSON whatever the device sent.
        return "{\"code\":\"0\",\"msg\":\"ok\"}"
    }

    @Suppress("SpellCheckingInspection")
    override fun xp2pEventNotify(id: String?, msg: String?, event: Int) {
        // productId and deviceName are lateinit and stay unset if the fragment had no arguments,
        // so they are checked before the callback id is built.
        if (!::productId.isInitialized || !::deviceName.isInitialized) return
        // Listeners are registered in a shared registry, so events for other devices arrive here
        // too. Only events whose id equals "productId/deviceName", the id used for stopService and
        // delegateHttpFlv, are handled, and only while a player exists.
        val callbackId = "$productId/$deviceName"
        if (id != callbackId || player == null) return
        // The code logs 1003 as a disconnect and handles it like any other failure: reconnect if
        // wanted, else full stop.
        if (event == 1003) {
            android.util.Log.w("VideoPlayer", "XP2P disconnected: id=$id, msg=$msg")
            if (previewWanted) {
                reconnectPreview("xp2p")
            } else {
                stopPreview(stopXp2pService = true)
            }
        } else if (event == 1004) {
            // 通道就绪，稍后解析 FLV 地址并拉流
            resetBusyState()
            // A fresh channel gets the full busy and FLV retry budgets again. The 300 ms wait
            // gives the tunnel time before the first delegateHttpFlv attempt.
            resetRetryCounters()
            scope.launch {
                delay(300)
                resolveFlvUrl(callbackId)
            }
        } else if(event == 1010) {
            // 鉴权失败
            android.util.Log.e("VideoPlayer", "XP2P auth failed: id=$id, msg=$msg")
            // An authentication failure shows a toast and stops the preview directly, without
            // going through reconnectPreview.
            ToastHelper.showShort(StringHelper.getString(R.string.LIVING_FALIED_P2P))
            stopPreview(stopXp2pService = true)
        }
    }

    // ==================== 视图绑定 ====================
    private var _binding: FragmentVideoWaterPlayerBinding? = null
    /**
     * Throws once onDestroyView has set _binding to null. Asynchronous paths therefore test
     * _binding, and only then use this getter.
     */
    val binding get() = _binding!!

    // ==================== 可变状态 ====================
    /** 产品 ID（从 Arguments 初始化） */
    private lateinit var productId: String
    /** 设备名（从 Arguments 初始化） */
    private lateinit var deviceName: String
    /** P2P 信息，startService 时用于穿透 */
    private lateinit var xp2pInfo: String
    /** 水机设备 ID（字符串，可解析为 long），用于获取/刷新 P2P 连接信息 */
    private lateinit var deviceId: String
    /** 音频 ID，传给全屏 LivePlayerOverlay */
    private var audioId: Int = 0
    /** 从 Arguments 传入，由 updateSettings 更新 */
    private var cameraMobile: Int = 0
    /** 水机在线状态："0"=在线，"1"=离线 */
    private var deviceStatus: String = "0"
    /** 摄像头是否关闭 */
    private var cameraIsClose: Boolean = false

    // ==================== 统计数据（由 updateSettings 更新） ====================
    private var cleanWaterPercent = 0
    private var filterRemainingDays = 0
    private var filterUseDays = 0
    private var wasteWaterPercent = 0
    /**
     * Default -1 is what WaterCalibrationHelper.needsCalibration receives when no calibration
     * value was passed in.
     */
    private var waterCalibration = -1
    /**
     * Recognised values in updateStatsUi are CONSTANT_FLOW, TIMING and INDUCTION; any other string
     * shows the default mode text.
     */
    private var circulationMode = "CONSTANT_FLOW"

    // ==================== 播放状态 ====================
    /** 腾讯云实时播放器实例，用于 FLV 拉流 */
    private var player: V2TXLivePlayer? = null
    /** 停止流程进行中标志（防止 stopPreview 重入） */
    private var serviceStarted = false
    /** onStop/onDestroyView 中以此决定是否 stopService（onResume 时置为 false） */
    private var resumed = false
    /** 是否正在进行全屏进出过渡（防止 onSurfaceTextureDestroyed 误释放 SurfaceTexture） */
    private var fullscreenTransitioning = false
    /** 当前全屏状态，非空表示已进入全屏 */
    private var fullscreen: InlinePreviewFullscreen? = null
    /** 暂停状态（true=暂停播放，false=正常播放） */
    private var paused = false
    /** 预览连接中标志（防止重复触发 connect） */
    private var connecting = false
    /** 15s 播放超时检测任务 */
    private var refreshJob: Job? = null
    /** 首帧后每秒刷新时间标签的任务 */
    private var timeoutJob: Job? = null
    /** 当前已拉流的源（非空表示已开始拉流） */
    private var playbackSource: String? = null
    /** 是否已渲染首帧，用于控制控制栏/时间标签显示 */
    private var streamStopped = false
    /** 当前 OkHttp 请求（用于取消/防止并发获取 P2P 信息） */
    private var infoCall: Call? = null
    /** busy 重试计数（-1011 时最多重试 2 次） */
    private var busyRetriesLeft = 2
    /**
     * True while the retryBusySession coroutine runs its stop, wait and restart. It is cleared in
     * that coroutine's finally block, so a repeated busy error during that window is ignored in
     * fail() instead of starting a second retry.
     */
    private var busyRetrying = false
    private var flvRetriesLeft = 2
    private var flvResolving = false
    /**
     * The user's intent to watch. startPreview sets it. The stop button, onStop, onDestroyView,
     * the device-info broadcast and exhausted reconnects clear it. Every failure path reads it to
     * choose between reconnecting and stopping for good.
     */
    private var previewWanted = false
    /**
     * Reconnect attempts since the last success. It is reset by the first rendered frame, a manual
     * play click and network restoration, capped at 5, and scales the reconnect delay.
     */
    private var reconnectCount = 0
    /**
     * The pending delayed restart. While it is active, further reconnectPreview calls return at
     * once, so overlapping failures schedule only one restart.
     */
    private var reconnectJob: Job? = null
    /**
     * Created once in onViewCreated and unregistered in onDestroyView. reconnectPreview asks it
     * for internet access before spending an attempt.
     */
    private var networkMonitor: NetworkStateMonitor? = null

    /** P2P 穿透配置 */
    private val xp2pConfig by lazy {
        // Built on first use and passed unchanged to every XP2P.startService call, including busy
        // retries.
        XP2PAppConfig().apply {
            appKey = "YOUR_XP2P_APP_KEY"
            appSecret = "YOUR_XP2P_APP_SECRET"
            autoConfigFromDevice = false
            type = 0
        }
    }
    private val presenter by lazy { DeviceCommandPresenter(this, DeviceRepository3(CommandSource(), DefaultDeviceControl())) }

    /** 按设备 ID 通知停止预览的监听 */
    private val infoListener = BooleanCallback { targetDeviceId -> onDeviceInfoChanged(targetDeviceId as Long) }

    /**
     * The broadcast carries a Long device id. If deviceId does not parse, null never equals it and
     * the broadcast is ignored. On a match, intent is cleared and the pending reconnect cancelled
     * before stopping, so the stop cannot schedule a new restart.
     */
    private fun onDeviceInfoChanged(targetDeviceId: Long) {
        if (deviceId.toLongOrNull() != targetDeviceId) return
        previewWanted = false
        reconnectJob?.cancel()
        stopPreview(stopXp2pService = true)
    }

    /**
     * The player is bound to the TextureView when it is created. When the surface becomes
     * available later, or again after the view is re-parented for fullscreen, the listener rebinds
     * it to whatever player currently exists.
     */
    private fun setupTextureListener() {
        binding.videoTexture.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                player?.setRenderView(binding.videoTexture)
            }
            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}
            // Returning true lets the TextureView release its SurfaceTexture. During a fullscreen
            // switch, false keeps the texture alive so playback continues when the view is
            // re-attached.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                // 全屏进出过渡期间返回 false，避免销毁正在播放的 SurfaceTexture
                return !fullscreenTransitioning
            }
            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
        }
    }

    // ==================== 生命周期 ====================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // newInstance always fills these keys, and a missing string becomes "". startPreview
        // rejects an empty productId or deviceName, and an empty xp2pInfo together with a
        // non-numeric deviceId.
        arguments?.let { args ->
            productId = args.getString("arg_product_id") ?: ""
            deviceName = args.getString("arg_device_name") ?: ""
            xp2pInfo = args.getString("arg_xp2p_info") ?: ""
            deviceId = args.getString("arg_device_id") ?: ""
            audioId = args.getInt("arg_audio")
            cleanWaterPercent = args.getInt("arg_clean_water_percent", 0)
            filterRemainingDays = args.getInt("arg_filter_remaining_days", 0)
            // Keys must match those written in newInstance exactly. This key and the two camera
            // keys lack the arg_ prefix that the others use.
            filterUseDays = args.getInt("filterUseDays", 0)
            wasteWaterPercent = args.getInt("arg_waste_water_percent", 0)
            circulationMode = args.getString("arg_circulation_mode") ?: "CONSTANT_FLOW"
            waterCalibration = args.getInt("arg_water_calibration", -1)
            deviceStatus = args.getString("arg_device_status") ?: "0"
            cameraMobile = args.getInt("cameraMobile")
            cameraIsClose = args.getBoolean("cameraIsClose")
        }
        // Only the length of xp2pInfo is logged, not its content.
        Log.d(
            "VideoPlayer",
            "@@@ productId=$productId, deviceName=$deviceName, xp2pInfoLength=${xp2pInfo.length}, cameraIsClose=$cameraIsClose, audioId=$audioId"
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root itself.
        _binding = FragmentVideoWaterPlayerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        resumed = false
    }

    /**
     * Intent is cleared and the pending restart cancelled first, so failure callbacks fired while
     * the player is torn down end in stopPreview instead of a reconnect.
     */
    override fun onStop() {
        previewWanted = false
        reconnectJob?.cancel()
        super.onStop()
        stopPreview(stopXp2pService = !resumed)
        hideControlsOnUiThread()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both registrations are undone in onDestroyView. infoListener is removed at the start of
        // it, and the XP2P listener after super.onDestroyView.
        CallbackRegistry.INSTANCE.addListener(infoListener)
        Xp2pListenerRegistry.INSTANCE.addListener(this)
        // 初始化 UI：隐藏播放控件，设置静音按钮
        initViews()
        bindControls()

        // 配置 TextureView SurfaceTextureListener，SurfaceTexture 可用后绑定播放器
        setupTextureListener()

        // 加载封面动图
        loadCoverImage()
        // 更新统计数据（清洁水量、滤芯等）
        updateStatsUi()
        // 更新控制栏可见性
        updateControlVisibility()
        // 预览区 16:9 等比适配
        postAspectAdjust(binding.overlayLayout)
        // 异步获取 P2P 信息（xp2pInfo），获取完成后保存
        requestXp2pInfo()

        // Registered after the views are set up. Its restore callback only acts while
        // previewWanted is true.
        startNetworkMonitor()
    }

    /**
     * View 销毁时的资源清理
     *
     * 根据 resumed 标志决定 stopPreview 时是否同时 stopService。
     */
    override fun onDestroyView() {
        // Order matters here. Intent is cleared and the reconnect cancelled before teardown,
        // fullscreen is exited while the view still exists, stopPreview runs while _binding is
        // still set so hideControlsOnUiThread can capture it, and _binding is cleared last.
        CallbackRegistry.INSTANCE.removeListener(infoListener)
        previewWanted = false
        reconnectJob?.cancel()
        networkMonitor?.unregister()
        networkMonitor = null
        fullscreen?.exit()
        fullscreen = null
        super.onDestroyView()
        Xp2pListenerRegistry.INSTANCE.removeListener(this)
        stopPreview(stopXp2pService = !resumed)
        hideControlsOnUiThread()
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any coroutines still running in the scope, such as pending delays, clock ticks
        // or busy retries.
        scope.cancel()
    }

    // ==================== 初始化 ====================

    /** 初始化预览区控件显隐并绑定静音按钮 */
    private fun initViews() {
        // Idle layout: only the cover and play button are visible. An offline device takes
        // priority over a closed camera, and both replace the play button with a tip text.
        binding.settingsImage.visibility = View.GONE
        binding.backImage.visibility = View.VISIBLE
        binding.playImage.visibility = View.VISIBLE
        binding.controlsLayout.visibility = View.GONE
        binding.stopImage.visibility = View.GONE
        binding.playerContainer.visibility = View.GONE
        binding.progressLayout.visibility = View.GONE
        binding.unmuteImage.setOnClickListener(::onUnmuteClicked)
        binding.muteImage.setOnClickListener(::onMuteClicked)
        if (isDeviceOffline) {
            binding.playImage.visibility = View.GONE
            binding.tipText.visibility = View.VISIBLE
            binding.tipText.text = busyText
            binding.backImage.setImageResource(R.drawable.vwater_play)
        } else if (cameraIsClose) {
            binding.playImage.visibility = View.GONE
            binding.tipText.visibility = View.VISIBLE
            binding.tipText.text = waterStatusText
            binding.backImage.setImageResource(R.drawable.vwater_play)
        }
    }

    /** 隐藏播放控制栏并按当前状态刷新控件 */
    private fun applyHiddenControls(binding: FragmentVideoWaterPlayerBinding) {
        // Takes the binding as a parameter so a posted runnable works on the binding captured when
        // it was posted. The visibility rules are applied first, and then the playback widgets are
        // forced hidden.
        updateControlVisibility()
        binding.settingsImage.visibility = View.GONE
        binding.controlsLayout.visibility = View.GONE
        binding.stopImage.visibility = View.GONE
        binding.playerContainer.visibility = View.GONE
        binding.progressLayout.visibility = View.GONE
    }

    /** 在 UI 线程隐藏播放控制栏 */
    private fun hideControlsOnUiThread() {
        // With no view there is nothing to hide. runOnUiThread runs immediately on the main thread
        // and posts otherwise, so calls from onDestroyView finish before _binding is cleared.
        val current = _binding ?: return
        activity?.runOnUiThread { applyHiddenControls(current) }
    }

    /**
     * Only "1" counts as offline and only "0" as online. Any other status string is neither, so it
     * does not block startPreview and does not count as online for the fullscreen overlay.
     */
    private val isDeviceOffline: Boolean get() = deviceStatus == "1"
    private val isDeviceOnline: Boolean get() = deviceStatus == "0"
    /**
     * A session counts as active from the start of connecting, through player creation, until
     * stopPlayback clears these flags. updateControlVisibility hides the play button while it
     * holds.
     */
    private val hasActiveSession: Boolean get() = connecting || player != null || streamStopped
    private val waterStatusText: String get() = StringHelper.getString(R.string.camera_closed_tip)
    private val currentTimeText: String
        get() = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy/M/d H:mm:ss"))
    private val busyText: String get() = StringHelper.getString(R.string.device_offline_tip)

    /**
     * 配置播放器控制按钮点击事件
     * - playImage：播放/恢复
     * - stopImage：停止预览
     * - fullscreenImage：进入/退出全屏
     */
    private fun bindControls() {
        binding.playImage.setOnClickListener(::onPlayPauseClicked)
        binding.stopImage.setOnClickListener(::onStopClicked)
        binding.fullscreenImage.setOnClickListener(::onFullscreenClicked)
    }

    /**
     * Runs inside a posted runnable, so it checks again that the view still exists and the
     * fragment is still attached.
     */
    private fun refreshViewsIfReady() {
        if (_binding != null && isAdded) {
            updateStatsUi()
            updateControlVisibility()
        }
    }

    // ==================== 用户交互回调 ====================

    /**
     * 全屏按钮点击回调：进入或退出全屏
     *
     * @param view 被点击的 fullscreenImage
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onFullscreenClicked(view: View) {
        // A second press closes the current fullscreen session instead of opening another one.
        val existing = fullscreen
        if (existing != null) {
            existing.exit()
            fullscreen = null
            return
        }
        // Set before enter() re-parents overlayLayout, so the SurfaceTexture destroyed during the
        // move is kept instead of released.
        fullscreenTransitioning = true
        val created = InlinePreviewFullscreen.enter(
            lifecycleOwner = this,
            activity = requireActivity(),
            target = binding.overlayLayout,
            onLayoutReady = BooleanCallback { applyFullscreenState(it as Boolean) },
        )
        // enter() may return null. Clearing the flag then restores normal surface release and
        // leaves the inline layout unchanged.
        if (created == null) {
            fullscreenTransitioning = false
            return
        }
        fullscreen = created
        // Cleared on the next message after the re-parenting, when the surface has been
        // re-attached.
        binding.overlayLayout.post { fullscreenTransitioning = false }
        // The overlay receives lambdas, not values, so it always reads the current player, even
        // one created after fullscreen opened. A non-numeric deviceId is passed as 0L.
        val overlay = LivePlayerOverlay.factory.create(
            requireActivity(),
            false,
            deviceId.toLongOrNull() ?: 0L,
            audioId,
            productId,
            deviceName,
            { player },
            { dismissFullscreen() },
            { isDeviceOnline },
        )
        // Stored on the fullscreen handle so the player observer can forward snapshot and
        // recording results to this overlay.
        created.job = overlay
        created.addContent(overlay.rootView)
    }

    /** 播放按钮：暂停时恢复播放，否则重新开始预览 */
    @Suppress("UNUSED_PARAMETER")
    private fun onPlayPauseClicked(it: View) {
        // A fresh manual start resets the reconnect budget to the full 5 attempts.
        if (paused) resumePlayback() else {
            reconnectCount = 0
            startPreview(false)
        }
    }

    /** 静音 */
    @Suppress("UNUSED_PARAMETER")
    private fun onMuteClicked(view: View) {
        // The icon pair also records the volume state: a visible muteImage means sound is on, and
        // resumePlayback reads it that way.
        player?.setPlayoutVolume(0)
        binding.muteImage.visibility = View.GONE
        binding.unmuteImage.visibility = View.VISIBLE
    }

    /** 恢复音频 */
    @Suppress("UNUSED_PARAMETER")
    private fun onUnmuteClicked(view: View) {
        // 恢复音频输出
        player?.setPlayoutVolume(100)
        binding.muteImage.visibility = View.VISIBLE
        binding.unmuteImage.visibility = View.GONE
    }

    /** 停止按钮点击：停止预览，取消重连任务 */
    @Suppress("UNUSED_PARAMETER")
    private fun onStopClicked(view: View) {
        // Intent is cleared before stopping so that failure callbacks fired during teardown cannot
        // schedule a reconnect.
        previewWanted = false
        reconnectJob?.cancel()
        binding.settingsImage.visibility = View.VISIBLE
        stopPreview(stopXp2pService = true)
    }

    // ==================== P2P 信息获取 ====================

    private fun onXp2pInfoUpdated(info: String?) {
        // Result of the background refresh started with playback. It only acts while the preview
        // is still wanted, and blank or unchanged info is ignored. Changed info replaces the cache
        // and, if a session exists, restarts it so the new info is used.
        if (!isAdded || _binding == null) return
        if (!previewWanted) return
        if (!info.isNullOrBlank() && info != xp2pInfo) {
            xp2pInfo = info
            if (player != null || connecting) reconnectAfterInfoChange()
        }
    }

    private fun onXp2pInfoLoaded(info: String?) {
        // Result of the fetch from onViewCreated. When idle it only caches the info. While a
        // preview with a player is running, a changed value also restarts the session.
        if (info.isNullOrBlank() || !isAdded) return
        if (previewWanted && player != null) {
            if (info != xp2pInfo) { xp2pInfo = info; reconnectAfterInfoChange() }
        } else {
            xp2pInfo = info
        }
    }

    private fun onInfoRefreshed(autoResume: Boolean, info: String?) {
        // Continues only if this start is still pending, meaning connecting is still true and no
        // player has been created yet. If the preview was stopped or started elsewhere meanwhile,
        // the result is dropped.
        if (!isAdded || _binding == null || !connecting || player != null) return
        // Fresh info wins. If the fetch failed, a non-blank cached value is used instead, and only
        // when both are missing does the start fail.
        if (!info.isNullOrBlank()) {
            xp2pInfo = info
            Log.d("XP2P_INFO", "Refreshed xp2pInfo before playback")
        } else if (xp2pInfo.isBlank()) {
            if (!autoResume) ToastHelper.showShort(StringHelper.getString(R.string.video_info_empty))
            // The XP2P service is kept. The failed start is then either retried through
            // reconnectPreview or left stopped.
            stopPreview(stopXp2pService = false)
            if (previewWanted) reconnectPreview("xp2p-empty")
            return
        } else {
            Log.w("XP2P_INFO", "Refresh failed, fallback to cached xp2pInfo")
        }
        scope.launch { startXp2pAndPlay() }
    }

    // ==================== 预览控制 ====================

    /**
     * 开始预览：准备 P2P 信息后启动穿透服务并拉流
     *
     * autoResume 控制是否显示 Toast（自动重连时不提示）
     *
     * @param autoResume true=自动恢复，false=用户手动触发
     */
    private fun startPreview(autoResume: Boolean) {
        // The checks run in this order: missing ids, then offline device, then nothing to connect
        // with. autoResume only suppresses the toasts, never the checks.
        if (productId.isEmpty() || deviceName.isEmpty()) {
            if (!autoResume) ToastHelper.showShort(StringHelper.getString(R.string.video_info_missing))
            return
        }
        if (isDeviceOffline) {
            if (!autoResume) ToastHelper.showShort(StringHelper.getString(R.string.device_offline_toast))
            updateControlVisibility()
            return
        }
        // Playback needs either cached xp2pInfo or a numeric deviceId from which to fetch it.
        if (xp2pInfo.isEmpty() && deviceId.toLongOrNull() == null) {
            if (!autoResume) ToastHelper.showShort(StringHelper.getString(R.string.video_info_missing))
            return
        }
        // Intent is recorded before the duplicate-start guard, so a press during an ongoing
        // session still marks the preview as wanted.
        previewWanted = true
        if (connecting || player != null) return
        // Clears the previous source and the first-frame flag so resolveFlvUrl and the timeout
        // treat this as a new session.
        playbackSource = null
        streamStopped = false
        connecting = true
        // The cover gif in settingsImage stays visible as the connecting indicator until
        // resetPlaybackState hides it on the first frame.
        binding.apply {
            playImage.visibility = View.GONE
            backImage.visibility = View.GONE
            settingsImage.visibility = View.VISIBLE
            controlsLayout.visibility = View.GONE
            stopImage.visibility = View.GONE
            playerContainer.visibility = View.GONE
            progressLayout.visibility = View.GONE
        }
        // Each new start gets the full busy-retry budget of 2.
        resetBusyState()
        resetRetryCounters()
        startPlayback(autoResume)
    }

    /**
     * 加载封面动图到 settingsImage
     */
    private fun loadCoverImage() {
        // Loads an animated gif into settingsImage, which is shown while connecting.
        Glide.with(this).asGif().load(R.drawable.durato).into(binding.settingsImage)
    }

    /**
     * 首帧渲染后刷新 UI 状态
     * - streamStopped=true：标记已开始播放
     * - 启动 1s 循环 timeText 更新
     */
    private fun resetPlaybackState() {
        // Called from the player observer. A callback that arrives after the view is gone must not
        // touch the layout.
        if (!isAdded || _binding == null) {
            return
        }
        // streamStopped = true marks that a frame has rendered. hasActiveSession, the timeout
        // check and the fullscreen layout rules all read it.
        streamStopped = true
        connecting = false
        reconnectCount = 0
        // Cancelling the pending info request makes its onFailure return early, so a late failure
        // no longer reaches its completion callback.
        infoCall?.cancel()
        infoCall = null
        resetBusyState()
        resetRetryCounters()
        // refreshJob holds the 15 s no-frame timeout started in startXp2pAndPlay. It is cancelled
        // because a frame has arrived.
        refreshJob?.cancel()
        refreshJob = null

        binding.apply {
            settingsImage.visibility = View.GONE
            // Inline controls appear only when not in fullscreen and not paused. A paused inline
            // view shows the play button instead.
            val showSetting = fullscreen == null && !paused
            stopImage.visibility = if (showSetting) View.VISIBLE else View.GONE
            playerContainer.visibility = if (showSetting) View.VISIBLE else View.GONE
            progressLayout.visibility = if (showSetting) View.VISIBLE else View.GONE
            if (paused && fullscreen == null) {
                playImage.visibility = View.VISIBLE
            }
        }
        updateTimeLabel()

        timeoutJob?.cancel()
        // timeoutJob holds the clock loop. It ticks once a second until the view is gone or
        // stopPlayback cancels it.
        timeoutJob = scope.launch {
            delay(1000)
            while (isAdded && _binding != null) {
                updateTimeLabel()
                delay(1000)
            }
        }
    }

    /**
     * 创建播放器并启动 XP2P 穿透服务
     *
     * 流程：
     * 1. 创建 V2TXLivePlayer 并绑定 TextureView
     * 2. XP2P.startService 建立 P2P 穿透通道
     * 3. 启动 15s 超时保护（防止设备离线导致无限等待）
     */
    private suspend fun startXp2pAndPlay() {
        // Turns off XP2P logging before each service start.
        XP2P.setLogEnable(false, false)
        withContext(Dispatchers.Main) {
            // The player is created on the main thread and stored at once, so hasActiveSession and
            // the fail()/xp2pEventNotify guards see a live session before the service starts.
            player = V2TXLivePlayerImpl(requireContext()).apply {
                setRenderView(binding.videoTexture)
                setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFit)
                setObserver(object : V2TXLivePlayerObserver() {
                    override fun onError(player: V2TXLivePlayer, code: Int, msg: String, extraInfo: Bundle) {
                        android.util.Log.e("LivePlayer", "Playback error $code: $msg")
                        // Player error: try reconnect before giving up
                        if (previewWanted) {
                            reconnectPreview("player")
                        } else {
                            stopPreview(stopXp2pService = true)
                        }
                    }
                    override fun onLocalRecordComplete(player: V2TXLivePlayer, code: Int, recordUrl: String) {
                        // Snapshot and recording results only reach a fullscreen overlay. Inline
                        // they are dropped.
                        fullscreen?.job?.onRecordingResult(code, recordUrl)
                    }
                    override fun onSnapshotComplete(player: V2TXLivePlayer, snapshot: Bitmap?) {
                        fullscreen?.job?.onSnapshotResult(snapshot)
                    }
                    override fun onStatisticsUpdate(player: V2TXLivePlayer, statistics: V2TXLiveDef.V2TXLivePlayerStatistics) {}
                    override fun onVideoPlaying(player: V2TXLivePlayer, firstPlay: Boolean, extraInfo: Bundle) {
                        // Only the first frame of a session resets state. Each new session starts
                        // with playout volume 0.
                        if (firstPlay) {
                            android.util.Log.i("LivePlayer", "First frame rendered - Fragment")
                            resetPlaybackState()
                            player.setPlayoutVolume(0)
                        }
                    }
                })
            }
            // If startService throws, stopPreview nulls the player. The timeout scheduled below
            // then finds player == null and does nothing.
            try {
                XP2P.startService(requireContext(), productId, deviceName, xp2pInfo, xp2pConfig)
            } catch (e: Throwable) {
                android.util.Log.e("XP2P", "startService crashed!", e)
                ToastHelper.showShort(StringHelper.getString(R.string.video_service_start_failed))
                stopPreview(stopXp2pService = true)
            }
        }
        refreshJob?.cancel()
        // After 15 s without a rendered frame, the session is reconnected if wanted and stopped
        // otherwise.
        refreshJob = scope.launch {
            delay(15_000)
            if (!streamStopped && player != null && isAdded) {
                if (previewWanted) {
                    reconnectPreview("timeout")
                } else {
                    stopPreview(stopXp2pService = true)
                }
            }
        }
    }

    /**
     * 解析 FLV 流地址并开始拉流（XP2P 穿透后 HTTP FLV 地址）
     *
     * delegateHttpFlv 返回 P2P 穿透后的 HTTP FLV URL，
     * 未就绪时最多重试 10 次，每次延迟 300ms
     *
     * @param source 播放源 ID（productId/deviceName）
     * @param retry 当前重试次数
     */
    private suspend fun resolveFlvUrl(source: String, retry: Int = 0) {
        withContext(Dispatchers.Main) {
            // Returns if the session is gone or this source is already playing, which absorbs
            // duplicate 1004 events.
            if (player == null || source == playbackSource) return@withContext
            val flv = XP2P.delegateHttpFlv(source)
            // If the URL is not ready yet, it is retried up to 10 times, 300 ms apart. Counting
            // the 300 ms wait after event 1004, that is about 3.3 s before giving up.
            if (flv.isNullOrEmpty()) {
                if (retry >= 10) {
                    if (previewWanted) {
                        reconnectPreview("flv")
                    } else {
                        ToastHelper.showShort(StringHelper.getString(R.string.video_stream_failed))
                        stopPreview(stopXp2pService = true)
                    }
                    return@withContext
                }
                android.util.Log.w("VideoPlayer", "delegateHttpFlv not ready, retry=${retry + 1}")
                delay(300)
                resolveFlvUrl(source, retry + 1)
                return@withContext
            }
            // Appends the suffix that Command returns for argument 0 to the tunnel URL.
            val finalUrl = flv + Command.getVideoSuperQualityUrlSuffix(0)
            // Set before startLivePlay so a second resolve for the same source returns at the
            // guard above.
            playbackSource = source
            val startResult = player?.startLivePlay(finalUrl)
            android.util.Log.e("VIDEO", "FINAL PLAYBACK URL: $finalUrl, startResult=$startResult")
        }
    }

    /** 15s 超时检测：未出首帧时重连或停止预览 */
    private fun scheduleTimeoutCheck() {
        // Same 15 s check as in startXp2pAndPlay. It is used after a busy retry restarts the
        // service.
        refreshJob?.cancel()
        refreshJob = scope.launch {
            delay(15_000)
            if (!streamStopped && player != null && isAdded) {
                if (previewWanted) {
                    reconnectPreview("timeout")
                } else {
                    stopPreview(stopXp2pService = true)
                }
            }
        }
    }

    // ==================== 设备准备 ====================

    /**
     * 通过 HTTP GET 获取设备的 P2P 穿透信息
     *
     * 先 cancel 旧请求，再发新的，防止并发竞争 infoCall。
     * 请求未被取消时，在 UI 线程调用 onComplete（失败时传 null）。
     *
     * @param targetDeviceId 设备 ID
     * @param onComplete 完成回调
     */
    private fun fetchXp2pInfo(targetDeviceId: Long, onComplete: (String?) -> Unit) {
        // Cancelling the previous request makes its onFailure return early. The identity checks
        // below only clear infoCall while it still refers to the call that finished.
        infoCall?.cancel()
        val url = "${ApiConfig.baseUrl()}/ownerApp/camera/getXp2pInfo/$targetDeviceId"
        val headers = HashMap<String, String>(3)
        headers["Content-Type"] = "application/json; charset=UTF-8"
        headers["x-terminal-type"] = "Android"
        headers["Authorization"] = AccountManager.getOldToken()
        // This header is only sent when the app version code is not 0.
        if (AppTools.getAppVersionCode() != 0) {
            headers["v-feature".lowercase(Locale.getDefault())] = "search"
        }
        val request = Request.Builder()
            .url(url)
            .apply { headers.forEach { (k, v) -> addHeader(k, v) } }
            .get()
            .build()
        val call = OkHttpClient().newCall(request)
        infoCall = call
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                if (call.isCanceled()) return
                Log.e("XP2P_INFO", "Request failed for device $targetDeviceId", e)
                activity?.runOnUiThread {
                    if (infoCall === call) infoCall = null
                    onComplete(null)
                }
            }

            override fun onResponse(call: Call, response: Response) {
                var info: String? = null
                try {
                    // A result is produced only for an HTTP success whose JSON has code 200 and a
                    // data field. A non-200 code, an HTTP error or an exception while parsing all
                    // yield null.
                    if (response.isSuccessful) {
                        val body = response.body?.string()
                        if (!body.isNullOrBlank()) {
                            val root = JsonParser.parseString(body).asJsonObject
                            val code = root.get("code")?.asInt ?: -1
                            if (code == 200) {
                                info = root.get("data")?.asString
                            }
                        }
                    } else {
                        Log.w("XP2P_INFO", "HTTP ${response.code} while requesting xp2pInfo for device $targetDeviceId")
                    }
                } catch (ex: Exception) {
                    Log.e("XP2P_INFO", "Parse error for device $targetDeviceId", ex)
                } finally {
                    // Closed in finally so the response is released even when parsing throws.
                    response.close()
                }
                // If the fragment is no longer attached to an activity, onComplete is never
                // called.
                activity?.runOnUiThread {
                    if (infoCall === call) infoCall = null
                    onComplete(info)
                }
            }
        })
    }

    /**
     * 后台重新获取 P2P 信息
     *
     * 仅在 previewWanted=true 时更新 xp2pInfo，
     * 信息变化且正在播放/连接时触发 reconnectAfterInfoChange 重新拉流。
     *
     * @param targetDeviceId 从 deviceId 解析得到的设备 ID
     */
    private fun requestXp2pInfoFor(targetDeviceId: Long) {
        // Used while a start is already under way with cached info. The result goes through
        // onXp2pInfoUpdated, which may restart the session.
        fetchXp2pInfo(targetDeviceId) { info -> onXp2pInfoUpdated(info) }
    }

    /**
     * 异步获取 P2P 信息（不启动预览，只做缓存）
     *
     * 获取成功后更新 xp2pInfo 字段；预览中且信息变化时重新拉流。
     */
    private fun requestXp2pInfo() {
        // Does nothing when deviceId is not numeric, since there is no id to request with.
        deviceId.toLongOrNull()?.let { id ->
            fetchXp2pInfo(id) { info -> onXp2pInfoLoaded(info) }
        }
    }

    /**
     * startPreview returns early while a player exists or connecting is set, so the full stop,
     * which also stops the service, must come first. autoResume = true keeps this restart silent.
     */
    private fun reconnectAfterInfoChange() {
        if (!previewWanted) return
        reconnectJob?.cancel()
        stopPreview(stopXp2pService = true)
        startPreview(autoResume = true)
    }

    /**
     * 准备播放环境并启动 startXp2pAndPlay
     *
     * 决策树：
     * - xp2pInfo 非空 → 直接启动，deviceId 可解析时后台刷新 P2P 信息
     * - xp2pInfo 为空 + deviceId 不可解析 → 直接启动
     * - xp2pInfo 为空 + deviceId 可解析 → 获取后再启动
     *
     * @param autoResume 是否自动恢复（影响 Toast 显示）
     */
    private fun startPlayback(autoResume: Boolean) {
        val targetDeviceId = deviceId.toLongOrNull()

        if (xp2pInfo.isNotBlank()) {
            if (targetDeviceId == null) {
                scope.launch { startXp2pAndPlay() }
                return
            }

            // The start with cached info and the refresh run at the same time. If the refreshed
            // info differs, onXp2pInfoUpdated restarts the session with it.
            scope.launch { startXp2pAndPlay() } // 快速启动，不阻塞 UI
            requestXp2pInfoFor(targetDeviceId) // 后台获取新的 info，变化时重新拉流
            return
        }

        // This branch is reached only when xp2pInfo is blank but not empty, for example a single
        // space, because startPreview already rejects an empty value without a numeric id.
        if (targetDeviceId == null) {
            // deviceId 无法解析为 Long，直接用当前 xp2pInfo 启动
            scope.launch { startXp2pAndPlay() }
            return
        }

        // No cached info, so playback waits for the fetch. onInfoRefreshed starts it or fails.
        fetchXp2pInfo(targetDeviceId) { info -> onInfoRefreshed(autoResume, info) }
    }

    // ==================== UI 状态更新 ====================

    private fun retryBusySession(msg: String?): Boolean {
        // Returns false so fail() falls through to its generic reconnect-or-stop handling.
        if (resumed || player == null) return false
        if (!::productId.isInitialized || !::deviceName.isInitialized) return false
        if (busyRetriesLeft <= 0) return false
        val targetId = "$productId/$deviceName"
        busyRetriesLeft--
        busyRetrying = true
        // The running timeout is cancelled so it cannot reconnect in the middle of the retry. A
        // new timeout is scheduled after the restart.
        refreshJob?.cancel()
        Log.w("VideoPlayer", "XP2P service busy, retry after cleanup: id=$targetId, msg=$msg, remaining=$busyRetriesLeft")
        scope.launch {
            try {
                // Stops the busy service and waits 300 ms before starting the same id again. The
                // state is checked again after the wait because the preview may have been stopped.
                XP2P.stopService(targetId)
                delay(300)
                if (isAdded && _binding != null && player != null && !resumed) {
                    XP2P.startService(requireContext(), productId, deviceName, xp2pInfo, xp2pConfig)
                    scheduleTimeoutCheck()
                }
            } catch (e: Throwable) {
                android.util.Log.e("XP2P", "Retry startService crashed after busy session", e)
                ToastHelper.showShort(StringHelper.getString(R.string.video_service_start_failed))
                // If the restart throws, the preview is fully stopped. busyRetrying is still
                // cleared in finally.
                stopPreview(stopXp2pService = true)
            } finally {
                busyRetrying = false
            }
        }
        return true
    }

    /**
     * 更新控制按钮可见性
     *
     * - 离线：隐藏播放按钮，显示离线提示
     * - 摄像头关闭：隐藏播放按钮，显示摄像头关闭提示
     * - 暂停：非全屏时显示播放按钮，隐藏控制栏
     * - 预览中：隐藏播放按钮与提示
     * - 空闲：显示播放按钮
     */
    private fun updateControlVisibility() {
        // The branches are checked in order: offline, camera closed, paused, active session, idle.
        // An offline device therefore hides the play button even while paused.
        if (isDeviceOffline) {
            binding.playImage.visibility = View.GONE
            binding.tipText.visibility = View.VISIBLE
            binding.tipText.text = busyText
            binding.backImage.setImageResource(R.drawable.vwater_play)
        } else if (cameraIsClose) {
            binding.playImage.visibility = View.GONE
            binding.tipText.visibility = View.VISIBLE
            binding.tipText.text = waterStatusText
            binding.backImage.setImageResource(R.drawable.vwater_play)
        } else if (paused) {
            binding.playImage.visibility = if (fullscreen != null) View.GONE else View.VISIBLE
            binding.tipText.visibility = View.GONE
            binding.playerContainer.visibility = View.GONE
            binding.progressLayout.visibility = View.GONE
        } else if (hasActiveSession) {
            binding.playImage.visibility = View.GONE
            binding.tipText.visibility = View.GONE
        } else {
            binding.playImage.visibility = View.VISIBLE
            binding.backImage.visibility = View.VISIBLE
            binding.tipText.visibility = View.GONE
            binding.backImage.setImageResource(R.drawable.video_play_default)
        }
    }


    /**
     * 更新底部时间标签文字（yyyy/M/d H:mm:ss 格式）
     * 首帧后由 1s 循环协程定时调用。
     */
    private fun updateTimeLabel() {
        // Called once on the first frame and then by the one-second loop in timeoutJob.
        binding.timeText.text = StringHelper.getString(R.string.video_time_label, currentTimeText)
    }

    /**
     * 根据当前统计数据更新文字和颜色
     *
     * - statusText：清洁水量百分比（waterCalibration 需校准时显示 "--"，低于 20% 显示警告色）
     * - durationText：滤芯使用天数
     * - waterText：废水状态（>= 80% 显示警告色）
     * - titleText：水循环模式文字
     * - nameText：需校准时可点击
     */
    fun updateStatsUi() {
        // When calibration is needed, the clean-water value shows "--" in the normal colour.
        // Otherwise 15 shows "15%" in the warning colour and 20 or more shows in the normal
        // colour.
        val isGrantsNotSet = WaterCalibrationHelper.needsCalibration(waterCalibration)
        val isLowWater = !isGrantsNotSet && cleanWaterPercent < 20
        binding.apply {
            statusText.text = if (isGrantsNotSet) "--" else "$cleanWaterPercent%"
            statusText.setTextColor(requireActivity().getColor(if (isLowWater) R.color.t05_ff95381f else R.color.t01_ff333333))
            // 滤芯使用天数
            durationText.text = StringHelper.getString(R.string.filter_used_days, filterUseDays)
            // A waste level of 80 or more switches both the text and its colour to the full state.
            // 79 stays normal.
            val wasteText = if (wasteWaterPercent >= 80) StringHelper.getString(R.string.waste_water_full) else StringHelper.getString(R.string.waste_water_normal)
            waterText.setTextColor(requireActivity().getColor(if (wasteWaterPercent >= 80) R.color.t05_ff95381f else R.color.t01_ff333333))
            waterText.text = wasteText
            // INDUCTION and any unknown mode show the same default text.
            titleText.text = when (circulationMode) {
                "CONSTANT_FLOW" -> StringHelper.getString(R.string.mode_constant_flow)
                "TIMING" -> StringHelper.getString(R.string.mode_timing)
                "INDUCTION" -> StringHelper.getString(R.string.mode_default)
                else -> StringHelper.getString(R.string.mode_default)
            }
            // The calibration entry is tappable only while calibration is needed, and the listener
            // is removed otherwise.
            nameText.isEnabled = isGrantsNotSet
            nameText.isClickable = isGrantsNotSet
            nameText.setOnClickListener(if (isGrantsNotSet) View.OnClickListener { requestPermissionIfNeeded() } else null)
            // The filter and water rows are made non-interactive on every refresh.
            filterLayout.isEnabled = false
            filterLayout.isClickable = false
            filterLayout.setOnClickListener(null)
            waterLayout.isEnabled = false
            waterLayout.isClickable = false
            waterLayout.setOnClickListener(null)
        }
    }

    /** 按 waterCalibration 判断，需要时打开校准流程 */
    fun requestPermissionIfNeeded() {
        // Checks again before opening, so a tap after calibration is done does nothing.
        if (WaterCalibrationHelper.needsCalibration(waterCalibration)) WaterCalibrationHelper.openCalibration(requireActivity())
    }

    // ==================== 外部更新接口 ====================

    /**
     * 外部更新 Fragment 数据
     *
     * 更新内部状态字段后，如 Fragment 已 attached，则用 runOnUiThread 更新 UI。
     *
     * @param cleanWaterPercent 清洁水量百分比
     * @param filterRemainingDays 滤芯剩余天数
     * @param filterUseDays 滤芯使用天数
     * @param circulationMode 水循环模式
     * @param wasteWaterPercent 废水百分比（用于判断是否接近满）
     * @param waterCalibration 校准状态
     */
    fun updateSettings(
        cleanWaterPercent: Int,
        filterRemainingDays: Int,
        filterUseDays: Int,
        circulationMode: String,
        wasteWaterPercent: Int,
        waterCalibration: Int,
        deviceStatus: String,
        cameraMobile: Int,
        cameraIsClose: Boolean
    ) {
        // Fields are stored even without a view. onViewCreated reads them through initViews and
        // updateStatsUi.
        this.cleanWaterPercent = cleanWaterPercent
        this.filterRemainingDays = filterRemainingDays
        this.filterUseDays = filterUseDays
        this.circulationMode = circulationMode
        this.wasteWaterPercent = wasteWaterPercent
        this.waterCalibration = waterCalibration
        this.deviceStatus = deviceStatus
        this.cameraMobile = cameraMobile
        this.cameraIsClose = cameraIsClose
        // View 尚未创建时不更新 UI，onViewCreated 中会 updateStatsUi
        if (_binding != null && isAdded) {
            activity?.runOnUiThread {
                refreshViewsIfReady()
            }
        }

    }

    // ==================== 预览停止 ====================

    /**
     * 停止预览（统一清理入口）
     *
     * 重置暂停标志，显示加载图后交给 stopPlayback 释放播放器。
     *
     * @param stopXp2pService true=同时停止 P2P 服务，false=仅停止播放
     */
    private fun stopPreview(stopXp2pService: Boolean) {
        // paused is cleared on every call, before the guard.
        paused = false
        // serviceStarted is set here and cleared at the start of stopPlayback, so stopPlayback
        // only proceeds when called through this method.
        if (serviceStarted) return
        serviceStarted = true
        _binding?.settingsImage?.visibility = View.VISIBLE
        stopPlayback(stopXp2pService)
    }

    private fun resetBusyState() {
        // Two busy-session retries per session.
        busyRetriesLeft = 2
        busyRetrying = false
    }

    fun resetRetryCounters() {
        flvRetriesLeft = 2
        flvResolving = false
    }

    private fun onNetworkRestored() {
        // A restored network resets the budget and replaces any pending restart, so one restart
        // follows after the first 800 ms step.
        if (previewWanted && isAdded) {
            reconnectCount = 0
            reconnectJob?.cancel()
            reconnectPreview("network")
        }
    }

    private fun reconnectPreview(reason: String) {
        // Nothing happens unless the preview is still wanted and the view exists.
        if (!previewWanted || !isAdded || _binding == null) return
        if (reconnectJob?.isActive == true) return
        val monitor = networkMonitor
        // Without internet the session is stopped and no attempt is used. onNetworkRestored starts
        // over when connectivity returns.
        if (monitor != null && !monitor.hasInternetAccess()) {
            if (player != null || connecting) stopPreview(stopXp2pService = true)
            _binding?.settingsImage?.visibility = View.VISIBLE
            return
        }
        // After 5 attempts the sixth failure gives up. It clears intent and shows a toast so later
        // callbacks stop instead of retrying.
        if (reconnectCount >= 5) {
            Log.w("VideoPlayer", "preview reconnect exhausted: $reason")
            previewWanted = false
            ToastHelper.showShort(StringHelper.getString(R.string.video_reconnect_failed))
            stopPreview(stopXp2pService = true)
            return
        }
        reconnectCount++
        Log.w("VideoPlayer", "preview reconnect $reconnectCount/5: $reason")
        // startPreview refuses to start while a player exists or connecting is set, so the old
        // session is fully stopped first.
        if (player != null || connecting) stopPreview(stopXp2pService = true)
        _binding?.settingsImage?.visibility = View.VISIBLE
        reconnectJob = scope.launch {
            // The delay grows with each attempt: 800, 1600, 2400, 3200 and 4000 ms for attempts 1
            // to 5.
            delay(reconnectCount * 800L)
            if (previewWanted && isAdded && _binding != null) {
                startPreview(autoResume = true)
            }
        }
    }

    private fun startNetworkMonitor() {
        // Registers at most once per view.
        if (networkMonitor != null) return
        networkMonitor = NetworkStateMonitor(requireContext(), ::onNetworkRestored).also { it.register() }
    }

    // ==================== 播放控制 ====================

    /**
     * 恢复播放（从暂停状态）
     *
     * 恢复视频和音频通道，根据当前音量状态决定音频恢复策略：
     * - muteImage 可见（有声）：音量设为 100
     * - muteImage 不可见（静音）：暂停音频并将音量设为 0
     *
     * 最后恢复播放按钮/控件可见性。
     */
    private fun resumePlayback() {
        paused = false
        player?.resumeVideo()
        player?.resumeAudio()
        // muteImage visible means sound was on before the pause, so volume returns to 100.
        // Otherwise audio stays paused at volume 0.
        val volume = binding.muteImage.visibility == View.VISIBLE
        if (volume) {
            player?.setPlayoutVolume(100)
        } else {
            player?.pauseAudio()
            player?.setPlayoutVolume(0)
        }
        binding.apply {
            playImage.visibility = View.GONE
            // Inline playback controls come back only after a first frame and outside fullscreen.
            if (streamStopped && fullscreen == null) {
                stopImage.visibility = View.VISIBLE
                playerContainer.visibility = View.VISIBLE
                progressLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 停止播放
     *
     * @param stopXp2pService 是否同时停止 P2P 穿透服务（true=关闭通道，false=保留通道）
     */
    private fun stopPlayback(stopXp2pService: Boolean) {
        // Returns unless called through stopPreview, which sets serviceStarted.
        if (!serviceStarted) return
        serviceStarted = false
        // Playback stops and the player reference is dropped. Null player is what the callbacks,
        // the timeout and resolveFlvUrl treat as "no session".
        player?.stopPlay()
        player = null
        playbackSource = null
        streamStopped = false
        connecting = false
        resetBusyState()
        resetRetryCounters()
        // Uses the same "productId/deviceName" id that startService and delegateHttpFlv use. When
        // false, the tunnel stays up for a restart.
        if (stopXp2pService && ::productId.isInitialized && ::deviceName.isInitialized) {
            val targetId = "$productId/$deviceName"
            XP2P.stopService(targetId)
        }
        // Both the no-frame timeout and the clock loop are cancelled so neither acts on the next
        // session.
        refreshJob?.cancel()
        refreshJob = null
        timeoutJob?.cancel()
        timeoutJob = null
        hideControlsOnUiThread()
    }

    // ==================== 全屏支持 ====================

    /**
     * 全屏状态应用回调（由 InlinePreviewFullscreen 调用）
     *
     * 全屏切换（true）：隐藏 playImage/progressLayout/playerContainer
     * 全屏退出（false）：根据当前 paused/streamStopped 状态显示对应控件，并重新适配画面比例
     * 两种情况都会重新绑定 TextureView。
     *
     * @param isFullscreen 进入/退出全屏
     */
    private fun applyFullscreenState(isFullscreen: Boolean) {
        // Called after InlinePreviewFullscreen has laid out the moved view. The TextureView is
        // bound again because re-parenting may have replaced its surface.
        player?.setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFit)
        player?.setRenderView(binding.videoTexture)

        // A paused inline view shows only the play button and skips the aspect adjustment.
        if (paused && !isFullscreen) {
            binding.playImage.visibility = View.VISIBLE
            binding.progressLayout.visibility = View.GONE
            binding.playerContainer.visibility = View.GONE
            return
        }

        if (isFullscreen) {
            binding.playImage.visibility = View.GONE
        }
        // The progress bar and player controls appear only inline and after a first frame. In
        // fullscreen the overlay provides its own controls.
        binding.progressLayout.visibility = if (!isFullscreen && streamStopped) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.playerContainer.visibility = if (isFullscreen || !streamStopped) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // Recomputes the 16:9 height after returning inline.
        if (!isFullscreen) {
            postAspectAdjust(binding.overlayLayout)
        }
    }

    /** 关闭全屏（由 LivePlayerOverlay 的关闭按钮触发） */
    private fun dismissFullscreen() {
        // Called by the overlay's close action. It has the same effect as a second press on the
        // fullscreen button.
        fullscreen?.exit()
        fullscreen = null
    }

    // ==================== 画面比例适配 ====================

    /**
     * 按 16:9 比例动态调整 overlayLayout 高度
     *
     * 预览区内 CardView 的 height 同步设为 -1（match_parent），随后调整外层 ViewPager2 高度。
     *
     * 全屏态下跳过。
     */
    private fun adjustPreviewAspect(preview: View) {
        // Skipped in fullscreen, and before layout when the width is still 0.
        if (fullscreen != null) return
        val width = preview.width
        if (width <= 0) return

        // Integer 16:9 height. A width of 1080 px gives 1080 * 9 / 16 = 607 px.
        val targetHeight = width * 9 / 16
        // Returns when the height is already correct, so repeated posts do not trigger endless
        // layout passes.
        if (preview.layoutParams.height == targetHeight) return

        preview.layoutParams.height = targetHeight

        // CardView children are made MATCH_PARENT so they fill the resized preview.
        val group = preview as? ViewGroup ?: return
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child is CardView) {
                child.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
        group.requestLayout()
        adjustContainerHeight(preview, targetHeight)
    }

    /**
     * 调整外层 ViewPager2 高度
     *
     * 高度 = 预览区高度 + 父容器第二个子 View 的高度（含上下 margin，默认 72dp），
     * 仅在大于当前高度时增大。
     *
     * @param preview 预览区 View
     * @param previewHeight 预览区新高度（px）
     */
    private fun adjustContainerHeight(preview: View, previewHeight: Int) {
        // The second child of the preview's parent is taken as the title. Its measured height plus
        // vertical margins is used, or 72 dp if it is not measured yet, which is 216 px at density
        // 3.
        val parent = preview.parent as? ViewGroup
        val density = preview.resources.displayMetrics.density
        var titleHeight = (72f * density).toInt()
        if (parent != null && parent.childCount > 1) {
            val title = parent.getChildAt(1)
            val lp = title.layoutParams as? ViewGroup.MarginLayoutParams
            val verticalMargins = lp?.let { it.topMargin + it.bottomMargin } ?: 0
            val measuredHeight = maxOf(title.height, title.measuredHeight)
            if (measuredHeight > 0) titleHeight = measuredHeight + verticalMargins
        }
        var pagerParent = preview.parent
        // Walks up the view tree to the nearest ViewPager2. Without one the pager height is left
        // alone.
        while (pagerParent != null && pagerParent !is ViewPager2) {
            pagerParent = pagerParent.parent
        }
        val viewPager = pagerParent as? ViewPager2 ?: return
        val desiredHeight = previewHeight + titleHeight
        // The pager height only grows. MATCH_PARENT and WRAP_CONTENT are negative, so any positive
        // result replaces them: 607 + 216 = 823 px becomes the pager height.
        if (desiredHeight > viewPager.layoutParams.height) {
            viewPager.layoutParams.height = desiredHeight
            viewPager.requestLayout()
        }
    }

    /** 在下一帧执行画面比例调整 */
    private fun postAspectAdjust(preview: View) {
        // Posted so the preview has a measured width when the adjustment runs.
        preview.post { adjustPreviewAspect(preview) }
    }

    companion object {
        /**
         * Every key written here must match the key read in onCreate, including the three without
         * the arg_ prefix.
         */
        fun newInstance(
            productId: String,
            deviceName: String,
            xp2pInfo: String,
            deviceId: String,
            audioId: Int,
            cleanWaterPercent: Int,
            filterRemainingDays: Int,
            filterUseDays: Int,
            wasteWaterPercent: Int,
            circulationMode: String,
            waterCalibration: Int,
            deviceStatus: String,
            cameraMobile: Int,
            cameraIsClose: Boolean
        ): VideoWaterPlayerFragment = VideoWaterPlayerFragment().apply {
            arguments = Bundle().apply {
                putString("arg_product_id", productId)
                putString("arg_device_name", deviceName)
                putString("arg_xp2p_info", xp2pInfo)
                putString("arg_device_id", deviceId)
                putInt("arg_audio", audioId)
                putInt("arg_clean_water_percent", cleanWaterPercent)
                putInt("arg_filter_remaining_days", filterRemainingDays)
                putInt("filterUseDays", filterUseDays)
                putInt("arg_waste_water_percent", wasteWaterPercent)
                putString("arg_circulation_mode", circulationMode)
                putInt("arg_water_calibration", waterCalibration)
                putString("arg_device_status", deviceStatus)
                putInt("cameraMobile", cameraMobile)
                putBoolean("cameraIsClose", cameraIsClose)
            }
        }
    }
}
