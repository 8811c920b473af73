/*
 * Records the screen into an MP4 file for a fixed time while running as a foreground service, then
 * publishes the file and announces that it is done. A start intent carrying a projection result
 * code and data launches startCapture on the IO dispatcher. startCapture builds a MediaProjection,
 * a MediaRecorder and a virtual display that draws into the recorder's surface, then schedules
 * stopRecording on the main handler. stopRecording releases the recorder, display and projection,
 * copies or scans the file, broadcasts its path and stops the service. onDestroy releases the same
 * shared fields, and it also cancels the pending stop callback.
 */
package com.daltanor.feature.device.utils

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.MediaRecorder
import android.media.MediaScannerConnection
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.IBinder
import android.provider.MediaStore
import androidx.core.app.NotificationCompat
import java.io.File
import java.io.FileInputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.DrawableIds
import unnamed.StringRes
import unnamed.StringUtils2

class RecordingForegroundService : Service() {

    /**
     * startCapture sets these fields, and stopRecording and onDestroy reset them to null, so a
     * second release pass finds null and skips them.
     */
    private var projection: MediaProjection? = null
    private var recorder: MediaRecorder? = null
    private var virtualDisplay: VirtualDisplay? = null
    private var outputFile: File? = null
    /**
     * Built once in onCreate with the initial text and reused by every onStartCommand call.
     */
    private lateinit var notification: android.app.Notification
    private lateinit var handler: Handler
    private var stopRunnable: Runnable? = null

    /**
     * Parent of every coroutine launched in scope, so cancelling it in onDestroy cancels capture
     * or stop work still running.
     */
    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    companion object {
        private const val CHANNEL_ID = "recording_channel"
        private const val NOTIFICATION_ID = 1001
        private const val ACTION_START = "start_recording"
        private const val ACTION_STOP = "stop_recording"
        private const val BROADCAST_COMPLETE = "com.daltanor.SCREEN_RECORD_COMPLETE"
    }

    override fun onCreate() {
        super.onCreate()
        // Bound to the main looper, so the delayed stopRecording call runs on the main thread.
        handler = Handler(mainLooper)
        createNotificationChannel()
        notification = createNotification(StringUtils2.getString(StringRes.recordingNotificationInitialText))
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        super.onDestroy()
        // The pending auto-stop is removed first, so it cannot fire against objects released
        // below.
        stopRunnable?.let { handler.removeCallbacks(it) }
        recorder?.release()
        virtualDisplay?.release()
        projection?.stop()
        recorder = null
        virtualDisplay = null
        projection = null
        job.cancel()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Runs before the intent is inspected, so the service enters the foreground state on each
        // start command, even when the intent is rejected and stopSelf follows.
        startForeground(NOTIFICATION_ID, notification)
        val action = intent?.action
        if (intent != null && action != null) {
            when (action) {
                ACTION_STOP -> stopRecording()
                ACTION_START -> {
                    // RESULT_CANCELED doubles as the "missing" marker and as the value that
                    // rejects the start, so a cancelled result is never passed on to getMediaProjection.
                    val resultCode = intent.getIntExtra("result_code", Activity.RESULT_CANCELED)
                    val data = intent.getParcelableExtra<Intent>("data")
                    if (resultCode != Activity.RESULT_CANCELED && data != null) {
                        scope.launch { startCapture(resultCode, data) }
                    } else {
                        stopSelf()
                    }
                }
                else -> stopSelf()
            }
        } else {
            stopSelf()
        }
        // A killed service is not recreated on its own.
        return START_NOT_STICKY
    }

    /**
     * Marked ongoing, so the user cannot swipe the notification away while recording.
     */
    private fun createNotification(text: String) = NotificationCompat.Builder(this, CHANNEL_ID)
        .setContentTitle(StringUtils2.getString(StringRes.recordingNotificationTitle))
        .setContentText(text)
        .setSmallIcon(DrawableIds.recordingIcon)
        .setOngoing(true)
        .build()

    private fun createNotificationChannel() {
        // Notification channels exist only from Android O, and earlier versions ignore the channel
        // id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                StringUtils2.getString(StringRes.recordingChannelName),
                NotificationManager.IMPORTANCE_LOW
            )
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * The recorder is prepared before the virtual display is created, because its surface is
     * usable only after prepare(). start() is called only once the display feeds that surface.
     */
    private suspend fun startCapture(resultCode: Int, data: Intent) = withContext(Dispatchers.IO) {
        try {
            val mpm = getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
            projection = mpm.getMediaProjection(resultCode, data)
            if (projection == null) {
                withContext(Dispatchers.Main) { stopSelf() }
                return@withContext
            }

            val sdf = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
            val time = sdf.format(Date())
            // The file lands in the app's external Movies directory as
            // Daltanor/DALTANOR_RECORD_<stamp>.mp4, with the stamp at one-second resolution.
            val dir = File(getExternalFilesDir(Environment.DIRECTORY_MOVIES), "Daltanor")
            dir.mkdirs()
            outputFile = File(dir, "DALTANOR_RECORD_$time.mp4")

            // MediaRecorder needs the source before the output format, the encoder settings after
            // the format, and prepare() last.
            val mr = MediaRecorder().apply {
                setVideoSource(MediaRecorder.VideoSource.SURFACE)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setVideoEncoder(MediaRecorder.VideoEncoder.H264)
                setVideoEncodingBitRate(4_000_000)
                setVideoFrameRate(30)
                // Same size as the virtual display created below, so the frames the recorder
                // receives match what it encodes.
                setVideoSize(1280, 720)
                setOutputFile(outputFile!!.absolutePath)
                prepare()
            }
            recorder = mr

            // AUTO_MIRROR shows the default display's content on this surface, drawn at the
            // device's own density.
            virtualDisplay = projection!!.createVirtualDisplay(
                "DaltanorRecord",
                1280, 720,
                resources.displayMetrics.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                mr.surface, null, null
            )

            mr.start()

            // Calling startForeground again with the same id replaces the visible notification
            // text.
            withContext(Dispatchers.Main) {
                startForeground(
                    NOTIFICATION_ID,
                    createNotification(StringUtils2.getString(StringRes.recordingNotificationActiveText))
                )
            }

            // Recording stops on its own after 30 seconds
            stopRunnable = Runnable { stopRecording() }
            // stopRecording and onDestroy both cancel this callback, so it does not run after
            // onDestroy.
            handler.postDelayed(stopRunnable!!, 30_000)

        } catch (e: Exception) {
            // Any failure during setup ends the service on the main thread, and onDestroy then
            // releases whatever had already been created.
            e.printStackTrace()
            withContext(Dispatchers.Main) { stopSelf() }
        }
    }

    /**
     * Reached from ACTION_STOP or from the timed callback, and both paths end with the service
     * stopped.
     */
    private fun stopRecording() {
        stopRunnable?.let { handler.removeCallbacks(it) }
        scope.launch(Dispatchers.IO) {
            try {
                // stop() is caught on its own because it can throw, for example when no frames
                // were recorded, and reset and release must still run.
                recorder?.apply { try { stop() } catch (e: Exception) { e.printStackTrace() }; reset(); release() }
                virtualDisplay?.release()
                projection?.stop()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                recorder = null
                virtualDisplay = null
                projection = null
            }
            // Runs only after the recorder has stopped, so the MP4 is finalized before it is
            // copied or scanned.
            outputFile?.let { saveToMediaStore(it) }
            withContext(Dispatchers.Main) {
                sendBroadcast(Intent(BROADCAST_COMPLETE).apply {
                    // The app-private path, or null if capture never got far enough to create a
                    // file.
                    putExtra("path", outputFile?.absolutePath)
                })
                // Passing true removes the recording notification along with the foreground state.
                stopForeground(true)
                stopSelf()
            }
        }
    }

    /**
     * From Android Q, the app-private file is copied into the shared Movies/Daltanor collection.
     * Earlier versions only run a media scan on the private path and do not copy it.
     */
    private fun saveToMediaStore(file: File) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val resolver = contentResolver
            val collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            val values = ContentValues().apply {
                put(MediaStore.Video.Media.DISPLAY_NAME, file.name)
                put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
                put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/Daltanor")
            }
            // If insert returns null, nothing is copied, and use closes the output stream once the
            // copy ends.
            resolver.insert(collection, values)?.let { uri ->
                resolver.openOutputStream(uri)?.use { out ->
                    FileInputStream(file).copyTo(out)
                }
            }
        } else {
            MediaScannerConnection.scanFile(this, arrayOf(file.absolutePath), null, null)
        }
    }
}
