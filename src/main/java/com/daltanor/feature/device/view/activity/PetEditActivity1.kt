/*
 * Runs the screen for adding or editing one pet's name, sex, sterilization, breed, birthday and
 * weight, plus a main avatar and up to three extra photos. onCreate reads the routing station to
 * pick add or edit mode. renderPetInfo then fills the form from a Pet that was passed in, fetched
 * through the presenter, or blank, and keeps a field-by-field snapshot in oldPetInfo. Most input
 * handlers write straight into petInfo and re-run checkPetInfoChange to enable or disable save,
 * and save hands petInfo (plus the snapshot for edits) to PetEditPresenter. The avatar goes
 * through CameraHelper or FilePickerHelper and a crop, while each photo slot goes through system
 * camera or gallery intents, a crop, background JPEG compression and a multipart upload;
 * currentPetPhotoIndex decides which route permission callbacks and crop results take.
 */
package com.daltanor.feature.device.view.activity

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.google.gson.JsonParser
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.common.dialog.CommonLoadingDialog
import com.daltanor.common.entity.DateEntity
import com.daltanor.common.entity.MediaEntity
import com.daltanor.common.entity.cat.Pet
import com.daltanor.common.router.Router
import com.daltanor.common.router.pet.Edit1Station
import com.daltanor.common.widget.CleanableEditText
import com.daltanor.common.widget.WheelView
import com.daltanor.feature.device.presenter.PetEditPresenter
import com.zkk.view.rulerview.RulerView
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.asRequestBody
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CameraHelper
import unnamed.ApiConfig
import unnamed.CommandSource
import unnamed.ConfirmDialog2
import unnamed.ConfirmDialogListener
import unnamed.CropImageHelper
import unnamed.DateParser
import unnamed.DefaultDeviceControl
import unnamed.DeviceRepository
import unnamed.DrawableIds
import unnamed.FilePickerHelper
import unnamed.ImageModel
import unnamed.Logger
import unnamed.PetRepository
import unnamed.PhotoDialogListener
import unnamed.PhotoSourceDialog
import unnamed.ResourceIds2
import unnamed.StringResourceIds
import unnamed.StringRes2
import unnamed.StringUtils2
import unnamed.TimeUtils
import unnamed.ToastHelper
import unnamed.AppResourceIds
import unnamed.Glide2
import unnamed.StyleResourceIds
import unnamed.DensityUtils
import unnamed.CameraHelper.CameraResultListener
import unnamed.CropImageHelper.CropImageCallback
import unnamed.FilePickerHelper.FilePickerCallback
import unnamed.SimpleTextWatcher
import unnamed.PetEditView

/**
 * Serves as the PetEditView for PetEditPresenter, so the render and loading callbacks below are
 * how presenter results reach the form.
 */
class PetEditActivity1 : BaseCompatActivity(), PetEditView {
    /**
     * Built on first use with a PetRepository over CommandSource and DefaultDeviceControl, with
     * this activity as the view it reports back to.
     */
    private val presenter by lazy { PetEditPresenter(this, PetRepository(CommandSource(), DefaultDeviceControl())) }

    /**
     * Birthday currently shown in the three wheels. renderPetInfo sets it, the wheel handlers
     * change its fields in place, and renderPetBirthday formats it into petInfo.birthdayDate.
     */
    private lateinit var dataEntity: DateEntity
    /**
     * Working copy that every handler edits. Handlers test isInitialized because, in edit mode
     * when the pet is loaded by id, it stays unset until renderPetInfo runs.
     */
    private lateinit var petInfo: Pet
    /**
     * Copy of the pet as first shown, made field by field (image, id, name, sex, sterilized, type,
     * breed name, birthday, weight), so later edits to petInfo do not reach it. It goes to
     * updatePetInfo and is read by the breed result to see whether the pet had an image.
     */
    private lateinit var oldPetInfo: Pet

    override fun getTopBarTitleResourceId(): Int {
        return StringRes2.pet_edit_title
    }

    private lateinit var btnSave: Button
    private lateinit var ivAvatar: ImageView
    private lateinit var ivAdd: ImageView
    private lateinit var etName: CleanableEditText
    private lateinit var cbGenderMale: CheckBox
    private lateinit var cbGenderFemale: CheckBox
    private lateinit var cbGenitalYes: CheckBox
    private lateinit var cbGenitalNo: CheckBox
    private lateinit var etBreed: CleanableEditText
    private lateinit var wvYear: WheelView
    private lateinit var wvMonth: WheelView
    private lateinit var wvDay: WheelView
    private lateinit var tvBirthday: TextView
    private lateinit var tvWeight: TextView
    private lateinit var rvWeight: RulerView

    private var cropImageHelper: CropImageHelper? = null
    private var cameraHelper: CameraHelper? = null
    private var filePickerHelper: FilePickerHelper? = null

    lateinit var llPetPhoto: LinearLayout
    lateinit var llShili: LinearLayout
    lateinit var rlAddPet1: RelativeLayout
    lateinit var rlAddPet2: RelativeLayout
    lateinit var rlAddPet3: RelativeLayout
    lateinit var ivPet1: ImageView
    lateinit var ivPet2: ImageView
    lateinit var ivPet3: ImageView
    lateinit var llPetSm1: LinearLayout
    lateinit var llPetSm2: LinearLayout
    lateinit var llPetSm3: LinearLayout
    /**
     * -1 means the main avatar; 0, 1 and 2 select a photo slot. Each photo dialog sets it before
     * showing, and the permission callbacks and processAndCompressImage read it.
     */
    var currentPetPhotoIndex: Int = -1
    /**
     * One uploaded URL per photo slot, indexed the same way as ivPet1..ivPet3 and
     * llPetSm1..llPetSm3; null means the slot is empty.
     */
    private val uploadedPhotoUrls = arrayOfNulls<String>(3)
    /**
     * Kept between launching the camera and onActivityResult because the capture is written to
     * this URI, so the result is read from here rather than from the returned intent.
     */
    private var currentCameraPhotoUri: Uri? = null // 相机拍照时的临时URI
    /**
     * One dialog is shared by the avatar flow and the slot flows; each show replaces its listener,
     * so the last caller decides what a choice does.
     */
    private val photoDialog by lazy { createPhotoDialog() }

    /**
     * True for a new pet, including the guide flow. It hides delete, requires an image before save
     * and selects savePet over updatePetInfo.
     */
    private var isAdd: Boolean = false
    /**
     * Taken from the station; a value above 0 makes renderSuccess open the photo upload screen
     * after saving.
     */
    private var deviceId: Long = 0
    private lateinit var station: Edit1Station
    /**
     * true：品种页只展示猫咪品种
     */
    private var catOnly: Boolean = false

    /**
     * Stores catOnly so a recreated activity keeps the filter, since pendingCatOnly has already
     * been reset by then.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(EXTRA_CAT_ONLY, catOnly)
    }

    companion object {
        /** 需只显示猫咪品种时传入 true */
        const val EXTRA_CAT_ONLY = "cat_only"

        /** 启动本页前设置，为 true 时只显示猫咪品种，读取后复位 */
        @JvmStatic
        var pendingCatOnly: Boolean = false

        /**
         * Used only by the photo-slot flows; the main avatar flows go through the helper classes
         * instead of these request codes.
         */
        private const val REQUEST_CODE_CAMERA = 1001
        private const val REQUEST_CODE_GALLERY = 1002

        /**
         * 犬类的 petType
         */
        private const val DOG_PET_TYPE = 2
    }

    /**
     * Order matters here: the station and catOnly are read first, views are bound next, and only
     * then is the form rendered, because renderPetInfo and the listeners use the bound views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        station = Router.Pet.getEdit1Station(intent)
        deviceId = station.deviceId
        // Saved state wins. Otherwise the static pendingCatOnly or the intent extra turns the
        // filter on; for example, pendingCatOnly = true with no extra gives catOnly = true.
        catOnly = savedInstanceState?.getBoolean(EXTRA_CAT_ONLY)
            ?: (pendingCatOnly || intent.getBooleanExtra(EXTRA_CAT_ONLY, false))
        // Reset right after reading, so the static flag affects only the one launch that set it.
        pendingCatOnly = false
        // 写回 intent
        intent.putExtra(EXTRA_CAT_ONLY, catOnly)
        setContentView(AppResourceIds.activity_pet_edit)
        btnSave = findViewById<Button>(ResourceIds2.btn_save)
        btnSave.setOnClickListener(customClickListener)
        // Save starts disabled and is enabled only when checkPetInfoChange passes.
        btnSave.isEnabled = false
        ivAvatar = findViewById<ImageView>(ResourceIds2.iv_avatar)
        ivAvatar.setOnClickListener(customClickListener)
        ivAdd = findViewById<ImageView>(ResourceIds2.iv_add)
        ivAdd.setOnClickListener(customClickListener)
        etName = findViewById<CleanableEditText>(ResourceIds2.et_name)
        cbGenderMale = findViewById<CheckBox>(ResourceIds2.cb_gender_male)
        cbGenderFemale = findViewById<CheckBox>(ResourceIds2.cb_gender_female)
        cbGenitalYes = findViewById<CheckBox>(ResourceIds2.cb_genital_yes)
        cbGenitalNo = findViewById<CheckBox>(ResourceIds2.cb_genital_no)
        etBreed = findViewById<CleanableEditText>(ResourceIds2.et_breed)
        wvYear = findViewById<WheelView>(ResourceIds2.wv_year)
        wvMonth = findViewById<WheelView>(ResourceIds2.wv_month)
        wvDay = findViewById<WheelView>(ResourceIds2.wv_day)
        tvBirthday = findViewById<TextView>(ResourceIds2.tv_birthday)
        tvWeight = findViewById<TextView>(ResourceIds2.tv_weight)
        rvWeight = findViewById<RulerView>(ResourceIds2.rv_weight)

        // 宠物照片上传相关视图初始化
        llPetPhoto = findViewById<LinearLayout>(ResourceIds2.ll_pet_photo)!!
        llShili = findViewById<LinearLayout>(ResourceIds2.ll_shili)!!
        rlAddPet1 = findViewById<RelativeLayout>(ResourceIds2.rl_add_pet1)!!
        rlAddPet2 = findViewById<RelativeLayout>(ResourceIds2.rl_add_pet2)!!
        rlAddPet3 = findViewById<RelativeLayout>(ResourceIds2.rl_add_pet3)!!
        ivPet1 = findViewById<ImageView>(ResourceIds2.iv_pet1)!!
        ivPet2 = findViewById<ImageView>(ResourceIds2.iv_pet2)!!
        ivPet3 = findViewById<ImageView>(ResourceIds2.iv_pet3)!!
        llPetSm1 = findViewById<LinearLayout>(ResourceIds2.ll_pet_sm1)!!
        llPetSm2 = findViewById<LinearLayout>(ResourceIds2.ll_pet_sm2)!!
        llPetSm3 = findViewById<LinearLayout>(ResourceIds2.ll_pet_sm3)!!

        cbGenderMale.setOnClickListener(customClickListener)
        cbGenderFemale.setOnClickListener(customClickListener)
        cbGenitalYes.setOnClickListener(customClickListener)
        cbGenitalNo.setOnClickListener(customClickListener)
        // Copies typed text into petInfo.petName and re-checks whether save is allowed.
        etName.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                // The watcher can fire before petInfo exists, for example while a pet is still
                // being loaded by id.
                if (!this@PetEditActivity1::petInfo.isInitialized) {
                    return
                }
                val petName = s.toString()
                // Skips setText calls that put back the same name, such as the one in
                // renderPetInfo, so they do not re-run the check.
                if (StringUtils2.isEqual(petName, petInfo.petName)) {
                    return
                }
                petInfo.petName = s.toString()
                btnSave.isEnabled = checkPetInfoChange()
            }
        })
        etBreed.setOnClickListener(customClickListener)

        // A station in guide mode is treated as adding a pet, whatever its isAdd says.
        isAdd = if (station.isGuide) {
            // 引导流程（从引导启动）也是新增
            true
        } else {
            station.isAdd
        }
        if (isAdd) {
            // 新增，不显示删除按钮
            findViewById<View>(ResourceIds2.tv_delete).visibility = View.GONE
        } else {
            // 修改
            val tvDelete = findViewById<View>(ResourceIds2.tv_delete)
            tvDelete.visibility = View.VISIBLE
            tvDelete.setOnClickListener(customClickListener)
        }

        // A blank Pet becomes petInfo here, so the check returns false at once because the name is
        // empty.
        if (isAdd) {
            renderPetInfo(Pet())
            btnSave.isEnabled = checkPetInfoChange()
        } else {
            // petInfo is the very object held in station.info, not a copy, while oldPetInfo gets a
            // copy of its fields.
            val hasPet = station.info is Pet
            if (hasPet) {
                petInfo = station.info as Pet
                val pet = Pet()
                pet.petImg = petInfo.petImg
                pet.petId = petInfo.petId
                pet.petName = petInfo.petName
                pet.petSex = petInfo.petSex
                pet.isSterilized = petInfo.isSterilized
                pet.petType = petInfo.petType
                pet.petBreed = petInfo.petBreed
                pet.birthdayDate = petInfo.birthdayDate
                pet.petWeight = petInfo.petWeight
                oldPetInfo = pet
                renderPetInfo(petInfo)
            } else {
                // With no pet object and no id there is nothing to show. Returning here also skips
                // the photo-slot listeners attached below, and onClick ignores clicks because
                // petInfo stays unset.
                if (station.petId == 0L) {
                    return
                }
                // The form stays empty until renderPetInfo is called with the loaded pet.
                presenter.loadPetById(station.petId)
            }
        }

        // Each slot opens the photo-source dialog with its own index, 0 to 2.
        rlAddPet1.setOnClickListener { v -> onAddPet1Click(v) }
        rlAddPet2.setOnClickListener { v -> onAddPet2Click(v) }
        rlAddPet3.setOnClickListener { v -> onAddPet3Click(v) }
        llShili.setOnClickListener { v -> onShiliClick(v) }


    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
    }

    /**
     * Backs the lazy photoDialog property.
     */
    private fun createPhotoDialog(): PhotoSourceDialog {
        return PhotoSourceDialog(this)
    }

    /**
     * 必填信息是否齐全（可保存）
     */
    private fun checkPetInfoChange(): Boolean {
        // Despite its name this checks completeness, not change: name non-empty, sex not 0 (a null
        // sex passes), sterilized not 0, breedId neither null nor 0, a birthday set, weight not
        // exactly 0.0, and for new pets an image. It returns false at the first failing rule.
        if (StringUtils2.isEmpty(petInfo.petName)) {
            return false
        }
        val petSex = petInfo.petSex
        if (petSex != null && petSex == 0) {
            return false
        }
        if (petInfo.isSterilized == 0) {
            return false
        }
        val breedId = petInfo.breedId
        if (breedId != null && breedId.toInt() == 0) {
            return false
        }
        if (petInfo.breedId == null) {
            return false
        }
        if (StringUtils2.isEmpty(petInfo.birthdayDate)) {
            return false
        }
        if (petInfo.petWeight == 0.0f) {
            return false
        }
        if (isAdd && StringUtils2.isEmpty(petInfo.petImg)) {
            return false
        }
        return true
    }

    /**
     * Clicks are ignored entirely until petInfo is set, so no handler below needs its own null
     * check.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        if (!this::petInfo.isInitialized) {
            return
        }
        when (v?.id) {
            // The avatar image and its add badge open the same dialog in main-avatar mode.
            ResourceIds2.iv_avatar -> {
                showPhotoDialogForMainAvatar()
            }
            ResourceIds2.iv_add -> {
                showPhotoDialogForMainAvatar()
            }
            // The two checkboxes act as a radio pair. Sex is stored as 1 for male and 2 for
            // female; sterilized is stored as 1 for yes and 2 for no.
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
            ResourceIds2.btn_save -> {
                // A null name is replaced with an empty string before saving.
                if (petInfo.petName == null) {
                    // 宠物名称默认空串
                    petInfo.petName = ""
                }
                savePetInfo()
            }
            ResourceIds2.tv_delete -> {
                // Delete is offered only for a pet with a non-zero id. Confirming only dismisses
                // the dialog; the delete request is sent from the dismiss callback.
                if (petInfo.petId != 0L) {
                    val sh = ConfirmDialog2(this)
                    sh.setMessage(StringRes2.pet_delete_confirm)
                    sh.setListener(object : ConfirmDialogListener {
                        override fun onConfirmClick(dialog: Dialog) {
                            dialog.dismiss()
                        }

                        override fun onConfirmDismiss(dialog: Dialog) {
                            presenter.deletePet(petInfo)
                        }
                    })
                    sh.show()
                }
            }
            // Passes catOnly on to the breed page. Request code 0x17 must match the check in
            // onActivityResult.
            ResourceIds2.et_breed -> {
                val intent = Intent(this, PetBreedActivity::class.java)
                intent.putExtra(EXTRA_CAT_ONLY, catOnly)
                startActivityForResult(intent, 0x17)
            }
            else -> {}
        }
    }

    /**
     * 替换头像显示
     */
    fun renderAvatar(avatar: MediaEntity) {
        // Shows a media entity's URL as the avatar and stores it as petImg. It hides the add badge
        // but does not re-check save.
        ivAdd.visibility = View.GONE
        petInfo.petImg = avatar.url
        val mc = Glide2.with(this).load(ImageModel(avatar.url).build()).centerCrop()
        mc.into(ivAvatar)
    }

    /**
     * （针对单个）宠物删除
     */
    override fun renderDeleteSuccess() {
        // Reports RESULT_OK to the caller and closes the screen once the pet is deleted.
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * The parameter shadows the field. Name, image, birthday and weight come from the parameter,
     * while sex, sterilization and breed come from the field, which is the parameter only on the
     * first call.
     */
    override fun renderPetInfo(petInfo: Pet) {
        // Adopts the given pet only when none is set yet, so in edit mode the station's object
        // stays the working copy.
        if (!this::petInfo.isInitialized) {
            this.petInfo = petInfo
        }
        // Takes the snapshot only once, so re-rendering never overwrites the original values.
        if (!this::oldPetInfo.isInitialized) {
            val pet = Pet()
            pet.petImg = petInfo.petImg
            pet.petId = petInfo.petId
            pet.petName = petInfo.petName
            pet.petSex = petInfo.petSex
            pet.isSterilized = petInfo.isSterilized
            pet.petType = petInfo.petType
            pet.petBreed = petInfo.petBreed
            pet.birthdayDate = petInfo.birthdayDate
            pet.petWeight = petInfo.petWeight
            oldPetInfo = pet
        }
        // In add mode the text fields and checkboxes keep their layout defaults; only edit mode
        // pre-fills them.
        if (!isAdd) {
            etName.setText(petInfo.petName)
        }
        if (isAdd) {
            // 新增宠物恢复默认头像与默认状态
            ivAvatar.setImageResource(DrawableIds.default_pet_avatar)
            ivAdd.visibility = View.VISIBLE
        } else {
            ivAdd.visibility = View.GONE
            Glide2.with(this@PetEditActivity1)
                .load(ImageModel(petInfo.petImg).build())
                .placeholder(DrawableIds.default_pet_avatar)
                .error(DrawableIds.default_pet_avatar)
                .centerCrop()
                .into(ivAvatar)
        }
        if (!isAdd) {
            // Any sex other than 2, including null, is shown as male.
            if (this.petInfo.petSex == null || this.petInfo.petSex != 2) {
                // 雄性
                cbGenderMale.isChecked = true
                cbGenderFemale.isChecked = false
            } else {
                // 雌性
                cbGenderMale.isChecked = false
                cbGenderFemale.isChecked = true
            }
        }
        if (!isAdd) {
            // Any value other than 1 is shown as not sterilized.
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
        // New pets and pets without a birthday start the wheels at today's date; otherwise the
        // stored birthday is parsed.
        dataEntity = if (isAdd || StringUtils2.isEmpty(petInfo.birthdayDate)) {
            val entity = DateParser.now()
            TimeUtils.toDateEntity(entity)
        } else {
            TimeUtils.toDateEntity(DateParser.parse(petInfo.birthdayDate))
        }

        // Upper bound for selectable dates, normally today. If the birthday is later than today it
        // is raised to the birthday, so the lists built below still contain the current selection.
        val currentDataEntity = TimeUtils.toDateEntity(DateParser.now())
        if (currentDataEntity.year < dataEntity.year) {
            currentDataEntity.year = dataEntity.year
        } else if (currentDataEntity.year == dataEntity.year) {
            if (currentDataEntity.month <= dataEntity.month) {
                currentDataEntity.month = dataEntity.month
                if (currentDataEntity.day < dataEntity.day) {
                    currentDataEntity.day = dataEntity.day
                }
            }
        }

        // 年
        val yearList = ArrayList<String>()
        // Offers 31 years, from 30 years ago through the current year.
        val yearFrom = TimeUtils.toDateEntity(DateParser.now()).year - 30
        val yearTo = TimeUtils.toDateEntity(DateParser.now()).year
        for (i in yearFrom..yearTo) {
            yearList.add(i.toString())
        }
        wvYear.setSeeSize(3)
        wvYear.setData(yearList)
        wvYear.setOnSelectListener { value ->
            onYearSelected(currentDataEntity, value)
        }
        // New pets start on the last entry, the current year. Edited pets start at their birthday
        // year minus the first year, for example 28 for a birthday two years ago.
        wvYear.setScrollIndex(if (isAdd) yearList.size - 1 else (dataEntity.year - yearList[0].toInt()))

        // 月
        val monthList = ArrayList<String>()
        // Past years offer all 12 months. The bound year offers only months up to the bound; for
        // example, a bound in month 5 gives 1..5.
        if (dataEntity.year < currentDataEntity.year) {
            for (i in 1..12) {
                monthList.add(i.toString())
            }
        } else {
            for (i in 1..currentDataEntity.month) {
                monthList.add(i.toString())
            }
        }
        wvMonth.setSeeSize(3)
        wvMonth.setData(monthList)
        wvMonth.setOnSelectListener { value ->
            onMonthSelected(currentDataEntity, value)
        }
        wvMonth.setScrollIndex(dataEntity.month - 1)

        // 日
        val dayList = ArrayList<String>()
        // In the bound month the days stop at the bound day. Any other month uses its full length
        // from TimeUtils.daysInMonth.
        if (currentDataEntity.year == dataEntity.year && currentDataEntity.month == dataEntity.month) {
            for (i in 1..currentDataEntity.day) {
                dayList.add(i.toString())
            }
        } else {
            val maxDays = TimeUtils.daysInMonth(dataEntity.year, dataEntity.month)
            for (i in 1..maxDays) {
                dayList.add(i.toString())
            }
        }
        wvDay.setSeeSize(3)
        wvDay.setData(dayList)
        wvDay.setOnSelectListener { value ->
            onDaySelected(value)
        }
        wvDay.setScrollIndex(dataEntity.day - 1)
        // Writes the starting date into petInfo and shows the age text before the first check.
        renderPetBirthday(dataEntity)

        // Ruler moves update the weight label, petInfo and the save state through onWeightChanged.
        rvWeight.setOnValueChangeListener {
            onWeightChanged(petInfo, it)
        }
        if (petInfo.petWeight == 0.0f) {
            petInfo.petWeight = 0.0f
        }
        // The weight is shown as the raw Float text, for example "12.5".
        tvWeight.text = petInfo.petWeight.toString() + ""
        rvWeight.h(
            petInfo.petWeight.toFloat(),
            0f,
            100f,
            0.1f
        )

        btnSave.isEnabled = checkPetInfoChange()
    }

    /**
     * After a successful save, RESULT_OK is set. When a device id came with the station, the
     * upload photo screen is opened with the new pet's id, name and image before this screen
     * closes.
     */
    override fun renderSuccess(petInfo: Pet) {
        println("@@@       petInfo=${petInfo}")
        setResult(Activity.RESULT_OK)
        if (deviceId > 0L) {
            Intent(this,UploadPetPhotoActivity::class.java).apply {
                putExtra("deviceId", deviceId)
                putExtra("petId", petInfo.petId)
                putExtra("petName", petInfo.petName)
                putExtra("petAvatarUrl", petInfo.petImg)
            }.also {
                startActivity(it)
            }
        }
        finish()
    }

    /**
     * Presenter loading requests use the blocking loader from the base activity.
     */
    override fun showLoading() {
        showBlockLoading()
    }

    /**
     * Rebuilds the month and day wheels for the new year. For example, with a bound of month 5 day
     * 10, choosing the bound year while month 8 is selected clamps the month to 5 and the day list
     * to 1..10.
     */
    private fun onYearSelected(currentDataEntity: DateEntity, value: String) {
        dataEntity.year = value.toInt()
        if (dataEntity.year == currentDataEntity.year && dataEntity.month > currentDataEntity.month) {
            dataEntity.month = currentDataEntity.month
        }
        val monthList = ArrayList<String>()
        if (dataEntity.year < currentDataEntity.year) {
            for (i in 1..12) {
                monthList.add(i.toString())
            }
        } else {
            for (i in 1..currentDataEntity.month) {
                monthList.add(i.toString())
            }
        }
        wvMonth.setData(monthList)
        wvMonth.setScrollIndex(dataEntity.month - 1)
        val dayList = ArrayList<String>()
        if (currentDataEntity.year == dataEntity.year && currentDataEntity.month == dataEntity.month) {
            for (i in 1..currentDataEntity.day) {
                dayList.add(i.toString())
            }
        } else {
            val maxDays = TimeUtils.daysInMonth(dataEntity.year, dataEntity.month)
            for (i in 1..maxDays) {
                dayList.add(i.toString())
            }
        }
        wvDay.setData(dayList)
        // Keeps the day valid for the new list; for example, day 31 becomes 30 for a 30-day month.
        if (dataEntity.day > dayList.size) {
            dataEntity.day = dayList.size
        }
        wvDay.setScrollIndex(dataEntity.day - 1)
        renderPetBirthday(dataEntity)
        btnSave.isEnabled = checkPetInfoChange()
    }

    /**
     * Same day-list rebuild as onYearSelected, without touching the month list.
     */
    private fun onMonthSelected(currentDataEntity: DateEntity, value: String) {
        dataEntity.month = value.toInt()
        val dayList = ArrayList<String>()
        if (currentDataEntity.year == dataEntity.year && currentDataEntity.month == dataEntity.month) {
            for (i in 1..currentDataEntity.day) {
                dayList.add(i.toString())
            }
        } else {
            val maxDays = TimeUtils.daysInMonth(dataEntity.year, dataEntity.month)
            for (i in 1..maxDays) {
                dayList.add(i.toString())
            }
        }
        wvDay.setData(dayList)
        if (dataEntity.day > dayList.size) {
            dataEntity.day = dayList.size
        }
        wvDay.setScrollIndex(dataEntity.day - 1)
        renderPetBirthday(dataEntity)
        btnSave.isEnabled = checkPetInfoChange()
    }

    /**
     * Wheel values are the strings built from integers above, so toInt cannot fail on them.
     */
    private fun onDaySelected(value: String) {
        dataEntity.day = value.toInt()
        renderPetBirthday(dataEntity)
        btnSave.isEnabled = checkPetInfoChange()
    }

    /**
     * The ruler reports the value directly, so the label and petInfo always show the same number.
     */
    private fun onWeightChanged(petInfo: Pet, it: Float) {
        tvWeight.text = it.toString()+""
        petInfo.petWeight = it
        btnSave.isEnabled = checkPetInfoChange()
    }

    /**
     * Besides formatting the date, this recomputes the age text shown under the wheels.
     */
    private fun renderPetBirthday(dateEntity: DateEntity) {
        // 拼接出新的生日数据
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
        // The birthday is parsed back from the string just written, and both dates are truncated
        // to midnight so the time of day does not shift the day count.
        val nowDataEntity = TimeUtils.toDateEntity(DateParser.now())
        val birthdayDataEntity = TimeUtils.toDateEntity(DateParser.parse(petInfo.birthdayDate))
        nowDataEntity.hour = 0
        nowDataEntity.minute = 0
        nowDataEntity.second = 0
        birthdayDataEntity.hour = 0
        birthdayDataEntity.minute = 0
        birthdayDataEntity.second = 0
        // Whole days between today and the birthday, with 86400000 ms in one day.
        val days = ((TimeUtils.toMillis(nowDataEntity) - TimeUtils.toMillis(birthdayDataEntity)) / 86400000L).toInt()
        // Uses 365-day years and 30-day months. For example, 800 days gives age 730 (2 years),
        // month (800 - 730) / 30 = 2 and day 800 - (730 + 60) = 10, shown as 2 years 2 months 10
        // days.
        val age = days / 365 * 365
        val month = (days - age) / 30
        val day = days - (age + 30 * month)
        var text = ""
        if (age / 365 > 0) {
            text += "${age / 365}${StringUtils2.getString( StringRes2.unit_year)}"
        }
        if (month > 0) {
            text += "${month}${StringUtils2.getString( StringRes2.unit_month)}"
        }
        // Zero days is still shown, so a birthday of today reads as 0 days.
        if (day >= 0) {
            text += "${day}${StringUtils2.getString( StringRes2.unit_day)}"
        }
        tvBirthday.text = text
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are dropped for all three request codes.
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == 0x17) {
            val breedId = data?.getLongExtra("breedId", 0L)
            val breedType = data?.getIntExtra("breedType", 0)
            val breedName = data?.getStringExtra("breedName")
            val breedAvatar = data?.getStringExtra("breedAvatar")
            // With the cat-only filter on, a dog breed is ignored and nothing in the form changes.
            if (catOnly && breedType != null && breedType == DOG_PET_TYPE) {
                return
            }
            etBreed.setText(breedName)
            // Missing extras default the type and breed id to 0, which keeps save disabled.
            petInfo.petType = breedType ?: 0
            petInfo.breedId = breedId ?: 0L
            // The breed picture becomes the avatar only when neither the current nor the original
            // pet has an image, so a photo the user picked is never replaced. It also fills
            // petImg, which satisfies the image rule for new pets.
            if (petInfo.petImg == null && oldPetInfo.petImg == null && !isFinishing) {
                petInfo.petImg = breedAvatar
                Glide2.with(this).load(ImageModel(breedAvatar).build()).transform(RoundedCorners(DensityUtils.dp2px( 40f))).into(ivAvatar)
            }
            // Breed id 0 leaves the save state as it was instead of re-checking it.
            if (petInfo.breedId != null && petInfo.breedId!!.toInt() == 0) {
                return
            }
            btnSave.isEnabled = checkPetInfoChange()
        } else if (requestCode == REQUEST_CODE_CAMERA) {
            // 相机拍照结果
            currentCameraPhotoUri?.let { uri ->
                startCropPetPhoto(uri)
                // Cleared once the crop has started, so a later result cannot reuse an old
                // capture.
                currentCameraPhotoUri = null
            }
        } else if (requestCode == REQUEST_CODE_GALLERY) {
            // 相册选择结果
            data?.data?.let { imageUri ->
                startCropPetPhoto(imageUri)
            }
        }
    }

    /**
     * Permission grants resume whichever flow asked for them: a photo slot when an index 0 to 2 is
     * set, otherwise the main avatar.
     */
    override fun onPermissionAllowWithAlbum() {
        super.onPermissionAllowWithAlbum()
        if (currentPetPhotoIndex in 0..2) {
            takePicFromPhotoForPet()
        } else {
            takePicFromPhoto()
        }
    }

    override fun onPermissionAllowWithCamera() {
        super.onPermissionAllowWithCamera()
        if (currentPetPhotoIndex in 0..2) {
            takePicFromCameraForPet()
        } else {
            takePicFromCamera()
        }
    }

    /**
     * New pets go to savePet; existing pets go to updatePetInfo with the original snapshot.
     */
    private fun savePetInfo() {
        if (isAdd) {
            if (petInfo.petImg == null) {
                // A new pet without an image gets a built-in default picture, the dog one when
                // petType is the dog type and the cat one for any other type.
                petInfo.petImg = if (petInfo.petType == DOG_PET_TYPE) {
                    "https://static.petcare.example/img/icon/default_dog_20240320.png"
                } else {
                    "https://static.petcare.example/img/icon/default_cat_20240320.png"
                }
            }
            presenter.savePet(petInfo)
        } else {
            // An edit without a pet id is dropped silently.
            if (petInfo.petId == 0L) {
                return
            }
            presenter.updatePetInfo(petInfo,oldPetInfo)
        }
    }

    /**
     * Shows the add-photo dialog; its only wired button is cancel.
     */
    private fun showDialogAddPetPhoto() {
        val dialogView = layoutInflater.inflate(AppResourceIds.dialog_add_pet_photo, null)
        val dialog = Dialog(this, StyleResourceIds.common_dialog)
        dialog.setContentView(dialogView)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)

        // The dialog is stretched to the full screen width and sized to its content in height.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val btnCancel = dialogView.findViewById<View>(ResourceIds2.btn_cancel)
        btnCancel.setOnClickListener {
            dismissDialog(dialog,it)
        }
        dialog.show()
    }

    private fun dismissDialog(dialog: Dialog,it:View) {
        dialog.dismiss()
    }

    /**
     * Shown when a picked photo cannot be decoded or compressed below the size limit.
     */
    private fun showDialogAddPetPhotoError() {
        val dialogView = layoutInflater.inflate(AppResourceIds.dialog_add_pet_photo_error, null)
        val dialog = Dialog(this, StyleResourceIds.common_dialog)
        dialog.setContentView(dialogView)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)

        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // 取消按钮
        val btnCancel = dialogView.findViewById<View>(ResourceIds2.btn_cancel)
        // 再次添加
        val btnAdd = dialogView.findViewById<View>(ResourceIds2.btn_add_again)
        btnCancel.setOnClickListener {
            dismissErrorDialog(dialog,it)
        }
        btnAdd.setOnClickListener {
            retryAddPhotoDialog(dialog,it)
        }
        dialog.show()
    }

    private fun dismissErrorDialog(dialog: Dialog,it:View) {
        dialog.dismiss()
    }

    /**
     * Retrying reopens the add-photo dialog rather than the camera or gallery.
     */
    private fun retryAddPhotoDialog(dialog: Dialog,it:View) {
        dialog.dismiss()
        // 再次调用添加照片对话框
        showDialogAddPetPhoto()
    }

    /**
     * Stores the slot index first so the crop and upload that follow know which slot to fill.
     */
    private fun showPhotoDialogForIndex(index: Int) {
        currentPetPhotoIndex = index
        photoDialog.setListener(object : PhotoDialogListener {
            override fun onDialogAccepted(dialog: Dialog, s: String) {
                dialog.dismiss()
                // The choice is matched by comparing the returned label with the localized
                // strings; any other label only closes the dialog.
                if (s == StringUtils2.getString(StringRes2.photo_from_album)) {
                    takePicFromPhotoForPet()
                } else if (s == StringUtils2.getString(StringRes2.photo_from_camera)) {
                    takePicFromCameraForPet()
                }
            }

            override fun onDialogRejected(dialog: Dialog, s: String) {
                dialog.dismiss()
            }
        })
        photoDialog.show()
    }

    private fun showPhotoDialogForMainAvatar() {
        // Resets the index to -1 so permission callbacks fall back to the avatar flows.
        currentPetPhotoIndex = -1
        photoDialog.setListener(object : PhotoDialogListener {
            override fun onDialogAccepted(dialog: Dialog, s: String) {
                dialog.dismiss()
                if (s == StringUtils2.getString(StringRes2.photo_from_album)) {
                    takePicFromPhoto()
                } else if (s == StringUtils2.getString(StringRes2.photo_from_camera)) {
                    takePicFromCamera()
                }
            }

            override fun onDialogRejected(dialog: Dialog, s: String) {
                dialog.dismiss()
            }
        })
        photoDialog.show()
    }

    /**
     * Avatar crop. The crop helper is created once and shared with startCropPetPhoto.
     */
    private fun startCropImage(imageUri: Uri) {
        val cropImageHelper = cropImageHelper ?: CropImageHelper().also { this.cropImageHelper = it }
        cropImageHelper.crop(this, imageUri, object : CropImageCallback {
            override fun onSuccess(uri: Uri) {
                handleSelectedAvatar(uri)
            }

            override fun onCancel() {
                Logger.log("startCropImage onCancel")
            }

            override fun onError(throwable: Throwable) {
                Logger.log("startCropImage throwable:{}",throwable)
                ToastHelper.show(StringUtils2.getString(StringRes2.crop_image_failed))
            }
        })
    }

    /**
     * Photo-slot crop. On success it shows the loader and starts compression and upload.
     */
    private fun startCropPetPhoto(imageUri: Uri) {
        val cropImageHelper = cropImageHelper ?: CropImageHelper().also { this.cropImageHelper = it }
        cropImageHelper.crop(this, imageUri, object : CropImageCallback {
            override fun onSuccess(uri: Uri) {
                showBlockLoading1()
                processAndCompressImage(uri)

            }

            override fun onCancel() {
                Logger.log("startCropPetPhoto onCancel")
            }

            override fun onError(throwable: Throwable) {
                Logger.log("startCropPetPhoto throwable:{}",throwable)
                ToastHelper.show(StringUtils2.getString(StringRes2.crop_image_failed))
            }
        })
    }

    /**
     * The avatar is kept as the local URI string, not an uploaded URL. In edit mode save is
     * enabled directly, without re-running the check.
     */
    private fun handleSelectedAvatar(imageUri: Uri) {
        Logger.log("handleSelectedAvatar:{}",imageUri)
        ivAdd.visibility = View.GONE
        val mc = Glide2.with(this).load(ImageModel(imageUri).build()).centerCrop()
        mc.into(ivAvatar)
        petInfo.petImg = imageUri.toString()
        if (!isAdd) {
            btnSave.isEnabled = true
        }
    }

    /**
     * Without camera permission this requests it and stops; onPermissionAllowWithCamera calls back
     * here because the index is -1.
     */
    private fun takePicFromCamera() {
        Logger.log("takePicFromCamera")
        if (!checkPermissionCamera()) {
            requestPermissionCamera(true)
            return
        }
        val helper = cameraHelper ?: CameraHelper().also { this.cameraHelper = it }
        helper.capturePhoto(this, object : CameraResultListener {
            override fun onCancel() {
                Logger.log("takePicFromCamera onCancel")
            }

            override fun onError(throwable: Throwable) {
                Logger.log("takePicFromCamera throwable:{}",throwable)
            }

            override fun onSuccess(path: String, imageUri: Uri) {
                Logger.log("takePicFromCamera path:{} imageUri:{}",path,imageUri)
                startCropImage(imageUri)
            }
        })
    }

    private fun takePicFromPhoto() {
        Logger.log("takePicFromPhoto")
        if (!checkPermissionAlbum()) {
            requestPermissionAlbum()
            return
        }
        val helper = filePickerHelper ?: FilePickerHelper().also { this.filePickerHelper = it }
        // Asks for a single item and uses the first returned URI.
        helper.pick(this, 1, object : FilePickerCallback {
            override fun onCancel() {
                Logger.log("takePicFromPhoto onCancel")
            }

            override fun onError(throwable: Throwable) {
                Logger.log("takePicFromPhoto throwable:{}",throwable)
            }

            override fun onSuccess(mediaList: List<Uri>) {
                Logger.log("takePicFromPhoto {}",mediaList)
                startCropImage(mediaList[0] as Uri)
            }
        })
    }

    /**
     * Creates a uniquely named empty JPEG in the app's external pictures folder for the camera to
     * write into. It throws if that folder is unavailable, which the caller's try block catches.
     */
    private fun createImageFile(): File {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile("JPEG_${timeStamp}_", ".jpg", storageDir!!)
    }

    /**
     * Uses the system camera intent directly and reads the result in onActivityResult under
     * REQUEST_CODE_CAMERA.
     */
    private fun takePicFromCameraForPet() {
        if (!checkPermissionCamera()) {
            requestPermissionCamera(true)
            return
        }
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (intent.resolveActivity(packageManager) != null) {
            try {
                val photoFile = createImageFile()
                // From Android 7 onward a content URI from FileProvider is used, since a file URI
                // passed to another app is rejected there. The authority must match the provider
                // declared for this package.
                currentCameraPhotoUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    FileProvider.getUriForFile(this, "$packageName.fileprovider", photoFile)
                } else {
                    Uri.fromFile(photoFile)
                }
                // Grants the camera app read and write access to the output URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, currentCameraPhotoUri)
                startActivityForResult(intent, REQUEST_CODE_CAMERA)
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(this, StringUtils2.getString(StringRes2.camera_open_failed), Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(this, StringUtils2.getString(StringRes2.camera_not_available), Toast.LENGTH_SHORT).show()
        }
    }

    private fun takePicFromPhotoForPet() {
        // Below API 33 the document picker is used with no permission check; from 33 on, album
        // permission is checked before ACTION_PICK.
        if (Build.VERSION.SDK_INT < 33) {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "image/*"
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            val chooserIntent = Intent.createChooser(intent, getString(StringResourceIds.choose_image))
            startActivityForResult(chooserIntent, REQUEST_CODE_GALLERY)
            return
        }
        if (!checkPermissionAlbum()) {
            requestPermissionAlbum()
            return
        }
        val pickIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        pickIntent.type = "image/*"
        startActivityForResult(pickIntent, REQUEST_CODE_GALLERY)
    }

    private fun processAndCompressImage(imageUri: Uri) {
        // The index is captured before the coroutine starts, so choosing another slot later does
        // not redirect this upload.
        val index = currentPetPhotoIndex
        if (index !in 0..2) {
            hideBlockLoading()
            return
        }
        lifecycleScope.launch {
            try {
                // Decoding and compressing run on the IO dispatcher; the upload and dialogs run
                // back on the main thread.
                val photoFile = withContext(Dispatchers.IO) {
                    decodeAndCompressPhoto(imageUri)
                }
                withContext(Dispatchers.Main) {
                    // A null file means the image could not be decoded or stayed too large, which
                    // shows the error dialog.
                    if (photoFile != null) {
                        uploadPetPhotoFile(photoFile, index)
                    } else {
                        showDialogAddPetPhotoError()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    onPhotoProcessFailed(e)
                }
            } finally {
                // The loader is hidden on every path, including errors.
                withContext(Dispatchers.Main) {
                    hideBlockLoading()
                }
            }
        }
    }

    /**
     * Decodes the full image; an unreadable stream or undecodable data returns null.
     */
    private fun decodeAndCompressPhoto(imageUri: Uri): File? {
        val bitmap = contentResolver.openInputStream(imageUri)?.use { BitmapFactory.decodeStream(it) }
            ?: return null
        return compressBitmapToJpeg(bitmap, 300)
    }

    private fun onPhotoProcessFailed(e: Exception) {
        Toast.makeText(this, e.message, Toast.LENGTH_SHORT).show()
    }

    /**
     * 逐步降低质量压缩为 JPEG，仍过大时缩小到 80% 再压缩；结果不小于 300KB 时返回 null
     */
    internal fun compressBitmapToJpeg(bitmap: Bitmap, maxFileSizeKB: Int): File? {
        // Compresses in steps: quality 90, then 80, 70 and so on down to 10 while the output
        // exceeds maxBytes (307200 bytes for 300 KB). If it is still too big, the image is scaled
        // to 80% and the same quality steps repeat once.
        var source = bitmap
        val file = File(externalCacheDir, "pet_photo_" + System.currentTimeMillis() + ".jpg")
        val maxBytes = maxFileSizeKB * 1024
        var stream = ByteArrayOutputStream()
        var scaledQuality = 90
        source.compress(Bitmap.CompressFormat.JPEG, 90, stream)
        var quality = 90
        while (stream.size() > maxBytes && quality > 10) {
            quality -= 10
            stream.reset()
            source.compress(Bitmap.CompressFormat.JPEG, quality, stream)
        }
        if (stream.size() > maxBytes) {
            stream.close()
            stream = ByteArrayOutputStream()
            source = Bitmap.createScaledBitmap(
                source,
                (source.width * 0.8f).toInt(),
                (source.height * 0.8f).toInt(),
                true
            )
            source.compress(Bitmap.CompressFormat.JPEG, 90, stream)
            while (stream.size() > maxBytes && scaledQuality > 10) {
                scaledQuality -= 10
                stream.reset()
                source.compress(Bitmap.CompressFormat.JPEG, scaledQuality, stream)
            }
        }
        // The bytes are written to the cache file before the size check, so an oversized file
        // exists briefly and is deleted below.
        FileOutputStream(file).use { it.write(stream.toByteArray()) }
        stream.close()
        // Recycles the bitmap last compressed, which is the scaled copy when scaling happened.
        source.recycle()
        // The accept limit is fixed at 307200 bytes, 300 × 1024, whatever maxFileSizeKB is.
        if (file.length() < 307200L) {
            return file
        }
        file.delete()
        Logger.error("File too large after compression (>300KB)")
        return null
    }

    /**
     * Sends the file as the "file" part of a multipart form using the repository's headers. The
     * response goes to onUploadResponse with the same slot index, and failures go to
     * onUploadFailed.
     */
    internal fun uploadPetPhotoFile(file: File, index: Int) {
        val apiUrl = ApiConfig.baseUrl() + "/ownerApp/api/cos/upload"
        showLoading()
        val body = okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
            .addFormDataPart("file", file.name, file.asRequestBody("image/jpeg".toMediaType())).build()
        // Content-Type is removed from the shared headers so the multipart body's own type, which
        // carries the boundary, describes the request.
        val headers = DeviceRepository.createRepository().getHeaders().apply { remove("Content-Type") }
        val request = okhttp3.Request.Builder().url(apiUrl).post(body)
            .apply { headers.forEach { (key, value) -> addHeader(key, value) } }.build()
        DeviceRepository.enqueueRequest(this, request,
            { responseBody -> onUploadResponse(index, responseBody) },
            { error -> onUploadFailed(error) }
        )
    }

    /**
     * Requests the photos already stored for the station's pet; the result fills the slots through
     * onPetPhotosLoaded.
     */
    private fun getPetPhotoList() {
        val url = ApiConfig.baseUrl() + "/ownerApp/camera/getPetImage?petId=" + station.petId
        DeviceRepository.getJson(this, url,
            { response -> onPetPhotosLoaded(response) },
            { error -> onPhotoFetchError(error.toString()) }
        )
    }

    /**
     * 显示不可取消的加载框，并通过反射写入父类的 loadingDialog 字段，失败时退回父类实现
     */
    private fun showLoadingDialogSafely() {
        // The dialog is shown before the field write, so it stays up even if the write fails and
        // the base loader is shown as well.
        try {
            val dialog = CommonLoadingDialog(this)
            dialog.setCancelable(false)
            dialog.show()
            // getDeclaredField searches only the direct superclass, which is BaseCompatActivity
            // for this class.
            val activityClass = javaClass.superclass
            val loadingDialogField = activityClass?.getDeclaredField("loadingDialog")
            loadingDialogField?.isAccessible = true
            loadingDialogField?.set(this, dialog)
        } catch (e: Exception) {
            e.printStackTrace()
            super.showBlockLoading()
        }
    }
    /**
     * Skipped once the activity is finishing, and posted to the UI thread so it can be called from
     * crop callbacks.
     */
    fun showBlockLoading1() {
        if (isFinishing) {
            return
        }
        runOnUiThread {
            showLoadingDialogSafely()
        }
    }

    /**
     * Presenter requests and upload responses both end through the base activity's
     * hideBlockLoading.
     */
    override fun hideLoading() {
        hideBlockLoading()
    }

    private fun onPetPhotosLoaded(response: String) {
        try {
            val jsonObject = JsonParser.parseString(response).asJsonObject
            val code = jsonObject.get("code").asInt
            if (code == 200) {
                // Clears all three slots first, so slots missing from the response become empty.
                uploadedPhotoUrls.fill(null)
                val rows = jsonObject.getAsJsonArray("rows")
                // Reads at most the first three rows; row i fills slot i.
                val maxSize = minOf(rows.size(), 3)
                for (i in 0 until maxSize) {
                    val row = rows.get(i).asJsonObject
                    val petUrl = row.get("petUrl")?.asString
                    // A blank or missing petUrl leaves that slot empty and keeps its hint visible.
                    if (petUrl != null && !petUrl.isBlank()) {
                        uploadedPhotoUrls[i] = petUrl
                        when (i) {
                            0 -> {
                                Glide2.with(this)
                                    .load(petUrl)
                                    .into(ivPet1)
                                llPetSm1.visibility = View.GONE
                            }
                            1 -> {
                                Glide2.with(this)
                                    .load(petUrl)
                                    .into(ivPet2)
                                llPetSm2.visibility = View.GONE
                            }
                            2 -> {
                                Glide2.with(this)
                                    .load(petUrl)
                                    .into(ivPet3)
                                llPetSm3.visibility = View.GONE
                            }
                        }
                    }
                }

                // Re-checks save after the slots change.
                btnSave.isEnabled = checkPetInfoChange()
            } else {
                // Any code other than 200 shows the server message in a toast; parse errors, such
                // as a missing "code", fall to the catch below.
                val msg = jsonObject.get("msg")
                Toast.makeText(
                    this,
                    StringUtils2.formatString(StringRes2.pet_photo_load_failed_format, msg?.asString),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, StringUtils2.getString(StringRes2.pet_photo_parse_failed), Toast.LENGTH_SHORT)
                .show()
        }
    }

    private fun onPhotoFetchError(error: String) {
        Toast.makeText(this, StringUtils2.getString(StringRes2.pet_photo_load_failed), Toast.LENGTH_SHORT)
            .show()
    }

    /**
     * Hides the loader first, whatever the outcome.
     */
    private fun onUploadResponse(index: Int, response: String) {
        hideLoading()
        try {
            val jsonObject = JsonParser.parseString(response).asJsonObject
            val code = jsonObject.get("code").asInt
            if (code == 200) {
                val data = jsonObject.getAsJsonObject("data")
                val photoUrl = data.get("url").asString
                // On code 200 the returned data.url fills the chosen slot. Its image is loaded and
                // its hint hidden by picking element index from the three view arrays.
                uploadedPhotoUrls[index] = photoUrl
                Glide2.with(this).load(photoUrl).into(arrayOf(ivPet1, ivPet2, ivPet3)[index])
                arrayOf(llPetSm1, llPetSm2, llPetSm3)[index].visibility = View.GONE
                println("@@@ Photo uploaded successfully: $photoUrl")
                btnSave.isEnabled = checkPetInfoChange()
            } else {
                // A missing message falls back to the generic unknown-error text.
                val msg = jsonObject.get("msg")?.asString ?: StringUtils2.getString(
                    StringRes2.unknown_error
                )
                Toast.makeText(
                    this,
                    StringUtils2.formatString(StringRes2.upload_failed_format, msg),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, StringUtils2.getString(StringRes2.upload_parse_failed), Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * A null error shows the network-error text inside the upload-failed message.
     */
    private fun onUploadFailed(error: String?) {
        hideLoading()
        val displayError = error ?: StringUtils2.getString(
            StringRes2.network_error
        )
        ToastHelper.show(StringUtils2.formatString(StringRes2.upload_failed_format, displayError))
        println("@@@ Upload failed: $displayError")
    }

    /**
     * Tapping the sample area shows the add-photo dialog.
     */
    private fun onShiliClick(it: View) {
        showDialogAddPetPhoto()
    }

    /**
     * Slot 1 maps to index 0, and the next two handlers map slots 2 and 3 to indexes 1 and 2.
     */
    private fun onAddPet1Click(it: View) {
        showPhotoDialogForIndex(0)
    }

    private fun onAddPet2Click(it: View) {
        showPhotoDialogForIndex(1)
    }

    private fun onAddPet3Click(it: View) {
        showPhotoDialogForIndex(2)
    }
}
