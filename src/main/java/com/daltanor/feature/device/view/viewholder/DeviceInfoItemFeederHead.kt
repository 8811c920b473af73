/*
 * Binds the feeder header: device image, error banner, desiccant days, bucket and bowl grain
 * levels, child-lock, night-mode and power icons, and an eating summary. The values come from a
 * DeviceInfoEntity and its DeviceFeederInfoEntity extra. Eight views pass their clicks to the
 * shared outer listener. Apart from a tag on the device image, the holder keeps no state, and item
 * types other than 0 leave all views as they were.
 */
package com.daltanor.feature.device.view.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.daltanor.common.entity.ItemEntity
import com.daltanor.common.entity.device.DeviceInfoEntity
import com.daltanor.common.widget.recyclerview.RenderItemViewHolder
import com.daltanor.feature.device.repository.entity.DeviceFeederInfoEntity
import unnamed.DensityUtils
import unnamed.DrawableIds
import com.bumptech.glide.Glide
import unnamed.Logger
import unnamed.ResourceIds2
import unnamed.StringRes2
import unnamed.StringUtils2 as StringUtils
import unnamed.ViewUtils2

/**
 * @Desc: 喂食器首页 头部视图
 */
class DeviceInfoItemFeederHead(
    resource: Int, parent: ViewGroup,
    private val clickListener: View.OnClickListener
) : RenderItemViewHolder(resource, parent) {

    /**
     * Its Glide tag records which drawable is loaded, so the image is not loaded again on each
     * rebind.
     */
    private val deviceIcon = itemView.findViewById<ImageView>(ResourceIds2.devIcon)

    // 设备状态  当前有异常的信息，显示异常，例如缺粮缺水等
    private val errorText = itemView.findViewById<TextView>(ResourceIds2.errorText)

    // 锁定
    private val childLockIcon = itemView.findViewById<ImageView>(ResourceIds2.childLockIcon)

    // 夜间模式
    private val nightModelIcon = itemView.findViewById<ImageView>(ResourceIds2.nightModelIcon)

    // 电源插座
    private val powerPlugIcon = itemView.findViewById<ImageView>(ResourceIds2.powerPlugIcon)

    // 帮助
    private val helpText = itemView.findViewById<TextView>(ResourceIds2.helpText)

    // 查看食槽
    private val foodImage = itemView.findViewById<ImageView>(ResourceIds2.foodImage)
    // 查看食槽
    private val bowlImage = itemView.findViewById<ImageView>(ResourceIds2.bowlImage)

    /**
     * Desiccant days is clickable; the two grain texts only display values.
     */
    private val desiccantDaysText = itemView.findViewById<TextView>(ResourceIds2.desiccantDaysText)
    private val bucketGrainText = itemView.findViewById<TextView>(ResourceIds2.bucketGrainText)
    private val bowlGrainText = itemView.findViewById<TextView>(ResourceIds2.bowlGrainText)

    // 查看喂食记录
    private val eatingDataText = itemView.findViewById<TextView>(ResourceIds2.eatingDataText)


    init {
        bowlImage.setOnClickListener(clickListener)
        helpText.setOnClickListener(clickListener)
        foodImage.setOnClickListener(clickListener)
        childLockIcon.setOnClickListener(clickListener)
        nightModelIcon.setOnClickListener(clickListener)
        powerPlugIcon.setOnClickListener(clickListener)
        errorText.setOnClickListener(clickListener)
        desiccantDaysText.setOnClickListener(clickListener)

        // 设置点击区域增大 避免点击失败
        DensityUtils.dpToPx(12f).let {
            // The two images get a 12 dp larger touch area on all four sides.
            ViewUtils2.expandTouchArea(bowlImage, it, it, it, it)
            ViewUtils2.expandTouchArea(foodImage, it, it, it, it)
        }
        // Only these five views get the click effect; the images and the desiccant text do not.
        ViewUtils2.applyClickEffect(helpText)
        ViewUtils2.applyClickEffect(childLockIcon)
        ViewUtils2.applyClickEffect(nightModelIcon)
        ViewUtils2.applyClickEffect(powerPlugIcon)
        ViewUtils2.applyClickEffect(errorText)
    }

    override fun onResult(model: Any?) {
        renderItem(model as ItemEntity)
    }

    fun renderItem(itemEntity: ItemEntity) {
        Logger.log("render head item data:{} ivDevice:{}", itemEntity, deviceIcon)
        if (itemEntity.getItemType() == 0) {
            // The load starts only when the tag differs from the default drawable, so only the
            // first bind of a fresh view loads it.
            if (deviceIcon.getTag(ResourceIds2.pd_view_glide_tag) != DrawableIds.device_img_feeder_default) {
                deviceIcon.setTag(ResourceIds2.pd_view_glide_tag, DrawableIds.device_img_feeder_default)
                Glide.with(deviceIcon).load(DrawableIds.device_img_feeder_default).into(deviceIcon)
            }

            val deviceInfoEntity = itemEntity.getData(DeviceInfoEntity::class.java)
            val extraEntity = deviceInfoEntity.getExtra(DeviceFeederInfoEntity::class.java)

            // The banner shows only for errorStatus 1 with a non-empty text. Otherwise it is
            // hidden and takes no space.
            if (deviceInfoEntity.errorStatus == 1 && !StringUtils.isEmpty(deviceInfoEntity.errorStatusText)) {
                errorText.visibility = View.VISIBLE
                errorText.text = deviceInfoEntity.errorStatusText
            } else {
                errorText.visibility = View.GONE
            }
            // A missing extra or day count shows 0, so 5 days gives "5" followed by the localized
            // suffix.
            desiccantDaysText.text = "%d%s".format(extraEntity?.desiccanSurplusDays ?: 0, StringUtils.getString(StringRes2.sia_surplus_day))
            // A null extra or level leaves these texts empty.
            bucketGrainText.text = extraEntity?.bucketGrainLeft
            bowlGrainText.text = extraEntity?.bowlGrainLeft
            val childLock = extraEntity?.childLock ?: 0
            // 0 or a missing value shows the closed lock; any other number shows the open one.
            if (childLock == 0) {
                childLockIcon.setImageResource(DrawableIds.device_child_lock_close)
            } else {
                childLockIcon.setImageResource(DrawableIds.device_child_lock_open)
            }

            val nightModel = extraEntity?.nightModel
            // Only 1 counts as night mode on.
            if (nightModel != null && nightModel == 1) {
                nightModelIcon.setImageResource(DrawableIds.night_mode)
            } else {
                nightModelIcon.setImageResource(DrawableIds.night_mode_un)
            }

            val powerPlug = extraEntity?.powerPlug
            // Only 2 shows the open socket; every other value, or null, shows the plain icon.
            if (powerPlug != null && powerPlug == 2) {
                powerPlugIcon.setImageResource(DrawableIds.power_socket_open)
            } else {
                powerPlugIcon.setImageResource(DrawableIds.power_socket)
            }
            eatingDataText.text = extraEntity?.eatingDataDesc

        }
    }
}
