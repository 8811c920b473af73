/*
 * Shows the pets tied to a device as a list, where each pet's checkbox asks the server to attach
 * or detach that pet's image for the device. onCreate reads the device id and cat-only flag from
 * the intent, then loadPetList fetches JSON. Its success callback parses the JSON into PetItem
 * values, and renderPetList turns them into PetItemWrapper rows in the shared itemList that
 * PetListAdapter reads. A checkbox tap goes to handlePetSelection, whose callbacks either commit
 * the new choice into itemList or rebind the row to undo it. Row taps open the upload or add-pet
 * screen, and a successful return from either reloads the list.
 */
package com.daltanor.feature.device.view.activity

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.common.account.AccountManager
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.common.entity.EmptyEntity
import com.daltanor.common.entity.ItemEntity
import com.daltanor.common.router.Router
import com.daltanor.common.widget.recyclerview.EmptyViewHolder
import com.daltanor.common.widget.recyclerview.ItemViewHolder
import org.json.JSONObject
import unnamed.ApiConfig
import unnamed.AppResourceIds
import unnamed.CollectionUtils
import unnamed.DensityUtils
import unnamed.DeviceRepository
import unnamed.ImageLoader
import unnamed.ImageModel
import unnamed.ResourceIds2
import unnamed.StringRes2
import unnamed.StringUtils2
import unnamed.ToastHelper

class DevicePetListActivity : BaseCompatActivity() {

    companion object {
        /**
         * Intent extra key; when true, pets with petType 2 are dropped from the list and the add
         * flow is flagged as cat-only.
         */
        const val EXTRA_CAT_ONLY = "cat_only"
        /**
         * Row view types: 0 matches the itemType that PetItemWrapper passes to ItemEntity, and 1
         * marks the trailing add row; any other type, such as the -1 spacer, gets the empty
         * holder.
         */
        private const val VIEW_TYPE_PET = 0
        private const val VIEW_TYPE_ADD = 1
        private const val DOG_PET_TYPE = 2
    }

    private lateinit var rvList: RecyclerView
    /**
     * Backing list for PetListAdapter; renderPetList replaces it wholesale and
     * updateLocalPetChooseStatus edits it in place, so indexes here are adapter positions.
     */
    private val itemList: MutableList<ItemEntity> = ArrayList()
    /**
     * Stays 0 only when onCreate finishes early; every request URL and extra built later uses this
     * id.
     */
    private var deviceId: Long = 0L
    private var catOnly: Boolean = false

    /**
     * Parsed form of one entry in the server's data array; choose is whether the pet is currently
     * selected for the device.
     */
    data class PetItem(
        val id: Long,
        val userId: Long,
        val petAvatar: String,
        val petName: String,
        val choose: Boolean
    ) {
        fun toWrapper(): PetItemWrapper {
            return PetItemWrapper(id, userId, petAvatar, petName, choose)
        }
    }

    /**
     * Adapter row for a pet; its fields are read-only, so a changed choice is applied by swapping
     * in a new instance.
     */
    class PetItemWrapper(
        val id: Long,
        val userId: Long,
        val petAvatar: String,
        val petName: String,
        val choose: Boolean
    ): ItemEntity(0)

    override fun getTopBarTitleResourceId(): Int {
        return StringRes2.petListTitle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(AppResourceIds.activityDevicePetList)
        deviceId = intent.getLongExtra("deviceId", 0L)
        catOnly = intent.getBooleanExtra(EXTRA_CAT_ONLY, false)
        // A missing or non-positive id closes the screen before rvList is set up, so nothing that
        // touches rvList may run on this path.
        if (deviceId <= 0L) {
            Toast.makeText(this, StringUtils2.getString(StringRes2.invalidDeviceId), Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        rvList = findViewById<RecyclerView>(ResourceIds2.rvPetList)!!
        rvList.layoutManager = LinearLayoutManager(this)
        rvList.adapter = PetListAdapter()
        loadPetList()
    }

    private fun loadPetList() {
        // The blocking loader is hidden by whichever of onPetListLoaded or onPetListLoadFailed
        // runs.
        showBlockLoading()
        val userId = AccountManager.getUid()
        val url = ApiConfig.baseUrl() +
                "/ownerApp/pets/getPetImageForDevice?deviceId=$deviceId&userId=$userId"

        // The success callback gets the raw JSON text; the failure callback gets a message that
        // ends up in a formatted toast.
        DeviceRepository.getJson(this, url, { result ->
            onPetListLoaded(this, result as String)
        }, { error ->
            onPetListLoadFailed(this, error as String)
        })
    }

    /**
     * Rebuilds the whole list: pets in server order, then the add row, then a 128 dp spacer. For
     * example, 3 pets give 5 rows: positions 0 to 2 are pets, 3 is the add row and 4 the spacer.
     * An empty input still shows the add row.
     */
    private fun renderPetList(petItems: List<PetItem>) {
        itemList.clear()
        itemList.addAll(petItems.map { it.toWrapper() })
        itemList.add(ItemEntity(VIEW_TYPE_ADD))
        itemList.add(EmptyEntity(-1))
        rvList.adapter?.notifyDataSetChanged()
    }

    /**
     * isSelected is the checkbox state after the tap, so true posts to sendPetImage and false to
     * sendDelPetImage for this device and pet. Ids of 0 or below send nothing and leave the
     * checkbox showing the tapped state.
     */
    private fun handlePetSelection(petId: Long, isSelected: Boolean) {
        if (deviceId <= 0 || petId <= 0) return

        val baseUrl = ApiConfig.baseUrl()
        val url = if (isSelected) {
            "$baseUrl/ownerApp/camera/sendPetImage/$deviceId?petId=$petId"
        } else {
            "$baseUrl/ownerApp/camera/sendDelPetImage/$deviceId?petId=$petId"
        }

        println("@@@        url=$url")
        
        // Hidden again in onChooseResult or onChooseFailed.
        showBlockLoading()
        DeviceRepository.postEmpty(this, url, { result ->
            onChooseResult(this, petId, isSelected, result as String)
        }, { error ->
            onChooseFailed(this, petId, isSelected, error as String)
        })
    }

    /**
     * Commits a server-confirmed choice. It finds the first row with this pet id, replaces it with
     * a copy carrying newChoose and rebinds only that row. If the pet is no longer in the list,
     * nothing happens.
     */
    private fun updateLocalPetChooseStatus(petId: Long, newChoose: Boolean) {
        val adapter = rvList.adapter
        val index = itemList.indexOfFirst { it is PetItemWrapper && (it as PetItemWrapper).id == petId }
        if (index >= 0) {
            val oldItem = itemList[index] as PetItemWrapper
            val newItem = PetItemWrapper(
                id = oldItem.id,
                userId = oldItem.userId,
                petAvatar = oldItem.petAvatar,
                petName = oldItem.petName,
                choose = newChoose
            )
            itemList[index] = newItem
            adapter?.notifyItemChanged(index)
        }
    }

    /**
     * Undoes a tapped checkbox without editing itemList: the stored choose value is unchanged, so
     * rebinding the row makes bindPet set the checkbox back to it.
     */
    private fun revertCheckboxState(petId: Long, originalChoose: Boolean) {
        val adapter = rvList.adapter
        val index = itemList.indexOfFirst { it is PetItemWrapper && (it as PetItemWrapper).id == petId }
        if (index >= 0) {
            adapter?.notifyItemChanged(index)
        }
    }

    /**
     * Handles taps on whole rows, which reach here because onCreateViewHolder sets this activity
     * as their click listener. The row's entity comes from the tag set in onBindViewHolder.
     * Checkbox taps use their own listener and do not come here.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        val tag = v?.getTag(ResourceIds2.tagItem)
        if (tag is PetItemWrapper) {
            // Pet rows open the photo upload screen with request code 260.
            val intent = Intent(this, UploadPetPhotoActivity::class.java)
            intent.putExtra("deviceId", deviceId)
            intent.putExtra("petId", tag.id)
            intent.putExtra("petName", tag.petName)
            intent.putExtra("petAvatarUrl", tag.petAvatar)
            startActivityForResult(intent, 260)
        } else if (tag is ItemEntity && tag.itemType == VIEW_TYPE_ADD) {
            if (catOnly) {
                // The cat-only flag is handed over through a static field on PetEditActivity1, set
                // before the route starts.
                PetEditActivity1.pendingCatOnly = true
            }
            Router.Pet.createEdit1Station()
                .setIsAdd(true)
                .setIsGuide(false)
                .setDeviceId(deviceId)
                .startForResult(this, 256)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A RESULT_OK return for any of these request codes reloads the list from the server,
        // replacing local state; 256 and 260 are the codes used in onClick.
        if (resultCode == RESULT_OK && (requestCode == 256 || requestCode == 257 || requestCode == 260)) {
            loadPetList()
        }
    }

    /**
     * Reads itemList directly; every row's view type is its entity's itemType.
     */
    inner class PetListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemViewType(position: Int): Int {
            return itemList[position].itemType
        }

        override fun getItemCount(): Int {
            return itemList.size
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            when (viewType) {
                VIEW_TYPE_PET -> {
                    val holder = ItemViewHolder(AppResourceIds.itemDevicePet, parent)
                    holder.itemView.setOnClickListener(this@DevicePetListActivity)
                    return holder
                }
                VIEW_TYPE_ADD -> {
                    val holder = ItemViewHolder(AppResourceIds.itemDevicePetAdd, parent)
                    holder.itemView.setOnClickListener(this@DevicePetListActivity)
                    return holder
                }
                else -> {
                    // Any other type, including the -1 spacer, becomes a blank row fixed at 128 dp
                    // tall.
                    val holder = EmptyViewHolder(parent)
                    holder.itemView.layoutParams = RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        DensityUtils.dpToPx(128F)
                    )
                    return holder
                }
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = itemList[position]
            // These tags let onClick recover the entity and position from the tapped view.
            holder.itemView.setTag(ResourceIds2.tagItem, item)
            holder.itemView.setTag(ResourceIds2.tagPosition, position)
            // Add and spacer rows need no binding beyond the tags.
            if (holder is ItemViewHolder && item is PetItemWrapper) {
                bindPet(holder, item)
            }
        }

        fun bindPet(holder: ItemViewHolder, pet: PetItemWrapper) {
            val ivAvatar = holder.getViewById(ResourceIds2.ivPetAvatar) as ImageView
            val tvName = holder.getViewById(ResourceIds2.tvPetName) as TextView
            val cbChoose = holder.getViewById(ResourceIds2.cbPetChoose) as CheckBox
            val cornerSize = DensityUtils.dpToPx(24F)
            ImageLoader.with(this@DevicePetListActivity)
                .load(ImageModel(pet.petAvatar).build())
                .transform(RoundedCorners(cornerSize))
                .into(ivAvatar)
            tvName.text = pet.petName
            // Set on every bind, so a recycled view, or a row rebound by revertCheckboxState,
            // shows the stored choice.
            cbChoose.isChecked = pet.choose
            
            // A click listener rather than a change listener, so setting isChecked above does not
            // send a request.
            cbChoose.setOnClickListener { view ->
                onCheckChanged(this@DevicePetListActivity, pet, view)
            }
        }

        private fun onCheckChanged(activity: DevicePetListActivity, pet: PetItemWrapper, view: View) {
            // By the time the click listener runs the checkbox has already toggled, so isChecked
            // is the requested new state.
            val checkBox = view as CheckBox
            val isChecked = checkBox.isChecked
            activity.handlePetSelection(pet.id, isChecked)
        }
    }

    /**
     * Only a code of 200 commits the choice into itemList. Any other code shows the server msg or
     * a fallback text, and a parse error or missing code shows a parse-failure text; both are
     * followed by a rebind that restores the old checkbox state.
     */
    private fun onChooseResult(activity: DevicePetListActivity, petId: Long, isSelected: Boolean, result: String) {
        activity.hideBlockLoading()
        try {
            val jsonResponse = JSONObject(result as String)
            println("@@@        选择宠物json=$jsonResponse")
            if (jsonResponse.getInt("code") == 200) {
                activity.updateLocalPetChooseStatus(petId, isSelected)
            } else {
                val errorMsg = jsonResponse.optString(
                    "msg",
                    StringUtils2.getString(StringRes2.petChooseRequestFailed)
                )
                Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show()
                activity.revertCheckboxState(petId, !isSelected)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(
                activity,
                StringUtils2.getString(StringRes2.petChooseParseFailed),
                Toast.LENGTH_SHORT
            ).show()
            activity.revertCheckboxState(petId, !isSelected)
        }
    }

    /**
     * On transport failure the error text is formatted into a toast and the row is rebound to its
     * stored state.
     */
    private fun onChooseFailed(activity: DevicePetListActivity, petId: Long, isSelected: Boolean, error: String) {
        activity.hideBlockLoading()
        ToastHelper.show(
            StringUtils2.formatString(
                StringRes2.petChooseFailedFormat,
                error
            )
        )
        activity.revertCheckboxState(petId, !isSelected)
    }

    /**
     * Every outcome ends in renderPetList, so the add row appears even when loading fails.
     */
    private fun onPetListLoaded(activity: DevicePetListActivity, result: String) {
        activity.hideBlockLoading()
        try {
            val jsonResponse = JSONObject(result as String)
            if (jsonResponse.getInt("code") == 200) {
                // On 200, each element of data must have id, userId, petAvatar, petName and
                // choose; a missing one throws, and the catch below falls back to an empty list.
                val dataArray = jsonResponse.getJSONArray("data")
                val petItems = ArrayList<PetItem>()
                val pets2 = 0 until dataArray.length()
                for (i in pets2) {
                    val petObj = dataArray.getJSONObject(i)
                    // In cat-only mode, dogs are left out of the list
                    if (activity.catOnly && petObj.optInt("petType", 1) == DOG_PET_TYPE) {
                        // An entry without petType counts as 1 and is kept. For example, petType 2
                        // is skipped when catOnly is true and kept when it is false.
                        continue
                    }
                    petItems.add(
                        PetItem(
                            id = petObj.getLong("id"),
                            userId = petObj.getLong("userId"),
                            petAvatar = petObj.getString("petAvatar"),
                            petName = petObj.getString("petName"),
                            choose = petObj.getBoolean("choose")
                        )
                    )
                }
                activity.renderPetList(petItems)
            } else {
                val errorMsg = jsonResponse.optString(
                    "msg",
                    StringUtils2.getString(StringRes2.petListRequestFailed)
                )
                Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show()
                activity.renderPetList(CollectionUtils.emptyList())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(
                activity,
                StringUtils2.getString(StringRes2.petListParseFailed),
                Toast.LENGTH_SHORT
            ).show()
            activity.renderPetList(CollectionUtils.emptyList())
        }
    }

    /**
     * A network failure still renders an empty list, so the add row stays reachable.
     */
    private fun onPetListLoadFailed(activity: DevicePetListActivity, error: String) {
        activity.hideBlockLoading()
        ToastHelper.show(
            StringUtils2.formatString(
                StringRes2.petListLoadFailedFormat,
                error
            )
        )
        activity.renderPetList(CollectionUtils.emptyList())
    }
}
