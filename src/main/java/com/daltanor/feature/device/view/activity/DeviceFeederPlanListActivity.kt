/*
 * Shows a feeder plan as a list of diet rows for one device, either in guide mode or for an
 * existing plan, and lets the user edit it. onCreate resolves the device id and model from the
 * plan list station and wires the views and a RecyclerView adapter over itemList. refresh then
 * either builds a default plan locally in guide mode or starts a presenter chain: loadDeviceInfo
 * leads to renderInfo, which calls loadPlanList, which leads to renderPlanList. onClick routes
 * every click by its view tags and ids, opening edit, add, week and pet list screens for a result,
 * and onActivityResult merges those results into planList. The shared lateinit fields station,
 * planList and deviceInfo must be assigned before the click and result handlers read them.
 */
package com.daltanor.feature.device.view.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.common.entity.ItemEntity
import com.daltanor.common.entity.device.DeviceFeedPlanDiet
import com.daltanor.common.entity.device.DeviceFeederPlanList
import com.daltanor.common.entity.device.DeviceInfoEntity
import com.daltanor.common.router.Router
import com.daltanor.common.router.feeder.PlanListStation
import com.daltanor.common.widget.recyclerview.ItemViewHolder
import com.daltanor.feature.device.event.DeviceFeederPlanGenerateEvent
import com.daltanor.feature.device.presenter.DeviceFeederPlanPresenter
import com.daltanor.lib.http.BizException
import unnamed.AppResourceIds
import unnamed.ConfirmDialog2
import unnamed.ConfirmDialogListener
import unnamed.CollectionUtils
import unnamed.CommandSource
import unnamed.DefaultDeviceControl
import unnamed.DeviceRepository3
import unnamed.DrawableIds
import unnamed.Logger
import unnamed.PlanListView
import unnamed.ResourceIds2
import unnamed.ServiceLocator
import unnamed.StringArrayRes
import unnamed.StringRes2
import unnamed.StringUtils2
import unnamed.ViewUtils2
import java.util.Collections
import java.util.LinkedList

/**
 * Implements PlanListView so the presenter can call back into it, and
 * DeviceFeederPlanGenerateEvent so it can receive generated plans after registering with
 * ServiceLocator.
 */
class DeviceFeederPlanListActivity : BaseCompatActivity(), PlanListView, DeviceFeederPlanGenerateEvent {
    /**
     * Reads the station from the intent directly rather than from the station field. Guide mode
     * gets one title and every other case gets the other.
     */
    public override fun getTopBarTitleResourceId(): Int {
        val station = Router.Feeder.getPlanListStation(getIntent())
        if (station.isGuide) {
            return StringRes2.q0
        }
        return StringRes2.h0
    }

    private lateinit var btnConfirm: Button
    private lateinit var tvDispenseCount: TextView
    private lateinit var tvDispenseTimes: TextView
    private lateinit var tvDateToggle: TextView
    private lateinit var rvPlans: RecyclerView
    private lateinit var btnSkip: Button

    /**
     * Holds the adapter rows: every diet of the current plan, plus a trailing ItemEntity(1) add
     * row when renderPlanList finds fewer than 4 diets. Each row's view type is its itemType.
     */
    private val itemList: LinkedList<ItemEntity> = LinkedList<ItemEntity>()
    /**
     * Built in init, before onCreate runs, with this activity as its view. The repository is
     * created here rather than passed in.
     */
    private val presenter: DeviceFeederPlanPresenter

    private lateinit var station: PlanListStation
    /**
     * A value of 0 means the station carried no id, and onCreate then falls back to the passed
     * device entity.
     */
    private var deviceId: Long = 0
    private lateinit var model: String
    private lateinit var deviceInfo: DeviceInfoEntity
    /**
     * Assigned by refresh in guide mode or by renderPlanList. The click and result handlers read
     * it, so it must be set before they run.
     */
    private lateinit var planList: DeviceFeederPlanList

    init {
        presenter = DeviceFeederPlanPresenter(
            this, DeviceRepository3(
                CommandSource(),
                DefaultDeviceControl()
            )
        )
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(AppResourceIds.resIdLowerU)

        // Resolves the device before any view is bound. When the station has neither a device
        // entity nor an id, the activity finishes and returns early, so no views are bound and
        // refresh never runs.
        station = Router.Feeder.getPlanListStation(getIntent())
        deviceId = station.deviceId
        model = station.model
        if (station.device is DeviceInfoEntity) {
            deviceInfo = station.device as DeviceInfoEntity
            // With no device id, the id and model are taken from the passed device entity.
            if (deviceId == 0L) {
                deviceId = deviceInfo.deviceId
                model = deviceInfo.modelType
            }
        } else {
            if (deviceId == 0L) {
                finish()
                return
            }
        }

        btnConfirm = findViewById<Button>(ResourceIds2.x)
        btnSkip = findViewById<Button>(ResourceIds2.S)
        tvDispenseCount = findViewById<TextView>(ResourceIds2.Ea)
        tvDispenseTimes = findViewById<TextView>(ResourceIds2.Fa)
        tvDateToggle = findViewById<TextView>(ResourceIds2.oa)
        rvPlans = findViewById<RecyclerView>(ResourceIds2.R7)

        // All clickable views, including the adapter rows below, share customClickListener, so
        // they are told apart in onClick only by view id and tags.
        findViewById<View>(ResourceIds2.L5).setOnClickListener(customClickListener)
        findViewById<View>(ResourceIds2.E2).setOnClickListener(customClickListener)

        ViewUtils2.applyClickEffect(findViewById<View>(ResourceIds2.E2))
        ViewUtils2.applyClickEffect(tvDateToggle)

        tvDateToggle.setOnClickListener(customClickListener)
        btnConfirm.setOnClickListener(customClickListener)
        btnSkip.setOnClickListener(customClickListener)

        rvPlans.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val dividerDrawable: Drawable? = ContextCompat.getDrawable(this, DrawableIds.t)
        if (dividerDrawable != null) {
            divider.setDrawable(dividerDrawable)
        }
        rvPlans.addItemDecoration(divider)
        rvPlans.setAdapter(
            object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                // The entity's own itemType decides which layout onCreateViewHolder inflates.
                override fun getItemViewType(position: Int): Int {
                    return itemList.get(position).itemType
                }

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                    // Type 0 is the diet row layout. Its checkbox gets the same listener as the
                    // row, so a checkbox toggle reaches the handler with the checkbox itself as
                    // the view. Every other type uses the add row layout.
                    when (viewType) {
                        0 -> {
                            val holder =
                                ItemViewHolder(AppResourceIds.resIdZ2, parent)
                            holder.itemView.setOnClickListener(customClickListener)
                            (holder.getViewById(ResourceIds2.q0) as View)
                                .setOnClickListener(customClickListener)
                            return holder
                        }

                        else -> {
                            val holder =
                                ItemViewHolder(AppResourceIds.resIdY2, parent)
                            holder.itemView.setOnClickListener(customClickListener)
                            return holder
                        }
                    }
                }

                // Binds the row text only when a type 0 row holds a DeviceFeedPlanDiet; other rows
                // only receive the tags. The portions label is the number followed by a unit
                // string, for example 2 portions gives "2" plus the unit.
                override fun onBindViewHolder(
                    holder: RecyclerView.ViewHolder,
                    position: Int
                ) {
                    val entity = itemList.get(position)
                    if (entity.itemType == 0) {
                        if (holder is ItemViewHolder) {
                            if (entity is DeviceFeedPlanDiet) {
                                (holder.getViewById(ResourceIds2.kd) as TextView)
                                    .setText(entity.dietTime)
                                (holder.getViewById(ResourceIds2.Yc) as TextView)
                                    .setText(entity.dietTagName)
                                (holder.getViewById(ResourceIds2.X9) as TextView)
                                    .setText(
                                        String.format(
                                            "%d%s",
                                            entity.feedingPortions,
                                            StringUtils2.getString(StringRes2.J)
                                        )
                                    )
                                (holder.getViewById(ResourceIds2.q0) as CheckBox)
                                    .setChecked(entity.isPlanOpen)
                                (holder.getViewById(ResourceIds2.q0) as CheckBox)
                                    .setTag(ResourceIds2.v1, entity)
                            }
                        }
                    }
                    // Tags every row view with its entity and position so onClick can find them.
                    // The checkbox is tagged only with the entity, so a checkbox click reads
                    // position 0 in onClick.
                    holder.itemView.setTag(ResourceIds2.v1, entity)
                    holder.itemView.setTag(ResourceIds2.s1, position)
                }

                public override fun getItemCount(): Int {
                    return itemList.size
                }
            })

        refresh()
    }

    public override fun onDestroy() {
        super.onDestroy()

        // Undoes the event registration that onActivityResult makes when the pet list returns
        // without a plan.
        ServiceLocator.unregister(this)
        ServiceLocator.remove(DeviceFeederPlanGenerateEvent::class.java)
    }

    public override fun onWindowFirstShow() {
        super.onWindowFirstShow()
    }

    public override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * Guide mode shows the c6 view and the skip button and builds a default plan locally, with no
     * presenter call. Otherwise it hides both and renders the passed device, or loads the device
     * when no entity was given.
     */
    private fun refresh() {
        if (station.isGuide) {
            findViewById<View>(ResourceIds2.c6).setVisibility(View.VISIBLE)
            btnConfirm.setVisibility(View.VISIBLE)
            btnConfirm.setText(StringRes2.g0)
            btnSkip.setVisibility(View.VISIBLE)

            planList = DeviceFeederPlanList()
            planList.feederPlanCycle = ArrayList<Int>(7)
            planList.planCycle = ""
            // Builds the cycle as the list [1..7] and the string "1,2,3,4,5,6,7": values 1 to 6
            // are each followed by a comma, and 7 is appended without one.
            for (i in 1..7) {
                planList.feederPlanCycle.add(i)
                if (i < 7) {
                    planList.planCycle += i.toString() + ","
                } else {
                    planList.planCycle += i.toString()
                }
            }
            planList.planDiets = ArrayList<DeviceFeedPlanDiet?>(3)

            val dietTime: Array<String?> = arrayOf<String?>("07:00", "12:00", "18:00")

            // Makes three diets at 07:00, 12:00 and 18:00, each with 1 portion and status "0".
            // Each diet takes its tag name from the string array entry at the same index, 0 to 2.
            for (i in dietTime.indices) {
                val plan = DeviceFeedPlanDiet()
                plan.setDietTime(dietTime[i])
                plan.dietTagName =
                    StringUtils2.getStringArray(StringArrayRes.a)[i]
                plan.feedingPortions = 1
                plan.status = "0"

                planList.planDiets.add(plan)
            }
            renderPlanList(planList)
        } else {
            findViewById<View>(ResourceIds2.c6).setVisibility(View.GONE)

            // renderInfo stores the device and asks the presenter for the plan list, so either
            // branch ends in renderPlanList.
            if (this::deviceInfo.isInitialized) {
                renderInfo(deviceInfo)
            } else {
                presenter.loadDeviceInfo(deviceId, model)
            }

            btnSkip.setVisibility(View.GONE)
        }
    }

    /**
     * Ignores every result that is not RESULT_OK, so a cancelled edit leaves planList as it was.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK) {
            when (requestCode) {
                257 -> {
                    Logger.a("REQCODE_FEEDER_PLAN_EDIT")

                    // 刷新列表
                    if (station.isGuide) {
                        // Position and action default to -1 when no data came back, and -1 matches
                        // no row.
                        val position = (if (data == null) -1 else data.getIntExtra("key_position", -1))

                        var plan: DeviceFeedPlanDiet? = null
                        // From TIRAMISU on, the typed getSerializableExtra is used; older versions
                        // use the untyped call with a safe cast. A missing or wrong-typed extra
                        // gives null in both cases.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            plan = if (data == null) null else data.getSerializableExtra(
                                "key_data",
                                DeviceFeedPlanDiet::class.java
                            )
                        } else {
                            plan = if (data == null) null else data.getSerializableExtra("key_data") as? DeviceFeedPlanDiet
                        }
                        val action = if (data == null) -1 else data.getIntExtra("key_action", -1)
                        val count = planList.planDiets.size
                        var i = 0
                        // Walks to the returned position and applies the change only when a plan
                        // came back. Action 2 replaces the diet there, and any other action
                        // removes it. For example, position 1 with action 2 replaces the second
                        // diet.
                        while (i <= count) {
                            if (i == position && plan is DeviceFeedPlanDiet) {
                                if (action == 2) {
                                    planList.planDiets.set(i, plan)
                                } else {
                                    planList.planDiets.removeAt(i)
                                }
                                break
                            }
                            ++i
                        }
                        renderPlanList(planList)
                    } else {
                        // Outside guide mode the edit screen's change is not merged locally; the
                        // plan is reloaded through renderInfo.
                        renderInfo(deviceInfo)
                    }
                }

                259 -> {
                    Logger.a("REQCODE_FEEDER_PLAN_WEEK")
                    val week = if (data == null) null else data.getStringExtra("key_data")
                    Logger.a("week:{}", week)

                    // Stores the raw week string and rebuilds the list from its comma-separated
                    // parts, skipping empty ones. For example, "1,3," gives [1, 3]. A null week
                    // leaves the list empty.
                    planList.planCycle = week
                    planList.feederPlanCycle.clear()
                    var planCycle: List<String> = LinkedList<String>()
                    if (week != null) {
                        planCycle = week.split(",")
                    }
                    for (key in planCycle) {
                        if (!StringUtils2.isEmpty(key)) {
                            planList.feederPlanCycle.add(key.toInt())
                        }
                    }

                    renderPlanCycle(planList)
                }

                258 -> {
                    Logger.a("REQCODE_FEEDER_PLAN_LIST")

                    var plans: DeviceFeederPlanList? = null
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        plans = if (data == null) null else data.getSerializableExtra(
                            "key_data",
                            DeviceFeederPlanList::class.java
                        )
                    } else {
                        plans = if (data == null) null else data.getSerializableExtra("key_data") as? DeviceFeederPlanList
                    }
                    Logger.a("plans:{}", plans)
                    // A returned plan replaces only the diets, keeping this plan's cycle and id.
                    // With no plan, the activity registers for the generate event so that
                    // onDeviceFeederPlanGenerate can deliver the plan later.
                    if (plans is DeviceFeederPlanList) {
                        planList.planDiets = plans.planDiets
                        renderPlanList(planList)
                    } else {
                        ServiceLocator.register(this)
                    }
                }

                256 -> {
                    Logger.a("REQCODE_FEEDER_PLAN_ADD")

                    // 刷新列表
                    var newPlan: DeviceFeedPlanDiet? = null
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        newPlan = if (data == null) null else data.getSerializableExtra(
                            "key_data",
                            DeviceFeedPlanDiet::class.java
                        )
                    } else {
                        newPlan = if (data == null) null else data.getSerializableExtra("key_data") as? DeviceFeedPlanDiet
                    }
                    // In guide mode a new diet is added only when it has a non-empty time, and the
                    // list is then kept sorted by time. For example, adding 09:30 to 07:00, 12:00
                    // and 18:00 places it second. Outside guide mode the plan is reloaded instead.
                    if (station.isGuide) {
                        if (newPlan is DeviceFeedPlanDiet) {
                            if (!StringUtils2.isEmpty(newPlan.dietTime)) {
                                planList.planDiets.add(newPlan)
                                // 排序
                                Collections.sort(
                                    planList.planDiets,
                                    Comparator { a: DeviceFeedPlanDiet?, b: DeviceFeedPlanDiet? ->
                                        compareDietTime(a!!, b!!)
                                    })
                            }
                        }
                        renderPlanList(planList)
                    } else {
                        renderInfo(deviceInfo)
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Reads the row entity and position from the tags. The position falls back to 0 when the view
     * has no Int position tag.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        val tag: Any? = if (v == null) null else v.getTag(ResourceIds2.v1)
        val position =
            (if (v == null) 0 else (if ((v.getTag(ResourceIds2.s1) is Int)) (v.getTag(ResourceIds2.s1) as Int?)!! else 0))

        if (tag is DeviceFeedPlanDiet) {
            val checkBoxId = v!!.getId()
            // Handles a click on the row checkbox. In guide mode it only edits the local diet:
            // status becomes "0" when checked and "1" when unchecked.
            if (checkBoxId == ResourceIds2.q0 && v is CheckBox) {
                Logger.a("开启/关闭计划")

                val isChecked = v.isChecked()
                if (station.isGuide) {
                    tag.status = if (isChecked) "0" else "1"
                } else {
                    // Outside guide mode, the checkbox is set back to its earlier state. The
                    // requested state was captured in isChecked before this, and that value is
                    // what gets sent after the user confirms.
                    v.setChecked(!v.isChecked())
                    val dialog = ConfirmDialog2(this)
                    if (isChecked) {
                        dialog.setMessage(StringRes2.b0)
                    } else {
                        dialog.setMessage(StringRes2.Z)
                    }
                    dialog.setConfirmListener(object : ConfirmDialogListener {
                        // Confirm only dismisses the dialog; the update itself is sent from
                        // onConfirmDismiss below.
                        override fun onConfirmClick(dialog: Dialog) {
                            dialog.dismiss()
                        }

                        // The status update is sent on dismiss after confirm, once the dialog
                        // has closed; cancel only closes it.
                        override fun onConfirmDismiss(dialog: Dialog) {
                            val planId = planList.feederPlanId
                            presenter.updateDietStatus(deviceId, planId, tag, planList, isChecked)
                        }
                    })
                    dialog.show()
                }
            } else {
                Logger.a("编辑计划")

                // Any other click on a diet row opens the edit screen with request code 257,
                // passing the whole plan, the diet and its row position.
                val diet: DeviceFeedPlanDiet = tag

                Router.Feeder.createPlanEditStation().setDeviceId(deviceId)
                    .setModel(model)
                    .setPlanInfo(this.planList)
                    .setDietInfo(diet)
                    .setIsAdd(false)
                    .setIsGuide(this.station.isGuide)
                    .setPosition(position)
                    .startForResult(this, 257)
            }
        } else if (tag is ItemEntity && (tag as ItemEntity).getItemType() > 0) {
            Logger.a("添加计划")

            Router.Feeder.createPlanEditStation().setDeviceId(deviceId)
                .setModel(model)
                .setPlanInfo(this.planList)
                .setIsAdd(true)
                .setIsGuide(station.isGuide)
                .setPosition(position)
                .startForResult(this, 256)
        } else {
            val viewId = v?.getId()
            // The remaining views are matched by id: L5 opens the pet list (258), the date toggle
            // or E2 opens the week screen (259), the skip button ends the plan, and the confirm
            // button saves or toggles.
            if (viewId == ResourceIds2.L5) {
                Router.Pet.createListStation()
                    .setIsGuide(station.isGuide)
                    .startForResult(this, 258)
            } else if (viewId == ResourceIds2.oa || viewId == ResourceIds2.E2) {
                Router.Feeder.createPlanWeekStation().setDeviceId(deviceId)
                    .setModel(model)
                    .setPlanInfo(this.planList)
                    .startForResult(
                        this, 259
                    )
            } else if (viewId == ResourceIds2.S) {
                presenter.endFeederPlan(deviceId)
            } else if (viewId == ResourceIds2.x) {
                // In guide mode, confirm sends the local cycle and diets to the device. Otherwise
                // it asks the user before flipping the open state of the whole plan.
                if (station.isGuide) {
                    Logger.a("保存计划")

                    // 下发计划
                    val planCycle = planList.feederPlanCycle
                    val planDiets = planList.planDiets

                    presenter.updateFeederPlan(deviceId, planCycle, planDiets, true)
                } else {
                    Logger.a("开启/关闭计划")

                    val dialog = ConfirmDialog2(this)
                    if (!planList.isPlanOpen) {
                        dialog.setMessage(StringRes2.a0)
                    } else {
                        dialog.setMessage(StringRes2.Y)
                    }
                    // The dialog message and the value sent both use the negation of isPlanOpen.
                    // For example, an open plan gets the closing message and false is sent on
                    // dismiss.
                    dialog.setConfirmListener(object : ConfirmDialogListener {
                        override fun onConfirmClick(dialog: Dialog) {
                            dialog.dismiss()
                        }

                        override fun onConfirmDismiss(dialog: Dialog) {
                            presenter.updateAllDietStatus(
                                deviceId,
                                planList.feederPlanId,
                                planList,
                                !planList.isPlanOpen
                            )
                        }
                    })
                    dialog.show()
                }
            }
        }
    }

    override fun showLoading() {
        showBlockLoading()
    }

    override fun hideLoading() {
        hideBlockLoading()
    }

    /**
     * Only logs the error, so the user sees nothing.
     */
    fun renderError(e: BizException) {
        Logger.a("renderError:{}", e)
    }

    /**
     * Stores the device for later renderInfo and renderEnd use, then requests the plan list by
     * that device's own id.
     */
    override fun renderInfo(deviceInfo: DeviceInfoEntity) {
        Logger.a("renderInfo:{}", deviceInfo)

        this.deviceInfo = deviceInfo
        presenter.loadPlanList(deviceInfo.deviceId)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun renderPlanList(plans: DeviceFeederPlanList) {
        Logger.a("renderPlanList:{}", plans)

        this.planList = plans

        if (station.isGuide) {
            btnConfirm.setText(StringRes2.g0)
        } else {
            if (plans.isPlanOpen) {
                btnConfirm.setText(StringRes2.e0)
            } else {
                btnConfirm.setText(StringRes2.f0)
            }
        }

        // Totals the portions across all diets. For example, three diets with 1, 2 and 1 portions
        // show a count of 3 and a total of 4.
        var feedingPortions = 0
        for (plan in plans.planDiets) {
            feedingPortions += plan.feedingPortions
        }

        tvDispenseCount.setText(plans.planDiets.size.toString())
        tvDispenseTimes.setText(feedingPortions.toString())

        renderPlanCycle(plans)

        // Rebuilds the rows from the diets. The add row is kept only while there are fewer than 4
        // diets, so the list never offers adding a fifth.
        itemList.clear()
        itemList.addAll(plans.planDiets)
        if (itemList.size < 4) {
            itemList.add(ItemEntity(1))
        }
        rvPlans.getAdapter()?.notifyDataSetChanged()
    }

    /**
     * An empty cycle and a full 7-day cycle each get a fixed label. Any other cycle lists its days
     * in a fixed order, 1 through 6 and then 7, whatever order the list has.
     */
    private fun renderPlanCycle(plans: DeviceFeederPlanList) {
        if (plans.feederPlanCycle.isEmpty()) {
            tvDateToggle.setText(StringRes2.f2)
        } else if (plans.feederPlanCycle.size == 7) {
            tvDateToggle.setText(StringRes2.g2)
        } else {
            val sb = StringBuilder()
            val weeks: Array<String?> =
                StringUtils2.getStringArray(StringArrayRes.c)
            // Days 1 to 6 use array entries 1 to 6, and day 7 uses entry 0 and is placed last. For
            // example, [7, 2] gives entry 2, a space, then entry 0.
            if (plans.feederPlanCycle.contains(1)) {
                sb.append(weeks[1]).append(" ")
            }
            if (plans.feederPlanCycle.contains(2)) {
                sb.append(weeks[2]).append(" ")
            }
            if (plans.feederPlanCycle.contains(3)) {
                sb.append(weeks[3]).append(" ")
            }
            if (plans.feederPlanCycle.contains(4)) {
                sb.append(weeks[4]).append(" ")
            }
            if (plans.feederPlanCycle.contains(5)) {
                sb.append(weeks[5]).append(" ")
            }
            if (plans.feederPlanCycle.contains(6)) {
                sb.append(weeks[6]).append(" ")
            }
            if (plans.feederPlanCycle.contains(7)) {
                sb.append(weeks[0])
            }
            tvDateToggle.setText(sb.toString())
        }
    }

    /**
     * Refreshes only the row of the first diet whose dietId matches. It does not replace the
     * stored entity; it only asks the adapter to rebind that row.
     */
    fun renderPlanItem(plan: DeviceFeedPlanDiet) {
        Logger.a("renderPlanItem:{}", plan)

        var index = 0
        for (item in itemList) {
            if (item is DeviceFeedPlanDiet && item.dietId == plan.dietId) {
                break
            }
            index++
        }
        if (rvPlans.getAdapter() != null) {
            rvPlans.getAdapter()!!.notifyItemChanged(index)
        }
    }

    /**
     * Only guide mode reacts: it opens the adjust screen, passing the device when one is known,
     * and then closes this screen.
     */
    override fun renderEnd() {
        Logger.a("renderEnd")

        if (station.isGuide) {
            val adjustStation = Router.Feeder.createAdjustStation().setDeviceId(deviceId)
                .setModel(model)
            if (this::deviceInfo.isInitialized) {
                adjustStation.setDevice(deviceInfo)
            }
            adjustStation.start(this)

            finish()
        }
    }

    /**
     * Behaves the same as renderEnd once a plan has been added.
     */
    override fun renderAddSuccess(plan: DeviceFeederPlanList) {
        Logger.a("renderAddSuccess:{}", plan)

        if (station.isGuide) {
            val adjustStation = Router.Feeder.createAdjustStation().setDeviceId(deviceId)
                .setModel(model)
            if (this::deviceInfo.isInitialized) {
                adjustStation.setDevice(deviceInfo)
            }
            adjustStation.start(this)

            finish()
        }
    }

    /**
     * Replaces the diets with the generated ones, marks each with status "0", and sets the cycle
     * to every day, both as a list and as a string. It then renders and sends the plan at once,
     * whether or not guide mode is on.
     */
    override fun onDeviceFeederPlanGenerate(plans: DeviceFeederPlanList) {
        Logger.a("onDeviceFeederPlanGenerate plans:{}", plans)

        planList.planDiets = plans.planDiets
        for (plan in planList.planDiets) {
            plan.status = "0"
        }

        planList.feederPlanCycle =
            ArrayList<Int>(CollectionUtils.listOf(1, 2, 3, 4, 5, 6, 7))
        planList.planCycle = "1,2,3,4,5,6,7"

        renderPlanList(planList)

        Logger.a("保存计划")

        // 下发计划
        val planCycle = planList.feederPlanCycle
        val planDiets = planList.planDiets

        presenter.updateFeederPlan(deviceId, planCycle, planDiets, true)
    }

    companion object {
        // Orders diets by "HH:mm" time, hour first, then minute
        private fun compareDietTime(a: DeviceFeedPlanDiet, b: DeviceFeedPlanDiet): Int {
            // For example, "09:30" against "09:05" has equal hours, so the minutes decide (30
            // against 5) and the result is positive. Each time must hold an hour and a minute
            // separated by a colon.
            val a1 = a.dietTime.split(":")
            val a2 = b.dietTime.split(":")
            if (a1[0].toInt() == a2[0].toInt()) {
                return a1[1].toInt().compareTo(a2[1].toInt())
            }
            return a1[0].toInt().compareTo(a2[0].toInt())
        }
    }
}
