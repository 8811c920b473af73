/*
 * Shows a one-row strip of day cells, one per entry in the week-name array, ending with today,
 * inside a nested grid list. Each bound cell stores its position and its year, month and day as
 * view tags. A click copies that position into the current ItemEntity, attaches an ItemEntity(3)
 * and a padded date string to the clicked view, passes the view to the outer listener, then
 * rebinds every cell so the highlight moves. Until renderItem has set currentItem, clicks record
 * no selection and the highlight stays on the last cell.
 */
package com.daltanor.feature.device.view.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.common.entity.ItemEntity
import com.daltanor.common.widget.recyclerview.GridSpacingItemDecoration
import com.daltanor.common.widget.recyclerview.ItemViewHolder
import com.daltanor.common.widget.recyclerview.RenderItemViewHolder
import java.util.Calendar
import unnamed.AppResourceIds
import unnamed.DensityUtils
import unnamed.DrawableIds
import unnamed.Logger
import unnamed.ResourceIds
import unnamed.ResourceIds2
import unnamed.ScreenUtils
import unnamed.StringArrayRes
import unnamed.StringUtils2 as StringUtils
import unnamed.ViewUtils2

/**
 * @Desc: 星期选择
 */

class DeviceInfoItemDate(
    resource: Int,
    parent: ViewGroup,
    private val clickListener: View.OnClickListener
) : RenderItemViewHolder(resource, parent), View.OnClickListener {

    private val recyclerView: RecyclerView = getViewById(ResourceIds2.recycleView) as RecyclerView

    /**
     * The array size sets the column count, the item count and the day offsets, and the array is
     * indexed by DAY_OF_WEEK - 1, so it needs seven entries in Sunday-first order.
     */
    private val weekNames = StringUtils.getStringArray(StringArrayRes.alarm_str_week_simple)

    /**
     * Stays null until the first renderItem call and holds the selected cell index as a tag.
     */
    private var currentItem: ItemEntity? = null

    init {
        // One column per name, so every day fits in a single row.
        recyclerView.layoutManager =
            GridLayoutManager(itemView.context, weekNames.size, GridLayoutManager.VERTICAL, false)
        // The width left after 32 dp margins on each side and a 30 dp cell per day is divided in
        // integer steps; with 1080 px, density 3 and seven names that is (1080 - 192 - 630) / 7 /
        // 6 = 6 px. This needs at least two names, because it divides by size - 1.
        recyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                (ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(32 * 2f) - DensityUtils.dpToPx(30f) * weekNames.size) / weekNames.size / (weekNames.size - 1),
                weekNames.size
            )
        )
        recyclerView.adapter = object : RecyclerView.Adapter<ItemViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
                val viewHolder =
                    ItemViewHolder(
                        LayoutInflater.from(parent.context).inflate(
                            AppResourceIds.item_week, parent, false
                        )
                    )
                // Day-card clicks come to this holder first, so the selection is recorded before
                // the outer listener runs.
                viewHolder.itemView.findViewById<View>(ResourceIds2.day_card).setOnClickListener(this@DeviceInfoItemDate)
                // Enlarges the touch area by 15 dp on two sides only, because the first two
                // offsets are zero.
                DensityUtils.dpToPx(15f).let {
                    ViewUtils2.expandTouchArea(viewHolder.itemView, 0, 0, it, it)
                }
                return viewHolder
            }

            override fun getItemCount(): Int {
                return weekNames.size
            }

            override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
                Logger.log("onBindViewHolder position:{}", position)
                val tvWeek = holder.getViewById(ResourceIds2.tv_week) as TextView
                val tvDate = holder.getViewById(ResourceIds2.tv_date) as TextView
                val calendar = Calendar.getInstance()
                // With seven names, position 0 is six days back and position 6 is today.
                calendar.timeInMillis = calendar.timeInMillis - (weekNames.size - position - 1) * 86400000L
                // Pads the day to two digits, so 5 becomes "05".
                tvDate.text = String.format("%02d", calendar[Calendar.DAY_OF_MONTH])
                // When there is no entity or the tag is not an Int, the highlight falls back to
                // the last cell, which is today.
                if (position == (currentItem?.getTag(ResourceIds2.pd_ItemEntity_tag_select_day_index) as? Int
                        ?: (weekNames.size - 1))
                ) {
                    tvDate.setBackgroundResource(DrawableIds.shape_date_selected_bg)
                } else {
                    tvDate.setBackgroundResource(ResourceIds.shape_week_bg)
                }
                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives an
                // index from 0 to 6.
                tvWeek.text = weekNames[(calendar[Calendar.DAY_OF_WEEK] - 1)]
                // onClick reads these tags back. The month gets +1 because Calendar.MONTH starts
                // at 0.
                holder.itemView.setTag(ResourceIds2.pd_ItemEntity_tag_select_day_index, position)
                holder.itemView.setTag(ResourceIds2.pd_view_day, calendar[Calendar.DAY_OF_MONTH])
                holder.itemView.setTag(ResourceIds2.pd_view_month, calendar[Calendar.MONTH] + 1)
                holder.itemView.setTag(ResourceIds2.pd_view_year, calendar[Calendar.YEAR])
            }
        }
    }

    override fun onResult(model: Any?) {
        renderItem(model as ItemEntity)
    }

    override fun onClick(v: View) {
        // Each cast throws if the view has no such tag.
        val selectDayIndex = v.getTag(ResourceIds2.pd_ItemEntity_tag_select_day_index) as Int
        val year = v.getTag(ResourceIds2.pd_view_year) as Int
        val month = v.getTag(ResourceIds2.pd_view_month) as Int
        val day = v.getTag(ResourceIds2.pd_view_day) as Int
        Logger.log(
            "position:{} year:{} month:{} day:{} selectDayIndex:{}",
            selectDayIndex,
            year,
            month,
            day,
            currentItem?.getTag(ResourceIds2.pd_ItemEntity_tag_select_day_index)
        )
        // Stores the pick so that the rebind below moves the highlight. If currentItem is null,
        // nothing is stored.
        currentItem?.setTag(ResourceIds2.pd_ItemEntity_tag_select_day_index, selectDayIndex)
        v.setTag(ResourceIds2.pd_ItemEntity_tag, ItemEntity(3))
        // Month 3 and day 7 become "03" and "07" in the string.
        v.setTag(ResourceIds2.pd_ItemEntity_tag_date_string, String.format("%d-%02d-%02d", year, month, day))
        clickListener.onClick(v)
        recyclerView.adapter?.notifyDataSetChanged()
        // Focus is requested after the current pass, so it comes after the rebind has been
        // scheduled.
        v.post {
            v.requestFocus()
        }

    }

    fun renderItem(itemEntity: ItemEntity) {
        Logger.log(
            "render itemEntity:{} change:{} old selectDayIndex:{}",
            itemEntity,
            itemEntity.isChange(),
            itemEntity.getTag(ResourceIds2.pd_ItemEntity_tag_select_day_index)
        )
        // Only the first render or an entity flagged as changed resets the selection to today. It
        // also clears the flag, so later renders keep the user's pick, even when a different
        // unchanged entity arrives.
        if (currentItem == null || itemEntity.isChange()) {
            itemEntity.setChange(false)
            itemEntity.setTag(
                ResourceIds2.pd_ItemEntity_tag_select_day_index,
                weekNames.size - 1
            ) // 默认选中当前日期
            currentItem = itemEntity
            recyclerView.adapter?.notifyDataSetChanged()
        }
    }
}
