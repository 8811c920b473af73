/*
 * Shows the user's notifications, marks them read and opens the screen that each entry's route URI
 * points to. onCreate wires the list, a NotificationAdapter and a NotificationPresenter that reads
 * from a repository over remote and local data sources. onWindowFirstShow asks the presenter to
 * load, and the presenter hands the result back through renderList. notifyList holds the entries
 * on screen. The adapter copies the list but holds the same entity objects, so setting read here
 * changes what the adapter binds on its next notify. Item clicks and the all-read button both end
 * in onClick.
 */
package com.daltanor.feature.home.view.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.common.entity.NotifyEntity
import com.daltanor.common.entity.device.DeviceEntity
import com.daltanor.common.router.Router
import com.daltanor.common.router.device.InfoStation
import com.daltanor.common.router.home.NotificationStation
import com.daltanor.common.tools.AppTools
import com.daltanor.common.widget.recyclerview.CustomDividerItemDecoration
import com.daltanor.common.widget.recyclerview.RefreshRecyclerView
import com.daltanor.feature.home.presenter.NotificationPresenter
import com.daltanor.feature.home.view.adapter.NotificationAdapter
import com.daltanor.lib.router.Station
import unnamed.AppLog
import unnamed.Colors
import unnamed.DeviceCache
import unnamed.Drawables
import unnamed.Ids
import unnamed.ItemClickListener
import unnamed.Layouts
import unnamed.Logger
import unnamed.NotificationView
import unnamed.LocalDatasource
import unnamed.NotificationRepository
import unnamed.RemoteDatasource
import unnamed.StringUtils2
import unnamed.Strings
import unnamed.ToastHelper
import java.util.LinkedList

class NotificationActivity : BaseCompatActivity(), NotificationView {
    private var rvNotification: RefreshRecyclerView? = null
    private var ivEmpty: ImageView? = null
    private var allRead: TextView? = null
    private var tvEmpty: TextView? = null
    private var presenter: NotificationPresenter? = null
    /**
     * Value written to read when an entry is marked; read == 0 is treated as unread throughout
     * onClick.
     */
    private val NOTIFY_TYPE_READ = 1
    /**
     * Filled only by renderList. onClick indexes it by the row position that onItemClick stores as
     * a tag.
     */
    private val notifyList = LinkedList<NotifyEntity>()

    /**
     * True for three deviceType codes. onClick uses it to choose the water info screen over the
     * general info screen.
     */
    private fun isWaterDevice(deviceType: String): Boolean {
        return deviceType == "0" || deviceType == "4" || deviceType == "6"
    }

    override fun getTopBarTitleResourceId(): Int {
        return Strings.notification_title
    }

    public override fun hideLoading() {
        hideBlockLoading()
    }

    public override fun onClick(v: View?) {
        super.onClick(v)
        // All-read button: with an empty list, or with every entry already read, nothing happens.
        // Otherwise the presenter is asked once.
        if (v?.getId() == Ids.tv_all_read) {
            if (notifyList.isEmpty()) {
                return
            }
            for (entity in notifyList) {
                if (entity.read == 0) {
                    presenter?.markAllRead()
                    // Every local entry is flipped right away, so the list redraws as read without
                    // a reload.
                    for (all in notifyList) {
                        all.read = 1
                    }
                    adapter?.notifyDataSetChanged()
                    ToastHelper.showMessage(StringUtils2.getString(Strings.all_read_success))
                    // Stops the outer scan, so markAllRead and the toast happen only once per
                    // click.
                    break
                }
            }
            return
        }
        // A null view or a view without a position tag is ignored. The tag must be an Int, which
        // onItemClick sets just before it calls through here.
        val tag: Any = v?.getTag(Ids.tag_position) ?: return
        val position = tag as Int
        Logger.debug("view:{} position:{}", v, position)

        val entity = notifyList.get(position)
        // An unread entry is marked through the presenter and locally, and then only its row is
        // redrawn.
        if (entity.read == 0) {
            presenter?.markRead(entity.primaryKey)
            notifyList.get(position).read = NOTIFY_TYPE_READ
            adapter?.notifyItemChanged(position)
        }

        // Entries without a route URI are only marked read. A route that leads to this
        // notification screen is ignored, so the screen does not open itself again.
        if (!TextUtils.isEmpty(entity.routeUri)) {
            val station = Router.createStationWithUri(entity.routeUri)
            if (station is NotificationStation) {
                return
            }
            if (station is InfoStation) {
                // Device routes need the device from DeviceCache. If no device matches the
                // station's id, a toast is shown and no screen opens.
                val entity: DeviceEntity? = DeviceCache.getInstance().findDevice(station.getDeviceId(), 0L)
                if (entity == null) {
                    ToastHelper.showResource(Strings.device_not_found)
                    return
                }
                var stationInfo: Station
                // Example: a device whose deviceType is "4" opens the water info station, while
                // deviceType "1" opens the general info station.
                if (isWaterDevice(entity.deviceType)) {
                    stationInfo = Router.Device.createWaterInfoStation()
                        .setDevice(entity)
                } else {
                    stationInfo = Router.Device.createInfoStation()
                        .setDevice(entity)
                }
                stationInfo.start(this@NotificationActivity)
                return
            }

            // Any other station kind is started as it was built.
            station.start(this@NotificationActivity)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(Layouts.activity_notification)

        findViewById<View>(Ids.root_layout)?.setBackgroundResource(Colors.page_background)
        rvNotification = findViewById(Ids.rv_notification)
        allRead = findViewById(Ids.tv_all_read)
        // Hidden until renderList gets a non-empty list. INVISIBLE keeps its layout space.
        allRead?.visibility = View.INVISIBLE
        allRead?.setOnClickListener(customClickListener)
        tvEmpty = findViewById(Ids.tv_empty)
        ivEmpty = findViewById(Ids.iv_empty)
        rvNotification?.setLayoutManager(LinearLayoutManager(this, RecyclerView.VERTICAL, false))
        rvNotification?.setEnabled(false)
        adapter = object : NotificationAdapter() {
            override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
                super.onViewAttachedToWindow(holder)
            }
        }
        rvNotification?.setAdapter(adapter)
        adapter?.resetLoadMore()
        val decoration = CustomDividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(this, Drawables.divider_line)
        if (drawable != null) {
            decoration.setDrawable(drawable)
        }
        rvNotification?.addItemDecoration(decoration)
        // Rows pass their position as a view tag to customClickListener, the same listener the
        // all-read button uses, and onClick reads the position back from that tag.
        adapter?.setClickListener(object : ItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                view?.setTag(Ids.tag_position, position)
                customClickListener.onClick(view)
            }

            override fun onItemLongClick(view: View?, position: Int): Boolean {
                Logger.debug("view:{} position:{}", view, position)
                return customClickListener.onLongClick(view)
            }
        })
        // The presenter calls back through the NotificationView methods: showLoading, hideLoading
        // and renderList.
        presenter = NotificationPresenter(this,
            NotificationRepository(RemoteDatasource(), LocalDatasource()))
    }

    /**
     * Assigned in onCreate and null before then, so every use goes through ?.
     */
    private var adapter: NotificationAdapter? = null

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        // Loading starts when the window first shows, not in onCreate.
        presenter?.loadNotifications()
    }

    /**
     * Replaces the shown entries with the presenter's list. Whether the list is empty decides if
     * the empty image and text or the all-read button are visible. Beta builds also log the size
     * to AppLog.
     */
    public override fun renderList(list: List<NotifyEntity>) {
        if (AppTools.isBetaBuild()) {
            val tag = "app_log_tag"
            val log = "NotificationActivity list.size:%d"
            AppLog.log(tag, String.format(log, list.size))
        }
        Logger.debug("size:{}", list.size)
        // Clears and copies, so notifyList never becomes the presenter's own list object.
        notifyList.clear()
        notifyList.addAll(list)

        if (list.isEmpty()) {
            tvEmpty?.visibility = View.GONE
            ivEmpty?.visibility = View.GONE
            adapter?.replaceItems(notifyList)
            tvEmpty?.visibility = View.VISIBLE
            ivEmpty?.visibility = View.VISIBLE
            allRead?.visibility = View.INVISIBLE
        } else {
            tvEmpty?.visibility = View.GONE
            ivEmpty?.visibility = View.GONE
            allRead?.visibility = View.VISIBLE
            adapter?.replaceItems(notifyList)
        }
    }

    override fun showLoading() {
        showBlockLoading()
    }
}
