/*
 * Lists the user's pets in a RecyclerView, either for browsing and editing them or, in guide mode,
 * for picking pets to build device feeder plans from. The presenter loads pets and calls back
 * renderPetList, which tags each pet with its place in the rounded card group, appends an add row
 * and a footer, and refreshes the adapter built in onCreate. Selection state lives as a tag on
 * each Pet entity: onClick sets it, and both row binding and the Next button read it. Next sends
 * the checked pet ids to the presenter, whose renderPlans callback publishes the plans, returns
 * them to the caller as the activity result and finishes. An OK result from the pet editor reloads
 * the list.
 */
package com.daltanor.feature.device.view.activity

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.common.entity.EmptyEntity
import com.daltanor.common.entity.ItemEntity
import com.daltanor.common.entity.cat.Pet
import com.daltanor.common.entity.device.DeviceFeederPlanList
import com.daltanor.common.router.Router
import com.daltanor.common.router.pet.ListStation
import com.daltanor.common.widget.recyclerview.EmptyViewHolder
import com.daltanor.common.widget.recyclerview.ItemViewHolder
import com.daltanor.feature.device.event.DeviceFeederPlanGenerateEvent
import com.daltanor.feature.device.presenter.PetListPresenter

import java.util.LinkedList

import unnamed.AppResourceIds
import unnamed.CommandSource
import unnamed.DateParser
import unnamed.DefaultDeviceControl
import unnamed.DensityUtils
import unnamed.DrawableIds
import unnamed.ImageLoader
import unnamed.ImageModel
import unnamed.Logger
import unnamed.PetListView
import unnamed.PetRepository
import unnamed.ResourceIds
import unnamed.ResourceIds2
import unnamed.ServiceLocator
import unnamed.StringRes2
import unnamed.StringUtils2 as StringUtils
import unnamed.TimeUtils

class PetListActivity : BaseCompatActivity(), PetListView {

    /**
     * Shown only in guide mode and kept disabled until at least one pet is checked.
     */
    private lateinit var btnNext: Button
    private lateinit var rvList: RecyclerView
    /**
     * Read from the launching intent in onCreate. Its isGuide flag picks the row layout, the
     * checkbox behaviour, the Next button's visibility and what a pet tap does.
     */
    private lateinit var station: ListStation
    /**
     * Holds the adapter's rows in display order: every loaded pet, then one add row, then one
     * empty footer. onClick scans this same list to work out selection.
     */
    private val itemList = LinkedList<ItemEntity>()

    /**
     * Built when the field is initialised, with this activity as its view, so the presenter's
     * render callbacks land in the methods below.
     */
    private val presenter: PetListPresenter = PetListPresenter(
        this,
        PetRepository(CommandSource(), DefaultDeviceControl())
    )

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any view setup, because both the button and the adapter branch on
        // station.isGuide.
        station = Router.Pet.getListStation(intent)
        setContentView(AppResourceIds.activityPetList)

        btnNext = findViewById<Button>(ResourceIds2.btnNext)!!
        // Starts disabled because nothing is checked yet. onClick enables it once a pet's checked
        // tag is true.
        btnNext.isEnabled = false
        btnNext.setOnClickListener(customClickListener)
        if (station.isGuide) {
            btnNext.visibility = View.VISIBLE
        } else {
            btnNext.visibility = View.GONE
        }

        rvList = findViewById<RecyclerView>(ResourceIds2.rvList)!!
        rvList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvList.adapter = object : RecyclerView.Adapter<ViewHolder>() {
            // The view type comes from the entity itself, so pets, the add row (1) and the footer
            // (-1) each pick their holder in onCreateViewHolder.
            override fun getItemViewType(position: Int): Int {
                val e = itemList[position]
                return e.itemType
            }

            override fun getItemCount(): Int {
                return itemList.size
            }

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): ViewHolder {
                // Type 0 builds a pet row. Type 1 matches ITEM_TYPE_PET_ADD. Any other value,
                // including ITEM_TYPE_EMPTY (-1), falls through to a blank spacer 128dp tall.
                if (viewType == 0) {
                    val itemViewHolder = if (station.isGuide) {
                        ItemViewHolder(AppResourceIds.itemPetGuide, parent)
                    } else {
                        ItemViewHolder(AppResourceIds.itemPet, parent)
                    }
                    // In guide mode the checkbox stays usable for picking pets. Otherwise it is
                    // INVISIBLE, so it still takes up its space but cannot be seen.
                    if (station.isGuide) {
                        itemViewHolder.getViewById(ResourceIds2.cbIndicator)
                            .isEnabled = true
                    } else {
                        itemViewHolder.getViewById(ResourceIds2.cbIndicator).visibility =
                            View.INVISIBLE
                    }
                    // The whole row goes to this activity's onClick, which finds the entity
                    // through the tagItem tag set at the end of onBindViewHolder.
                    itemViewHolder.itemView.setOnClickListener(this@PetListActivity)
                    itemViewHolder.getViewById(ResourceIds2.cbIndicator)
                        .setOnClickListener(customClickListener)
                    return itemViewHolder
                } else if (viewType == 1) {
                    val vh = ItemViewHolder(AppResourceIds.itemPetAdd, parent)
                    vh.itemView.setOnClickListener(this@PetListActivity)
                    return vh
                } else {
                    val vh = EmptyViewHolder(parent)
                    val lp = RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        DensityUtils.dp2px(128F)
                    )
                    vh.itemView.layoutParams = lp
                    return vh
                }
            }

            override fun onBindViewHolder(holder: ViewHolder, pos: Int) {
                val e = itemList[pos]
                if (holder is ItemViewHolder) {
                    if (e is Pet) {
                        val ivCover = holder.getViewById(ResourceIds2.ivCover) as ImageView
                        val tvName = holder.getViewById(ResourceIds2.tvName) as TextView
                        val cbIndicator = holder.getViewById(ResourceIds2.cbIndicator) as CheckBox
                        val topSplit = holder.getViewById(ResourceIds2.topSplit)
                        // The URL is cached as a view tag, so rebinding a recycled view that
                        // already shows this pet's image skips a repeat load. A different URL or a
                        // fresh view starts a new load.
                        if (ivCover.getTag(ResourceIds2.tagImageUrl) == null || ivCover.getTag(
                                ResourceIds2.tagImageUrl
                            ) != e.petImg
                        ) {
                            ImageLoader.with(this@PetListActivity).load(ImageModel(e.petImg).build())
                                .transform(RoundedCorners(DensityUtils.dp2px(24F)))
                                .into(ivCover)
                        }
                        ivCover.setTag(ResourceIds2.tagImageUrl, e.petImg)
                        tvName.text = e.petName

                        // Comparing with true treats a missing or non-boolean tag as unchecked, so
                        // a freshly loaded pet binds unchecked.
                        cbIndicator.isChecked = e.getTag(ResourceIds2.tagChecked) == true

                        // first (4), middle (5), last (6) or single (7) item of the group
                        val groupPosition = e.getTag(ResourceIds2.tagGroupPosition)
                        // Each branch sets the margin, background and divider again because views
                        // are recycled. A pet with no group tag keeps whatever styling its view
                        // last had.
                        if (groupPosition == 4) {
                            if (holder.itemView.layoutParams is RecyclerView.LayoutParams) {
                                val lp = holder.itemView.layoutParams as RecyclerView.LayoutParams
                                lp.topMargin = DensityUtils.dp2px(16F)
                            }
                            holder.itemView.setBackgroundResource(DrawableIds.bgItemTop)
                            topSplit.visibility = View.VISIBLE
                        } else if (groupPosition == 5) {
                            if (holder.itemView.layoutParams is RecyclerView.LayoutParams) {
                                val lp = holder.itemView.layoutParams as RecyclerView.LayoutParams
                                lp.topMargin = 0
                            }
                            holder.itemView.setBackgroundResource(ResourceIds.bgItemMiddle)
                            topSplit.visibility = View.VISIBLE
                        } else if (groupPosition == 6) {
                            if (holder.itemView.layoutParams is RecyclerView.LayoutParams) {
                                val lp = holder.itemView.layoutParams as RecyclerView.LayoutParams
                                lp.topMargin = 0
                            }
                            holder.itemView.setBackgroundResource(DrawableIds.bgItemBottom)
                            topSplit.visibility = View.GONE
                        } else if (groupPosition == 7) {
                            if (holder.itemView.layoutParams is RecyclerView.LayoutParams) {
                                val lp = holder.itemView.layoutParams as RecyclerView.LayoutParams
                                lp.topMargin = DensityUtils.dp2px(16F)
                            }
                            holder.itemView.setBackgroundResource(DrawableIds.bgItemSingle)
                            topSplit.visibility = View.GONE
                        }
                        // The checkbox carries its own item and position tags, so a direct tap on
                        // it resolves to the same Pet in onClick as a tap on the row does.
                        cbIndicator.setTag(ResourceIds2.tagItem, e)
                        cbIndicator.setTag(ResourceIds2.tagPosition, pos)
                        if (!station.isGuide) {
                            val ivGender = holder.getViewById(ResourceIds2.ivGender) as ImageView
                            // Sex code 2 (female, as the editor sets it) shows the female icon.
                            // Every other value, including unknown ones, shows the male icon.
                            when (e.petSex) {
                                2 -> {
                                    ivGender.setImageResource(DrawableIds.icPetFemale)
                                }
                                else -> {
                                    ivGender.setImageResource(DrawableIds.icPetMale)
                                }
                            }

                            // Hour, minute and second are zeroed on both dates so that the
                            // millisecond difference below is a whole number of days, not a count
                            // that depends on the time of day.
                            val nowCal = TimeUtils.toDateEntity(DateParser.now())
                            val petCal = TimeUtils.toDateEntity(DateParser.parse(e.birthdayDate))
                            nowCal.hour = 0
                            nowCal.minute = 0
                            nowCal.second = 0
                            petCal.hour = 0
                            petCal.minute = 0
                            petCal.second = 0
                            Logger.debug("renderPetBirthday petAge:{}", e.birthdayDate)
                            Logger.debug("renderPetBirthday nowDate:{}", nowCal)
                            Logger.debug("renderPetBirthday petDate:{}", petCal)

                            // age approximated with 365-day years and 30-day months
                            val petYearDays = 365
                            val petMonthDays = 30
                            // For example, a pet born 400 days ago gives 400 / 365 = 1 year,
                            // leaving 35 days; 35 / 30 = 1 month, leaving 5 days. The text becomes
                            // 1 year, 1 month and 5 days in the localized units.
                            var ageDays = ((TimeUtils.toMillis(nowCal) - TimeUtils.toMillis(petCal)) / (60 * 60 * 24 * 1000L)).toInt()
                            val ageYears = ageDays / petYearDays
                            ageDays -= (ageYears * petYearDays)
                            val ageMonths = ageDays / petMonthDays
                            ageDays -= (ageMonths * petMonthDays)
                            var str = ""
                            if (ageYears > 0) {
                                str += ageYears.toString() + StringUtils.getString(StringRes2.ageYearUnit)
                            }
                            if (ageMonths > 0) {
                                str += ageMonths.toString() + StringUtils.getString(StringRes2.ageMonthUnit)
                            }
                            // This holds for any birthday up to today, so the day part is always
                            // added, even when it is 0. A future birthday makes every part zero or
                            // negative, so nothing is appended and the label shows "--".
                            if (ageDays >= 0) {
                                str += ageDays.toString() + StringUtils.getString(StringRes2.ageDayUnit)
                            }
                            (holder.getViewById(ResourceIds2.tvAge) as TextView).text =
                                if (StringUtils.isEmpty(str)) "--" else str
                            (holder.getViewById(ResourceIds2.tvWeight) as TextView).text =
                                e.petWeight.toString() + StringUtils.getString(StringRes2.weightUnit)
                            (holder.getViewById(ResourceIds2.tvBreed) as TextView).text =
                                e.petBreed?: ""
                        }
                    }
                }
                // Every holder type is tagged, including the add row and the footer. This is what
                // lets onClick recover the entity from the view it received.
                holder.itemView.setTag(ResourceIds2.tagItem, e)
                holder.itemView.setTag(ResourceIds2.tagPosition, pos)
            }
        }

        // Runs after the adapter is attached, so the notifyDataSetChanged in renderPetList always
        // has an adapter to refresh.
        presenter.loadPets()
    }

    override fun getTopBarTitleResourceId(): Int {
        return StringRes2.petListTitle
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed editor result leaves the list untouched. Both the add and the edit
        // request codes trigger a full reload.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        when (requestCode) {
            REQ_CODE_EDIT_PET_ATC -> {
                presenter.loadPets()
            }
            REQ_CODE_EDIT_PET -> {
                presenter.loadPets()
            }
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        var ev: ItemEntity? = null
        // Only views tagged in onBindViewHolder carry an entity here. The Next button has none, so
        // it reaches the id check in the last branch.
        var data = v?.getTag(ResourceIds2.tagItem)
        if (data is ItemEntity) {

            ev = data as ItemEntity?
        }
        if (ev != null) {
            if (data is Pet) {
                // A tap on the row flips the checkbox in code. A tap on the checkbox itself has
                // already been flipped by the widget, so only its new state is copied onto the
                // Pet.
                if (!(v is CheckBox)) {
                    val indicator = v!!.findViewById<CheckBox>(ResourceIds2.cbIndicator)!!
                    indicator.isChecked = !indicator.isChecked
                    data.setTag(ResourceIds2.tagChecked, indicator.isChecked)
                } else {
                    data.setTag(ResourceIds2.tagChecked, (v as CheckBox).isChecked)
                }
                Logger.debug("data:{}", data)
                // Outside guide mode a pet tap opens the editor for that pet. The checked tag is
                // still toggled first, but its checkbox is invisible there.
                if (!station.isGuide) {
                    Router.Pet.createEdit1Station().setIsAdd(false).setIsGuide(station.isGuide)
                        .setPetId(data.petId)
                        .startForResult(this, REQ_CODE_EDIT_PET)
                    return
                }

                var isNextEnable = false
                // Scans every row instead of tracking a counter, so Next is enabled exactly when
                // at least one entity holds a true checked tag.
                for (e: ItemEntity in itemList) {
                    val selected = e.getTag(ResourceIds2.tagChecked) == true
                    if (selected) {
                        isNextEnable = true
                    }
                }

                btnNext.isEnabled = isNextEnable

                return
            } else if (ev.itemType == ITEM_TYPE_PET_ADD) {
                Logger.debug("添加宠物")
                Router.Pet.createEdit1Station().setIsGuide(station.isGuide).setIsAdd(true)
                    .startForResult(this, REQ_CODE_EDIT_PET_ATC)
                return
            }
        } else if (v != null && v.id == ResourceIds2.btnNext) {
            // Collects checked pet ids in list order. Non-Pet rows are skipped even if tagged. An
            // empty list is passed on as is, with no guard here.
            val selectIds = LinkedList<Long>()
            for (it in itemList) {
                if (it is Pet) {
                    val selected = it.getTag(ResourceIds2.tagChecked) == true
                    if (selected) {
                        Logger.debug("select item:{}", it)
                        selectIds.add(it.petId)
                    }
                }
            }

            // The result comes back through renderPlans, which ends this screen.
            presenter.loadFeederPlans(selectIds)
        }
    }

    override fun renderPetList(list: List<Pet>) {
        Logger.debug("renderPetList list:{}", list.size)
        // Clearing first makes each load replace the rows. The Pet objects are tagged in place
        // before they are copied into itemList.
        itemList.clear()

        if (list.isNotEmpty()) {
            // A single pet gets tag 7. Otherwise, with three pets for example, the tags are 4, 5
            // and 6 in order, and with two pets they are 4 and 6 with no middle rows.
            if (list.size == 1) {
                list[0].setTag(ResourceIds2.tagGroupPosition, 7)
            } else {
                list[0].setTag(ResourceIds2.tagGroupPosition, 4)
                list[list.size - 1].setTag(ResourceIds2.tagGroupPosition, 6)
                for (i in 1 until list.size - 1) {
                    list[i].setTag(ResourceIds2.tagGroupPosition, 5)
                }
            }
        }
        itemList.addAll(list)
        // The add row and the footer are always appended, so even an empty pet list shows two
        // rows.
        itemList.add(ItemEntity(ITEM_TYPE_PET_ADD))

        itemList.add(EmptyEntity(ITEM_TYPE_EMPTY))

        rvList.adapter?.notifyDataSetChanged()
    }

    override fun renderPlans(plans: DeviceFeederPlanList) {
        Logger.debug("renderPlans plans:{}", plans)

        // Publishes the plans to the registered event service first, then hands the same object
        // back to the caller under "key_data" with RESULT_OK before closing.
        ServiceLocator.getService(DeviceFeederPlanGenerateEvent::class.java).onDeviceFeederPlanGenerate(
            plans
        )

        val intent = Intent()
        intent.putExtra("key_data", plans)
        this@PetListActivity.setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun showLoading() {
        showBlockLoading()
    }

    override fun hideLoading() {
        hideBlockLoading()
    }

    companion object {
        /**
         * Must match the itemType that onCreateViewHolder expects for the add row (1). The empty
         * type falls into that method's else branch.
         */
        private const val ITEM_TYPE_PET_ADD = 1
        private const val ITEM_TYPE_EMPTY = -1

        /**
         * Both request codes are handled the same way in onActivityResult. They only tell an add
         * from an edit.
         */
        private const val REQ_CODE_EDIT_PET_ATC = 0x100
        private const val REQ_CODE_EDIT_PET = 0x101
    }
}
