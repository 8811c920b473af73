/*
 * Renders one avatar item per pet, plus an "other" entrance. The entrance lives in the container
 * of the last item, or stands alone as the only item when the pet list is empty. One layout serves
 * both roles, so each bind resets visibility, margins, backgrounds and click listeners on the
 * recycled holder. Avatars load through Glide, and the pet whose id string equals selectedPetId
 * gets a highlighted background. An optional row under each avatar shows intake text from
 * formatEatQuantity, or "/".
 */
package com.daltanor.feature.device.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.daltanor.feature.device.repository.entity.PetForDevice
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.AppResourceIds
import unnamed.DrawableIds
import unnamed.NumberFormatter
import unnamed.ResourceIds
import unnamed.ViewIds
import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * 设备页宠物头像适配器。
 * 展示宠物头像和"其他"入口，两者共用同一套项结构。
 */
public class WaterPetAvatarAdapter(
    private val pets: List<PetForDevice>,
    private val selectedPetId: String?,
    private val showEatQuantity: Boolean = false,
    private val onPetClick: (PetForDevice) -> Unit,
    private val onOtherClick: () -> Unit
) : RecyclerView.Adapter<WaterPetAvatarAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(AppResourceIds.waterPetAvatarItem, parent, false)
        return ViewHolder(itemView)
    }

    /**
     * An empty pet list still yields one item so the entrance stays reachable; with 3 pets the
     * count is 3, not 4, because the entrance shares the last pet's item.
     */
    override fun getItemCount(): Int = if (pets.isEmpty()) 1 else pets.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The entrance is the whole item when there are no pets; otherwise it sits on the last
        // index, e.g. position 2 of 3 pets.
        val isOtherEntranceItem = pets.isEmpty() || position == pets.lastIndex
        // Container highlighting depends only on selectedPetId being the string "0", whichever pet
        // is bound.
        val isPetSelected = selectedPetId == "0"

        holder.containerView.visibility = if (isOtherEntranceItem) View.VISIBLE else View.GONE
        // Margins are set on every bind because holders are recycled between the empty and
        // non-empty cases.
        holder.containerView.setStartMarginDp(if(pets.isEmpty()) 0 else 13)
        holder.otherWeightView.setStartMarginDp(if(pets.isEmpty()) 0 else 13)
        updateSelection(holder, isPetSelected)

        if (pets.isEmpty()) {
            holder.avatarView.visibility = View.GONE
            // Clearing the avatar listener keeps a recycled holder from still firing onPetClick
            // for an earlier pet.
            holder.avatarView.setOnClickListener(null)
            bindEatQuantity(holder = holder, petEatQuantity = null, showPetWeight = false, showOtherWeight = true)
            holder.containerView.setOnClickListener {
                onOtherClick.invoke()
            }
            return
        }

        val pet = pets[position]
        val isSelected = pet.id.toString() == selectedPetId

        holder.avatarView.visibility = View.VISIBLE

        // The default avatar is shown both while the image loads and when the load fails.
        Glide.with(holder.avatarView.context)
            .load(pet.petAvatar)
            .apply(
                RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(DrawableIds.defaultPetAvatar)
                    .error(DrawableIds.defaultPetAvatar)
            )
            .into(holder.avatarView)

        if (isSelected) {
            holder.avatarView.setBackgroundResource(DrawableIds.selectedAvatarBackground)
        } else {
            holder.avatarView.setBackgroundResource(android.R.color.transparent)
        }
        // The selected avatar gets 1dp of padding so its background shows around the image.
        holder.avatarView.setPaddingDp(if (isSelected) 1 else 0)
        bindEatQuantity(
            holder = holder,
            petEatQuantity = pet.eatQuantity,
            showPetWeight = true,
            showOtherWeight = isOtherEntranceItem
        )

        holder.avatarView.setOnClickListener { onPetClick(pet) }
        // Only the last item's container responds to taps; other containers have their listener
        // cleared so recycled holders do not keep it.
        holder.containerView.setOnClickListener(
            if (isOtherEntranceItem) { { onOtherClick.invoke() } } else null
        )
    }

    private fun View.setStartMarginDp(marginStartDp: Int) {
        // Views whose layout params carry no margins are left unchanged.
        val lp = layoutParams as? ViewGroup.MarginLayoutParams ?: return
        // Converts dp to pixels with rounding: 13dp at density 2.75 gives 35.75 + 0.5 = 36.25,
        // truncated to 36 px; reassigning layoutParams requests a new layout.
        lp.leftMargin = (marginStartDp * resources.displayMetrics.density + 0.5f).toInt()
        layoutParams = lp
    }

    private fun View.setPaddingDp(paddingDp: Int) {
        val p = (paddingDp * resources.displayMetrics.density + 0.5f).toInt()
        setPadding(p, p, p, p)
    }

    public fun updateSelection(holder: ViewHolder, isSelected: Boolean) {
        holder.containerView.setBackgroundResource(if (isSelected) DrawableIds.selectedContainerBackground else DrawableIds.containerBackground)
        holder.nameView.setTextColor(ContextCompat.getColor(holder.nameView.context, ResourceIds.petNameText))
    }

    /**
     * 绑定宠物头像下方摄入克重：有数据展示 `xxg`，无数据展示 `/`。
     */
    public fun bindEatQuantity(
        holder: ViewHolder,
        petEatQuantity: String?,
        showPetWeight: Boolean,
        showOtherWeight: Boolean
    ) {
        // Without showEatQuantity the whole row is hidden, and the two weight views are left as
        // they were.
        if (!showEatQuantity) {
            holder.eatRowView.visibility = View.GONE
            return
        }

        holder.eatRowView.visibility = View.VISIBLE
        holder.petWeightView.visibility = if (showPetWeight) View.VISIBLE else View.GONE
        holder.otherWeightView.visibility = if (showOtherWeight) View.VISIBLE else View.GONE
        if (showPetWeight) {
            holder.petWeightView.text = formatEatQuantity(petEatQuantity)
        }
        if (showOtherWeight) {
            holder.otherWeightView.text = "/"
        }
    }

    private fun formatEatQuantity(eatQuantity: String?): String {
        val normalized = eatQuantity?.trim().orEmpty()
        // Blank input or the literal text "null" shows "/".
        if (normalized.isEmpty() || normalized.equals("null", ignoreCase = true)) return "/"
        // A trailing g or G is stripped before parsing, and text that still is not a number is
        // shown as given. "125g" parses to 125.0, is divided by 10 to 12.5, and is formatted by
        // NumberFormatter with g appended.
        val valueMl = normalized.removeSuffix("g").removeSuffix("G").trim().toDoubleOrNull() ?: return normalized
        val weight = valueMl / 10.0
        return "${NumberFormatter.format(weight)}g"
    }

    /**
     * 宠物/其他入口都通过同一容器和头像结构渲染。
     */
    public class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        public val avatarView: CircleImageView = itemView.findViewById(ViewIds.petAvatar)
        public val containerView: RelativeLayout = itemView.findViewById(ViewIds.avatarContainer)
        public val nameView: TextView = itemView.findViewById(ViewIds.petName)
        public val eatRowView: View = itemView.findViewById(ViewIds.eatQuantityRow)
        public val petWeightView: TextView = itemView.findViewById(ViewIds.petEatQuantity)
        public val otherWeightView: TextView = itemView.findViewById(ViewIds.otherEatQuantity)
    }

    public companion object
}
