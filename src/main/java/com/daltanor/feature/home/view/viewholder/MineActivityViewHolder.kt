/*
 * Fills a row of up to two activity cards from a MineActivitiesEntity. Each card image carries its
 * activity and routeUri as tags under Ids.itemTag and Ids.uriTag. One click listener, passed to
 * the constructor, handles both cards and reads those tags to know which activity was tapped. A
 * null or empty activities list leaves the row as it was.
 */
package com.daltanor.feature.home.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.daltanor.common.entity.ItemEntity
import com.daltanor.common.entity.MineActivitiesEntity
import com.daltanor.common.widget.recyclerview.RenderItemViewHolder
import unnamed.Glide2
import unnamed.ImageModel
import unnamed.Logger
import unnamed.Ids
import unnamed.R

class MineActivityViewHolder(itemView: View, listener: View.OnClickListener) : RenderItemViewHolder(itemView) {
    private val firstCard: ImageView = itemView.findViewById(R.id.iv_activity_first)
    private val firstIconView: ImageView = itemView.findViewById(R.id.iv_activity_first_icon)
    private val firstTitleView: TextView = itemView.findViewById(R.id.tv_activity_first_title)
    private val firstContentView: TextView = itemView.findViewById(R.id.tv_activity_first_content)
    private val secondCard: ImageView = itemView.findViewById(R.id.iv_activity_second)
    private val secondTitleView: TextView = itemView.findViewById(R.id.tv_activity_second_title)
    private val secondIconView: ImageView = itemView.findViewById(R.id.iv_activity_second_icon)
    private val secondContentView: TextView = itemView.findViewById(R.id.tv_activity_second_content)

    override fun onResult(item: Any?) {
        Logger.d("MineHeaderViewHolder render:{}", item)
        if (item is MineActivitiesEntity) {

            val activityEntity: MineActivitiesEntity = item
            // Only the first two entries are shown; any further ones are ignored.
            if (activityEntity.activities != null && activityEntity.activities.size > 0) {

                // The tags go on the card image, which is the clicked view, so the listener can
                // read the item and uri from it.
                firstCard.setTag(Ids.itemTag, activityEntity.activities?.get(0))
                firstCard.setTag(Ids.uriTag, activityEntity?.activities?.get(0)?.routeUri)

                Glide2.with(firstIconView).load(ImageModel(activityEntity?.activities?.get(0)?.icon?.url).build()).into(firstIconView)
                firstTitleView.text = activityEntity?.activities?.get(0)?.title
                firstContentView.text = activityEntity?.activities?.get(0)?.content
                if (activityEntity.activities.size > 1) {
                    secondCard.setTag(Ids.itemTag, activityEntity.activities?.get(1))
                    secondCard.setTag(Ids.uriTag, activityEntity?.activities?.get(1)?.routeUri)
                    secondCard.setVisibility(View.VISIBLE)
                    secondTitleView.setVisibility(View.VISIBLE)
                    secondIconView.setVisibility(View.VISIBLE)
                    secondContentView.setVisibility(View.VISIBLE)
                    Glide2.with(firstIconView).load(ImageModel(activityEntity?.activities?.get(1)?.icon?.url).build()).into(secondIconView)
                    secondTitleView.text = activityEntity?.activities?.get(1)?.title
                    secondContentView.text = activityEntity?.activities?.get(1)?.content
                } else {
                    // With one activity, the second card, icon and texts turn INVISIBLE and keep
                    // their layout space.
                    secondCard.setVisibility(View.INVISIBLE)
                    secondTitleView.setVisibility(View.INVISIBLE)
                    secondIconView.setVisibility(View.INVISIBLE)
                    secondContentView.setVisibility(View.INVISIBLE)
                }
            }
        }
    }

    /**
     * Both cards share the constructor listener; the icons and texts get no listener here.
     */
    init {
        firstCard.setOnClickListener(listener)
        secondCard.setOnClickListener(listener)
    }
}
