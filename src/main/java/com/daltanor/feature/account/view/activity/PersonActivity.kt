/*
 * Shows the signed-in user's profile settings as a RecyclerView list and sends edits through a
 * PersonPresenter. initItem fills itemlist from AccountManager once the window first shows. The
 * adapter picks each row's view type from its position and content, and onClick dispatches on the
 * tapped row's title to dialogs, pickers or other pages. Results come back through the presenter
 * callbacks (update*, bindWechat, unbindWechat) and onActivityResult, and all of them end in
 * updateDate, which patches the matching row in place and redraws it. Avatar changes run camera or
 * album, then crop, then upload, with select holding the avatar row across permission requests.
 */
package com.daltanor.feature.account.view.activity

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.common.account.AccountManager
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.common.entity.BaseEntity
import com.daltanor.common.entity.MediaEntity
import com.daltanor.common.entity.SettingsItemEntity
import com.daltanor.common.router.Router
import com.daltanor.common.tools.AppTools
import com.daltanor.feature.account.event.WeChatEvent
import com.daltanor.feature.account.presenter.PersonPresenter
import com.daltanor.feature.account.view.viewholder.PersonSettingsItemViewHolder
import com.daltanor.feature.account.view.widget.RvLineExceptLastTwo
import com.daltanor.lib.ui.widget.dialog.BottomSheetDialog
import com.daltanor.lib.utils.ActivityStack
import com.daltanor.lib.utils.KeyboardUtils
import unnamed.AccountConstants
import unnamed.AccountRepository
import unnamed.CameraHelper
import unnamed.ColorRes
import unnamed.ColorUtils
import unnamed.ConfirmDialog3
import unnamed.CropImageHelper
import unnamed.DensityUtils
import unnamed.DimenRes
import unnamed.FileUtils
import unnamed.FilePickerHelper
import unnamed.IdRes
import unnamed.LayoutRes
import unnamed.Logger
import unnamed.NicknameDialog
import unnamed.PersonLocal
import unnamed.PersonModel
import unnamed.AccountApi
import unnamed.PersonView
import unnamed.SimpleTextWatcher
import unnamed.StringRes
import unnamed.StringUtils
import unnamed.TextUtils2
import unnamed.ToastHelper
import unnamed.WeChatHelper
import java.util.LinkedList
import java.util.Objects

/**
 * Acts as the PersonView the presenter reports back to and as the WeChatEvent receiver for the
 * WeChat login result.
 */
class PersonActivity : BaseCompatActivity(), PersonView, WeChatEvent {

    /**
     * Row model in the fixed order built by initItem. The last two entries are placeholders for
     * the two button rows. Rows are mutated in place, never replaced, so a dialog lambda or crop
     * callback that captured an entity still sees its current value.
     */
    private val itemlist = LinkedList<SettingsItemEntity>()

    private var rvSettings: RecyclerView? = null

    /**
     * Both confirm dialogs are created on first use and reused; their listener is set again before
     * every show.
     */
    private var wehcatConfirmDialog: ConfirmDialog3? = null
    private var deleteConfirmDialog: ConfirmDialog3? = null

    var presenter: PersonPresenter? = null

    private var bottomDialog: BottomSheetDialog? = null
    private var genderSelectDialog: BottomSheetDialog? = null

    private var nicknameDialog: NicknameDialog? = null
    /**
     * Latest trimmed text stored by the nickname dialog's onTextChanged. onNicknameConfirm
     * validates this value, not the EditText passed to it.
     */
    private var nickname = ""
    /**
     * WeChat credentials stored by showbindWechat and held until the bind page returns, when
     * onActivityResult passes them to bindWeChat.
     */
    private var wxAccessToken = ""
    private var openid = ""
    private var unionid = ""
    /**
     * Nickname bounds counted in Unicode code points, not UTF-16 chars.
     */
    private val MIN_SIZE = 2
    private val MAX_SIZE = 12
    /**
     * Avatar row for a capture or pick in progress, kept so the permission callbacks can resume
     * it. Its badge records the chosen source. Every success, cancel and error path sets it back
     * to null.
     */
    var select: SettingsItemEntity? = null

    private var cropImageHelper: CropImageHelper? = null
    private var cameraHelper: CameraHelper? = null
    private var filePickerHelper: FilePickerHelper? = null


    /**
     * Only title and value are set, so updateDate also writes a null avatar onto the WeChat row.
     */
    override fun bindWechat() {
        Logger.log("bindWechat")
        val settingsItemEntity = SettingsItemEntity()
        settingsItemEntity.title = StringUtils.getString(StringRes.ITEM_WECHAT)
        settingsItemEntity.value = StringUtils.getString(StringRes.VALUE_BOUND)
        updateDate(settingsItemEntity)
    }

    override fun getTopBarTitleResourceId(): Int {
        return StringRes.TOP_BAR_TITLE
    }

    override fun hideLoading() {
        hideBlockLoading()
    }

    /**
     * Clears the stored account, opens the login page with clearActivities, then finishes every
     * activity in ActivityStack, including this one.
     */
    override fun logout() {
        AccountManager.logout()
        Router.Account.createLoginStation()
            .setFrom("com.daltanor.pet.modules.mine.PersonInfoActivity")
            .clearActivities()
            .start(this)
        ActivityStack.finishAll()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every branch below runs only on RESULT_OK, so a cancelled page changes nothing.
        if (RESULT_OK == resultCode) {
            val settingsItemEntity: SettingsItemEntity
            // Pushes a nickname returned by another page to the presenter. An empty or missing
            // extra is ignored.
            if (AccountConstants.instance.requestNickname() == requestCode) {
                if (RESULT_OK == resultCode) {
                    val nickname: String? = data?.getStringExtra(AccountConstants.instance.extraNickname())
                    Logger.log("nickname:{}", nickname)
                    if (!StringUtils.isEmpty(nickname)) {
                        presenter?.changeNickname(nickname!!)
                    }
                }
            } else if (AccountConstants.instance.requestPhone() == requestCode) {
                // After the phone page succeeds, the row is rebuilt from the phone number now
                // stored in AccountManager, not from the intent.
                settingsItemEntity = SettingsItemEntity()
                settingsItemEntity.title = StringUtils.getString(StringRes.ITEM_PHONE)
                val phone = AccountManager.getAccount().userInfo.phoneNumber
                // Masks only when the app version code reads 0: the first 3 and last 4 characters
                // are kept, so 13812345678 becomes 138****5678.
                if (AppTools.getAppVersionCode() == 0) {
                    val part1 = phone.subSequence(0, 3)
                    val part2 = phone.subSequence(phone.length - 4, phone.length)
                    settingsItemEntity.value = "$part1****$part2"
                } else {
                    settingsItemEntity.value = phone
                }
                updateDate(settingsItemEntity)
            } else if (AccountConstants.instance.requestWeChat() == requestCode) {
                // Binding goes ahead only when all three credentials from showbindWechat are
                // non-empty.
                if (!StringUtils.isEmpty(wxAccessToken)
                    && !StringUtils.isEmpty(openid)
                    && !StringUtils.isEmpty(unionid)
                ) {
                    presenter?.bindWeChat(wxAccessToken, openid, unionid)
                }
            }
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // Rows are told apart by their localized title. The row entity is stored as the view tag
        // in onBindViewHolder.
        if (v?.id == IdRes.ROW_ITEM) {
            // Row views carry their SettingsItemEntity under TAG_KEY; other tag types fall through
            // to the return below.
            val tag = v.getTag(IdRes.TAG_KEY)
            if (tag is SettingsItemEntity) {
                val settingsItemEntity = tag
                Logger.log("title:{}", settingsItemEntity.title)
                Logger.log("avatar:{}", settingsItemEntity.avatar)
                Logger.log("value:{}", settingsItemEntity.value)
                val title = settingsItemEntity.title
                if (title == StringUtils.getString(StringRes.ITEM_AVATAR)) {
                    showAvatarSelectDialog(settingsItemEntity)
                    return
                }
                if (title == StringUtils.getString(StringRes.ITEM_NICKNAME)) {
                    // The dialog and its watcher are built once. Later taps reuse them, so any
                    // text left in the field survives until it is cleared.
                    if (null == nicknameDialog) {
                        nicknameDialog = NicknameDialog(this).apply {
                            setTitle(StringUtils.getString(StringRes.NICKNAME_DIALOG_TITLE))
                            setHint(StringRes.NICKNAME_HINT)
                            setConfirmListener { it1, it2 -> onNicknameConfirm(this@PersonActivity, it1, it2) }
                            addTextWatcher(object : SimpleTextWatcher() {
                                override fun afterTextChanged(s: Editable?) {
                                    super.afterTextChanged(s)
                                    // Counts code points of the trimmed text stored by
                                    // onTextChanged, which the platform calls before
                                    // afterTextChanged. At 2 or more the confirm button is
                                    // enabled, and the text turns to the error colour above 12.
                                    val nicknameNumber = nickname?.codePointCount(0, nickname.length) ?: 0
                                    if (nicknameNumber >= MIN_SIZE) {
                                        nicknameDialog?.getConfirmButton()?.let {
                                            it.isEnabled = true
                                        }
                                        if (nicknameNumber > MAX_SIZE) {
                                            nicknameDialog?.getEditText()?.let {
                                                it.setTextColor(ColorUtils.getColor(ColorRes.TEXT_ERROR))
                                            }
                                        } else {
                                            nicknameDialog?.getEditText()?.let {
                                                it.setTextColor(ColorUtils.getColor(ColorRes.TEXT_PRIMARY))
                                            }
                                        }
                                    } else {
                                        // Below 2 code points the colour is reset and the button
                                        // is still enabled, so the too-short toast in
                                        // onNicknameConfirm is what catches short input.
                                        nicknameDialog?.getEditText()?.let {
                                            it.setTextColor(ColorUtils.getColor(ColorRes.TEXT_PRIMARY))
                                        }
                                        nicknameDialog?.getConfirmButton()?.let {
                                            it.isEnabled = true
                                        }
                                    }
                                }

                                override fun onTextChanged(
                                    s: CharSequence?,
                                    i: Int,
                                    i1: Int,
                                    i2: Int
                                ) {
                                    super.onTextChanged(s, i, i1, i2)
                                    // Both branches store the same trimmed text, whatever the
                                    // inserted count.
                                    if (i2 > MAX_SIZE) {
                                        nickname = s.toString().trim()
                                    } else {
                                        nickname = s.toString().trim()
                                    }
                                }
                            })
                        }
                    }
                    // The dialog is prefilled with the account nickname only while its field is
                    // empty, so an unsent edit is kept when it is reopened.
                    val codePointCount = TextUtils2.codePointLength(nicknameDialog?.getEditText()?.formatText)
                    if (0 == codePointCount) {
                        nicknameDialog?.setText(AccountManager.getAccount().userInfo.nickname)
                    }
                    nicknameDialog?.show()
                    return
                }
                if (title == StringUtils.getString(StringRes.ITEM_GENDER)) {
                    showGenderSelectDialog(settingsItemEntity)
                    return
                }
                if (title == StringUtils.getString(StringRes.ITEM_PHONE)) {
                    // Opens the phone page with type 2. Its OK result is handled in the
                    // requestPhone branch of onActivityResult.
                    Router.Account.createPhoneStation()
                        .setType(2)
                        .startForResult(this, AccountConstants.instance.requestPhone())
                    return
                }
                if (title == StringUtils.getString(StringRes.ITEM_WECHAT)) {
                    // When WeChat is not bound, a tap starts a login. The result arrives in
                    // onWeChatLoginSuccess or onWeChatLoginError, not here.
                    if (!AccountManager.getAccount().oAuthInfo.isBoundWx) {
                        presenter?.showLoadingIfBusy()
                        WeChatHelper.startWeChatLogin(this)
                        return
                    }
                    // Unbinding is refused while no phone number is stored on the account.
                    if (StringUtils.isEmpty(AccountManager.getAccount().userInfo.phoneNumber)) {
                        ToastHelper.showError(StringRes.BIND_PHONE_FIRST)
                        return
                    }
                    if (null == wehcatConfirmDialog) {
                        wehcatConfirmDialog = ConfirmDialog3(this)
                    }
                    // The listener is set again on each show. Confirm dismisses the dialog and
                    // asks the presenter to unbind, and the row is later updated by unbindWechat.
                    wehcatConfirmDialog?.setMessage(StringRes.UNBIND_WECHAT_MESSAGE)
                    wehcatConfirmDialog?.setDefaultStyle()
                    wehcatConfirmDialog?.setNegativeText(getString(StringRes.BUTTON_CANCEL))
                    wehcatConfirmDialog?.setListener(object : ConfirmDialog3.ConfirmDialogListener {
                        override fun onCancel(dialog: Dialog) {
                            dialog.dismiss()
                        }

                        override fun onConfirm(dialog: Dialog) {
                            dialog.dismiss()
                            presenter?.unbindWeChat()
                        }
                    })
                    wehcatConfirmDialog?.show()
                    return
                }
                if (title == StringUtils.getString(StringRes.ITEM_NOTIFY)) {
                    Router.Settings.createNotifyStation().start(this)
                    return
                }
            }
            return
        }
        if (v?.id == IdRes.ACTION_BUTTON) {
            Logger.log("logout")
            // Button rows carry the Int string resource id of their label under TAG_KEY, set in
            // onCreateViewHolder. This id decides between delete and release.
            val tag = v.getTag(IdRes.TAG_KEY)
            if (tag is Int) {
                val value = tag
                if (value == StringRes.DELETE_ACCOUNT) {
                    if (null == deleteConfirmDialog) {
                        deleteConfirmDialog = ConfirmDialog3(this)
                    }
                    deleteConfirmDialog?.setTitle(StringRes.DELETE_ACCOUNT)
                    deleteConfirmDialog?.setMessage(StringRes.DELETE_ACCOUNT_MESSAGE)
                    deleteConfirmDialog?.setDefaultStyle()
                    deleteConfirmDialog?.setNegativeText(getString(StringRes.BUTTON_CANCEL))
                    deleteConfirmDialog?.setListener(object : ConfirmDialog3.ConfirmDialogListener {
                        override fun onCancel(dialog: Dialog) {
                            dialog.dismiss()
                        }

                        override fun onConfirm(dialog: Dialog) {
                            dialog.dismiss()
                            // Confirming delete calls logout2 on the presenter. Nothing here
                            // changes the list.
                            presenter?.logout2()
                        }
                    })
                    deleteConfirmDialog?.show()
                } else if (value == StringRes.RELEASE_ACCOUNT) {
                    Router.Account.createReleaseAccountStation().start(this)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.ACTIVITY_PERSON)
        // The list is empty until onWindowFirstShow calls initItem, so the adapter first reports 0
        // items.
        rvSettings = findViewById(IdRes.SETTINGS_LIST)
        rvSettings?.layoutManager = LinearLayoutManager(rvSettings!!.context, LinearLayoutManager.VERTICAL, false)
        rvSettings?.addItemDecoration(
            RvLineExceptLastTwo(
                ColorUtils.getColor(ColorRes.DIVIDER),
                1,
                DensityUtils.dpToPx(24f)
            )
        )
        rvSettings?.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int {
                return itemlist.size
            }

            // The view type comes from position first, then content. With the 11 rows from
            // initItem, position 10 gives -2 (release button), 9 gives -1 (delete button), and a
            // row with an empty value and no avatar gives 0 (section header). Any other row gives
            // 1 (settings row).
            override fun getItemViewType(position: Int): Int {
                if(position == itemCount - 1)
                    return -2
                if(position == itemCount - 2)
                    return -1
                // A section header has a null value, so it gets type 0. The notify row has "  " as
                // its value, so it gets type 1 and can be clicked.
                return if (StringUtils.isEmpty(itemlist[position].value) && itemlist[position].avatar == null) {
                    0
                } else {
                    1
                }
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                Logger.log("onBindViewHolder position:{}", position)
                // Section headers are plain TextViews. Their tag is the title string, not the
                // entity, so onClick ignores them.
                if (holder.itemView is TextView) {
                    holder.itemView.setTag(IdRes.TAG_KEY, itemlist[position].title)
                    // A header with an empty title is 30dp tall, otherwise 40dp.
                    if (StringUtils.isEmpty(itemlist[position].title))
                        (holder.itemView as TextView).layoutParams.height = DensityUtils.dpToPx(30f)
                    else
                        (holder.itemView as TextView).layoutParams.height = DensityUtils.dpToPx(40f)
                    (holder.itemView as TextView).text = itemlist[position].title
                } else if (holder is PersonSettingsItemViewHolder) {
                    // Stores the entity as the tag that onClick reads back to find the tapped row.
                    holder.itemView.setTag(IdRes.TAG_KEY, itemlist[position])
                    val entity = itemlist[position] as BaseEntity
                    holder.render(entity)
                }
            }

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                // Settings rows share customClickListener, which leads to onClick with the row
                // view.
                if (viewType > 0) {
                    val holder = PersonSettingsItemViewHolder(
                        Objects.requireNonNull(
                            LayoutInflater.from(parent.context).inflate(
                                LayoutRes.ITEM_PERSON_SETTINGS,
                                parent,
                                false
                            )
                        )
                    )
                    holder.itemView.setOnClickListener(customClickListener)
                    return holder
                } else if (viewType == 0) {
                    // Section header view built in code with no listener: full width, 40dp tall,
                    // 24dp left inset, text aligned to the top.
                    val textView = TextView(parent.context)
                    val holder: RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(textView) {}
                    holder.itemView.layoutParams =
                        ViewGroup.LayoutParams(-1, DensityUtils.dpToPx(40f))
                    (holder.itemView as TextView).setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        parent.resources.getDimension(DimenRes.TEXT_SIZE_SECTION)
                    )
                    (holder.itemView as TextView).setTextColor(ColorUtils.getColor(ColorRes.TEXT_SECONDARY))
                    holder.itemView.setPadding(DensityUtils.dpToPx(24f), DensityUtils.dpToPx(10f), 0, 0)
                    (holder.itemView as TextView).setGravity(Gravity.TOP)
                    return holder
                } else if(viewType == -1){
                    // Delete button row. Its label and TAG_KEY both use StringRes.DELETE_ACCOUNT,
                    // which onClick compares against.
                    val buttonLayout =
                        LayoutInflater.from(parent.context)
                            .inflate(LayoutRes.ITEM_ACTION_BUTTON, parent, false)
                    val holder: RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(buttonLayout) {}
                    (holder.itemView.findViewById<View>(IdRes.ACTION_BUTTON) as TextView).text =
                        StringUtils.getString(StringRes.DELETE_ACCOUNT)
                    holder.itemView.findViewById<View>(IdRes.ACTION_BUTTON)
                        .setOnClickListener(customClickListener)
                    holder.itemView.findViewById<View>(IdRes.ACTION_BUTTON)
                        .setTag(IdRes.TAG_KEY, StringRes.DELETE_ACCOUNT)
                    return holder
                } else {
                    // Release button row. It looks the same as the delete row but uses secondary
                    // text colour and is tagged StringRes.RELEASE_ACCOUNT.
                    val buttonLayout =
                        LayoutInflater.from(parent.context)
                            .inflate(LayoutRes.ITEM_ACTION_BUTTON, parent, false)
                    val holder: RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(buttonLayout) {}
                    (holder.itemView.findViewById<View>(IdRes.ACTION_BUTTON) as TextView).setTextColor(ColorUtils.getColor(ColorRes.TEXT_SECONDARY))
                    (holder.itemView.findViewById<View>(IdRes.ACTION_BUTTON) as TextView).text =
                        StringUtils.getString(StringRes.RELEASE_ACCOUNT)
                    holder.itemView.findViewById<View>(IdRes.ACTION_BUTTON)
                        .setOnClickListener(customClickListener)
                    holder.itemView.findViewById<View>(IdRes.ACTION_BUTTON)
                        .setTag(IdRes.TAG_KEY, StringRes.RELEASE_ACCOUNT)
                    return holder
                }
            }
        }
        // The presenter is created after the views, so its callbacks into this activity only touch
        // a list that is already set up.
        presenter = PersonPresenter(this, AccountRepository(PersonModel(AccountApi()), PersonLocal()))
    }

    /**
     * Resumes a pending avatar capture once camera permission is granted, but only if select still
     * holds the avatar row.
     */
    override fun onPermissionAllowWithCamera() {
        super.onPermissionAllowWithCamera()
        if (null != select) {
            if (select!!.title == StringUtils.getString(StringRes.ITEM_AVATAR)) {
                takePicFromCamera(select!!)
            }
        }
    }

    /**
     * Storage permission can be needed by either source, so badge decides which capture resumes.
     */
    override fun onPermissionAllowWithStorage() {
        super.onPermissionAllowWithStorage()
        if (null != select) {
            if (select!!.title == StringUtils.getString(StringRes.ITEM_AVATAR)) {
                // badge remembers the chosen source: -1 camera, otherwise album
                if (select!!.badge != -1) {
                    takePicFromPhoto(select!!)
                } else {
                    takePicFromCamera(select!!)
                }
            }
        }
    }

    /**
     * Drops the blocking loading shown when the WeChat row was tapped, and stops the login.
     */
    override fun onWeChatLoginError() {
        Logger.log("onWeChatLoginError")
        hideBlockLoading()
        ToastHelper.showError(StringRes.WECHAT_LOGIN_ERROR)
        WeChatHelper.stopWeChatLogin(this)
    }

    /**
     * The login code goes to the presenter to fetch the WeChat user info. The login helper is
     * stopped either way.
     */
    override fun onWeChatLoginSuccess(code: String) {
        Logger.log("onWeChatLoginSuccess")
        presenter?.loadWeChatUserInfo(code)
        WeChatHelper.stopWeChatLogin(this)
    }

    /**
     * Fills the list once, when the window first shows.
     */
    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        initItem()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Hides the soft keyboard each time the window gets focus back, for example after the
        // nickname dialog closes.
        if(hasFocus){
            KeyboardUtils.hideSoftInput(this)
        }
    }


    override fun showLoading() {
        showBlockLoading()
    }

    /**
     * Stores the credentials for onActivityResult and opens the bind page with the WeChat avatar
     * and nickname. It is started for the requestWeChat result code.
     */
    override fun showbindWechat(
        wxAccessToken: String,
        openid: String,
        unionid: String,
        avatar: MediaEntity,
        nickname: String
    ) {
        this.wxAccessToken = wxAccessToken
        this.openid = openid
        this.unionid = unionid
        Router.Account.createBindWechatStation()
            .setAvatar(avatar.url)
            .setNickname(nickname)
            .startForResult(
                this,
                AccountConstants.instance.requestWeChat()
            )
    }

    override fun unbindWechat() {
        Logger.log("unbindWechat")
        val settingsItemEntity = SettingsItemEntity()
        settingsItemEntity.title = StringUtils.getString(StringRes.ITEM_WECHAT)
        // Value only, so the row's avatar is set to null as well.
        settingsItemEntity.value = StringUtils.getString(StringRes.VALUE_UNBOUND)
        updateDate(settingsItemEntity)
    }

    /**
     * Value stays null, so updateDate clears the avatar row's value along with setting the new
     * avatar.
     */
    override fun updateAvatar(avatar: MediaEntity) {
        Logger.log("updateAvatar avatar:{}", avatar)
        val settingsItemEntity = SettingsItemEntity()
        settingsItemEntity.title = StringUtils.getString(StringRes.ITEM_AVATAR)
        settingsItemEntity.avatar = avatar
        updateDate(settingsItemEntity)
    }

    override fun updateGender(text: String) {
        Logger.log("updateGender gender:{}", text)
        val settingsItemEntity = SettingsItemEntity()
        settingsItemEntity.title = StringUtils.getString(StringRes.ITEM_GENDER)
        settingsItemEntity.value = text
        updateDate(settingsItemEntity)
    }

    /**
     * Refreshes the row, closes the nickname dialog if it exists, and confirms with a toast.
     */
    override fun updateNickname(nickname: String) {
        Logger.log("updateNickname nickname:{}", nickname)
        val settingsItemEntity = SettingsItemEntity()
        settingsItemEntity.title = StringUtils.getString(StringRes.ITEM_NICKNAME)
        settingsItemEntity.value = nickname
        updateDate(settingsItemEntity)
        if (null != nicknameDialog) {
            nicknameDialog?.dismiss()
        }
        ToastHelper.show(StringRes.NICKNAME_UPDATED)
    }

    /**
     * Builds the fixed layout: profile header, avatar, nickname, gender, account header, phone,
     * WeChat, other header, notify, then two empty entries for the button rows, 11 rows in all.
     * The adapter relies on the last two positions being those placeholders.
     */
    private fun initItem() {
        var settingsItemEntity = SettingsItemEntity()
        settingsItemEntity.title = StringUtils.getString(StringRes.SECTION_PROFILE)
        settingsItemEntity.value = null
        itemlist.add(settingsItemEntity)

        settingsItemEntity = SettingsItemEntity()
        settingsItemEntity.title = StringUtils.getString(StringRes.ITEM_AVATAR)
        // Copies url, width and height into a new MediaEntity, so CropCallback later writes its
        // file path into the row's own avatar, not the account's.
        settingsItemEntity.avatar = MediaEntity()
        settingsItemEntity.avatar!!.url = AccountManager.getAccount().userInfo.avatar!!.url
        settingsItemEntity.avatar!!.width = AccountManager.getAccount().userInfo.avatar!!.width
        settingsItemEntity.avatar!!.height = AccountManager.getAccount().userInfo.avatar!!.height
        itemlist.add(settingsItemEntity)

        settingsItemEntity = SettingsItemEntity()
        settingsItemEntity.title = StringUtils.getString(StringRes.ITEM_NICKNAME)
        settingsItemEntity.value = AccountManager.getAccount().userInfo.nickname
        itemlist.add(settingsItemEntity)

        settingsItemEntity = SettingsItemEntity()
        settingsItemEntity.title = StringUtils.getString(StringRes.ITEM_GENDER)
        // sex 1 maps to male and 2 to female. Any other value shows the unknown label.
        if (1 == AccountManager.getAccount().userInfo.sex) {
            settingsItemEntity.value = StringUtils.getString(StringRes.GENDER_MALE)
        } else if (2 == AccountManager.getAccount().userInfo.sex) {
            settingsItemEntity.value = StringUtils.getString(StringRes.GENDER_FEMALE)
        } else {
            settingsItemEntity.value = StringUtils.getString(StringRes.GENDER_UNKNOWN)
        }
        itemlist.add(settingsItemEntity)

        settingsItemEntity = SettingsItemEntity()
        settingsItemEntity.title = StringUtils.getString(StringRes.SECTION_ACCOUNT)
        settingsItemEntity.value = null
        itemlist.add(settingsItemEntity)

        settingsItemEntity = SettingsItemEntity()
        settingsItemEntity.title = StringUtils.getString(StringRes.ITEM_PHONE)
        val phone = AccountManager.getAccount().userInfo.phoneNumber
        // An empty phone number shows the unbound label. Otherwise it is masked as in
        // onActivityResult.
        if (!StringUtils.isEmpty(phone)) {
            if (AppTools.getAppVersionCode() == 0) {
                val part1 = phone.subSequence(0, 3)
                val part2 = phone.subSequence(phone.length - 4, phone.length)
                settingsItemEntity.value = "$part1****$part2"
            } else {
                settingsItemEntity.value = phone
            }
        } else {
            settingsItemEntity.value = StringUtils.getString(StringRes.VALUE_UNBOUND)
        }
        itemlist.add(settingsItemEntity)

        settingsItemEntity = SettingsItemEntity()
        settingsItemEntity.title = StringUtils.getString(StringRes.ITEM_WECHAT)
        if (AccountManager.getAccount().oAuthInfo.isBoundWx) {
            settingsItemEntity.value = StringUtils.getString(StringRes.VALUE_BOUND)
        } else {
            settingsItemEntity.value = StringUtils.getString(StringRes.VALUE_UNBOUND)
        }
        itemlist.add(settingsItemEntity)

        settingsItemEntity = SettingsItemEntity()
        settingsItemEntity.title = StringUtils.getString(StringRes.SECTION_OTHER)
        settingsItemEntity.value = null
        itemlist.add(settingsItemEntity)

        settingsItemEntity = SettingsItemEntity()
        settingsItemEntity.title = StringUtils.getString(StringRes.ITEM_NOTIFY)
        settingsItemEntity.value = "  "
        itemlist.add(settingsItemEntity)

        // Placeholders with no title or value. Only their positions matter, as getItemViewType
        // turns them into the two buttons.
        settingsItemEntity = SettingsItemEntity()
        itemlist.add(settingsItemEntity)

        settingsItemEntity = SettingsItemEntity()
        itemlist.add(settingsItemEntity)

        // One full refresh after the whole list is built.
        rvSettings?.adapter?.notifyDataSetChanged()
    }

    /**
     * Checks the stored nickname in order: fewer than 2 code points, more than 12, then blank,
     * each with its own toast and no change. A single emoji such as 😀 is 1 code point, so it is
     * rejected as too short. Only valid input dismisses the dialog and goes to the presenter.
     */
    private fun onNicknameConfirm(activity: PersonActivity, dialog: Dialog?, text: EditText?) {
        Logger.log("onConfirm dialog:{} text:{}", dialog, text?.text)
        val nicknameNumber = nickname.codePointCount(0, nickname.length)
        if (nicknameNumber < MIN_SIZE) {
            ToastHelper.show(StringRes.NICKNAME_TOO_SHORT)
            return
        } else if (nicknameNumber > MAX_SIZE) {
            ToastHelper.show(StringRes.NICKNAME_TOO_LONG)
            return
        } else {
            if (TextUtils2.isBlank(nickname)) {
                ToastHelper.show(StringRes.NICKNAME_EMPTY)
                return
            }
            Logger.log("nickname:{}", nickname)
            dialog?.dismiss()
            presenter?.changeNickname(nickname)
        }
    }

    /**
     * select is set on every call, but the sheet is built once, so its actions keep the avatar
     * entity from the first call. That is the same in-place row entity each time.
     */
    private fun showAvatarSelectDialog(item: SettingsItemEntity) {
        Logger.log("showAvatarSelectDialog:{}", bottomDialog)
        select = item
        if (null == bottomDialog) {
            bottomDialog =
                BottomSheetDialog.ActionDialogBuilder(this)
                    .addActionWithTitleRes(StringRes.OPTION_CAMERA) { it1, it2 ->
                        onCameraOptionClick(
                            this,
                            item,
                            it1,
                            it2
                        )
                    }
                    .addActionWithTitleRes(StringRes.OPTION_ALBUM) { it1, it2 ->
                        onAlbumOptionClick(
                            this,
                            item,
                            it1,
                            it2
                        )
                    }
                    .create()
        }
        bottomDialog?.show()
    }

    /**
     * Built once around the gender row entity. updateDate changes that entity in place, so the
     * unchanged-gender checks compare against the current value.
     */
    private fun showGenderSelectDialog(item: SettingsItemEntity) {
        Logger.log("showGenderSelectDialog:{}", genderSelectDialog)
        if (null == genderSelectDialog) {
            genderSelectDialog =
                BottomSheetDialog.ActionDialogBuilder(this)
                    .addActionWithTitleRes(StringRes.GENDER_MALE) { it1, it2 ->
                        onMaleGenderSelected(item, this, it1, it2)
                    }
                    .addActionWithTitleRes(StringRes.GENDER_FEMALE) { it1, it2 ->
                        onFemaleGenderSelected(item, this, it1, it2)
                    }
                    .create()
        }
        genderSelectDialog?.show()
    }

    /**
     * The crop helper is created lazily and reused. The crop result goes to CropCallback, which
     * uploads the avatar.
     */
    private fun startCropImage(item: SettingsItemEntity, imageUri: Uri) {
        Logger.log("startCropImage:{}", imageUri)
        if (null == cropImageHelper) {
            cropImageHelper = CropImageHelper()
        }
        cropImageHelper?.crop(this, imageUri, CropCallback(item, this))
    }

    /**
     * Each outcome clears select. On success the captured image's Uri goes to cropping.
     */
    private fun takePicFromCamera(item: SettingsItemEntity) {
        Logger.log("takePicFromCamera:{}", bottomDialog)
        if (null == cameraHelper) {
            cameraHelper = CameraHelper()
        }
        cameraHelper?.capturePhoto(
            this,
            object : CameraHelper.CameraResultListener {
                override fun onSuccess(path: String, uri: Uri) {
                    Logger.log("path:{}", path)
                    startCropImage(item, uri)
                    select = null
                }

                override fun onCancel() {
                    select = null
                }

                override fun onError(e: Throwable) {
                    select = null
                }
            })
    }

    /**
     * Without album permission it asks for it and returns. onPermissionAllowWithStorage then calls
     * this again using select and its badge.
     */
    private fun takePicFromPhoto(item: SettingsItemEntity) {
        Logger.log("takePicFromPhoto:{}", item.avatar)
        if (!checkPermissionAlbum()) {
            requestPermissionAlbum()
            return
        }
        if (null == filePickerHelper) {
            filePickerHelper = FilePickerHelper()
        }
        // Passes 1 along with the callback. Only the first Uri of the returned list is cropped.
        filePickerHelper?.pick(
            this,
            1,
            object : FilePickerHelper.FilePickerCallback {
                override fun onSuccess(list: MutableList<Uri>) {
                    Logger.log("filepaths:{}", list)
                    startCropImage(item, list[0])
                    select = null
                }

                override fun onCancel() {
                    Logger.log("onCancel")
                    select = null
                }

                override fun onError(e: Throwable) {
                    Logger.log("onError :{}", e.message)
                    select = null
                }
            })
    }

    /**
     * index counts the rows before the first row with the same title. For example, a nickname
     * update stops at 2, after the profile header and avatar rows. If no title matches, the loop
     * ends with index equal to the list size.
     */
    private fun updateDate(item: SettingsItemEntity) {
        var index = 0
        for (entity: SettingsItemEntity in itemlist) {
            if (entity.title != item.title) {
                ++index
                continue
            }
            // Both fields are copied, so an update that carries only a value also clears the
            // avatar, and the other way round.
            entity.avatar = item.avatar
            entity.value = item.value
            Logger.log(
                "更新 index:{} title:{} value:{} url:{}",
                index,
                entity.title,
                entity.value,
                entity.avatar?.url,
            )
            break
        }
        // Redraws only the one matched row rather than the whole list.
        rvSettings?.adapter?.notifyItemChanged(index)
    }

    /**
     * Receives the crop result for one avatar row. On success it writes the cropped file's
     * absolute path into the row's avatar and has the presenter upload it. Every outcome clears
     * select.
     */
    class CropCallback(
        private val entity: SettingsItemEntity,
        private val activity: PersonActivity
    ) : CropImageHelper.CropImageCallback {
        override fun onSuccess(uri: Uri) {
            Logger.log("uri:{}", uri)
            // Writes into the row's own MediaEntity, which was copied in initItem or set by
            // updateAvatar.
            entity.avatar?.url = FileUtils.getFile(uri).absolutePath
            activity.presenter?.uploadAvatar(entity.avatar!!)
            activity.select = null
        }

        override fun onCancel() {
            Logger.log("onCancel")
            activity.select = null
        }

        /**
         * A crop error shows the upload-failed toast. Nothing is sent to the presenter.
         */
        override fun onError(e: Throwable) {
            Logger.log("throwable:{}", e.message)
            ToastHelper.showError(StringRes.UPLOAD_AVATAR_FAILED)
            activity.select = null
        }

    }

    /**
     * Dismisses the sheet and asks the presenter to change the gender only when the male label
     * differs from the row's current value.
     */
    private fun onMaleGenderSelected(
        entity: SettingsItemEntity,
        activity: PersonActivity,
        dialog: Dialog,
        i: Int
    ) {
        dialog.dismiss()
        Logger.log("KEY_GENDER_MALE")
        val gender = StringUtils.getString(StringRes.GENDER_MALE)
        if (entity.value != gender) {
            activity.presenter?.changeGender(AccountConstants.instance.genderMale(), gender)
        }
    }

    /**
     * Same as the male handler, with the female constant and label.
     */
    private fun onFemaleGenderSelected(
        entity: SettingsItemEntity,
        activity: PersonActivity,
        dialog: Dialog,
        i: Int
    ) {
        dialog.dismiss()
        Logger.log("KEY_GENDER_FEMALE")
        val gender = StringUtils.getString(StringRes.GENDER_FEMALE)
        if (entity.value != gender) {
            activity.presenter?.changeGender(AccountConstants.instance.genderFemale(), gender)
        }
    }

    /**
     * Marks the source as album with badge -2, so a later storage grant resumes the album, then
     * starts the pick.
     */
    private fun onAlbumOptionClick(
        activity: PersonActivity,
        entity: SettingsItemEntity,
        dialog: Dialog,
        i: Int
    ) {
        dialog.dismiss()
        // The pick is posted to the main handler, so it runs on a later main-loop pass after the
        // dismiss.
        AppTools.getMainHandler().post(Runnable {
            activity.select?.badge = -2
            activity.takePicFromPhoto(entity)
        })
    }

    /**
     * Marks the source as camera with badge -1, which onPermissionAllowWithStorage checks. The
     * capture is posted the same way as the album pick.
     */
    private fun onCameraOptionClick(
        activity: PersonActivity,
        entity: SettingsItemEntity,
        dialog: Dialog,
        i: Int
    ) {
        dialog.dismiss()
        AppTools.getMainHandler().post(Runnable {
            activity.select?.badge = -1
            activity.takePicFromCamera(entity)
        })
    }
}
