/*
 * Renders one cell of the pet list: a pet's photo and name, or an add-pet cell for an EmptyEntity.
 * The rendered entity is always stored under tag_item, so a click listener on the cell can find it
 * whatever its type.
 */
package com.daltanor.feature.home.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.daltanor.common.entity.EmptyEntity
import com.daltanor.common.entity.ItemEntity
import com.daltanor.common.entity.cat.Pet
import com.daltanor.common.widget.recyclerview.RenderItemViewHolder
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as CornerRadiusTransform
import unnamed.DensityUtils
import unnamed.Glide2
import unnamed.ImageModel
import com.bumptech.glide.request.RequestOptions as ImageRequestOptions
import unnamed.MineConfig
import unnamed.Logger
import unnamed.R

class MinePetInfoItemViewHolder(
    itemView: View,
) : RenderItemViewHolder(itemView) {
    val petImageView: ImageView = itemView.findViewById(R.id.iv_avatar)
    val petNameView: TextView = itemView.findViewById(R.id.tv_name)

    override fun onResult(item: Any?) {
        render(item as ItemEntity)
    }

    fun render(t: ItemEntity) {
        Logger.d("render:{}", t)
        itemView.setTag(R.id.tag_item, t)
        if (t is Pet) {
            // A petType of 0 selects the default placeholder, and any other value selects the
            // other one.
            val bgImage =
                if ((t as Pet?)!!.petType == 0) R.drawable.pet_placeholder_default else R.drawable.pet_placeholder_other
            // Photo corners are rounded by 24 dp; if the ImageModel URL fails, the raw petImg is
            // loaded as a fallback.
            Glide2.with(petImageView)
                .load(ImageModel((t as Pet?)!!.petImg).toGlideUrl())
                .apply(ImageRequestOptions.bitmapTransform(CornerRadiusTransform(DensityUtils.dp(24f))))
                .error(Glide2.with(petImageView).load((t as Pet?)!!.petImg))
                .placeholder(bgImage)
                .into(petImageView)
            petNameView.text = (t as Pet?)!!.petName
        } else if (t is EmptyEntity) {
            // The empty entity's item type is set during binding to the value returned by
            // MineConfig.emptyPetType().
            t.itemType = MineConfig.emptyPetType()
            petImageView.setImageResource(R.drawable.ic_add_pet)
            // Only Pet and EmptyEntity change the cell; any other entity keeps the previous image
            // and name but is still tagged.
            petNameView.setText(R.string.add_pet)
        }
    }
}
