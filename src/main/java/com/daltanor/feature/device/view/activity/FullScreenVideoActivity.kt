/*
 * Shows one device's live video in landscape full screen and adds controls for two-way talk, mute,
 * feeding, playing a stored sound and moving the camera. Control goes from onCreate, which starts
 * the XP2P service for "productId/deviceName", to xp2pEventNotify. When event 1004 arrives, the
 * video URL is handed to an IjkMediaPlayer that was built once the TextureView surface became
 * ready. Holding the up or down image steps a shared progress value on a main-thread Handler and
 * posts it to the backend one request at a time. onDestroy unregisters both listeners, stops the
 * service, releases the player and surface, and cancels the coroutine scope.
 */
package com.daltanor.feature.device.view.activity

import android.Manifest
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.graphics.SurfaceTexture
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MotionEvent
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.tencent.iot.explorer.link.demo.video.Command
import com.tencent.iot.video.link.util.audio.AudioRecordUtil
import com.tencent.xnet.XP2P
import com.tencent.xnet.XP2PAppConfig
import com.tencent.xnet.XP2PCallback
import com.daltanor.feature.device.databinding.ActivityFullScreenVideoBinding

import kotlin.coroutines.CoroutineContext
import kotlin.math.max
import kotlin.math.min

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

import unnamed.ApiConfig
import unnamed.BooleanCallback
import unnamed.CallbackRegistry
import unnamed.DeviceRepository
import unnamed.LoadingDialog
import unnamed.StringRes2
import unnamed.StringUtils2
import unnamed.ToastHelper
import unnamed.Xp2pListenerRegistry

/**
 * Acts as its own coroutine scope, backed by a MainScope, so launch runs on the main thread. It
 * also acts as its own XP2P callback once it is added to Xp2pListenerRegistry.
 */
class FullScreenVideoActivity : AppCompatActivity(), CoroutineScope, XP2PCallback {

    // ========== Coroutine Scope ==========
    private val scope = MainScope()

    // ========== IJK Player ==========
    private var player: IjkMediaPlayer? = null
    /**
     * Wraps the TextureView's SurfaceTexture. It is null until onSurfaceTextureAvailable and again
     * after the texture is destroyed.
     */
    private var surface: Surface? = null
    private lateinit var binding: ActivityFullScreenVideoBinding
    /**
     * Guards startTwoWayTalk and stopTwoWayTalk so each one runs only from the opposite state.
     */
    private var talking = false
    /**
     * Created on the first successful start of two-way talk and reused for later talk sessions.
     */
    private var audioRecorder: AudioRecordUtil? = null
    /**
     * Used both for the permission check and for the request with code 1001.
     */
    private val recordPermissions = arrayOf(Manifest.permission.RECORD_AUDIO)
    /**
     * Built lazily, so the config object is first created when onCreate passes it to
     * XP2P.startService.
     */
    val xP2PAppConfig: XP2PAppConfig by lazy {
        XP2PAppConfig().apply {
            appKey = "YOUR_APP_KEY"
            appSecret = "YOUR_APP_SECRET"
            autoConfigFromDevice = false
            type = 0
        }
    }
    // ========== Video Properties ==========
    private lateinit var productId: String
    private lateinit var deviceName: String
    private lateinit var xp2pInfo: String
    /**
     * Stays 0 when the intent has no "deviceId". It is sent in every feeder and audio request and
     * is compared in finishIfSameDevice.
     */
    private var deviceId: Long = 0L
    /**
     * Fires from CallbackRegistry with a Long device id and closes this screen only when that id
     * matches deviceId.
     */
    private val networkListener = object : BooleanCallback {
        override fun invoke(p1: Any?): Any? = finishIfSameDevice(this@FullScreenVideoActivity, p1 as Long)
    }
    // 声音id
    private var audioId = 0
    /**
     * Created only after the device-info check passes. The feeding flow shows and hides it.
     */
    private lateinit var loadingDialog: LoadingDialog
    // ========== State ==========
    private var playbackStarted = false
    /**
     * True from ACTION_DOWN on a direction image until release. It gates accumulateOnce,
     * trySendProgress and the re-send in the command callback.
     */
    private var longPressing = false
    /**
     * Sign of each 5-unit step. It is set in startLongPress from the view that was pressed.
     */
    private var direction = 0   // +1 = imageView9, -1 = imageView7
    /**
     * Last value handed to sendCameraMobile. A new request is sent only when progress differs from
     * it.
     */
    private var lastSentValue = 0
    /**
     * Position kept between presses, so a new press continues from where the previous one stopped.
     */
    private var savedProgress = 0
    /**
     * Bound to the main looper, so each repeated step runs on the UI thread and may touch views.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val delayMillis = 500L
    /**
     * Current camera position during a press, clamped to the range -80..50.
     */
    private var progress = 0

    /**
     * Audio mode and speakerphone state captured at talk start so that stopTwoWayTalk can put them
     * back.
     */
    private var savedAudioMode = 0
    private var savedSpeakerphone = false
    /**
     * True while a cameraMobile request is in flight. It allows at most one request at a time.
     */
    private var commandPending = false

    /**
     * Hands out the MainScope context, so cancel() in onDestroy also cancels any delayed
     * startPlayback still waiting.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext


    /**
     * Lets the same object be posted and removed from the handler. Each run does one step and
     * schedules the next one.
     */
    private inner class AccumulateRunnable : Runnable {
        override fun run() {
            accumulateOnce()
        }
    }


    /**
     * Kept as one instance because removeCallbacks only removes posts of this same Runnable.
     */
    private val accumulateTask = AccumulateRunnable()

    /**
     * Sets up the window, reads the device extras, registers listeners, hooks the surface to
     * player creation, starts XP2P and wires every button. Playback itself only starts later, from
     * event 1004.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 全屏
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // Force landscape
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        binding = ActivityFullScreenVideoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.imageView1.setOnClickListener { onBackClick(this, it) }
        // Get data
        productId = intent.getStringExtra("productId").orEmpty()
        deviceName = intent.getStringExtra("deviceName").orEmpty()
        xp2pInfo = intent.getStringExtra("xp2pInfo").orEmpty()
        deviceId = intent.getLongExtra("deviceId", 0L)

        // Registered before the device-info check, so on the early-return path it is still removed
        // in onDestroy.
        CallbackRegistry.INSTANCE.addListener(networkListener)

        audioId = intent.getIntExtra("audioId", 0)
        // An empty productId or deviceName closes the screen before any player, dialog or XP2P
        // setup happens. The xp2pInfo value is not checked.
        if (productId.isEmpty() || deviceName.isEmpty()) {
            ToastHelper.show(StringUtils2.getString(StringRes2.missingDeviceInfo))
            finish()
            return
        }

        loadingDialog = LoadingDialog(this)

        // Hidden at start. It is shown only while a direction image is held.
        binding.layoutLoading.visibility = View.GONE

        setupJoystickListeners()

        // Added before startService, so this activity is already listening when events for the
        // device arrive.
        Xp2pListenerRegistry.INSTANCE.addListener(this)

        // Start XP2P
        XP2P.setLogEnable(false, false)

        // The player is created only once the texture exists. Until then, initPlayer has no
        // surface to attach.
        binding.textureViewSurface.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(st: SurfaceTexture, w: Int, h: Int) {
                Log.d("FullScreen", "Surface available")
                surface = Surface(st)
                initPlayer()
            }

            override fun onSurfaceTextureSizeChanged(st: SurfaceTexture, w: Int, h: Int) {}

            // Returning true tells the TextureView that it may release the SurfaceTexture itself,
            // after the wrapping Surface has been released here.
            override fun onSurfaceTextureDestroyed(st: SurfaceTexture): Boolean {
                surface?.release()
                surface = null
                return true
            }

            override fun onSurfaceTextureUpdated(st: SurfaceTexture) {}
        }

        // The id "productId/deviceName" built here is the same key used for the event filter,
        // playback, talk and stopService.
        XP2P.startService(this, productId, deviceName, xp2pInfo, xP2PAppConfig)
        XP2P.recordstream("$productId/$deviceName")

        binding.imageView2.setOnClickListener { onTalkStartClick(this, it) }

        // ========== Stop two-way talk ==========
        binding.imageView3.setOnClickListener { onStopTalkClick(this, it) }
        // The two sound images act as a toggle, and the handlers swap which one is visible.
        binding.imageView16.setOnClickListener { onUnmuteClick(this, it) }
        binding.imageView17.setOnClickListener { onMuteClick(this, it) }
        // 喂食点击
        binding.imageView4.setOnClickListener {
            onGrainClick(this, it)
        }
        // 喂食盘下降
        binding.imageView7.setOnClickListener {
            onDownButtonClick(it)
        }
        // 喂食盘上升
        binding.imageView9.setOnClickListener {
            onUpButtonClick(it)
        }
        // 播放声音
        binding.imageView18.setOnClickListener {
            onPlayAudioClick(this, it)
        }
    }

    /**
     * Runs on every surface-available callback. The first call builds the player, and later calls
     * only attach the new surface to the existing player.
     */
    private fun initPlayer() {
        if (player != null) {
            surface?.let { player?.setSurface(it) }
            return
        }

        // Created without a data source. startPlayback supplies the URL once XP2P reports that it
        // is connected.
        player = IjkMediaPlayer().apply {
            setOnInfoListener(PlayerInfoListener())

            // Returning true marks the error as handled. The activity stays open and
            // playbackStarted is not reset.
            setOnErrorListener { mp, what, extra ->
                Log.e("IJK", "🔥 Player error: $what, $extra")
                true
            }

            // Player options
            setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1L)
            // With start-on-prepared enabled, no start() call follows prepareAsync in
            // startPlayback.
            setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1L)

            // ✅ Set surface if ready
            surface?.let { setSurface(it) }
            // Starts muted, which matches the layout where the unmute image is the one shown.
            setVolume(0f, 0f)
        }
    }


    /**
     * Only logs the first rendered frame. Every info event returns true, and SEI data is reported
     * as not handled.
     */
    private class PlayerInfoListener : IMediaPlayer.OnInfoListener {
        override fun onInfo(mp: IMediaPlayer?, what: Int, extra: Int): Boolean {
            if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                Log.e("IJK", "✅ FullScreen video rendering started!")
            }
            return true
        }

        // ✅ Must ALSO implement these (even if empty)
        override fun onInfoAudioPcmData(mediaPlayer: IMediaPlayer?, data: ByteArray?, size: Int) {}

        override fun onInfoSEI(
            mediaPlayer: IMediaPlayer?,
            what: Int,
            extra: Int,
            message: String?
        ): Boolean {
            return false
        }
    }

    /**
     * Builds the stream URL from XP2P, appends the quality suffix, and starts async preparation
     * once. A null or empty URL, or a failing setDataSource, closes the activity.
     */
    private fun startPlayback(fullId: String) {
        if (playbackStarted) return

        // ✅ Get URL (must not be null)
        val baseUrl = XP2P.delegateHttpFlv(fullId)
        if (baseUrl == null || baseUrl.isEmpty()) {
            Log.e("XP2P", "⚠️ delegateHttpFlv returned null!")
            ToastHelper.show(StringUtils2.getString(StringRes2.streamUrlMissing))
            finish()
            return
        }

        val fullUrl = baseUrl + Command.getVideoSuperQualityUrlSuffix(0)
        Log.e("XP2P", "✅ Playback URL: $fullUrl")

        // If the surface never became available, player is null and nothing happens.
        // playbackStarted then stays false, so a later 1004 event tries again.
        player?.apply {
            try {
                setDataSource(fullUrl)
                prepareAsync()
                // Set only after prepareAsync returns, so an exception leaves the flag false
                // before the screen finishes.
                playbackStarted = true
            } catch (e: Exception) {
                Log.e("FullScreen", "Set data source failed", e)
                ToastHelper.show(StringUtils2.getString(StringRes2.playbackFailed))
                finish()
            }
        }
    }

    // ========== Joystick Logic ==========
    fun setupJoystickListeners() {
        // One shared listener for both direction images. Down begins the hold, and up, cancel or
        // outside ends it. Every event is consumed, so no click follows the touch.
        val listener = View.OnTouchListener { v, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (v == binding.imageView9 || v == binding.imageView7) {
                        println("Joystick ACTION_DOWN on  ${if (v == binding.imageView9) "UP" else "DOWN"}")
                        startLongPress(v as ImageView)
                    }
                    true
                }
                // Any of these three actions stops the hold. stopLongPress ignores the calls that
                // come after the first.
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_OUTSIDE -> {
                    Log.d("Joystick", "Stopping long press (action= $ {event.action})")
                    stopLongPress()
                    true
                }
                else -> true
            }
        }
        binding.imageView9.setOnTouchListener(listener)
        binding.imageView7.setOnTouchListener(listener)
    }

    /**
     * Ignores a second press while one is active. It picks the direction, restores the saved
     * position, shows the indicator, takes the first step at once and tries to send it.
     */
    private fun startLongPress(view: ImageView) {
        if (longPressing) return
        longPressing = true
        direction = if (view == binding.imageView9) +1 else -1

        // Clears any step still queued, so two repeating chains never run together.
        handler.removeCallbacks(accumulateTask)

        // Show indicator
        binding.layoutLoading.visibility = View.VISIBLE

        // Reset to last saved position
        progress = savedProgress
        // Matching lastSentValue to the restored position means that only a real change gets sent.
        lastSentValue = progress

        // Reset indicator position
        binding.spacerView.translationY = 0f

        // First step runs at once, then repeats every delayMillis
        accumulateOnce()

        // After the first step, progress differs from lastSentValue unless it is already at a
        // limit. For example, savedProgress 0 pressed up gives progress 5 and sends 5.
        trySendProgress()
    }

    /**
     * Adds direction*5 to progress, clamps it, moves the indicator and reposts itself every 500 ms
     * until longPressing turns false.
     */
    private fun accumulateOnce() {
        if (!longPressing) return

        // Positive values are capped at 50 and negative ones floored at -80. For example, 50+5=55
        // becomes 50, -80-5 stays -80, and -5+5 lands on 0.
        val newProgress = progress + (direction * 5)
        progress = when {
            newProgress > 0 -> min(newProgress, 50)
            newProgress < 0 -> max(newProgress, -80)
            else -> 0
        }

        updateProgressVisual(progress)
        // Reposts even at a limit, so holding keeps ticking without changing the value. Steps
        // taken during a pending request are sent when that request returns.
        handler.postDelayed(accumulateTask, delayMillis)
    }

    /**
     * Ends the hold, stops stepping, hides the indicator and stores the position. The final value
     * goes out only if it differs from the last one sent.
     */
    private fun stopLongPress() {
        if (!longPressing) return
        longPressing = false
        handler.removeCallbacks(accumulateTask)
        binding.layoutLoading.visibility = View.GONE

        // Save position
        savedProgress = progress

        // sendCameraMobile returns at once while a request is still pending, so this call only
        // sends when none is in flight.
        if (progress != lastSentValue) {
            sendCameraMobile(progress)
        }
    }

    /**
     * Maps progress onto the control's half-height. 50 moves the spacer up by one half and -80
     * moves it down by one half.
     */
    fun updateProgressVisual(progress: Int) {
        val height = binding.layoutControl.height
        // Height is 0 before layout, and the method then returns without moving the indicator.
        if (height == 0) return
        val half = height / 2f

        val offset = when {
            // For example, with height 200 the half is 100, so progress 25 gives -100*25/50 = -50
            // (up) and progress -40 gives 100*40/80 = 50 (down).
            progress > 0  -> -half * progress / 50f
            progress < 0  -> half * (-progress) / 80f
            else          -> 0f
        }
        binding.spacerView.translationY = offset
    }

    /**
     * Sends only during a hold with no request pending. Otherwise the value waits for the next
     * callback or for the release.
     */
    fun trySendProgress() {
        if (!longPressing || commandPending) return
        if (progress != lastSentValue) {
            sendCameraMobile(progress)
        }
    }

    /**
     * Serializes requests. It records the value as sent before the request starts, then clears the
     * pending flag in the callback and, during a hold, sends the newest progress if it changed.
     */
    fun sendCameraMobile(value: Int) {
        if (commandPending) return
        commandPending = true
        lastSentValue = value

        // The success flag is ignored. Any result, including a failure, frees the slot and lets
        // the next value go out.
        cameraMobile(value) { success ->
            commandPending = false
            if (longPressing) {
                trySendProgress()
            }
        }
    }

    /**
     * Sends the camera position command to the video feeder
     */
    fun cameraMobile(cameraMobile:Int, onResult: (Boolean) -> Unit){
        println("@@@          cameraMobile=$cameraMobile")
        // Both values are posted as a map to the cameraMobile command endpoint.
        val params = mapOf(
            Pair("deviceId", deviceId),
            Pair("cameraMobile", cameraMobile)
        )
        val apiPath = ApiConfig.baseUrl() + "/ownerApp/sendVideoFeederCommand/cameraMobile"
        // Each path below, whether success, parse error or request error, calls onResult exactly
        // once, which sendCameraMobile needs to clear commandPending.
        DeviceRepository.postMap(
            this,
            apiPath,
            params,
            { response ->
                try {
                    val je = JsonParser.parseString(response).asJsonObject
                    val code = je.get("code").asInt
                    if (code== 200){
                        Toast.makeText(this, StringUtils2.getString(StringRes2.cameraMoveSuccess), Toast.LENGTH_SHORT).show()
                    }else{
                        Toast.makeText(this, StringUtils2.getString(StringRes2.cameraMoveFailed), Toast.LENGTH_SHORT).show()
                    }
                    // Only a JSON "code" of 200 counts as success. A missing field or a body that
                    // is not an object throws and falls into the catch.
                    onResult(code == 200)
                } catch (e: Exception) {
                    Toast.makeText(this, StringUtils2.getString(StringRes2.responseParseError), Toast.LENGTH_SHORT).show()
                    onResult(false)
                }
            },
            { error ->
                val msg = error ?: StringUtils2.getString(StringRes2.requestFailed)
                ToastHelper.show(msg)
                onResult(false)
            }
        )
    }

    /**
     * 喂食器点击
     */
    private fun onGrainClick(activity: FullScreenVideoActivity, view: View) {
        activity.loadingDialog.setText(StringUtils2.getString(StringRes2.feeding))
        activity.loadingDialog.showLoading()
        activity.grainNum(1)
    }

    /**
     * 喂食器喂食命令
     */
    fun grainNum(grainNum:Int){
        // Posts a feed command with the given amount. onGrainClick always passes 1. The loading
        // dialog it showed is hidden on every response and error path.
        val params = mapOf(
            Pair("deviceId", deviceId),
            Pair("grainNum", grainNum)
        )
        val apiPath = ApiConfig.baseUrl() + "/ownerApp/sendVideoFeederCommand/grainNum"
        DeviceRepository.postMap(
            this,
            apiPath,
            params,
            { response ->
                try {
                    loadingDialog.hideLoading()
                    val je = JsonParser.parseString(response).asJsonObject
                    val code = je.get("code").asInt
                    if (code== 200){
                        Toast.makeText(this, StringUtils2.getString(StringRes2.feedSuccess), Toast.LENGTH_SHORT).show()
                    }else{
                        Toast.makeText(this, StringUtils2.getString(StringRes2.feedFailed), Toast.LENGTH_SHORT).show()
                    }
                } catch (e: Exception) {
                    loadingDialog.hideLoading()
                    Toast.makeText(this, StringUtils2.getString(StringRes2.responseParseError), Toast.LENGTH_SHORT).show()
                }
            },
            { error ->
                loadingDialog.hideLoading()
                ToastHelper.show(error ?: StringUtils2.getString(StringRes2.requestFailed))
            }
        )
    }

    // ========== Start two-way talk ==========
    private fun onTalkStartClick(activity: FullScreenVideoActivity, view: View) {
        activity.startTwoWayTalk()
    }

    /**
     * 停止聊天
     */
    private fun onStopTalkClick(activity: FullScreenVideoActivity, it: View) {
        activity.stopTwoWayTalk()
    }

    /**
     * 声音开
     */
    private fun onUnmuteClick(activity: FullScreenVideoActivity, view: View) {
        // Passes the current STREAM_MUSIC volume level as both channel gains of the player. It
        // then hides the unmute image and shows the mute one.
        val am = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val maxVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC)
        activity.player?.setVolume(
            maxVolume.toFloat(),
            maxVolume.toFloat()
        )
        activity.binding.imageView17.visibility = View.VISIBLE
        activity.binding.imageView16.visibility = View.GONE
    }
    /**
     * 声音关
     */
    private fun onMuteClick(activity: FullScreenVideoActivity, view: View) {
        // A gain of 0 on both channels silences only the player. The system stream volume is not
        // changed.
        activity.player?.setVolume(
            0f,
            0f
        )
        activity.binding.imageView17.visibility = View.GONE
        activity.binding.imageView16.visibility = View.VISIBLE
    }

    /**
     * Starts talk only when RECORD_AUDIO is granted. Otherwise it asks for it and resumes from
     * onRequestPermissionsResult. It switches audio to speaker and communication mode, sends the
     * talk command, records, and swaps the buttons.
     */
    fun startTwoWayTalk() {
        if (talking) return

        if (!checkPermissions(recordPermissions)) {
            // wait for success callback
            requestPermissions(recordPermissions, 1001)
            return
        }
        // The mode and speakerphone state are saved before being overwritten, and stopTwoWayTalk
        // restores exactly these two.
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as android.media.AudioManager

        // Save current state
        savedAudioMode = audioManager.mode
        savedSpeakerphone = audioManager.isSpeakerphoneOn

        // Force speaker and communication mode
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        audioManager.isSpeakerphoneOn = true

        // Maximize volume
        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // Sets STREAM_MUSIC to its maximum with no UI flags, so no volume panel is shown.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0)

        // Initialize recorder if needed
        if (audioRecorder == null) {
            val deviceFullName = "$productId/$deviceName"
            // Built once with the same "productId/deviceName" id used for the send service, then
            // kept for later sessions.
            audioRecorder = AudioRecordUtil(
                this,
                deviceFullName,
                16000,
                16,
                2,
                true,
                false
            )
        }

        // Send command
        val command = Command.getTwoWayRadio(0)
        // The talk command is sent before recording starts.
        XP2P.runSendService("$productId/$deviceName", command, true)

        // Start recording
        audioRecorder?.start()

        // UI
        binding.imageView2.visibility = View.GONE
        binding.imageView3.visibility = View.VISIBLE
        // Set last, so an early return on missing permission leaves talk marked as off.
        talking = true
    }

    /**
     * Stops the recorder, then the send service for the device, then restores the saved audio mode
     * and speakerphone state and swaps the buttons back.
     */
    fun stopTwoWayTalk() {
        if (!talking) return

        // Stop recording first
        audioRecorder?.stop()

        // Stop audio IPC
        XP2P.stopSendService("$productId/$deviceName", null)

        // Restore audio settings
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioManager.mode = savedAudioMode
        audioManager.isSpeakerphoneOn = savedSpeakerphone

        // UI
        binding.imageView3.visibility = View.GONE
        binding.imageView2.visibility = View.VISIBLE
        talking = false
    }

    /**
     * True only if every listed permission is granted. An empty array also gives true.
     */
    fun checkPermissions(perms: Array<String>): Boolean {
        return perms.all { checkSelfPermission(it) == PERMISSION_GRANTED }
    }

    // Handle permission result
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the result for code 1001 is handled. It checks the first grant, since only
        // RECORD_AUDIO is requested.
        if (requestCode == 1001) {
            if (grantResults.isNotEmpty() && grantResults[0] == PERMISSION_GRANTED) {
                startTwoWayTalk()
            } else {
                ToastHelper.show(StringUtils2.getString(StringRes2.recordPermissionDenied))
            }
        }
    }

    /**
     * Tears down in order: the device-list listener, any active talk, the XP2P listener, the
     * service, the player and surface, and finally the coroutine scope.
     */
    override fun onDestroy() {
        CallbackRegistry.INSTANCE.removeListener(networkListener)
        super.onDestroy()
        if (talking) {
            stopTwoWayTalk()
        }
        Xp2pListenerRegistry.INSTANCE.removeListener(this)

        // Uses the same id that onCreate started. After an early finish, both parts are empty.
        XP2P.stopService("$productId/$deviceName")
        player?.apply {
            stop()
            release()
        }
        player = null
        surface?.release()
        surface = null
        // Cancels this scope, which drops a startPlayback still waiting in its 300 ms delay.
        cancel()
    }

    // ========== XP2P Callbacks ==========
    override fun xp2pEventNotify(id: String, msg: String, event: Int) {
        // Events for other ids are ignored. Events 1003 and 1010 close the screen, and 1004 starts
        // playback.
        if (id == "$productId/$deviceName") {
            Log.e("XP2P", "📱 FullScreen event: $event")
            when (event) {
                1003 -> {
                    Log.e("XP2P", "❌ Connection lost")
                    ToastHelper.show(StringUtils2.getString(StringRes2.connectionLost))
                    finish()
                }
                1004 -> {
                    Log.e("XP2P", "✅ XP2P connected! Fetching stream...")
                    // Runs on the main scope and waits 300 ms before asking for the stream URL.
                    // The playbackStarted guard stops repeated 1004 events from setting the source
                    // twice.
                    launch {
                        delay(300)
                        startPlayback("$productId/$deviceName")
                    }
                }
                1010 -> {
                    Log.e("XP2P", "❌ Auth failed: $msg")
                    ToastHelper.show(StringUtils2.getString(StringRes2.authFailed))
                    finish()
                }
            }
        }
    }

    /**
     * Any XP2P failure shows the error code and closes the screen, with no filter on device.
     */
    override fun fail(msg: String, errorCode: Int) {
        Log.e("XP2P", "🔥 XP2P fail: $msg, code=$errorCode")
        ToastHelper.show(StringUtils2.formatString(StringRes2.xp2pFailedFormat, errorCode))
        finish()
    }

    override fun avDataRecvHandle(id: String?, data: ByteArray?, len: Int) {}
    override fun avDataCloseHandle(id: String, msg: String?, errorCode: Int) {
    }
    /**
     * Answers every device message with the same fixed success JSON.
     */
    override fun onDeviceMsgArrived(id: String?, data: ByteArray?, len: Int): String? {
        return """{"code":"0","msg":"ok"}"""
    }
    override fun commandRequest(id: String?, msg: String?) {}

    /**
     * Passes deviceId and audioId as query parameters and posts an empty map body. The response is
     * handled by the companion helpers.
     */
    fun playAudio() {
        val url = ApiConfig.baseUrl() + "/ownerApp/camera/playAudio?deviceId=${deviceId}&audioId=${audioId}"
        DeviceRepository.postMap(
            this,
            url,
            emptyMap(),
            { onPlayAudioResult(this, it) },
            { error ->
                onPlayAudioFailure(error)
            }
        )
    }

    /**
     * Holds the click and callback helpers. Because they are inside the class, they can reach the
     * activity's private members through the instance passed in.
     */
    companion object {
        fun onPlayAudioClick(activity: FullScreenVideoActivity, view: View?) {
            activity.playAudio()
        }

        fun onDownButtonClick(view: View?) {

        }

        fun onUpButtonClick(view: View?) {

        }

        /**
         * 测试播放声音回调
         */
        private fun onPlayAudioResult(activity: FullScreenVideoActivity, result: String) {
            try {
                // Gson parses numbers in an untyped Map as Double, so "code" is read as Number and
                // converted. A missing code throws and shows the error toast, and a code other
                // than 200 shows nothing.
                val map: Map<*, *> = Gson().fromJson(result, Map::class.java)
                val code = map["code"] as Number
                if (code.toInt() == 200){
                    Toast.makeText(activity, StringUtils2.getString(StringRes2.playAudioSuccess), Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(activity, StringUtils2.getString(StringRes2.playAudioError), Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * 测试播放声音失败
         */
        private fun onPlayAudioFailure(error: String?) {
            val msg = StringUtils2.formatString(StringRes2.playAudioFailedFormat, error)
            ToastHelper.show(msg)
        }

        /**
         * Skips an activity that is already finishing, so a repeated notice for the same device
         * does not call finish again.
         */
        private fun finishIfSameDevice(activity: FullScreenVideoActivity, id: Long) {
            if (id == activity.deviceId && !activity.isFinishing) {
                activity.finish()
            }
        }

        private fun onBackClick(activity: FullScreenVideoActivity, it: View) {
            activity.finish()
        }
    }
}
