/*
 * Shows a form for adding or editing a pet's avatar, name, sex, sterilization, breed, birthday and
 * weight, and hands the result to PetEditPresenter. onCreate reads the routing station to pick add
 * or edit mode and binds the views. It then renders a blank Pet or the Pet passed in, or asks the
 * presenter to load one by id, which comes back through renderPetInfo. Every input writes straight
 * into the mutable petInfo and re-runs checkPetInfoChange to decide whether Save is enabled. The
 * birthday wheels share dataEntity and an upper-bound date with the companion handlers, which
 * rebuild the dependent wheel lists. Avatars go from a source dialog to camera or album, then
 * through cropping, then onto the screen.
 */
package com.daltanor.feature.device.view.activity

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.common.entity.DateEntity
import com.daltanor.common.entity.MediaEntity
import com.daltanor.common.entity.cat.Pet
import com.daltanor.common.router.Router
import com.daltanor.common.router.pet.EditStation
import com.daltanor.common.widget.CleanableEditText
import com.daltanor.common.widget.WheelView
import com.daltanor.feature.device.presenter.PetEditPresenter
import com.zkk.view.rulerview.RulerView
import java.util.Locale
import kotlin.math.abs
import unnamed.AppResourceIds
import unnamed.CameraHelper
import unnamed.CommandSource
import unnamed.ConfirmDialog2
import unnamed.ConfirmDialogListener
import unnamed.CropImageHelper
import unnamed.DateParser
import unnamed.DefaultDeviceControl
import unnamed.DensityUtils
import unnamed.DrawableIds
import unnamed.FilePickerHelper
import unnamed.ImageLoader
import unnamed.ImageModel
import unnamed.Logger
import unnamed.PetEditView
import unnamed.PetRepository
import unnamed.PhotoDialogListener
import unnamed.PhotoSourceDialog
import unnamed.ResourceIds2
import unnamed.SimpleTextWatcher
import unnamed.StringRes2
import unnamed.StringUtils
import unnamed.TimeUtils

class PetEditActivity : BaseCompatActivity(), PetEditView {

    private lateinit var station: EditStation
    private lateinit var btnSave: Button
    private lateinit var ivAvatar: ImageView
    private lateinit var ivAdd: ImageView
    private lateinit var etName: CleanableEditText
    private lateinit var rvWeight: RulerView
    private lateinit var tvWeight: TextView
    private lateinit var tvBirthday: TextView
    private lateinit var cbGenderMale: CheckBox
    private lateinit var cbGenderFemale: CheckBox
    private lateinit var cbGenitalYes: CheckBox
    private lateinit var cbGenitalNo: CheckBox
    private lateinit var etBreed: CleanableEditText
    private lateinit var wvYear: WheelView
    private lateinit var wvMonth: WheelView
    private lateinit var wvDay: WheelView
    /**
     * The Pet being edited in place. It is assigned once, in onCreate or on the first
     * renderPetInfo call, and every listener below reads and writes it.
     */
    private lateinit var petInfo: Pet
    /**
     * Field-by-field snapshot of the starting values, passed with petInfo to updatePetInfo. It
     * copies nine fields, and breedId is not one of them.
     */
    private lateinit var oldPetInfo: Pet
    /**
     * Date currently chosen on the three wheels. The companion handlers mutate it, and
     * renderPetBirthday formats it into petInfo.birthdayDate.
     */
    private lateinit var dataEntity: DateEntity
    /**
     * True in guide mode or when the station asks for a new pet. It selects between savePet and
     * updatePetInfo and controls what renderPetInfo fills in.
     */
    private var isAdd: Boolean = false

    /**
     * Created on the first avatar tap and reused afterwards, so its listener is replaced on each
     * tap.
     */
    private val photoDialog by lazy { createPhotoDialog(this) }

    /**
     * The camera, picker and crop helpers are created on first use and then kept for later
     * requests.
     */
    private var cameraHelper: CameraHelper? = null
    private var filePickerHelper: FilePickerHelper? = null
    private var cropImageHelper: CropImageHelper? = null
    /**
     * Built lazily with a PetRepository over CommandSource and DefaultDeviceControl. This activity
     * is passed in as the view that receives callbacks.
     */
    private val presenter by lazy { createPresenter(this) }

    override fun getTopBarTitleResourceId(): Int {
        return StringRes2.pet_edit_title
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before anything else, because every mode decision below depends on it.
        station = Router.Pet.getEditStation(intent)
        setContentView(AppResourceIds.activity_pet_edit)

        btnSave = findViewById<Button>(ResourceIds2.btn_save)!!
        btnSave.setOnClickListener(customClickListener)
        // Save starts disabled. Only checkPetInfoChange, or a successful crop in edit mode, turns
        // it on.
        btnSave.isEnabled = false

        ivAvatar = findViewById<ImageView>(ResourceIds2.iv_avatar)!!
        ivAvatar.setOnClickListener(customClickListener)
        ivAdd = findViewById<ImageView>(ResourceIds2.iv_add)!!
        ivAdd.setOnClickListener(customClickListener)
        etName = findViewById<CleanableEditText>(ResourceIds2.et_name)!!
        cbGenderMale = findViewById<CheckBox>(ResourceIds2.cb_gender_male)!!
        cbGenderFemale = findViewById<CheckBox>(ResourceIds2.cb_gender_female)!!
        cbGenitalYes = findViewById<CheckBox>(ResourceIds2.cb_genital_yes)!!
        cbGenitalNo = findViewById<CheckBox>(ResourceIds2.cb_genital_no)!!
        etBreed = findViewById<CleanableEditText>(ResourceIds2.et_breed)!!
        wvYear = findViewById<WheelView>(ResourceIds2.wv_year)!!
        wvMonth = findViewById<WheelView>(ResourceIds2.wv_month)!!
        wvDay = findViewById<WheelView>(ResourceIds2.wv_day)!!
        tvBirthday = findViewById<TextView>(ResourceIds2.tv_birthday)!!
        tvWeight = findViewById<TextView>(ResourceIds2.tv_weight)!!
        rvWeight = findViewById<RulerView>(ResourceIds2.rv_weight)!!

        // Must run after the wheels and ruler are looked up, since it attaches touch listeners to
        // them.
        resolveNestedScrollConflict()

        cbGenderMale.setOnClickListener(customClickListener)
        cbGenderFemale.setOnClickListener(customClickListener)
        cbGenitalYes.setOnClickListener(customClickListener)
        cbGenitalNo.setOnClickListener(customClickListener)
        etName.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                val text = s.toString()
                // When text equals the stored name, nothing is recomputed. This happens when
                // renderPetInfo calls setText with the same name in edit mode.
                val isEqual = StringUtils.isEqual(text, petInfo.petName)
                if (isEqual) {
                    return
                }
                petInfo.petName = s.toString()
                btnSave.isEnabled = checkPetInfoChange()
            }
        })
        // The breed field opens a picker screen on click instead of relying on typing.
        etBreed.setOnClickListener(customClickListener)

        // Guide mode forces add mode whatever station.isAdd says.
        isAdd = if (station.isGuide) {
            true
        } else {
            station.isAdd
        }

        if (station.isGuide) {
            btnSave.setText(StringRes2.pet_edit_guide_save)
        } else {
            btnSave.setText(StringRes2.pet_edit_save)
        }

        // Delete is only offered when editing an existing pet.
        if (isAdd) {
            val btnDelete = findViewById<View>(ResourceIds2.btn_delete)!!
            btnDelete.visibility = View.GONE
        } else {
            val btnDelete = findViewById<View>(ResourceIds2.btn_delete)!!
            btnDelete.visibility = View.VISIBLE
            btnDelete.setOnClickListener(customClickListener)
        }

        if (isAdd) {
            // petInfo is still uninitialized here, so renderPetInfo adopts this new Pet as petInfo
            // and snapshots it as oldPetInfo.
            renderPetInfo(Pet())
        } else {
            val any = station.info
            if (any is Pet) {
                petInfo = any
                // An explicit copy, so that later edits to petInfo leave the baseline untouched.
                oldPetInfo = Pet().apply {
                    petImg = petInfo.petImg
                    petId = petInfo.petId
                    petName = petInfo.petName
                    petSex = petInfo.petSex
                    isSterilized = petInfo.isSterilized
                    petType = petInfo.petType
                    petBreed = petInfo.petBreed
                    birthdayDate = petInfo.birthdayDate
                    petWeight = petInfo.petWeight
                }
                renderPetInfo(petInfo)
            } else {
                val petId = station.petId
                // An id of 0 means there is nothing to load, so no request is sent.
                if (petId == 0L) {
                    return
                }
                // The loaded pet comes back through renderPetInfo, which then initializes petInfo
                // and oldPetInfo.
                presenter.loadPetById(station.petId)
            }
        }
    }

    private fun resolveNestedScrollConflict() {
        // One shared listener serves all three wheels. On press or move it stops the scrolling
        // parent from stealing the gesture, and on release or cancel it lets the parent intercept
        // again. Returning false leaves the events to the wheel itself.
        val wheelListener = object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                when (e.actionMasked) {
                    MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                        rv.parent?.requestDisallowInterceptTouchEvent(true)
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        rv.parent?.requestDisallowInterceptTouchEvent(false)
                    }
                }
                return false
            }
        }

        wvYear.addOnItemTouchListener(wheelListener)
        wvMonth.addOnItemTouchListener(wheelListener)
        wvDay.addOnItemTouchListener(wheelListener)

        // The ruler keeps mostly horizontal drags away from the scrolling parent
        val touchSlop = ViewConfiguration.get(this).scaledTouchSlop
        var startX = 0f
        var startY = 0f
        // Drags past the touch slop are assigned by direction. With a slop of 8, a move of 20
        // across and 5 down keeps the parent out, so the ruler scrolls. A move of 5 across and 20
        // down lets the parent take over and scroll the page. Returning false still hands every
        // event to the ruler.
        rvWeight.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    startX = event.x
                    startY = event.y
                    v.parent?.requestDisallowInterceptTouchEvent(true)
                }

                MotionEvent.ACTION_MOVE -> {
                    val diffX = abs(event.x - startX)
                    val diffY = abs(event.y - startY)
                    if (diffX > touchSlop || diffY > touchSlop) {
                        v.parent?.requestDisallowInterceptTouchEvent(diffX >= diffY)
                    }
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    v.parent?.requestDisallowInterceptTouchEvent(false)
                }
            }
            false
        }
    }

    /**
     * Called once camera permission is granted, so the capture that was interrupted by the request
     * resumes.
     */
    override fun onPermissionAllowWithCamera() {
        super.onPermissionAllowWithCamera()
        takePicFromCamera()
    }

    /**
     * Same for album permission: picking resumes once it is allowed.
     */
    override fun onPermissionAllowWithAlbum() {
        super.onPermissionAllowWithAlbum()
        takePicFromPhoto()
    }

    private fun startCropImage(imageUri: Uri) {
        Logger.info("startCropImage:{}", imageUri)
        // Create-on-first-use caching, also used for the camera and picker helpers.
        val helper = cropImageHelper ?: CropImageHelper().also { cropImageHelper = it }
        helper.crop(this, imageUri, object : CropImageHelper.CropImageCallback {
            override fun onSuccess(uri: Uri) {
                Logger.info("startCropImage onSuccess:{}", uri)
                // A successful crop hides the add badge, shows the cropped image at 40dp and
                // stores the local uri string as petImg.
                ivAdd.visibility = View.GONE
                ImageLoader.with(this@PetEditActivity).load(ImageModel(uri).build())
                    .override(DensityUtils.dpToPx(40f)).into(ivAvatar)
                petInfo.petImg = uri.toString()
                // Save is enabled without validation only in edit mode. In add mode it stays under
                // checkPetInfoChange.
                if (!isAdd) {
                    btnSave.isEnabled = true
                }
            }

            override fun onError(throwable: Throwable) {
                Logger.info("startCropImage throwable:{}", throwable)
            }

            override fun onCancel() {
                Logger.info("startCropImage onCancel")
            }
        })
    }

    private fun takePicFromCamera() {
        Logger.info("takePicFromCamera")
        // Without permission it requests it and returns. onPermissionAllowWithCamera calls back
        // into this method afterwards.
        if (!checkPermissionCamera()) {
            requestPermissionCamera(true)
            return
        }

        val helper = cameraHelper ?: CameraHelper().also { cameraHelper = it }
        helper.capturePhoto(this, object : CameraHelper.CameraResultListener {
            override fun onSuccess(path: String, imageUri: Uri) {
                Logger.info("takePicFromCamera path:{} imageUri:{}", path, imageUri)
                startCropImage(imageUri)
            }

            override fun onError(throwable: Throwable) {
                Logger.info("takePicFromCamera throwable:{}", throwable)
            }

            override fun onCancel() {
                Logger.info("takePicFromCamera onCancel")
            }
        })
    }

    private fun takePicFromPhoto() {
        Logger.info("takePicFromPhoto")
        if (!checkPermissionAlbum()) {
            requestPermissionAlbum()
            return
        }

        val helper = filePickerHelper ?: FilePickerHelper().also { filePickerHelper = it }
        // Asks for one item. Only the first uri of the result is cropped.
        helper.pick(this, 1, object : FilePickerHelper.FilePickerCallback {
            override fun onSuccess(list: List<Uri>) {
                Logger.info("takePicFromPhoto {}", list)
                startCropImage(list[0])
            }

            override fun onError(throwable: Throwable) {
                Logger.info("takePicFromPhoto throwable:{}", throwable)
            }

            override fun onCancel() {
                Logger.info("takePicFromPhoto onCancel")
            }
        })
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            ResourceIds2.iv_avatar, ResourceIds2.iv_add -> {
                photoDialog.setListener(object : PhotoDialogListener {
                    override fun onDialogAccepted(dialog: Dialog, which: String) {
                        // The chosen option arrives as display text, so it is compared against the
                        // localized labels. Any other text does nothing.
                        if (StringUtils.isEqual(StringUtils.getString(StringRes2.photo_from_album), which)) {
                            takePicFromPhoto()
                        } else if (StringUtils.isEqual(StringUtils.getString(StringRes2.photo_from_camera), which)) {
                            takePicFromCamera()
                        }
                    }

                    override fun onDialogRejected(dialog: Dialog, which: String) {
                        dialog.dismiss()
                    }
                })
                photoDialog.show()
            }

            // Each checkbox pair behaves like a radio pair. Both states are set explicitly, so
            // tapping the checked box keeps it checked. checkPetInfoChange treats a petSex of 0 as
            // unset.
            ResourceIds2.cb_gender_male -> {
                cbGenderMale.isChecked = true
                cbGenderFemale.isChecked = false
                petInfo.petSex = 1
                btnSave.isEnabled = checkPetInfoChange()
            }

            ResourceIds2.cb_gender_female -> {
                cbGenderMale.isChecked = false
                cbGenderFemale.isChecked = true
                petInfo.petSex = 2
                btnSave.isEnabled = checkPetInfoChange()
            }

            // isSterilized follows the same scheme: 1 for yes, 2 for no, 0 unset.
            ResourceIds2.cb_genital_yes -> {
                cbGenitalYes.isChecked = true
                cbGenitalNo.isChecked = false
                petInfo.isSterilized = 1
                btnSave.isEnabled = checkPetInfoChange()
            }

            ResourceIds2.cb_genital_no -> {
                cbGenitalYes.isChecked = false
                cbGenitalNo.isChecked = true
                petInfo.isSterilized = 2
                btnSave.isEnabled = checkPetInfoChange()
            }

            ResourceIds2.et_breed -> {
                val intent = Intent(this, PetBreedActivity::class.java)
                // Request code 23 is matched again in onActivityResult to pick up the chosen
                // breed.
                startActivityForResult(intent, 23)
            }

            ResourceIds2.btn_save -> {
                // A missing name is sent as an empty string instead of null.
                if (petInfo.petName == null) {
                    petInfo.petName = ""
                }
                if (isAdd) {
                    // In add mode with no avatar chosen, a fixed default image is used. petType 2
                    // selects one image, and any other type selects the other.
                    if (petInfo.petImg == null) {
                        petInfo.petImg = if (petInfo.petType == 2) {
                            "https://static.petcare.example/img/icon/default_dog_20240320.png"
                        } else {
                            "https://static.petcare.example/img/icon/default_cat_20240320.png"
                        }
                    }
                    presenter.savePet(petInfo)
                } else if (petInfo.petId != 0L) {
                    presenter.updatePetInfo(petInfo, oldPetInfo)
                }
            }

            ResourceIds2.btn_delete -> {
                // Deletion needs a known id. presenter.deletePet runs from the dialog's dismiss
                // callback, while the confirm callback only dismisses the dialog.
                if (petInfo.petId != 0L) {
                    val sh = ConfirmDialog2(this).apply {
                        setMessage(StringRes2.pet_delete_confirm)
                        setListener(object : ConfirmDialogListener {
                            override fun onConfirmClick(dialog: Dialog) {
                                dialog.dismiss()
                            }

                            override fun onConfirmDismiss(dialog: Dialog) {
                                presenter.deletePet(petInfo)
                            }
                        })
                    }
                    sh.show()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results for request 23 are handled. Without data the extras are null, so
        // petType and breedId fall back to 0.
        if (RESULT_OK == resultCode) {
            if (requestCode == 23) {
                val breedId = data?.getLongExtra("breedId", 0L)
                val breedType = data?.getIntExtra("breedType", 0)
                val breedName = data?.getStringExtra("breedName")
                val breedAvatar = data?.getStringExtra("breedAvatar")
                Logger.info("onActivityResult breedId {} breedName {} breedAvatar:{}", breedId, breedName, breedAvatar)
                etBreed.setText(breedName)
                petInfo.petType = breedType ?: 0
                petInfo.breedId = breedId ?: 0L
                // The breed's image is used as the avatar only when neither the current pet nor
                // the starting snapshot has one and the activity is not finishing.
                if (petInfo.petImg == null) {
                    if (oldPetInfo.petImg == null) {
                        if (!isFinishing) {
                            petInfo.petImg = breedAvatar
                            ImageLoader.with(this).load(ImageModel(breedAvatar).build())
                                .override(DensityUtils.dpToPx(40f))
                                .into(ivAvatar)
                        }
                    }
                }
                // A breedId of 0 returns before Save is recomputed, so the button keeps its
                // previous state.
                if (petInfo.breedId != null && petInfo.breedId.toInt() == 0) {
                    return
                }
                btnSave.isEnabled = checkPetInfoChange()
            }
        }
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
    }

    override fun showLoading() {
        showBlockLoading()
    }

    override fun hideLoading() {
        hideBlockLoading()
    }

    /**
     * Stores a remote media url as petImg and shows it at 40dp. Unlike the crop path, it does not
     * touch the Save button.
     */
    fun renderAvatar(avatar: MediaEntity) {
        Logger.info("renderAvatar:{}", avatar)
        ivAdd.visibility = View.GONE
        petInfo.petImg = avatar.url
        ImageLoader.with(this).load(ImageModel(avatar.url).build())
            .override(DensityUtils.dpToPx(40f))
            .into(ivAvatar)
    }

    /**
     * Called by the presenter after a save or update. It reports RESULT_OK to the caller and
     * closes the screen.
     */
    override fun renderSuccess(petInfo: Pet) {
        Logger.info("renderSuccess:{}", petInfo)
        setResult(RESULT_OK)
        finish()
    }

    override fun renderDeleteSuccess() {
    }

    /**
     * Only the first call adopts the argument as petInfo and snapshots it. Later calls keep the
     * existing petInfo. Name and image are read from the argument, while sex, sterilization and
     * breed are read from this.petInfo. In add mode the name and checkboxes are left as the layout
     * sets them, and the default avatar with its add badge is shown.
     */
    override fun renderPetInfo(petInfo: Pet) {
        Logger.info("renderPetInfo:{}", petInfo)
        if (!this::petInfo.isInitialized) {
            this.petInfo = petInfo
        }
        if (!this::oldPetInfo.isInitialized) {
            this.oldPetInfo = Pet().apply {
                petImg = petInfo.petImg
                petId = petInfo.petId
                petName = petInfo.petName
                petSex = petInfo.petSex
                isSterilized = petInfo.isSterilized
                petType = petInfo.petType
                petBreed = petInfo.petBreed
                birthdayDate = petInfo.birthdayDate
                petWeight = petInfo.petWeight
            }
        }
        if (!isAdd) {
            etName.setText(petInfo.petName)
        }
        if (isAdd) {
            ivAvatar.setImageResource(DrawableIds.ic_pet_avatar_default)
            ivAdd.visibility = View.VISIBLE
        } else {
            ivAdd.visibility = View.GONE
            ImageLoader.with(this).load(ImageModel(petInfo.petImg).build())
                .override(DensityUtils.dpToPx(40f))
                .into(ivAvatar)
        }

        if (!isAdd) {
            if (this.petInfo.petSex == 2) {
                cbGenderMale.isChecked = false
                cbGenderFemale.isChecked = true
            } else {
                cbGenderMale.isChecked = true
                cbGenderFemale.isChecked = false
            }
        }
        if (!isAdd) {
            if (this.petInfo.isSterilized == 1) {
                cbGenitalYes.isChecked = true
                cbGenitalNo.isChecked = false
            } else {
                cbGenitalYes.isChecked = false
                cbGenitalNo.isChecked = true
            }
        }
        if (!isAdd) {
            etBreed.setText(this.petInfo.petBreed)
        }
        // Add mode, or a pet with no birthday, starts the wheels at today. Otherwise they start at
        // the stored birthday.
        if (isAdd || StringUtils.isEmpty(petInfo.birthdayDate)) {
            dataEntity = TimeUtils.toDateEntity(DateParser.now())
        } else {
            dataEntity = TimeUtils.toDateEntity(DateParser.parse(petInfo.birthdayDate))
        }
        // Upper bound of the date wheels: today, moved up to the selected date if that lies later
        val nowDate = TimeUtils.toDateEntity(DateParser.now())
        // Worked case: today is month 5 day 10 and the selection is month 7 day 3 of the same
        // year. The bound becomes month 7, and day 3 is below 10, so the bound is month 7 day 10.
        // That upper limit is then captured by the wheel listeners.
        if (nowDate.year < dataEntity.year) {
            nowDate.year = dataEntity.year
        } else if (nowDate.year == dataEntity.year) {
            if (nowDate.month <= dataEntity.month) {
                nowDate.month = dataEntity.month
                if (nowDate.day < dataEntity.day) {
                    nowDate.day = dataEntity.day
                }
            }
        }
        val years = ArrayList<String>()
        // The year list spans 31 entries, from 30 years before the current year through the
        // current year. A wheel index is the year minus startYear.
        val startYear = TimeUtils.toDateEntity(DateParser.now()).year - 30
        val endYear = TimeUtils.toDateEntity(DateParser.now()).year
        for (index in startYear..endYear) {
            years.add(index.toString())
        }
        wvYear.setSeeSize(3)
        wvYear.setData(years)
        wvYear.setOnSelectListener { onYearSelected(this, nowDate, it) }
        if (isAdd) {
            wvYear.setScrollIndex(years.size - 1)
        } else {
            wvYear.setScrollIndex(dataEntity.year - startYear)
        }

        val months = ArrayList<String>()
        // Past years offer all 12 months. The bound year only goes up to the bound month, for
        // example 1 to 7 in the case above.
        if (dataEntity.year < nowDate.year) {
            for (index in 1..12) {
                months.add(index.toString())
            }
        } else {
            for (index in 1..nowDate.month) {
                months.add(index.toString())
            }
        }

        wvMonth.setSeeSize(3)
        wvMonth.setData(months)
        wvMonth.setOnSelectListener { onMonthSelected(this, nowDate, it) }
        // The lists start at 1, so month m sits at index m - 1. The day wheel does the same.
        wvMonth.setScrollIndex(dataEntity.month - 1)

        val days = ArrayList<String>()
        // In the bound month the days stop at the bound day. Any other month gets its full length
        // from daysInMonth.
        if (nowDate.year == dataEntity.year && nowDate.month == dataEntity.month) {
            for (index in 1..nowDate.day) {
                days.add(index.toString())
            }
        } else {
            val d = TimeUtils.daysInMonth(dataEntity.year, dataEntity.month)
            for (index in 1..d) {
                days.add(index.toString())
            }
        }

        wvDay.setSeeSize(3)
        wvDay.setData(days)
        wvDay.setOnSelectListener { onDaySelected(this, it) }
        wvDay.setScrollIndex(dataEntity.day - 1)

        // This writes birthdayDate into petInfo, so after every render petInfo has a birthday,
        // even in add mode, where it is today.
        renderPetBirthday(dataEntity)

        rvWeight.setOnValueChangeListener { onWeightChanged(this, petInfo, it) }
        if (petInfo.petWeight == 0f) {
            petInfo.petWeight = 0.0f
        }
        // The current weight is shown as text before the ruler is set up with it.
        tvWeight.text = petInfo.petWeight.toString()
        rvWeight.h(petInfo.petWeight, 0.0f, 100.0f, 0.1f)
    }

    /**
     * Formats the date with Locale.US so the digits stay ASCII, as "yyyy-MM-dd HH:mm:ss". It
     * stores that in petInfo, parses it back, clears the time of day on both it and today, and
     * shows the age in whole days split into 365-day years and 30-day months. For example, 400
     * days gives 1 year, 1 month and 5 days. The day part is always appended when it is 0 or more.
     * A future date, for example minus 3 days, yields an empty text.
     */
    private fun renderPetBirthday(dateEntity: DateEntity) {
        Logger.info("renderPetBirthday dateEntity:{}", dateEntity)
        petInfo.birthdayDate = String.format(
            Locale.US,
            "%04d-%02d-%02d %02d:%02d:%02d",
            dateEntity.year,
            dateEntity.month,
            dateEntity.day,
            dateEntity.hour,
            dateEntity.minute,
            dateEntity.second
        )
        val nowDate = TimeUtils.toDateEntity(DateParser.now())
        val petDate = TimeUtils.toDateEntity(DateParser.parse(petInfo.birthdayDate))
        nowDate.hour = 0
        nowDate.minute = 0
        nowDate.second = 0
        petDate.hour = 0
        petDate.minute = 0
        petDate.second = 0
        Logger.info("renderPetBirthday petAge:{}", petInfo.birthdayDate)
        Logger.info("renderPetBirthday nowDate:{}", nowDate)
        Logger.info("renderPetBirthday petDate:{}", petDate)
        // 86400000 ms is one day, and the integer division drops any partial day.
        val timeMillis = (TimeUtils.toMillis(nowDate) - TimeUtils.toMillis(petDate)) / 86400000L
        val year = timeMillis.toInt() / 365
        val month = (timeMillis.toInt() - year * 365) / 30
        val day = timeMillis.toInt() - (year * 365 + month * 30)
        var text = ""
        if (year > 0) {
            text = text + year.toString() + StringUtils.getString(StringRes2.unit_year)
        }
        if (month > 0) {
            text = text + month.toString() + StringUtils.getString(StringRes2.unit_month)
        }
        if (day >= 0) {
            text = text + day.toString() + StringUtils.getString(StringRes2.unit_day)
        }
        tvBirthday.text = text
    }

    /**
     * Despite its name, this compares nothing with oldPetInfo. It returns true only when sex and
     * sterilization are non-zero, breedId is not 0 (null passes), the birthday is set and not
     * today, and the weight is non-zero. The name is not checked.
     */
    private fun checkPetInfoChange(): Boolean {
        if (petInfo.petSex == 0) {
            Logger.warn("petGender is empty")
            return false
        }
        if (petInfo.isSterilized == 0) {
            Logger.warn("petSterilized is empty")
            return false
        }
        if (petInfo.breedId != null && petInfo.breedId.toInt() == 0) {
            Logger.warn("petBreedId is empty")
            return false
        }
        if (StringUtils.isEmpty(petInfo.birthdayDate)) {
            Logger.warn("petAge is empty")
            return false
        }
        val nowDate = TimeUtils.toDateEntity(DateParser.now())
        val petDate = TimeUtils.toDateEntity(DateParser.parse(petInfo.birthdayDate))
        // A birthday on today's year, month and day counts as an age of zero and blocks Save.
        if (nowDate.year - petDate.year == 0 && nowDate.month - petDate.month == 0 && nowDate.day == petDate.day) {
            Logger.warn("petAge is zero")
            return false
        }
        if (petInfo.petWeight == 0f) {
            Logger.warn("petWeight is empty")
            return false
        }
        return true
    }

    companion object {
        private fun createPhotoDialog(activity: PetEditActivity): PhotoSourceDialog {
            return PhotoSourceDialog(activity)
        }

        private fun createPresenter(activity: PetEditActivity): PetEditPresenter {
            return PetEditPresenter(activity, PetRepository(CommandSource(), DefaultDeviceControl()))
        }

        /**
         * Stores the new month and rebuilds the day list. The list is capped at the bound day only
         * in the bound year and month, and otherwise uses the month's full length. dataEntity.day
         * is kept as is. The age text and Save state are refreshed afterwards.
         */
        private fun onMonthSelected(
            activity: PetEditActivity,
            nowDate: DateEntity,
            it: String
        ) {
            Logger.info("onSelectListener: {}", it)
            activity.dataEntity.month = it.toInt()
            val days = ArrayList<String>()
            if (nowDate.year == activity.dataEntity.year) {
                if (nowDate.month == activity.dataEntity.month) {
                    for (index in 1..nowDate.day) {
                        days.add(index.toString())
                    }
                } else {
                    val d = TimeUtils.daysInMonth(activity.dataEntity.year, activity.dataEntity.month)
                    for (index in 1..d) {
                        days.add(index.toString())
                    }
                }
            } else {
                val d = TimeUtils.daysInMonth(activity.dataEntity.year, activity.dataEntity.month)
                for (index in 1..d) {
                    days.add(index.toString())
                }
            }
            activity.wvDay.setData(days)
            Logger.info("onSelectListener: {}", activity.dataEntity)
            activity.renderPetBirthday(activity.dataEntity)
            activity.btnSave.isEnabled = activity.checkPetInfoChange()
        }

        /**
         * Stores the chosen day, then refreshes the birthday, age text and Save state.
         */
        private fun onDaySelected(
            activity: PetEditActivity,
            it: String
        ) {
            Logger.info("onSelectListener: {}", it)
            activity.dataEntity.day = it.toInt()
            Logger.info("onSelectListener: {}", activity.dataEntity)
            activity.renderPetBirthday(activity.dataEntity)
            activity.btnSave.isEnabled = activity.checkPetInfoChange()
        }

        /**
         * pet is the petInfo captured when the listener was registered. The value is shown, stored
         * and revalidated on every ruler change.
         */
        private fun onWeightChanged(
            activity: PetEditActivity,
            pet: Pet,
            it: Float
        ) {
            Logger.info("onSelectListener: {}", it)
            activity.tvWeight.text = it.toString()
            pet.petWeight = it
            activity.btnSave.isEnabled = activity.checkPetInfoChange()
        }

        /**
         * Stores the new year, then rebuilds both dependent wheels. The months run 1 to 12 for
         * earlier years and up to the bound month in the bound year. Days follow the same cap as
         * in onMonthSelected. nowDate is the bound captured in renderPetInfo, which may already
         * have been raised to a later selected date.
         */
        private fun onYearSelected(
            activity: PetEditActivity,
            nowDate: DateEntity,
            it: String
        ) {
            Logger.info("onSelectListener: {}", it)
            activity.dataEntity.year = it.toInt()
            val months = ArrayList<String>()
            if (activity.dataEntity.year < nowDate.year) {
                for (index in 1..12) {
                    months.add(index.toString())
                }
            } else {
                for (index in 1..nowDate.month) {
                    months.add(index.toString())
                }
            }
            activity.wvMonth.setData(months)
            val days = ArrayList<String>()
            if (nowDate.year == activity.dataEntity.year) {
                if (nowDate.month == activity.dataEntity.month) {
                    for (index in 1..nowDate.day) {
                        days.add(index.toString())
                    }
                } else {
                    val d = TimeUtils.daysInMonth(activity.dataEntity.year, activity.dataEntity.month)
                    for (index in 1..d) {
                        days.add(index.toString())
                    }
                }
            } else {
                val d = TimeUtils.daysInMonth(activity.dataEntity.year, activity.dataEntity.month)
                for (index in 1..d) {
                    days.add(index.toString())
                }
            }
            activity.wvDay.setData(days)
            Logger.info("onSelectListener: {}", activity.dataEntity)
            activity.renderPetBirthday(activity.dataEntity)
            activity.btnSave.isEnabled = activity.checkPetInfoChange()
        }
    }
}
