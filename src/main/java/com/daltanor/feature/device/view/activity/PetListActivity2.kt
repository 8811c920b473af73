/*
 * Lists the user's pets in a RecyclerView. Outside guide mode, tapping a pet opens it for editing.
 * In guide mode, the user ticks pets and asks for their feeder plans. The ListStation read from
 * the launching intent decides the mode: it sets the row layout, the Next button's visibility and
 * whether age, sex, weight and breed are filled in. PetListPresenter does the loading,
 * renderPetList refills the shared itemList that the anonymous adapter reads by position, and
 * renderPlans returns a plan list to the caller as the activity result. Checked state and row
 * styling are stored as tags on the entities themselves, so a rebound row gets them back from its
 * entity.
 */
package com.daltanor.feature.device.view.activity

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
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
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.common.entity.EmptyEntity
import com.daltanor.common.entity.ItemEntity
import com.daltanor.common.entity.cat.Pet
import com.daltanor.common.entity.device.DeviceFeederPlanList
import com.daltanor.common.router.Router
import com.daltanor.common.router.pet.ListStation
import com.daltanor.common.widget.recyclerview.EmptyViewHolder
import com.daltanor.common.widget.recyclerview.ItemViewHolder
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
import unnamed.StringRes2
import unnamed.StringUtils2
import unnamed.TimeUtils

class PetListActivity2 : BaseCompatActivity(), PetListView {

    /**
     * Parsed in onCreate before the button and adapter are set up; the click handling and every
     * adapter callback read station.isGuide, so it must be set before any of them run.
     */
    private lateinit var station: ListStation

    private lateinit var rvList: RecyclerView
    /**
     * Backing data for the adapter, in display order: the pets, then one add row (itemType 1),
     * then one EmptyEntity spacer; renderPetList rebuilds it.
     */
    private val itemList = LinkedList<ItemEntity>()

    /**
     * Visible and starting disabled only in guide mode; onClick enables it while at least one pet
     * is ticked.
     */
    private lateinit var btnNext: Button

    override fun getTopBarTitleResourceId(): Int {
        return StringRes2.titlePetList
    }

    /**
     * Receives this activity as its PetListView, with the repository built here from a new
     * CommandSource and DefaultDeviceControl.
     */
    private val presenter = PetListPresenter(this, PetRepository(CommandSource(), DefaultDeviceControl()))
    /**
     * Both request codes started from onClick, 256 for adding and 257 for editing a pet, cause a
     * full reload, but only when the child screen returns RESULT_OK; cancelled screens leave the
     * list as it is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                256 -> {
                    presenter.loadPets()
                }

                257 -> {
                    presenter.loadPets()
                }
            }
        }

    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // Rows and pet checkboxes carry their bound entity under tagItem, while the Next button
        // carries none, so a Next click falls to the else branch.
        val target = v?.getTag(ResourceIds2.tagItem)
        if (target is ItemEntity) {
            if (target is Pet) {
                // A tap on the row body flips the checkbox by hand. A tap on the checkbox itself
                // has already toggled it before the listener runs, so its state is only copied
                // into the entity's checkedTag.
                if (v !is CheckBox) {
                    val checkBox: CheckBox = v!!.findViewById(ResourceIds2.checkBox)!!
                    checkBox.isChecked = !checkBox.isChecked
                    target.setTag(ResourceIds2.checkedTag, checkBox.isChecked)
                } else {
                    target.setTag(ResourceIds2.checkedTag, v.isChecked)
                }
                Logger.log("data:{}", target)
                // 进入编辑界面
                if (!station.isGuide) {
                    // Outside guide mode the tick is still recorded on the entity, though the
                    // checkbox is hidden, and the pet's edit screen opens; request code 257 lets
                    // onActivityResult reload after a save.
                    Router.Pet.createEdit1Station()
                        .setIsAdd(false)
                        .setIsGuide(station.isGuide)
                        .setPetId(target.petId)
                        .startForResult(this, 257);
                } else {
                    // In guide mode the whole itemList is rescanned on every toggle, and Next is
                    // enabled only if any entry has checkedTag true.
                    var enable = false
                    for (item in itemList) {
                        if (item.getTag(ResourceIds2.checkedTag) == true) {
                            enable = true
                        }
                    }
                    btnNext.isEnabled = enable
                }
            } else if (target.itemType == 1) {
                // Item type 1 is the add row appended by renderPetList; it opens the same edit
                // screen in add mode under request code 256.
                Logger.log("添加宠物")
                Router.Pet.createEdit1Station().setIsGuide(station.isGuide).setIsAdd(true)
                    .startForResult(this, 256)
            }
        } else {
            // Next-button click: it gathers the petIds of ticked pets in list order and asks the
            // presenter for their feeder plans; renderPlans is where a plan list is handed back to
            // the caller.
            if (v?.id == ResourceIds2.btnNext) {
                val selectItems = LinkedList<Long>()
                for (item in itemList) {
                    if (item is Pet) {
                        val checked = item.getTag(ResourceIds2.checkedTag) == true
                        if (checked) {
                            Logger.log("select item:{}", item)
                            selectItems.add(item.petId)
                        }
                    }
                }
                presenter.loadFeederPlans(selectItems)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read first, because the button setup and the adapter callbacks below depend on
        // station.isGuide.
        station = Router.Pet.getListStation(intent)
        setContentView(AppResourceIds.activityPetList)

        btnNext = findViewById<Button>(ResourceIds2.btnNext)!!
        // Starts disabled because no pet is ticked yet.
        btnNext.isEnabled = false
        btnNext.setOnClickListener(customClickListener)
        if (station.isGuide) {
            btnNext.visibility = View.VISIBLE
        } else {
            btnNext.visibility = View.GONE
        }

        rvList = findViewById<RecyclerView>(ResourceIds2.rvList)!!
        rvList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The adapter reads itemList directly, and each entity's itemType becomes its view type.
        rvList.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int {
                return itemList.size
            }

            override fun getItemViewType(position: Int): Int {
                return itemList[position].itemType
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val item = itemList[position]
                // Only pet entries in an ItemViewHolder get their fields bound; the add row and
                // the spacer only receive the tags at the end.
                if (holder is ItemViewHolder && item is Pet) {
                    val ivAvatar: ImageView = holder.getViewById(ResourceIds2.imageView) as ImageView
                    val tvName: TextView = holder.getViewById(ResourceIds2.nameText) as TextView
                    val checkBox: CheckBox = holder.getViewById(ResourceIds2.checkBox) as CheckBox
                    val divider = holder.getViewById(ResourceIds2.divider)
                    // The avatar URL is kept in imageUrlTag on the ImageView, so rebinding the
                    // same pet into the same view skips reloading it; a missing or different URL
                    // loads the image with 24dp rounded corners.
                    if (ivAvatar.getTag(ResourceIds2.imageUrlTag) == null || ivAvatar.getTag(ResourceIds2.imageUrlTag) != item.petImg) {
                        ImageLoader.with(this@PetListActivity2).load(
                            ImageModel(item.petImg).build()
                        ).transform(RoundedCorners(DensityUtils.dp(24F)))
                            .into(ivAvatar)
                    }
                    ivAvatar.setTag(ResourceIds2.imageUrlTag, item.petImg)
                    tvName.text = item.petName
                    // Restores the tick from the entity, since a recycled view may still show
                    // another pet's state.
                    checkBox.isChecked = item.getTag(ResourceIds2.checkedTag) == true
                    // The styleTag set by renderPetList places the row in a grouped card: 4 is
                    // first, 5 middle, 6 last, 7 the only pet. Each branch sets topMargin
                    // explicitly, because recycled views keep the previous row's margin. First and
                    // single rows get a 16dp gap above them, and the divider is hidden on last and
                    // single rows.
                    val type = item.getTag(ResourceIds2.styleTag)
                    if (type == 4) {
                        if (holder.itemView.layoutParams is RecyclerView.LayoutParams) {
                            val lp = holder.itemView.layoutParams as RecyclerView.LayoutParams
                            lp.topMargin = DensityUtils.dp(16F);
                        }
                        holder.itemView.layoutParams
                        holder.itemView.setBackgroundResource(DrawableIds.bgFirst)
                        divider.visibility = View.VISIBLE
                    } else if (type == 5) {
                        if (holder.itemView.layoutParams is RecyclerView.LayoutParams) {
                            val lp = holder.itemView.layoutParams as RecyclerView.LayoutParams
                            lp.topMargin = 0;
                        }
                        holder.itemView.setBackgroundResource(ResourceIds.bgMiddle)
                        divider.visibility = View.VISIBLE
                    } else if (type == 6) {
                        if (holder.itemView.layoutParams is RecyclerView.LayoutParams) {
                            val lp = holder.itemView.layoutParams as RecyclerView.LayoutParams
                            lp.topMargin = 0;
                        }
                        holder.itemView.setBackgroundResource(DrawableIds.bgLast)
                        divider.visibility = View.GONE
                    } else if (type == 7) {
                        if (holder.itemView.layoutParams is RecyclerView.LayoutParams) {
                            val lp = holder.itemView.layoutParams as RecyclerView.LayoutParams
                            lp.topMargin = DensityUtils.dp(16F);
                        }
                        holder.itemView.setBackgroundResource(DrawableIds.bgSingle)
                        divider.visibility = View.GONE
                    }
                    // The checkbox also carries the entity and position, so a click handled with
                    // the checkbox as the view still finds its pet.
                    checkBox.setTag(ResourceIds2.tagItem, item)
                    checkBox.setTag(ResourceIds2.positionTag, position)
                    // Sex, age, weight and breed are filled only outside guide mode; petSex 2
                    // shows the female icon and any other value shows the male icon.
                    if (!station.isGuide) {
                        val ivSex: ImageView = holder.getViewById(ResourceIds2.sexIcon) as ImageView
                        if (item.petSex == 2) {
                            ivSex.setImageResource(DrawableIds.iconFemale)
                        } else {
                            ivSex.setImageResource(DrawableIds.iconMale)
                        }
                        // Both dates are set to midnight, so their difference counts whole days.
                        val nowDate = TimeUtils.toDateEntity(DateParser.now())
                        val petDate = TimeUtils.toDateEntity(DateParser.parse(item.birthdayDate))
                        nowDate.hour = 0
                        nowDate.minute = 0
                        nowDate.second = 0
                        petDate.hour = 0
                        petDate.minute = 0
                        petDate.second = 0
                        Logger.log("renderPetBirthday petAge:{}", item.birthdayDate)
                        Logger.log("renderPetBirthday nowDate:{}", nowDate)
                        Logger.log("renderPetBirthday petDate:{}", petDate)
                        // Age uses 365-day years and 30-day months. For example, 400 days gives
                        // yearAge 1, monthAge (400-365)/30 = 1 and dayAge 400-395 = 5. Zero years
                        // or months are left out, but zero days still print, so 365 days shows 1
                        // year 0 days.
                        val age =
                            ((TimeUtils.toMillis(nowDate) - TimeUtils.toMillis(petDate)) / 1000 / 60 / 60 / 24).toInt()
                        val yearAge = age / 365
                        val yearRemain = yearAge * 365
                        val monthAge = (age - yearRemain) / 30
                        val monthRemain = yearRemain + monthAge * 30
                        val dayAge = age - monthRemain
                        var text = ""
                        if (yearAge > 0) {
                            text += yearAge.toString() + StringUtils2.getString(StringRes2.yearUnit)
                        }
                        if (monthAge > 0) {
                            text += monthAge.toString() + StringUtils2.getString(StringRes2.monthUnit)
                        }
                        if (dayAge >= 0) {
                            text += dayAge.toString() + StringUtils2.getString(StringRes2.dayUnit)
                        }
                        val tvAge: TextView = holder.getViewById(ResourceIds2.ageText) as TextView
                        // Text stays empty only when dayAge is negative, which happens for a
                        // birthday after today, and the field then shows --.
                        tvAge.text = if (StringUtils2.isEmpty(text)) "--" else text

                        val tvWeight: TextView = holder.getViewById(ResourceIds2.weightText) as TextView
                        tvWeight.text =
                            item.petWeight.toString() + StringUtils2.getString(StringRes2.weightUnit)

                        val tvBreed: TextView = holder.getViewById(ResourceIds2.breedText) as TextView
                        tvBreed.text = item.petBreed
                    }
                }
                // Every row view, pet or not, carries its entity and position; onClick uses
                // tagItem to tell rows apart from the Next button.
                holder.itemView.setTag(ResourceIds2.tagItem, item)
                holder.itemView.setTag(ResourceIds2.positionTag, position)
            }

            override fun onCreateViewHolder(
                parent: ViewGroup, viewType: Int
            ): RecyclerView.ViewHolder {
                // Type 0 builds the pet row, type 1 the add row, and any other type a blank
                // EmptyViewHolder 128dp tall.
                when (viewType) {
                    0 -> {
                        val layoutId = if (station.isGuide) {
                            AppResourceIds.itemPetGuide
                        } else {
                            AppResourceIds.itemPet
                        }
                        val holder = ItemViewHolder(layoutId, parent)
                        // The checkbox is clickable in guide mode and otherwise INVISIBLE, which
                        // keeps its space in the row.
                        if (station.isGuide) {
                            holder.getViewById(ResourceIds2.checkBox).isEnabled = true
                        } else {
                            holder.getViewById(ResourceIds2.checkBox).visibility = View.INVISIBLE
                        }
                        // Row taps go straight to this activity's onClick; checkbox taps go
                        // through the base class's customClickListener.
                        holder.itemView.setOnClickListener(this@PetListActivity2)
                        holder.getViewById(ResourceIds2.checkBox)
                            .setOnClickListener(customClickListener)
                        return holder
                    }

                    1 -> {
                        val holder = ItemViewHolder(AppResourceIds.itemPetAdd, parent)
                        holder.itemView.setOnClickListener(this@PetListActivity2)
                        return holder;
                    }

                    else -> {
                        val holder =
                            EmptyViewHolder(parent)
                        holder.itemView.layoutParams =
                            RecyclerView.LayoutParams(
                                RecyclerView.LayoutParams.MATCH_PARENT,
                                DensityUtils.dp(128f)
                            )
                        return holder
                    }
                }
            }
        }
        // First load; later reloads come only from onActivityResult.
        presenter.loadPets()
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

    override fun renderPetList(pets: List<Pet>) {
        Logger.log("renderPetList list:{}", pets.size)
        // Rebuilds itemList from scratch and assigns styleTags. One pet gets 7; three pets get 4,
        // 5 and 6; two pets get 4 and 6 with no middle.
        itemList.clear()
        if (pets.isNotEmpty()) {
            if (pets.size == 1) {
                pets[0].setTag(ResourceIds2.styleTag, 7)
            } else {
                pets[0].setTag(ResourceIds2.styleTag, 4)
                pets[pets.size - 1].setTag(ResourceIds2.styleTag, 6)
                for (i in 1 until pets.size - 1) {
                    pets[i].setTag(ResourceIds2.styleTag, 5)
                }
            }
        }
        itemList.addAll(pets)
        // The add row and the spacer are appended even when pets is empty, so the screen always
        // offers adding a pet.
        itemList.add(ItemEntity(1))
        itemList.add(EmptyEntity(-1))
        // Full refresh, since the position and style of every row may have changed.
        rvList.adapter?.notifyDataSetChanged()
    }

    override fun renderPlans(data: DeviceFeederPlanList) {
        Logger.log("renderPlans plans:{}", data)
        // Returns the plan list under key_data with RESULT_OK and closes the screen.
        val intent = Intent()
        intent.putExtra("key_data", data)
        setResult(RESULT_OK, intent)
        finish()
    }

}
