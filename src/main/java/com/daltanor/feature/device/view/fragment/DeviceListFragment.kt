/*
 * Shows the signed-in user's devices, nickname and unread-message badge, following a
 * view/presenter split. Whenever the fragment becomes visible, it asks a lazily built
 * DeviceListPresenter to load the list, badge and tips. The presenter answers through the render*
 * callbacks. renderDeviceList refills one shared LinkedList and refreshes the adapter; the
 * adapter, the divider decoration and the push handler all read that same list. Every header view
 * and every row sends clicks through a single clickListener into onClick, which routes by view id
 * or by the DeviceEntity tag set during binding. The fragment registers itself with ServiceLocator
 * in onViewCreated and unregisters in onDestroy.
 */
package com.daltanor.feature.device.view.fragment

import unnamed.Logger

import unnamed.ColorIds
import unnamed.DrawableIds
import unnamed.LayoutIds
import unnamed.StringIds
import unnamed.ViewIds

import unnamed.DeviceRepository3
import unnamed.NotificationRepository

import unnamed.CommandSource
import unnamed.DefaultDeviceControl
import unnamed.LocalDatasource
import unnamed.RemoteDatasource

import unnamed.DeviceListView

import unnamed.NicknameDialog

import com.daltanor.common.account.AccountManager

import com.daltanor.common.router.Router
import com.daltanor.common.router.home.GuideStation

import unnamed.ToastUtils

import unnamed.Glide2

import android.app.Dialog
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.daltanor.common.app.BaseCompatFragment
import com.daltanor.common.entity.MessageEntity
import com.daltanor.common.entity.device.DeviceEntity
import com.daltanor.common.event.PushMessageEvent
import com.daltanor.common.event.account.AccountLoginEvent
import com.daltanor.common.event.account.AccountUpdateEvent
import com.daltanor.common.tools.AppTools
import com.daltanor.common.widget.CleanableEditText
import com.daltanor.common.widget.TipsView
import com.daltanor.common.widget.recyclerview.ItemViewHolder
import com.daltanor.feature.device.presenter.DeviceListPresenter
import com.daltanor.feature.device.repository.entity.DeviceItemFeederExtraEntity
import unnamed.ServiceLocator
import com.daltanor.lib.utils.DensityUtils
import com.daltanor.lib.utils.StringUtils
import com.daltanor.lib.utils.ResourceUtils

import java.util.LinkedList

import org.json.JSONObject

class DeviceListFragment : BaseCompatFragment() ,DeviceListView, AccountLoginEvent ,
    AccountUpdateEvent ,PushMessageEvent {


    /**
     * 消息角标
     */
    lateinit   var tvNotifyBadge: TextView

    /**
     * 昵称控件
     */
    lateinit var tvNickname: TextView

    /**
     * 修改用户昵称
     */
    lateinit var ivNickname: View
    /**
     * 刷新
     */
    lateinit  var refreshView: SwipeRefreshLayout
    /**
     * 错误提示
     */
    lateinit   var tipsView: TipsView
    /**
     * 无设备空界面
     */
    lateinit   var clEmpty: View
    /**
     * 设备列表
     */
    lateinit    var rvList: RecyclerView

    /**
     * 设备列表
     */
    private val deviceList = lazy(DeviceListSupplier)

    /**
     * Assigned only in createView. renderDeviceList calls notifyDataSetChanged on it, so a
     * presenter callback that arrives before the view exists would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter:RecyclerView.Adapter<ItemViewHolder>
    /**
     * 提供者
     */
    private val presenterHolder = lazy {
        // The presenter and both repositories are created on the first getPresenter call, which
        // normally happens when the fragment first becomes visible. After that, the same instance
        // is reused for the fragment's lifetime.
        val listModel=DeviceRepository3(CommandSource(), DefaultDeviceControl())
        val messageModel= NotificationRepository(RemoteDatasource(), LocalDatasource())
        DeviceListPresenter(this@DeviceListFragment, listModel, messageModel)
    }

    fun getPresenter() = presenterHolder.value


    /**
     * Every caller gets the same list instance. DeviceListSupplier runs only on the first access,
     * so the adapter, the divider offset check and onMessagePush all see the contents written by
     * renderDeviceList.
     */
    fun getDeviceList():LinkedList<DeviceEntity>{
        return deviceList.value;
    }


    /**
     * 错误提示
     */
    override fun renderTips(list: List<String>) {
        Logger.info("renderTips size:{}", list.size)
        tipsView.setTips(list.toTypedArray())
    }


    /**
     * 刷新设备列表
     */
    override fun renderDeviceList(list: List<DeviceEntity>) {
        Logger.info("refreshDeviceList size:{}", list.size)
        // The list is cleared before the branch so it mirrors the input exactly. An empty result
        // shows the empty view and leaves no stale devices behind. Three devices in produces three
        // rows.
        getDeviceList().clear()
        if (list.isEmpty()) {
            clEmpty.visibility = View.VISIBLE
            rvList.visibility = View.GONE
        } else {
            clEmpty.visibility = View.GONE
            rvList.visibility = View.VISIBLE
            getDeviceList().addAll(list)
        }
        // This runs in both branches, so going from some devices to none also removes the old rows
        // from the RecyclerView.
        adapter.notifyDataSetChanged()
    }



    override fun createView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val root = inflater.inflate(LayoutIds.fragment_device_list, container, false)
        refreshView =   root.findViewById(ViewIds.refresh_view)
        // Pull-to-refresh is switched off. refreshView is used only so hideLoading can stop its
        // spinner.
        refreshView.isEnabled = false
        ivNickname = root.findViewById(ViewIds.iv_nickname)
        ivNickname.setOnClickListener(clickListener)
        // These three views are looked up with a safe call, so the layout may omit them; only the
        // views kept in fields are assigned unconditionally.
        root.findViewById<View>(ViewIds.iv_add_device)?.setOnClickListener(clickListener)
        root.findViewById<View>(ViewIds.iv_message)?.setOnClickListener(clickListener)
        tvNotifyBadge = root.findViewById(ViewIds.tv_notify_badge)
        // The badge starts hidden, and only renderNotifyCount makes it visible.
        tvNotifyBadge.visibility = View.GONE
        tvNotifyBadge.setOnClickListener(clickListener)
        root.findViewById<View>(ViewIds.btn_add_device)?.setOnClickListener(clickListener)
        tvNickname = root.findViewById(ViewIds.tv_nickname)
        tvNickname.setOnClickListener(clickListener)
        // This shows the cached nickname right away. Later changes arrive through renderNickname,
        // onAccountLogin and onAccountUpdate.
        tvNickname.text = AccountManager.getNickname()
        tipsView = root.findViewById(ViewIds.tips_view)
        clEmpty = root.findViewById(ViewIds.cl_empty)
        rvList = root.findViewById(ViewIds.rv_list)
        rvList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val decoration: DividerItemDecoration = object : DividerItemDecoration(context, DividerItemDecoration.VERTICAL) {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // 只给最后一项留出分割线偏移
                if (parent.getChildAdapterPosition(view) == getDeviceList().size - 1) {
                    // The comparison uses the shared list's size. With 4 devices, only adapter
                    // position 3 gets the divider offset. With an empty list, size - 1 is -1,
                    // which equals RecyclerView.NO_POSITION.
                    super.getItemOffsets(outRect, view, parent, state)
                }
            }
        }
        val drawable: Drawable? = ContextCompat.getDrawable(requireContext(), DrawableIds.device_list_divider)
        // If the drawable resource is missing, the decoration keeps the default divider that
        // DividerItemDecoration takes from the theme.
        if (null != drawable) {
            decoration.setDrawable(drawable)
        }
        rvList.addItemDecoration(decoration)
        adapter = object : RecyclerView.Adapter<ItemViewHolder>() {
            override fun getItemCount(): Int {
                return getDeviceList().size
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
                val holder = ItemViewHolder(
                    LayoutInflater.from(context)
                        .inflate(LayoutIds.item_device_list, parent, false)
                )
                // Row clicks go to the same listener as the header. Rows match none of the ids in
                // onClick, so they fall through to the branch that reads the tag_device tag.
                holder.itemView
                    .setOnClickListener(clickListener)
                return holder
            }

            override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
                var lp: ViewGroup.LayoutParams?
                if (0 == position) {
                    lp = holder.itemView.layoutParams
                    if (lp is RecyclerView.LayoutParams) {
                        lp.topMargin = DensityUtils.dp2px(8F)
                    }
                }
                val device = getDeviceList()[position]
                // The row's tag lets onClick find which device was tapped. Each rebind overwrites
                // it with the device now at this position.
                holder.itemView.setTag(ViewIds.tag_device, device)
                Logger.info("onBindViewHolder: position:{} device:{}", position, device)
                // These unchecked casts require item_device_list to contain each id with exactly
                // these view types. Otherwise binding throws ClassCastException.
                val ivIcon = holder.getViewById(ViewIds.iv_icon) as ImageView
                val tvName = holder.getViewById(ViewIds.tv_name) as TextView
                val tvTemperature = holder.getViewById(ViewIds.tv_temperature) as TextView
                val tvStinkValue = holder.getViewById(ViewIds.tv_stink_value) as TextView
                val tvHumidity = holder.getViewById(ViewIds.tv_humidity) as TextView
                val tvVersion = holder.getViewById(ViewIds.tv_version) as TextView

                val tvWsdSource = holder.getViewById(ViewIds.tv_wsd_source) as TextView
                val tvWsd = holder.getViewById(ViewIds.tv_wsd) as TextView
                val tvKcdSource = holder.getViewById(ViewIds.tv_kcd_source) as TextView
                val tvKcd = holder.getViewById(ViewIds.tv_kcd) as TextView


                val ivWifi = holder.getViewById(ViewIds.iv_wifi) as ImageView
                // Online rows show the name and values in the accent color. Offline rows use the
                // separator color throughout. Both branches set every view's color, so a recycled
                // row never keeps the previous device's colors.
                if (device.isOnline()) {
                    ivIcon.setImageResource(DrawableIds.ic_device_online)
                    tvName.setTextColor(ResourceUtils.getColor(ColorIds.lib_lively_accent))
                    tvTemperature.setTextColor(ResourceUtils.getColor(ColorIds.lib_dark_separator))
                    tvStinkValue.setTextColor(ResourceUtils.getColor(ColorIds.lib_lively_accent))
                    tvHumidity.setTextColor(ResourceUtils.getColor(ColorIds.lib_lively_accent))
                    tvWsdSource.setTextColor(ResourceUtils.getColor(ColorIds.lib_dark_separator))
                    tvWsd.setTextColor(ResourceUtils.getColor(ColorIds.lib_lively_accent))
                    tvKcdSource.setTextColor(ResourceUtils.getColor(ColorIds.lib_dark_separator))
                    tvKcd.setTextColor(ResourceUtils.getColor(ColorIds.lib_lively_accent))
                } else {
                    ivIcon.setImageResource(DrawableIds.ic_device_offline)
                    tvName.setTextColor(ResourceUtils.getColor(ColorIds.lib_dark_separator))
                    tvTemperature.setTextColor(ResourceUtils.getColor(ColorIds.lib_dark_separator))
                    tvStinkValue.setTextColor(ResourceUtils.getColor(ColorIds.lib_dark_separator))
                    tvHumidity.setTextColor(ResourceUtils.getColor(ColorIds.lib_dark_separator))
                    tvWsdSource.setTextColor(ResourceUtils.getColor(ColorIds.lib_dark_separator))
                    tvWsd.setTextColor(ResourceUtils.getColor(ColorIds.lib_dark_separator))
                    tvKcdSource.setTextColor(ResourceUtils.getColor(ColorIds.lib_dark_separator))
                    tvKcd.setTextColor(ResourceUtils.getColor(ColorIds.lib_dark_separator))
                }
                tvName.text = device.getName()
                // INVISIBLE keeps the version's space in the row so the layout does not shift. In
                // this branch the old text is left untouched but is not shown.
                if (StringUtils.isEmpty(device.getVersion())) {
                    tvVersion.visibility = View.INVISIBLE
                } else {
                    tvVersion.visibility = View.VISIBLE
                    tvVersion.text = device.getVersion()
                }
                // The device thumbnail is loaded into ivWifi with a default placeholder. With no
                // thumb or an empty URL, the default image is set directly.
                if (null != device.getThumb() && !StringUtils.isEmpty(device.getThumb().url)) {
                    Glide2.with(this@DeviceListFragment).load(device.getThumb().url).placeholder(DrawableIds.ic_device_default)
                        .into(ivWifi)
                } else {
                    ivWifi.setImageResource(DrawableIds.ic_device_default)
                }
                // Only these two models fill the status fields; other models have them cleared.
                if (device.getModel() == "fa12" || device.getModel() == "fa22") {
                    // If the extra payload cannot be read as a feeder entity (null), all three
                    // value fields show "0" rather than keeping a recycled row's old numbers.
                    val extra =
                        device.getExtra(DeviceItemFeederExtraEntity::class.java)
                    if (null != extra) {
                        tvStinkValue.text = extra.getEatingCount().toString()
                        tvWsd.text = extra.getBowlGrainLeft()
                        tvKcd.text = extra.getBucketGrainLeft()
                    } else {
                        tvStinkValue.text = "0"
                        tvWsd.text = "0"
                        tvKcd.text = "0"
                    }
                    // For these two models the four labels always come from fixed string
                    // resources, whether or not extra data was present.
                    tvTemperature.text = StringUtils.getString(StringIds.tt_status_temperature)
                    tvHumidity.text = StringUtils.getString(StringIds.tt_status_humidity)
                    tvWsdSource.setText(StringIds.tt_status_amount_food)
                    tvKcdSource.setText(StringIds.tt_status_amount_drink)
                } else {
                    // Every status field is blanked, so a row recycled from an fa12/fa22 device
                    // does not show stale values.
                    tvStinkValue.text = ""
                    tvWsd.text = ""
                    tvKcd.text = ""
                    tvTemperature.text = ""
                    tvHumidity.text = ""
                    tvWsdSource.text = ""
                    tvKcdSource.text = ""
                }
            }
        }
        rvList.adapter = adapter

        return root
    }





    /**
     * 消息角标
     */
    override fun renderNotifyCount(count: Long) {
        // Badge rules: 0 hides the badge. Counts below 10 show the number at 10dip, and 10 to 99
        // show it at 8dip. Anything above 99 shows the overflow string on the large background and
        // leaves the text size as it was last set. For example, 42 shows "42" at 8dip and 150
        // shows the overflow text. A negative count takes the first branch.
        if (count == 0L) {
            tvNotifyBadge.visibility = View.GONE;
        } else {
            tvNotifyBadge.visibility = View.VISIBLE;
            if (count < 10) {
                tvNotifyBadge.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10F);
                tvNotifyBadge.text = count.toString();
                tvNotifyBadge.setBackgroundResource(DrawableIds.bg_notify_badge);
            } else if (count <= 99) {
                tvNotifyBadge.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8F);
                tvNotifyBadge.text = count.toString();
                tvNotifyBadge.setBackgroundResource(DrawableIds.bg_notify_badge);
            } else {
                tvNotifyBadge.setText(StringIds.notify_badge_overflow);
                tvNotifyBadge.setBackgroundResource(DrawableIds.bg_notify_badge_large);
            }
        }
    }

    override fun renderNickname(s: String) {
        Logger.info("renderNickname:{}",s);
        tvNickname.setText(s);
        tvNickname.requestLayout();
    }

    override fun hideLoading() {
        hideLoadingDialog()
        // This also ends any swipe-refresh animation, so one call clears both loading indicators.
        refreshView.isRefreshing = false
    }

    /**
     * 登录账号信息发生变化 //登录状态变化
     */
    override fun onAccountLogin() {
        // The nickname is read straight from AccountManager rather than through the presenter, so
        // it reflects whatever the account layer now holds.
        tvNickname.setText(AccountManager.getNickname())
    }

    override fun shouldApplyTopPadding(): Boolean {
        return    true;
    }

    /**
     * 账号信息更新
     */
    override fun onAccountUpdate() {
        tvNickname.setText(AccountManager.getNickname())
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    /**
     * Each time the fragment becomes visible, it asks for a fresh device list, unread badge and
     * tips, in that order. The results come back through renderDeviceList, renderNotifyCount and
     * renderTips.
     */
    override fun onVisibleToUserChanged(visibleToUser: Boolean) {
        super.onVisibleToUserChanged(visibleToUser)
        if (visibleToUser) {
            getPresenter().loadDeviceList()
            getPresenter().refreshUnreadBadge()
            getPresenter().refreshNotifyTips()
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // A null view matches none of the ids, falls to the last branch, reads a null tag and does
        // nothing.
        if (v?.id == ViewIds.iv_nickname || v?.id == ViewIds.tv_nickname) {
            NicknameDialog(requireActivity()).apply {
                setNickname(AccountManager.getNickname())
                setOnConfirmListener(fun(dlg: Dialog?, etName: CleanableEditText?) {
                    Logger.info("confirm change name:{}", etName?.text)
                    // Validation keeps the dialog open on failure. An empty formatted name, or one
                    // longer than 12 by StringUtils.getLength, only shows a toast. Only a valid
                    // name dismisses the dialog and is sent to the presenter, whose reply arrives
                    // through renderNickname. The !! throws if the dialog passes a null field.
                    if (StringUtils.isEmpty(etName!!.formatText)) {
                        ToastUtils.show(StringIds.nickname_empty)
                        return
                    }
                    if (StringUtils.getLength(etName.formatText) > 12) {
                        ToastUtils.show(StringIds.nickname_too_long)
                        return;
                    }
                    dlg?.dismiss()
                    getPresenter().updateNickname(etName.formatText)
                })
                show();
            }
        } else if (v?.id == ViewIds.iv_message || v?.id == ViewIds.tv_notify_badge) {
            // The message icon and the badge lead to the same notification screen.
            Router.Home.createNotificationStation().start(this)
        } else if (v?.id == ViewIds.btn_add_device) {
            // The empty list's button opens the add-device guide first.
            GuideStation().apply {
                set(Router.Home.MODULE_NAME, "daltanor://", "router/home/guide", "com.daltanor.feature.home.view.activity.AddDeviceGuideActivity")
            }.start(this)
        } else if (v?.id == ViewIds.iv_add_device) {
            // The header's add icon skips the guide and opens the add-device screen directly.
            Router.Device.createAddStation().start(this)
        } else {
            // Row clicks land here. Only a view tagged with a DeviceEntity in onBindViewHolder
            // leads anywhere; any other view is logged and ignored.
            val data: Any? = v?.getTag(ViewIds.tag_device)
            Logger.info("onClick data:{}", data);
            if (data is DeviceEntity) {
                // Water devices ("0", "4", "6") have their own detail screen.
                if (data.deviceType == "0" || data.deviceType == "4" || data.deviceType == "6") {
                    Router.Device.createWaterInfoStation().setDevice(data).start(this)
                } else {
                    Router.Device.createInfoStation().setDevice(data).start(this)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the register call in onViewCreated.
        ServiceLocator.unregister(this)
    }

    override fun onLongClick(v: View?): Boolean {
        // Adds nothing of its own; long clicks are fully handled by the base class.
        return super.onLongClick(v)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ServiceLocator.register(this)
    }

    /**
     * 消息推送
     * @param message MessageEntity
     */
    override fun onMessagePush(message: MessageEntity) {
        Logger.info("onMessagePush isVisibleToUser:{} message:{}", isVisibleToUser(), message)
        // Pushes received while hidden are dropped. The list is reloaded on the next visibility
        // change anyway.
        if (isVisibleToUser()) {
            // The handling runs on the main thread because it reads the list shared with the
            // adapter and starts presenter calls that end in view updates.
            AppTools.runOnMainThread {
                if (StringUtils.isEqual(
                        message
                            .getPayload().getUri(),
                        "/action/device/update"
                    )
                ) {
                    try {
                        // The payload body is decoded as UTF-8 JSON. optLong gives 0 when deviceId
                        // is missing or not numeric, so only a listed device with id 0 would match
                        // then. For example, with {"deviceId":17}, the list reloads once if device
                        // 17 is listed; the break stops further matches. Bad JSON is caught and
                        // logged.
                        val obj =
                            JSONObject(String(message.getPayload().getBody(), Charsets.UTF_8))
                        val deviceId = obj.optLong("deviceId")
                        for (device in getDeviceList()) {
                            if (deviceId == device.getId()) {
                                Logger.info("update device list")
                                getPresenter().loadDeviceList()
                                getPresenter().refreshNotifyTips()
                                break
                            }
                        }
                    } catch (ex: Exception) {
                        Logger.error(ex)
                    }
                }
            }
        }
    }


}
