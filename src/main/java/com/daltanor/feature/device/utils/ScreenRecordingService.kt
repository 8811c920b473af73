/*
 * Runs screen capture as a foreground service. A start intent carrying the projection permission
 * result creates a MediaProjection, a VideoRecorder sized to the screen, and a virtual display
 * that renders into the recorder's input surface. Recorder and projection work is posted to one
 * HandlerThread, and a single-thread scheduler only posts periodic drain tasks onto it. A stop
 * intent shuts the scheduler and queues the finishing step behind drains already queued. Finishing
 * releases the display, stops the projection and broadcasts the output URI locally, then quits the
 * thread and removes the notification.
 */
package com.daltanor.feature.device.utils

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.util.DisplayMetrics
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.daltanor.feature.device.view.activity.FullScreenVideoActivity
import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import unnamed.DrawableIds
import unnamed.VideoRecorder

/**
 * 录屏前台服务：在后台线程中处理录制与编码，
 * 录制结束后通过 LocalBroadcastManager 发送 ACTION_RECORDING_COMPLETE 广播并携带结果 URI。
 */

class ScreenRecordingService : Service() {

    private lateinit var mediaProjection: MediaProjection
    private var virtualDisplay: VirtualDisplay? = null
    private var videoRecorder: VideoRecorder? = null

    /**
     * Created with the service but started only in onCreate, where handler is bound to its looper,
     * so startRecording depends on onCreate having run first.
     */
    private val handlerThread = HandlerThread("RecordingThread")
    private lateinit var handler: Handler

    /**
     * Used only for timing: the tasks it runs post to handler rather than touching the recorder
     * from this pool thread.
     */
    private val scheduler = Executors.newSingleThreadScheduledExecutor()

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        Log.e("ScreenRecord", "Service CREATED!!!")
        // The channel has to exist before startForeground, because on Android O and later the
        // notification refers to it by id.
        createNotificationChannel3()
        startForeground(1001, buildNotification())
        handlerThread.start()
        handler = Handler(handlerThread.looper)
    }

    fun createNotificationChannel3() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val ch = NotificationChannel("ScreenRecordChannel", "Screen Recording", NotificationManager.IMPORTANCE_LOW)
            ch.description = "Shows ongoing screen recording"
            getSystemService(NotificationManager::class.java).createNotificationChannel(ch)
        }
    }

    fun buildNotification(): Notification {
        val notifyIntent = Intent(this, FullScreenVideoActivity::class.java)
        // Tapping the ongoing notification opens FullScreenVideoActivity; FLAG_IMMUTABLE makes the
        // wrapped intent unchangeable by whoever sends it.
        val pi = PendingIntent.getActivity(this, 0, notifyIntent, PendingIntent.FLAG_IMMUTABLE)

        return NotificationCompat.Builder(this, "ScreenRecordChannel")
            .setContentTitle("Screen Recording")
            .setContentText("Recording in progress...")
            .setSmallIcon(DrawableIds.notificationIcon)
            .setContentIntent(pi)
            .setOngoing(true)
            .build()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d("ScreenRecord", "【Step 6】onStartCommand 被调用，action=${intent?.action}")
        // Intents with any other action, or a null intent, are ignored and the service keeps
        // running.
        when (intent?.action) {
            ACTION_START_RECORDING -> {
                val data = intent?.getParcelableExtra<Intent>(EXTRA_MEDIA_PROJECTION_DATA)
                Log.d("ScreenRecord", "【Step 7】收到 START_RECORDING，data=${data != null}")
                startRecording(data)
            }
            ACTION_STOP_RECORDING -> {
                Log.d("ScreenRecord", "【Step X】收到 STOP_RECORDING 指令")
                stopRecording()
                stopSelf()
            }
        }
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service
        // with a null intent.
        return START_NOT_STICKY
    }

    fun startRecording(resultData: Intent?) {
        Log.d("ScreenRecord", "【Step 8】startRecording 被调用，resultData=${resultData != null}")
        // Each failure below calls stopSelf and returns early, so no virtual display or drain
        // schedule is set up for that start.
        if (resultData == null) {
            Log.e("ScreenRecord", "【ERROR】resultData 为 null，无法创建 MediaProjection")
            stopSelf(); return
        }

        val mpm = getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        // The stored result data is replayed with RESULT_OK; a null projection ends the service.
        val mp = mpm.getMediaProjection(Activity.RESULT_OK, resultData) ?: run {
            Log.e("ScreenRecord", "【ERROR】MediaProjection 创建失败")
            stopSelf(); return
        }
        mediaProjection = mp
        Log.d("ScreenRecord", "【Step 9】MediaProjection 创建成功")

        mediaProjection.registerCallback(RecordingCallback(), handler)

        // Recorder and virtual display get the same values, so a 1080x2340 screen at 440 dpi gives
        // a 1080x2340 capture at 440 dpi.
        val metrics: DisplayMetrics = resources.displayMetrics
        val width = metrics.widthPixels
        val height = metrics.heightPixels
        val density = metrics.densityDpi

        try {
            videoRecorder = VideoRecorder(contentResolver, width, height, density).apply {
                // The name carries the current milliseconds, so recordings started in different
                // milliseconds get different names.
                startRecording("ScreenRecord_${System.currentTimeMillis()}.mp4")
            }
            Log.d("ScreenRecord", "【Step 10】VideoRecorder 初始化成功，分辨率: ${width}x${height} @ ${density} DPI")
        } catch (e: IOException) {
            Log.e("ScreenRecord", "【ERROR】VideoRecorder 初始化失败", e)
            stopSelf(); return
        }

        // AUTO_MIRROR shows the screen's content on this display, whose output surface is the
        // recorder's inputSurface.
        virtualDisplay = mediaProjection.createVirtualDisplay(
            "ScreenRecorder", width, height, density,
            DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
            videoRecorder?.inputSurface, null, null
        )
        Log.d("ScreenRecord", "【Step 11】VirtualDisplay 创建成功, surface=${videoRecorder?.inputSurface != null}")

        // Drain polling is set up 200 ms after the display is created, from the recording thread.
        handler.postDelayed({ scheduleDrain(this) }, 200)
    }

    private fun scheduleDrain(service: ScreenRecordingService) {
        // Period 100 ms with no initial delay: a drain is posted at once, then at 100 ms, 200 ms
        // and so on, about ten a second.
        service.scheduler.scheduleAtFixedRate({ postDrain(service) }, 0, 100, TimeUnit.MILLISECONDS)
    }

    private fun postDrain(service: ScreenRecordingService) {
        service.handler.post { drainEncoder(service) }
    }

    private fun drainEncoder(service: ScreenRecordingService) {
        Log.d("ScreenRecord", "【Step 12】定期调用 drainEncoder...")
        service.videoRecorder?.drainEncoder(false)
    }

    fun stopRecording() {
        Log.d("ScreenRecord", "【Step 19】stopRecording 开始执行")

        // shutdownNow cancels future drain ticks and does not wait for a tick already running.
        scheduler.shutdownNow()

        // Posting instead of calling directly keeps finishing on the same thread as draining,
        // after drains already in its queue.
        handler.post {
            finishRecording(this)
        }
    }

    /**
     * Callbacks arrive on handler because of the registration in startRecording; onStop only logs.
     */
    class RecordingCallback : MediaProjection.Callback() {
        override fun onStop() {
            Log.d("ScreenRecord", "MediaProjection 已停止")
        }
    }

    private fun finishRecording(s: ScreenRecordingService) {
        try {
            val uri = s.videoRecorder?.stopRecording()
            Log.d("ScreenRecord", "【Step 19.1】videoRecorder.stopRecording() 完成，URI: $uri")

            s.virtualDisplay?.release()
            s.virtualDisplay = null
            s.mediaProjection.stop()
            Log.d("ScreenRecord", "【Step 19.2】MediaProjection 已停止")

            // With no URI nothing is broadcast, so receivers of the completion action get no
            // signal.
            if (uri != null) {
                val intent = Intent(ACTION_RECORDING_COMPLETE)
                intent.putExtra(EXTRA_FILE_URI, uri.toString())
                LocalBroadcastManager.getInstance(s).sendBroadcast(intent)
                Log.d("ScreenRecord", "【Step 20】已发送广播，URI: $uri")
            } else {
                Log.e("ScreenRecord", "【ERROR】finalOutputUri 为 null！录制可能未写入任何数据")
            }

        } catch (e: Exception) {
            // Exceptions are only logged; the finally block still runs.
            Log.e("ScreenRecord", "【ERROR】stopRecording 异常", e)
        } finally {
            // quitSafely lets messages already due run but drops later posts; stopForeground(true)
            // removes the notification shown since onCreate.
            s.handlerThread.quitSafely()
            s.stopForeground(true)
            Log.d("ScreenRecord", "【Step 21】Service 停止完成")
        }
    }

    /**
     * Private, so these action and extra keys can be used only inside this class.
     */
    companion object {
        private const val ACTION_START_RECORDING = "com.daltanor.SCREEN_RECORDING.START"
        private const val ACTION_STOP_RECORDING = "com.daltanor.SCREEN_RECORDING.STOP"
        private const val ACTION_RECORDING_COMPLETE = "com.daltanor.SCREEN_RECORDING_COMPLETE"
        private const val EXTRA_MEDIA_PROJECTION_DATA = "extra_media_projection_data"
        private const val EXTRA_FILE_URI = "file_uri"
    }
}
