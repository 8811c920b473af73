/*
 * Lists the voice clips stored for one device and lets the user play, delete or make one the
 * default, record and upload a new clip of up to 10 seconds, and toggle the automatic pet-summon
 * setting. onCreate reads the device id, wires the controls and loads the list; loading, deleting
 * and choosing a default update currentAudioList, and a fresh AudioListAdapter is built from it.
 * In the recording dialog, a background thread writes microphone PCM to a WAV file while a
 * ValueAnimator counts down. finishCountdown stops capture, and a shared flag keeps it to one run.
 * Submitting uploads the file, registers its URL through the addAudio endpoint and reloads the
 * list.
 */
package com.daltanor.feature.device.view.activity

import android.Manifest
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.annotations.SerializedName
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.feature.device.R
import com.daltanor.feature.device.databinding.ActivityElectronicManualBinding
import com.daltanor.feature.device.utils.SpeechRecordCountdownView
import unnamed.ApiConfig
import unnamed.DeviceRepository
import unnamed.StringUtils
import unnamed.ToastHelper
import unnamed.WavUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Objects
import kotlin.jvm.internal.Ref

/**
 * The recording helpers take the activity and Ref holders as arguments, so the dialog's listeners
 * and the companion functions all work on the same state.
 */
class ElectronicManualActivity : BaseCompatActivity() {

    /**
     * Stays 0 if the intent has no "deviceId" extra, and 0 is then sent in every request URL and
     * body.
     */
    private var deviceId: Long = 0L
    /**
     * 1 means on, and the switch is set from it in initOnClick; it defaults to 1 when the extra is
     * absent.
     */
    private var autoPetSummonSwitch = 1
    
    lateinit var binding: ActivityElectronicManualBinding
    
    /**
     * playAudio and playAudioFromUrl share this player: each releases the one held here before
     * creating a new one, and their completion handlers set it back to null.
     */
    private var mediaPlayer: MediaPlayer? = null
    
    /**
     * Set each time the recording dialog opens, then read by the play, submit and delete handlers
     * of that dialog.
     */
    private var currentRecordFile: File? = null

    /**
     * Written on the main thread and read in recordAudioLoop's while condition on the recording
     * thread, so the loop sees the change to false.
     */
    @Volatile
    private var isRecording = false
    
    /**
     * One clip from the list endpoint. isEnabled 1 marks the device's current clip and checks its
     * box; audioId 0 is the built-in clip, which gets a localized name and cannot be deleted.
     */
    data class AudioItem(
        @SerializedName("audioId") val audioId: Long,
        @SerializedName("isEnabled") val isEnabled: Int,
        @SerializedName("audioUrl") val audioUrl: String,
        @SerializedName("audioName") val audioName: String
    )

    /**
     * Gson target for the list reply; only code 200 leads to the data list being shown.
     */
    data class ApiResponse(
        val code: Int,
        val msg: String,
        val data: List<AudioItem>
    )
    
    /**
     * Gson target for the upload reply; only data.url is used, as the audioUrl passed to the add
     * call.
     */
    data class UploadResponse(
        val code: Int,
        val msg: String,
        val data: UploadData
    )
    
    data class UploadData(
        val fileId: Long,
        val fileType: String,
        val url: String,
        val fileName: String,
        val originalFileName: String,
        val size: Long
    )
    
    // Audio data
    private var currentAudioList: List<AudioItem> = emptyList()
    
    /**
     * The intent extras are read before initOnClick, because the switch's initial state comes from
     * autoPetSummonSwitch.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityElectronicManualBinding.inflate(layoutInflater)!!
        setContentView(binding.root)
        
        // Get data from intent
        deviceId = intent.getLongExtra("deviceId", 0)
        autoPetSummonSwitch = intent.getIntExtra("autoPetSummonSwitch", 1)

        initOnClick()
        loadAudioList()
    }
    
    /**
     * The reply goes to onAudioListResponse, which stores the list and rebuilds the adapter; a
     * transport error is shown as a network-error toast.
     */
    private fun loadAudioList() {
        val url = "${ApiConfig.baseUrl()}/ownerApp/camera/autioList?deviceId=$deviceId"
        DeviceRepository.getJson(
            this,
            url,
            onSuccess = { response -> onAudioListResponse(this, response) },
            onError = { error -> onAudioListFailure(error.orEmpty()) })
    }

    /**
     * Inner so that click handlers can open this activity's dialogs and play through its shared
     * MediaPlayer. It holds the list it was built with and is swapped out whole, never changed in
     * place, whenever currentAudioList changes.
     */
    inner class AudioListAdapter(
        private val audioList: List<AudioItem>,
        private val onItemClick: (AudioItem) -> Unit
    ) : RecyclerView.Adapter<AudioListAdapter.ViewHolder>() {

        /**
         * Listeners are attached once per holder and look up the row through adapterPosition when
         * clicked, so a recycled holder acts on whatever row it shows at that moment.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val context: Context = itemView.context
            /**
             * The item layout's root must be a SwipeRevealLayout, or this cast throws when the
             * holder is created.
             */
            val swipeLayout : SwipeRevealLayout = itemView as SwipeRevealLayout
            val playIcon: ImageView = itemView.findViewById(R.id.ivAudioItemPlay)
            val nameView: TextView = itemView.findViewById(R.id.tvAudioItemName)
            val enabledCheck: CheckBox = itemView.findViewById(R.id.cbAudioItemEnabled)
            val deleteView: TextView = itemView.findViewById(R.id.tvAudioItemDelete)
            val contentLayout : RelativeLayout = itemView.findViewById(R.id.content_layout)


            init {
                deleteView.setOnClickListener {
                    // NO_POSITION is returned while the row is being removed or laid out, and the
                    // click is ignored then.
                    val position = adapterPosition
                    if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                    val audio = audioList[position]
                    // The built-in clip (id 0) is refused with a toast and the row swipes shut, so
                    // no delete request is sent for it.
                    if (audio.audioId == 0L) {
                        Toast.makeText(context, StringUtils.getString(R.string.audio_default_cannot_delete), Toast.LENGTH_SHORT).show()
                        swipeLayout.close(true)
                        return@setOnClickListener
                    }
                    showDialogDeleteAudio(audio, position)
                    swipeLayout.close(true)
                }
                // Tapping the name, the checkbox or the content area all open the same confirm
                // dialog; the checkbox's own toggle is then overwritten when the adapter is
                // rebuilt after confirmation.
                nameView.setOnClickListener {
                    val position = adapterPosition
                    if (position != RecyclerView.NO_POSITION) {
                        showSetAudioConfirmDialog(audioList[position])
                    }
                }
                enabledCheck.setOnClickListener {
                    val position = adapterPosition
                    if (position != RecyclerView.NO_POSITION) {
                        showSetAudioConfirmDialog(audioList[position])
                    }
                }
                contentLayout.setOnClickListener{
                    val position = adapterPosition
                    if (position != RecyclerView.NO_POSITION) {
                        showSetAudioConfirmDialog(audioList[position])
                    }
                }

                playIcon.setOnClickListener {
                    val position = adapterPosition
                    if (position != RecyclerView.NO_POSITION) {
                        playAudioFromUrl(audioList[position].audioUrl)
                    }
                }
            }
        }

        /**
         * Inflates with the parent for layout params but without attaching, as RecyclerView adds
         * the view itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = layoutInflater
                .inflate(R.layout.item_audio_list, parent, false)
            return ViewHolder(Objects.requireNonNull(view))
        }

        /**
         * Id 0 shows the localized default name in place of the server name; the checkbox is
         * ticked only for isEnabled == 1.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = audioList[position]
            holder.nameView.text = if (item.audioId == 0L) StringUtils.getString(R.string.audio_default_name) else item.audioName
            holder.enabledCheck.isChecked = (item.isEnabled == 1)
            // Replaces the play listener set in the holder's init with one bound directly to this
            // item's URL.
            holder.playIcon.setOnClickListener {
                playAudioFromUrl(item.audioUrl)
            }
            // Clicks on the row root go to the callback passed in, which loadAudioListItems and
            // refreshAudioAdapter both point at showSetAudioConfirmDialog.
            holder.itemView.setOnClickListener {
                onItemClick(item)
            }
        }

        override fun getItemCount(): Int = audioList.size
    }

    /**
     * position is the row index at the time the swipe menu was used; it is reused later to redraw
     * that row if the delete is cancelled or fails.
     */
    private fun showDialogDeleteAudio(selectedItem: AudioItem, position: Int) {
        val dialogView = layoutInflater.inflate(
             R.layout.dialog_delete_audio, null
        )
        val dialog = Dialog(this, R.style.ClickLogoutDialogTheme)
        dialog.setContentView(dialogView)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val btnCancel = dialogView.findViewById<View>(R.id.tv_dialog_logout_cancel)
        // The delete and set-default dialogs share these view ids in their layouts: the first is
        // the cancel action, the second the confirm action.
        val btnConfirm = dialogView.findViewById<View>(R.id.tv_dialog_logout_cancel_right)
        
        btnCancel.setOnClickListener {
            dialog.dismiss()
            // Swipe back on cancel
            val adapter = binding.rvAudioList.adapter
            if (adapter is AudioListAdapter) {
                 // Rebinding the row redraws it from the adapter's list.
                 adapter.notifyItemChanged(position)
            }
        }

        btnConfirm.setOnClickListener {
            dialog.dismiss()
            // The Long id is converted to Int for the request; the list is only changed after the
            // server replies 200.
            deleteAudio(selectedItem.audioId.toInt(), position)
        }
        dialog.show()
    }

    /**
     * Confirming sends the request and updates the screen at once, without waiting for the reply;
     * a failed reply shows a toast, but the local list keeps the new choice.
     */
    private fun showSetAudioConfirmDialog(selectedItem: AudioItem) {
        val dialogView = layoutInflater.inflate(
           R.layout.dialog_set_default_audio, null
        )
        val dialog = Dialog(this, R.style.ClickLogoutDialogTheme)
        dialog.setContentView(dialogView)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val btnCancel = dialogView.findViewById<View>(R.id.tv_dialog_logout_cancel)
        val btnConfirm = dialogView.findViewById<View>(R.id.tv_dialog_logout_cancel_right)
        btnCancel.setOnClickListener { dialog.dismiss() }
        btnConfirm.setOnClickListener {
            dialog.dismiss()
            setDefaultAudio(selectedItem.audioId.toInt())
            
            // Update local list to reflect selection immediately
            currentAudioList = currentAudioList.map {
                // Exactly the chosen id ends up enabled: for ids [0, 5, 7] with 5 chosen,
                // isEnabled becomes [0, 1, 0].
                if (it.audioId == selectedItem.audioId) it.copy(isEnabled = 1) else it.copy(isEnabled = 0)
            }
            
            // Refresh list
            val adapter = binding.rvAudioList.adapter
            // A new adapter is set only if the list was already shown, so nothing is drawn before
            // the first load has finished.
            if (adapter is AudioListAdapter) {
                binding.rvAudioList.adapter = AudioListAdapter(currentAudioList) { item ->
                    showSetAudioConfirmDialog(item)
                }
            }
        }
        dialog.show()
    }

    /**
     * Builds a bottom dialog that starts recording at once and counts down 10 seconds. The Ref
     * holders below are shared by the animator listener, the stop click, the dismiss listener and
     * startRecording, which lets any of them end the recording.
     */
    private fun showSpeechReordDialog() {
        val dialogView = layoutInflater.inflate(
            R.layout.dialog_speech_record, null
        )
        
        val dialog = Dialog(this, R.style.ClickLogoutDialogTheme)
        dialog.setContentView(dialogView)
        
        val countdownView = dialogView.findViewById<SpeechRecordCountdownView>(R.id.scrCommandCountdownView)
        val middleText = dialogView.findViewById<TextView>(R.id.tvCommandMiddleText)
        // The dialog views are looked up after setContentView, since before that the dialog has no
        // views to search.
        val startIcon = dialog.findViewById<View>(R.id.flCommandRecording)
        val endIcon = dialog.findViewById<View>(R.id.ivCommandFinish)
        val tvCounting = dialog.findViewById<View>(R.id.tvCounting)
        val playIcon = dialog.findViewById<View>(R.id.ivCommandPlayCurrent)
        val cancelBtn = dialog.findViewById<View>(R.id.tvOpenCommandRecordCancel)
        val submitBtn = dialog.findViewById<View>(R.id.tvOpenCommandRecordSubmit)
        val nameEditText = dialog.findViewById<EditText>(R.id.etCommandRecordName)

        // Holds the seconds left at the last animation frame; onSubmitRecordClick uses it to work
        // out the clip length.
        val remainingSeconds = Ref.IntRef()
        remainingSeconds.element = 10
        
        // Initialize file for recording
        val timestamp = System.currentTimeMillis()
        // The millisecond timestamp gives each dialog opening its own file, e.g.
        // record_1700000000000.wav in the external cache directory.
        val fileName = "record_$timestamp.wav"
        // Save to external cache directory
        val outputFile = File(externalCacheDir, fileName)
        currentRecordFile = outputFile
        
        val recordingThreadHolder = Ref.ObjectRef<Thread?>()

        // Becomes true at the start of finishCountdown's body and is never reset, so that method
        // runs its body once per dialog.
        val endDisplayState = Ref.BooleanRef()
        val audioRecordHolder = Ref.ObjectRef<AudioRecord?>()
        val fosHolder = Ref.ObjectRef<FileOutputStream?>()

        // Set click listeners for dialog buttons
        playIcon.setOnClickListener{
            onPlayRecordClick(this, it)
        }

        cancelBtn.setOnClickListener {
            onRecordDialogDismissCancel(this, dialog, it)
        }
        submitBtn.setOnClickListener {
            // If the countdown is still running, the countdown view's click handler ends recording
            // first, so the stream is closed before the file size is checked.
            if (!endDisplayState.element) countdownView.performClick()
            onSubmitRecordClick(nameEditText, this, remainingSeconds, dialog, it)
        }
        
        // Create countdown animation
        val countdownAnimator = ValueAnimator.ofInt(10, 0).apply {
            duration = 10000
            addUpdateListener { animation ->
                val value = animation.animatedValue as Int
                remainingSeconds.element = value
                // At 0 the text is not updated, so the label keeps the last positive value it
                // showed once the count ends.
                if (remainingSeconds.element > 0) {
                    middleText.text = "${remainingSeconds.element}s"
                }
            }
            // Runs finishCountdown when the count reaches 0, and also on cancel, since a
            // ValueAnimator calls onAnimationEnd after cancel too.
            addListener(
                CountdownEndListener(
                    endDisplayState,
                    this@ElectronicManualActivity,
                    audioRecordHolder,
                    recordingThreadHolder,
                    fosHolder,
                    startIcon,
                    endIcon,
                    tvCounting
                )
            )
        }

        // Setup countdown view
        countdownView.setOnClickListener(
            View.OnClickListener {
                // Tapping the countdown ring stops early: cancelling the animator triggers the end
                // listener, and the direct finishCountdown call after it does nothing because the
                // flag is already set.
                onStopRecordClick(
                    countdownAnimator,
                    endDisplayState,
                    this,
                    audioRecordHolder,
                    recordingThreadHolder,
                    fosHolder,
                    startIcon,
                    endIcon,
                    tvCounting,
                    it
                )
            }
        )
        
        // Set progress color and start countdown
        countdownView.arcColor = Color.parseColor("#CAAB96")
        // The ring and label start first, then recording, and last the animator, so the label
        // shows "10s" until the first animation frame.
        countdownView.start()
        
        middleText.text = "${remainingSeconds.element}s"

        // If permission or initialisation fails, startRecording calls finishCountdown itself, so
        // the flag is already set when the animator later ends and no second finish runs.
        startRecording(
            this,
            audioRecordHolder,
            recordingThreadHolder,
            outputFile,
            fosHolder,
            endDisplayState,
            startIcon,
            endIcon,
            tvCounting
        )

        // Start the countdown animation
        countdownAnimator.start()
        // The window settings are applied before show so the dialog opens full width at the bottom
        // with no padding.
        dialog.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            decorView.setPadding(0, 0, 0, 0)
        }
        // With back and outside touches off, the dialog closes only through the cancel button or a
        // successful submit; both paths go through the dismiss listener.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        // Any dismissal stops the animator and, if recording has not yet been finished, finishes
        // it, so no recording thread keeps running after the dialog is gone.
        dialog.setOnDismissListener(DialogInterface.OnDismissListener {
            onRecordDialogDismiss(
                countdownAnimator,
                endDisplayState,
                this,
                audioRecordHolder,
                recordingThreadHolder,
                fosHolder,
                startIcon,
                endIcon,
                tvCounting,
                it
            )
        })
        dialog.show()
    }
    /**
     * With permission already granted the dialog opens at once; otherwise the system prompt is
     * shown and onRequestPermissionsResult opens it after a grant.
     */
    private fun requestRecordPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
            != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.RECORD_AUDIO),
                REQUEST_RECORD_AUDIO
            )
        } else {
            showSpeechReordDialog()
        }
    }

    private fun initOnClick() {
        // Recording starts from a long press on the record button, not a plain click.
        binding.btnRecord.setOnLongClickListener(View.OnLongClickListener {
            onRecordLongClick(this, it)
        })

        // The listener is removed before isChecked is set from the intent value, so that setting
        // the initial state does not send an update request.
        binding.switchAutoPetSummon.setOnCheckedChangeListener(null)
        binding.switchAutoPetSummon.isChecked = autoPetSummonSwitch == 1
        
        // Listener
        val toggleHolder = Ref.ObjectRef<CompoundButton.OnCheckedChangeListener?>()
        // The listener is kept in a Ref so onAutoSummonToggled can put this same listener back
        // after it reverts the switch.
        toggleHolder.element = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            onAutoSummonToggled(this, toggleHolder, buttonView, isChecked)
        }
        binding.switchAutoPetSummon.setOnCheckedChangeListener(toggleHolder.element)
        
        binding.ivBack.setOnClickListener(View.OnClickListener {
            onBackClick(this, it)
        })
    }

    /**
     * Numbers in a Gson Map come back as Double, so code is read as Number and turned into Int. A
     * missing code gives a null cast, which the catch turns into the parse-error toast.
     */
    private fun handleAddAudioResponse(activity: ElectronicManualActivity, response: String) {
        try {
            val jsonResponse = Gson().fromJson(response, Map::class.java)
            val code = (jsonResponse["code"] as Number).toInt()

            if (code == 200) {
                Toast.makeText(activity, StringUtils.getString(R.string.audio_add_success), Toast.LENGTH_SHORT).show()
                activity.loadAudioList()
            } else {
                Toast.makeText(
                    activity,
                    StringUtils.formatString(R.string.audio_add_failed, jsonResponse["msg"]),
                    Toast.LENGTH_SHORT,
                )
                    .show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(activity, StringUtils.getString(R.string.audio_add_parse_error), Toast.LENGTH_SHORT).show()
        }
    }

    private fun onUploadFailure(error: String) {
        ToastHelper.show(StringUtils.formatString(R.string.audio_add_request_failed, error))
    }

    /**
     * Sends a clip URL and name to the add endpoint; the reply goes through
     * handleAddAudioResponse, which reloads the list on 200.
     */
    private fun addAudio(deviceId: Long, audioUrl: String, isEnabled: Int, audioName: String) {
        val url = "${ApiConfig.baseUrl()}/ownerApp/camera/addAudio"
        val params = mapOf(
            "deviceId" to deviceId,
            "audioUrl" to audioUrl,
            "isEnabled" to isEnabled,
            "audioName" to audioName,
        )
        DeviceRepository.postMap(
            this,
            url,
            params,
            onSuccess = { response -> handleAddAudioResponse(this, response) },
            onError = { error -> onUploadFailure(error.orEmpty()) })
    }

    /**
     * Nothing happens when no file has been set; a set but missing file gives a toast.
     */
    private fun onPlayRecordClick(activity: ElectronicManualActivity, view: View) {
        val file = activity.currentRecordFile
        if (file != null) {
            if (file.exists()) {
                activity.playAudio(file)
            } else {
                Toast.makeText(activity, StringUtils.getString(R.string.record_file_missing), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Cancelling deletes the recorded file before closing the dialog.
     */
    private fun onRecordDialogDismissCancel(activity: ElectronicManualActivity, dialog: Dialog, view: View) {
        onDeleteRecordClick(activity, dialog, view)
    }

    /**
     * Checks run in order: name, file present, data past the header. The upload then goes to the
     * cos endpoint, and showSpeechRecordResult registers the returned URL with the add endpoint.
     */
    private fun onSubmitRecordClick(
        nameEditText: EditText,
        activity: ElectronicManualActivity,
        remainingSeconds: Ref.IntRef,
        dialog: Dialog,
        view: View
    ) {
        val name = nameEditText.text.toString()
        if (name.isNotEmpty()) {
            val file = activity.currentRecordFile
            if (file != null && file.exists()) {
                if (file.length() <= 44) { // WAV header is 44 bytes, so empty file is 44 bytes
                    Toast.makeText(
                        activity,
                        StringUtils.getString(R.string.record_empty),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                
                // The clip length in seconds is 10 minus what was left, at least 1: stopped with 7
                // left gives 3, a full run (0 left) gives 10, and stopping before the first frame
                // (10 left) gives 1.
                val duration = if ((10 - remainingSeconds.element) <= 0) 1 else (10 - remainingSeconds.element)

                // Upload
                val url = ApiConfig.baseUrl() + "/ownerApp/api/cos/upload"
                Toast.makeText(activity, StringUtils.getString(R.string.record_uploading), Toast.LENGTH_SHORT).show()
                
                // The blocking loader stays up until a later step hides it; each success, error
                // and parse-failure path after the upload hides it.
                activity.showBlockLoading()
                
                DeviceRepository.uploadAudio(
                    activity,
                    file,
                    url,
                    duration,
                    onSuccess = { response ->
                        showSpeechRecordResult(activity, name, dialog, response)
                    },
                    onError = { error -> onUploadFailureMessage(error.orEmpty()) },
                )
            } else {
                Toast.makeText(activity, StringUtils.getString(R.string.record_file_missing), Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(activity, StringUtils.getString(R.string.record_name_empty), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Second step of the submit: a 200 upload reply's URL is registered as a new clip for this
     * device; any other code or a parse error hides the loader and leaves the dialog open.
     */
    private fun showSpeechRecordResult(
        activity: ElectronicManualActivity,
        name: String,
        dialog: Dialog,
        response: String
    ) {
        try {
            val gson = Gson()
            val uploadResponse = gson.fromJson(response, UploadResponse::class.java)

            if (uploadResponse.code == 200) {
                val audioUrl = uploadResponse.data.url
                 // Call addAudio API
                val url = "${ApiConfig.baseUrl()}/ownerApp/camera/addAudio"
                // New recordings are added with isEnabled 0, so they do not become the default
                // clip.
                val params = mapOf(
                    "deviceId" to activity.deviceId,
                    "audioUrl" to audioUrl,
                    "isEnabled" to 0,
                    "audioName" to name,
                )

                DeviceRepository.postMap(
                    activity,
                    url,
                    params,
                    onSuccess = { addResponse -> showSpeechRecordAddResponse(gson, activity, dialog, addResponse) },
                    onError = { error -> showSpeechRecordUploadFailure(error.orEmpty()) },
                )
            } else {
                Toast.makeText(
                    activity,
                    StringUtils.formatString(R.string.record_upload_failed, uploadResponse.msg),
                    Toast.LENGTH_SHORT,
                )
                    .show()
                activity.hideBlockLoading()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("UploadVoice", "解析上传响应失败", e)
            Toast.makeText(activity, StringUtils.getString(R.string.record_upload_parse_error), Toast.LENGTH_SHORT).show()
            activity.hideBlockLoading()
        }
    }

    private fun showSpeechRecordAddResponse(
        gson: Gson,
        activity: ElectronicManualActivity,
        dialog: Dialog,
        addResponse: String
    ) {
        // The loader is hidden before parsing, so every outcome of the add step removes it.
        activity.hideBlockLoading()
        try {
            val jsonResponse = gson.fromJson(addResponse, Map::class.java)
            val code = (jsonResponse["code"] as Number).toInt()
            // The dialog is dismissed only on a 200 code. Other
            // outcomes leave the dialog open so the user can retry.
            if (code == 200) {
                Toast.makeText(activity, StringUtils.getString(R.string.audio_add_success), Toast.LENGTH_SHORT).show()
                dialog.dismiss()
                activity.hideBlockLoading()
                 // Reload list
                activity.loadAudioList()
            } else {
                Toast.makeText(
                    activity,
                    StringUtils.formatString(R.string.audio_add_failed, jsonResponse["msg"]),
                    Toast.LENGTH_SHORT,
                )
                    .show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(activity, StringUtils.getString(R.string.audio_add_parse_error), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Error handler for the file upload step.
     */
    private fun onUploadFailureMessage(error: String) {
        Log.e("UploadVoice", "上传失败: $error")
        hideBlockLoading()
        ToastHelper.show(StringUtils.formatString(R.string.upload_failed, error))
    }

    /**
     * Error handler for the add request made after a successful upload.
     */
    private fun showSpeechRecordUploadFailure(error: String) {
        hideBlockLoading()
        ToastHelper.show(StringUtils.formatString(R.string.audio_add_request_failed, error))
    }
    
    /**
     * Opens a 16 kHz mono 16-bit AudioRecord, writes a 44-byte placeholder to the file and starts
     * recordAudioLoop on a new thread. Every failure shows a toast and calls finishCountdown,
     * which marks the dialog as ended.
     */
    private fun startRecording(
        activity: ElectronicManualActivity,
        audioRecordHolder: Ref.ObjectRef<AudioRecord?>,
        recordingThreadHolder: Ref.ObjectRef<Thread?>,
        outputFile: File,
        fosHolder: Ref.ObjectRef<FileOutputStream?>,
        endDisplayState: Ref.BooleanRef,
        startIcon: View,
        endIcon: View,
        tvCounting: View
    ) {
        // Checked again here because the dialog can open from onRequestPermissionsResult, and
        // AudioRecord cannot capture without the permission.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
            != PackageManager.PERMISSION_GRANTED) {
            ToastHelper.show(StringUtils.getString(R.string.record_permission_missing))
            finishCountdown(
                endDisplayState,
                activity,
                fosHolder,
                audioRecordHolder,
                recordingThreadHolder,
                startIcon,
                endIcon,
                tvCounting
            )
            return
        }

        // These settings give 16000 samples of 2 bytes each per second, so a full 10-second take
        // is 320000 data bytes plus the 44-byte header.
        val sampleRateInHz = 16000
        val channelConfig = AudioFormat.CHANNEL_IN_MONO
        val audioFormat = AudioFormat.ENCODING_PCM_16BIT

        try {
            val minBufferSize = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat)
            // getMinBufferSize returns these negative codes when the device does not support the
            // format, and no recorder is created then.
            if (minBufferSize == AudioRecord.ERROR || minBufferSize == AudioRecord.ERROR_BAD_VALUE) {
                ToastHelper.show(StringUtils.getString(R.string.record_init_failed))
                finishCountdown(
                    endDisplayState,
                    activity,
                    fosHolder,
                    audioRecordHolder,
                    recordingThreadHolder,
                    startIcon,
                    endIcon,
                    tvCounting
                )
                return
            }

            // The recorder's internal buffer is twice the minimum, while recordAudioLoop reads one
            // minimum-sized chunk at a time.
            audioRecordHolder.element = AudioRecord(
                MediaRecorder.AudioSource.MIC,
                sampleRateInHz,
                channelConfig,
                audioFormat,
                minBufferSize * 2
            )
            val fos = FileOutputStream(outputFile)
            fosHolder.element = fos
            
            // Reserves the first 44 bytes for the WAV header; after capture, recordAudioLoop calls
            // WavUtils.writeWavHeader with the data byte count.
            fos.write(ByteArray(44))

            // The flag is set before the thread starts, so the loop's first check does not exit
            // straight away.
            activity.isRecording = true
            audioRecordHolder.element!!.startRecording()

            val recordingThread = Thread {
                recordAudioLoop(activity, minBufferSize, audioRecordHolder, fosHolder, outputFile)
            }
            recordingThreadHolder.element = recordingThread
            recordingThread.start()

            ToastHelper.show(StringUtils.getString(R.string.record_started))
        } catch (e: Exception) {
            e.printStackTrace()
            ToastHelper.show(StringUtils.getString(R.string.record_start_failed))
             finishCountdown(
                endDisplayState,
                activity,
                fosHolder,
                audioRecordHolder,
                recordingThreadHolder,
                startIcon,
                endIcon,
                tvCounting
            )
        }
    }

    /**
     * Runs on the recording thread until isRecording turns false, appending each chunk read to the
     * stream, then closes the stream and passes the total data size to WavUtils.writeWavHeader.
     */
    private fun recordAudioLoop(
        activity: ElectronicManualActivity,
        minBufferSize: Int,
        audioRecordHolder: Ref.ObjectRef<AudioRecord?>,
        fosHolder: Ref.ObjectRef<FileOutputStream?>,
        outputFile: File
    ) {
        Log.d("AudioRecord", "录音线程启动，isRecording=${activity.isRecording}")
        // One chunk is minBufferSize bytes, half the recorder's buffer as set in startRecording.
        val data = ByteArray(minBufferSize)
        var totalBytesRead = 0L
        while (activity.isRecording) {
            // The recorder is read from the holder on each pass; finishCountdown clears the holder
            // only after clearing the flag and waiting up to a second for this thread.
            val audioRecord = audioRecordHolder.element!!
            val bytesRead = audioRecord.read(data, 0, data.size)
            Log.d("AudioRecord", "read() returned: $bytesRead")
            // read returns a negative error code or 0 when no data comes, and those passes write
            // nothing.
            if (bytesRead > 0) {
                fosHolder.element!!.write(data, 0, bytesRead)
                totalBytesRead += bytesRead
                Log.d("AudioRecord", "已写入 $totalBytesRead 字节")
            } else {
                Log.w("AudioRecord", "read() failed or no data, code: $bytesRead")
            }
        }
        Log.d("AudioRecord", "录音结束，总字节数: $totalBytesRead")
        // Closing here comes before the header write, so writeWavHeader gets a file with all the
        // PCM data already written.
        fosHolder.element?.close()
        WavUtils.writeWavHeader(outputFile, totalBytesRead)
    }

    /**
     * Same order as finishCountdown: clear the flag, wait up to a second for the thread, then stop
     * and release the recorder and close the stream; it has no once-only guard and leaves the
     * holders untouched.
     */
    @Throws(IOException::class, InterruptedException::class)
    private fun stopRecording(audioRecord: AudioRecord?, recordingThread: Thread?, fos: FileOutputStream?) {
        isRecording = false
        recordingThread?.join(1000)
        if (audioRecord != null) {
            audioRecord.stop()
            audioRecord.release()
        }
        fos?.close()
    }

    /**
     * Only closes the activity; recording cleanup is done by the dialog's dismiss path, not here.
     */
    private fun onBackClick(activity: ElectronicManualActivity, view: View) {

        activity.finish()
    }

    private fun onRecordDialogDismiss(
        originalAnimator: ValueAnimator,
        endDisplayState: Ref.BooleanRef,
        activity: ElectronicManualActivity,
        audioRecordHolder: Ref.ObjectRef<AudioRecord?>,
        recordingThreadHolder: Ref.ObjectRef<Thread?>,
        fosHolder: Ref.ObjectRef<FileOutputStream?>,
        startIcon: View,
        endIcon: View,
        tvCounting: View,
        dialogInterface: DialogInterface
    ) {
        // Cancelling makes the end listener run finishCountdown; the flag check below then skips
        // the second call.
        originalAnimator.cancel()
        if (!endDisplayState.element) {
            finishCountdown(
                endDisplayState,
                activity,
                fosHolder,
                audioRecordHolder,
                recordingThreadHolder,
                startIcon,
                endIcon,
                tvCounting
            )
        }
    }

    /**
     * Cancelling the animator triggers the end listener, and the direct call after it is skipped
     * by the flag.
     */
    private fun onStopRecordClick(
        originalAnimator: ValueAnimator,
        endDisplayState: Ref.BooleanRef,
        activity: ElectronicManualActivity,
        audioRecordHolder: Ref.ObjectRef<AudioRecord?>,
        recordingThreadHolder: Ref.ObjectRef<Thread?>,
        fosHolder: Ref.ObjectRef<FileOutputStream?>,
        startIcon: View,
        endIcon: View,
        tvCounting: View,
        view: View
    ) {
        originalAnimator.cancel()
        finishCountdown(
            endDisplayState,
            activity,
            fosHolder,
            audioRecordHolder,
            recordingThreadHolder,
            startIcon,
            endIcon,
            tvCounting
        )
    }

    /**
     * A file of 44 bytes or less has only the placeholder header and no audio, so it gets a toast.
     * Otherwise the previous player is released and the local file is prepared synchronously and
     * played; errors are only printed.
     */
    private fun playAudio(file: File) {
        try {
            Log.d("AudioDebug", "Playing file: ${file.absolutePath}, size: ${file.length()} bytes")
            if (file.length() <= 44) {
                Toast.makeText(this, StringUtils.getString(R.string.record_too_short), Toast.LENGTH_LONG).show()
                return
            }

            mediaPlayer?.release()
            mediaPlayer = MediaPlayer().apply {
                setDataSource(file.absolutePath)
                prepare()
                setOnCompletionListener {
                    release()
                    this@ElectronicManualActivity.mediaPlayer = null
                }
                start()
            }
            Toast.makeText(this, StringUtils.getString(R.string.audio_playing), Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Streams a clip URL: any current playback is stopped and released, and the new player
     * prepares in the background and starts in onPrepared. Errors from setDataSource or
     * prepareAsync show a toast with the exception message.
     */
    private fun playAudioFromUrl(url: String) {
        try {
            mediaPlayer?.apply {
                if (isPlaying) stop()
                release()
            }
            mediaPlayer = MediaPlayer().apply {
                setDataSource(url)
                setOnPreparedListener {
                    start()
                    Toast.makeText(
                        this@ElectronicManualActivity,
                        StringUtils.getString(R.string.audio_playing),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                setOnCompletionListener {
                    release()
                    this@ElectronicManualActivity.mediaPlayer = null
                }
                // Returning true marks the error as handled, so the completion listener is not
                // also called for it.
                setOnErrorListener { mp, what, extra ->
                    Log.e("MediaPlayer", "Error: what=$what, extra=$extra")
                    release()
                    this@ElectronicManualActivity.mediaPlayer = null
                    true
                }
                // prepareAsync returns at once, so loading the network source does not block the
                // UI thread.
                prepareAsync()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ToastHelper.show(StringUtils.formatString(R.string.audio_play_failed, e.message))
        }
    }

    /**
     * Releases any player still held so playback does not outlive the activity; recording is not
     * touched here.
     */
    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer?.let {
            if (it.isPlaying) it.stop()
            it.release()
        }
        mediaPlayer = null
    }

    /**
     * Both ids go in the query string with an empty body. The reply handlers get position so they
     * can redraw that row if the delete does not go through.
     */
    private fun deleteAudio(audioId: Int, position: Int) {
        val url = "${ApiConfig.baseUrl()}/ownerApp/camera/delAudio?deviceId=$deviceId&audioId=$audioId"
        DeviceRepository.postMap(
            this,
            url,
            emptyMap(),
            onSuccess = { response -> onDeleteAudioResponse(this, position, audioId, response) },
            onError = { error -> onDeleteAudioFailure(this, position, error.orEmpty()) })
    }

    /**
     * The request carries its ids in the query string and an empty body; the result only produces
     * a toast, as showSetAudioConfirmDialog has already updated the list.
     */
    private fun setDefaultAudio(audioId: Int) {
        val url = "${ApiConfig.baseUrl()}/ownerApp/camera/defaultAudio?deviceId=$deviceId&audioId=${audioId}"
        val params =
            emptyMap<String, Any>()

        println("@@@        setDefaultAudio  url=$url")

        DeviceRepository.postMap(
            this,
            url,
            params,
            onSuccess = { response -> onSetDefaultAudioResponse(this, response) },
            onError = { error -> onSetDefaultAudioFailure(error.orEmpty()) })
    }

    /**
     * Only the record-audio request code is handled here.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_RECORD_AUDIO) {
            // grantResults can be empty when the permission request is interrupted, and that case
            // is treated as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 权限被授予，显示录音对话框
                showSpeechReordDialog()
            } else {
                Toast.makeText(this, StringUtils.getString(R.string.record_permission_denied), Toast.LENGTH_SHORT).show()
                // 跳转到应用设置页面
                val  intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // The package: URI opens the details page of this app in system settings, where
                // the permission can be turned on.
                intent.data = Uri.parse("package:${packageName}")
                startActivity(intent)
            }
        }
    }

    /**
     * Shows the loader, posts the new switch value and always reports the outcome to onComplete:
     * true only for a 200 reply, false for other codes, parse errors and transport errors.
     */
    private fun updateSetting(deviceId: Long, autoPetSummonSwitch: Int, onComplete: ((Boolean) -> Unit)? = null) {
        val url = "${ApiConfig.baseUrl()}/ownerApp/sendVideoFeederCommand/updateSetting"
        val params = mapOf(
            "deviceId" to deviceId.toString(),
            "autoPetSummonSwitch" to autoPetSummonSwitch
        )
        showBlockLoading()
        DeviceRepository.postMap(
            this,
            url,
            params,
            onSuccess = { response -> onUpdateSettingResponse(this, onComplete, response) },
            onError = { error -> onUpdateSettingFailure(this, onComplete, error) })
    }

    /**
     * Click and reply handlers that act on an activity passed in.
     */
    companion object {

        /**
         * Links requestRecordPermission to onRequestPermissionsResult.
         */
        private const val  REQUEST_RECORD_AUDIO = 1001

        /**
         * Returning true consumes the long press, so no ordinary click follows it.
         */
        private fun onRecordLongClick(activity: ElectronicManualActivity, view: View): Boolean {
            activity.requestRecordPermission()
            return true
        }

        /**
         * Dismissing triggers onRecordDialogDismiss, which ends any recording still running.
         */
        private fun onDeleteRecordClick(activity: ElectronicManualActivity, dialog: Dialog, view: View) {
            val file = activity.currentRecordFile
            if (file != null && file.exists()) {
                file.delete()
                Log.d("AudioRecord", "录音文件已删除: ${file.absolutePath}")
            }
            dialog.dismiss()
        }

        /**
         * The switch changes on screen first; if the server does not confirm, it is put back to
         * its previous state.
         */
        private fun onAutoSummonToggled(
            activity: ElectronicManualActivity,
            toggleHolder: Ref.ObjectRef<CompoundButton.OnCheckedChangeListener?>,
            buttonView: CompoundButton,
            isChecked: Boolean
        ) {
            val switchVal = if (isChecked) 1 else 0
            activity.updateSetting(activity.deviceId, switchVal) { success ->
                if (!success) {
                    activity.runOnUiThread {
                        // The listener is removed while the switch is reverted, so the revert does
                        // not send another update, and is then put back from toggleHolder.
                        activity.binding.switchAutoPetSummon.setOnCheckedChangeListener(null as CompoundButton.OnCheckedChangeListener?)
                        activity.binding.switchAutoPetSummon.isChecked = !isChecked
                        activity.binding.switchAutoPetSummon.setOnCheckedChangeListener(toggleHolder.element)
                    }
                }
            }
        }

        /**
         * The list is stored on the activity before the adapter is built, because
         * loadAudioListItems and later local changes read currentAudioList.
         */
        private fun onAudioListResponse(activity: ElectronicManualActivity, response: String) {
            try {
                val apiResponse = Gson().fromJson(response, ApiResponse::class.java)
                if (apiResponse.code == 200) {
                    val audioList = apiResponse.data
                    activity.currentAudioList = audioList
                    activity.runOnUiThread {
                        loadAudioListItems(activity)
                    }
                } else {
                    Toast.makeText(
                        activity,
                        StringUtils.formatString(R.string.audio_list_load_failed, apiResponse.msg),
                        Toast.LENGTH_SHORT,
                    ).show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ToastHelper.show(StringUtils.formatString(R.string.audio_list_parse_error, e.message))
            }
        }

        /**
         * Sets a vertical LinearLayoutManager and a new adapter on each load, replacing any
         * adapter already shown.
         */
        private fun loadAudioListItems(activity: ElectronicManualActivity) {
            activity.binding.rvAudioList.layoutManager = LinearLayoutManager(activity)
            val adapter = activity.AudioListAdapter(activity.currentAudioList) { selectedItem ->
                activity.showSetAudioConfirmDialog(selectedItem)
            }
            activity.binding.rvAudioList.adapter = adapter
        }

        private fun onAudioListFailure(error: String) {
            ToastHelper.show(StringUtils.formatString(R.string.network_error, error))
        }

        /**
         * On 200 the deleted id is removed from currentAudioList and the adapter rebuilt; on any
         * other code or a parse error only the affected row is redrawn.
         */
        private fun onDeleteAudioResponse(
            activity: ElectronicManualActivity,
            position: Int,
            audioId: Int,
            response: String
        ) {
            try {
                val jsonResponse = Gson().fromJson(response, Map::class.java)
                val code = (jsonResponse["code"] as Number).toInt()
                if (code == 200) {
                    Toast.makeText(activity, StringUtils.getString(R.string.audio_delete_success), Toast.LENGTH_SHORT).show()

                    // Filters by id, not by position, so a list that changed since the swipe still
                    // loses the right item.
                    activity.currentAudioList = activity.currentAudioList.filter { it.audioId != audioId.toLong() }

                    activity.runOnUiThread {
                        refreshAudioAdapter(activity)
                    }
                } else {
                    Toast.makeText(
                        activity,
                        StringUtils.formatString(R.string.audio_delete_failed, jsonResponse["msg"]),
                        Toast.LENGTH_SHORT,
                    ).show()
                    // Redrawing the row resets it from the unchanged list after a refused delete.
                    val adapter = activity.binding.rvAudioList.adapter
                    if (adapter is AudioListAdapter) {
                        adapter.notifyItemChanged(position)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(activity, StringUtils.getString(R.string.operation_parse_error), Toast.LENGTH_SHORT).show()
                val adapter = activity.binding.rvAudioList.adapter
                if (adapter is AudioListAdapter) {
                    adapter.notifyItemChanged(position)
                }
            }
        }

        /**
         * A transport error leaves the list unchanged and only redraws the swiped row.
         */
        private fun onDeleteAudioFailure(activity: ElectronicManualActivity, position: Int, error: String) {
            ToastHelper.show(StringUtils.formatString(R.string.network_error, error))
            val adapter = activity.binding.rvAudioList.adapter
            if (adapter is AudioListAdapter) {
                adapter.notifyItemChanged(position)
            }
        }

        /**
         * Only shows a toast; the list is not rolled back on failure.
         */
        private fun onSetDefaultAudioResponse(activity: ElectronicManualActivity, response: String) {
            try {
                val jsonResponse = Gson().fromJson(response, Map::class.java)
                val code = (jsonResponse["code"] as Number).toInt()
                if (code == 200) {
                    Toast.makeText(activity, StringUtils.getString(R.string.setting_success), Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(
                        activity,
                        StringUtils.formatString(R.string.setting_failed, jsonResponse["msg"]),
                        Toast.LENGTH_SHORT,
                    ).show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(activity, StringUtils.getString(R.string.operation_parse_error), Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * Does nothing before the first load has set an adapter.
         */
        private fun refreshAudioAdapter(activity: ElectronicManualActivity) {
            val adapter = activity.binding.rvAudioList.adapter
            if (adapter is AudioListAdapter) {
                activity.binding.rvAudioList.adapter = activity.AudioListAdapter(activity.currentAudioList) { selectedItem ->
                    activity.showSetAudioConfirmDialog(selectedItem)
                }
            }
        }

        private fun onSetDefaultAudioFailure(error: String) {
            ToastHelper.show(StringUtils.formatString(R.string.audio_set_default_failed, error))
        }

        /**
         * Ends a recording once: clears isRecording so recordAudioLoop exits, waits up to 1000 ms
         * for its thread, stops and releases the recorder, closes the stream, clears the holders
         * and swaps the dialog views. Errors from stop or release are printed and the rest still
         * runs.
         */
        internal fun finishCountdown(
            endDisplayState: Ref.BooleanRef,
            activity: ElectronicManualActivity,
            fosHolder: Ref.ObjectRef<FileOutputStream?>,
            audioRecordHolder: Ref.ObjectRef<AudioRecord?>,
            recordingThreadHolder: Ref.ObjectRef<Thread?>,
            startIcon: View,
            endIcon: View,
            tvCounting: View
        ) {
            // Later calls from the animator, the stop click, the dismiss listener or a
            // startRecording failure find the flag set and do nothing.
            if (!endDisplayState.element) {
                endDisplayState.element = true
                activity.isRecording = false
                // The thread is joined before the recorder is stopped so the loop is not reading
                // from a stopped recorder; after the 1000 ms timeout the cleanup goes on anyway.
                recordingThreadHolder.element?.join(1000)

                val audioRecord = audioRecordHolder.element
                if (audioRecord != null) {
                    try {
                        audioRecord.stop()
                        audioRecord.release()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                audioRecordHolder.element = null

                fosHolder.element?.close()
                fosHolder.element = null

                // Posted to the UI thread because the views can only be changed there.
                activity.runOnUiThread {
                    showFinishedViews(startIcon, endIcon, tvCounting)
                }
            }
        }

        /**
         * Hides both the recording and finish icons and shows the tvCounting view.
         */
        private fun showFinishedViews(startIcon: View, endIcon: View, tvCounting: View) {
            startIcon.visibility = View.GONE
            endIcon.visibility = View.GONE
            tvCounting.visibility = View.VISIBLE
        }

        private fun onUpdateSettingResponse(
            activity: ElectronicManualActivity,
            onComplete: ((Boolean) -> Unit)?,
            response: String
        ) {
            activity.hideBlockLoading()
            try {
                val jsonObject = JsonParser.parseString(response).asJsonObject
                val code = jsonObject.get("code").asInt
                if (code == 200) {
                    Toast.makeText(activity, StringUtils.getString(R.string.setting_success), Toast.LENGTH_SHORT).show()
                    if (onComplete != null) {
                        onComplete.invoke(true)
                    }
                } else {
                    // When the reply has no msg, a localized unknown-error text is used.
                    val msg = jsonObject.get("msg")?.asString ?: StringUtils.getString(R.string.unknown_error)
                    Toast.makeText(activity, StringUtils.formatString(R.string.setting_failed, msg), Toast.LENGTH_SHORT).show()
                    if (onComplete != null) {
                        onComplete.invoke(false)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(activity, StringUtils.getString(R.string.setting_parse_error), Toast.LENGTH_SHORT).show()
                if (onComplete != null) {
                    onComplete.invoke(false)
                }
            }
        }

        private fun onUpdateSettingFailure(
            activity: ElectronicManualActivity,
            onComplete: ((Boolean) -> Unit)?,
            error: String?
        ) {
            activity.hideBlockLoading()
            // A null error message is replaced by a generic request-failed text.
            ToastHelper.show(error ?: StringUtils.getString(R.string.request_failed))
            if (onComplete != null) {
                onComplete.invoke(false)
            }
        }
    }
}
