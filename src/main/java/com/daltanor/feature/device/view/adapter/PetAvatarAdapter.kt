/*
 * Shows pets as avatar bubbles in a RecyclerView, with the extra "Others" choice drawn inside the
 * last pet's row, or as the only row when there are no pets, instead of in a row of its own. The
 * selected id is read from selectedPetIdProvider each time a row binds, so a selection change
 * appears only after a rebind, such as the full one that updatePets triggers. Each bind sets
 * margins, selection styling, the avatar image, click targets and the optional eat-quantity line
 * through bindWeights and formatEatQuantity. It resets each of these in both branches because
 * holders are reused.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.daltanor.feature.device.R
import com.daltanor.feature.device.repository.entity.PetForDevice
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.BigDecimalUtils

class PetAvatarAdapter(
    private var pets: List<PetForDevice>,
    private val selectedPetIdProvider: () -> String?,
    private val showEatQuantity: Boolean = false,
    private val onPetClick: (PetForDevice) -> Unit,
    private val onOtherClick: () -> Unit
) : RecyclerView.Adapter<PetAvatarAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        // An empty list still shows a single "Others" item
        return if (pets.isEmpty()) 1 else pets.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_pet_avatar, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val currentPetId = selectedPetIdProvider()?.toString()
        val isPetsEmpty = pets.isEmpty()
        // The Others container shares the last pet's row: with pets [a, b], position 1 shows pet b
        // plus the Others container, while position 0 hides the container.
        val isOthersItem = isPetsEmpty || position == pets.lastIndex
        // Only the id "0" marks the Others container as selected; any other id is matched against
        // pet ids below.
        val isOthersSelected = currentPetId == "0"

        holder.container.visibility = if (isOthersItem) View.VISIBLE else View.GONE
        holder.container.setMarginStartDp(if (isPetsEmpty) 0 else 13)
        holder.separatorText.setMarginStartDp(if (isPetsEmpty) 0 else 13)
        updateSelection(holder, isOthersSelected)

        // With no pets the single row holds only Others, and returning here keeps pets[position]
        // from being read on an empty list.
        if (isPetsEmpty) {
            holder.avatar.visibility = View.GONE
            holder.avatar.setOnClickListener(null)
            bindWeights(holder, null, showPetWeight = false, showOtherWeight = true)
            holder.container.setOnClickListener { onOtherClick() }
            return
        }

        val pet = pets[position]
        // Ids are compared as strings, so a provider returning null leaves every pet unselected.
        val isSelected = pet.id.toString() == currentPetId
        Glide.with(holder.avatar.context)
            .load(pet.petAvatar)
            .apply(
                RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.img_pet_photo_default)
                    .error(R.drawable.img_pet_photo_default)
            )
            .into(holder.avatar)
        holder.avatar.visibility = View.VISIBLE
        // Both branches set a background because a recycled holder may still carry another pet's
        // selected look.
        if (isSelected) {
            holder.avatar.setBackgroundResource(R.drawable.shape_circle_btn_pet_avatar_selected)
        } else {
            holder.avatar.setBackgroundResource(android.R.color.transparent)
        }

        holder.avatar.setPaddingDp(if (isSelected) 1 else 0)
        bindWeights(holder, pet.eatQuantity, showPetWeight = true, showOtherWeight = isOthersItem)

        holder.avatar.setOnClickListener { onPetClick(pet) }
        // Clearing the listener on rows without Others stops a reused holder from keeping an
        // earlier Others click handler.
        holder.container.setOnClickListener(
            if (isOthersItem) View.OnClickListener { onOtherClick() } else null
        )
    }

    fun updatePets(newPets: List<PetForDevice>) {
        pets = newPets
        notifyDataSetChanged()
    }

    /**
     * Only the container background depends on the Others selection; the name colour is set to the
     * same theme colour in every case.
     */
    fun updateSelection(holder: ViewHolder, isOthersSelected: Boolean) {
        holder.container.setBackgroundResource(
            if (isOthersSelected) {
                R.drawable.shape_circle_btn_pet_avatar_others_selected
            } else {
                R.drawable.shape_circle_btn_pet_avatar_others
            }
        )
        holder.nameText.setTextColor(
            ContextCompat.getColor(holder.nameText.context, R.color.theme_main_black)
        )
    }

    fun bindWeights(
        holder: ViewHolder,
        petEatQuantity: String?,
        showPetWeight: Boolean,
        showOtherWeight: Boolean
    ) {
        // With the feature off only the divider is hidden; the quantity and separator views keep
        // whatever visibility they already have.
        if (!showEatQuantity) {
            holder.divider.visibility = View.GONE
            return
        }
        holder.divider.visibility = View.VISIBLE
        holder.eatQuantityText.visibility = if (showPetWeight) View.VISIBLE else View.GONE
        holder.separatorText.visibility = if (showOtherWeight) View.VISIBLE else View.GONE

        if (showPetWeight) {
            holder.eatQuantityText.text = formatEatQuantity(petEatQuantity)
        }
        if (showOtherWeight) {
            holder.separatorText.text = "/"
        }
    }

    /**
     * The parsed number is divided by 10 before BigDecimalUtils.forScaleRoundingDown formats it
     * and "g" is appended, so "125g" or "125" becomes 12.5 first. Null, blank or text starting
     * with "null" gives "/". Text that does not parse, such as "abc", is returned trimmed but
     * otherwise unchanged.
     */
    fun formatEatQuantity(eatQuantity: String?): String {
        val raw = (eatQuantity ?: "").trim()
        if (raw.isEmpty() || raw.startsWith("null", ignoreCase = true)) {
            return "/"
        }

        val numeric = raw
            .removeSuffix("g")
            .removeSuffix("G")
            .trim()
            .toDoubleOrNull()
        return if (numeric != null) {
            "${BigDecimalUtils.forScaleRoundingDown(numeric / 10.0)}g"
        } else {
            raw
        }
    }

    /**
     * Looks up the row's views once per holder, so binds only set their state.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: CircleImageView = itemView.findViewById(R.id.iv_avatar)
        val container: RelativeLayout = itemView.findViewById(R.id.rl_pet_item)
        val nameText: TextView = itemView.findViewById(R.id.tv_pet_name)
        val divider: View = itemView.findViewById(R.id.v_divider)
        val eatQuantityText: TextView = itemView.findViewById(R.id.tv_eat_quantity)
        val separatorText: TextView = itemView.findViewById(R.id.tv_pet_weight_separator)
    }

    /**
     * Writes leftMargin from a dp value rounded to the nearest pixel: 13dp at density 2.75 is
     * 35.75 + 0.5, giving 36px. Views without MarginLayoutParams are left untouched, and
     * reassigning layoutParams makes the new margin take effect.
     */
    fun View.setMarginStartDp(marginStartDp: Int) {
        val lp = layoutParams as? ViewGroup.MarginLayoutParams ?: return
        lp.leftMargin = (marginStartDp * resources.displayMetrics.density + 0.5f).toInt()
        layoutParams = lp
    }

    /**
     * Uses the same rounding as setMarginStartDp on all four sides: 1dp at density 3 is 3.5,
     * truncated to 3px.
     */
    fun View.setPaddingDp(insetDp: Int) {
        val inset = (insetDp * resources.displayMetrics.density + 0.5f).toInt()
        setPadding(inset, inset, inset, inset)
    }
}
