/*
 * Holds a list row that shows a paging carousel of banner images plus one close button.
 * renderBanners, reached through onResult, copies the entity's banners into a shared list and
 * reports the new count to the wrapper. The inner adapter reads that same list for its count and
 * binding. Each page is an ImageView built in code, tagged with its banner and loaded through
 * Glide with rounded corners. Page taps and close-button taps both go to the listener given to
 * setOnClickListener, and MineFragment reads their tags to tell the two apart.
 */
package com.daltanor.feature.home.view.viewholder

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.to.aboomy.pager2banner.Banner
import com.daltanor.common.entity.BannerItemEntity
import com.daltanor.common.entity.BannerListItemEntity
import com.daltanor.common.entity.ItemEntity
import com.daltanor.common.tools.AppTools
import com.to.aboomy.pager2banner.IndicatorView as BannerIndicatorView
import com.daltanor.common.widget.recyclerview.ItemViewHolder
import com.daltanor.common.widget.recyclerview.RecyclerviewAdapterWrapper
import com.daltanor.common.widget.recyclerview.RenderItemViewHolder
import java.util.LinkedList
import unnamed.ColorUtils
import unnamed.DensityUtils
import unnamed.Glide2
import unnamed.ImageModel
import unnamed.Logger
import unnamed.StringUtils2
import unnamed.Colors
import unnamed.Ids
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as RoundedCornersTransform
import com.bumptech.glide.request.RequestOptions as ImageOptions
import unnamed.ImageLoadListener

class BannersItemViewHolder(itemView: View) : RenderItemViewHolder(itemView) {

    private val banner: Banner = itemView.findViewById(Ids.banner)
    private val imageView: ImageView = itemView.findViewById(Ids.ivClose)
    /**
     * Written by renderBanners and read by the inner adapter. It is changed in place, so the
     * adapter always sees the current banners.
     */
    private val banners: LinkedList<BannerItemEntity> = LinkedList()
    /**
     * 4dp in pixels, used as the corner radius of the rounded-corner transform.
     */
    private val spacing = DensityUtils.dp2px(4f);
    /**
     * Looks up onClickListener at click time, so a listener set after the views were created still
     * receives clicks. While it is null, taps do nothing.
     */
    private val itemClickListener = View.OnClickListener {
        onClickListener?.onClick(it)
    }
    private var onClickListener: View.OnClickListener? = null
    private val adapterWrapper: RecyclerviewAdapterWrapper

    init {
        // The close button's itemTag is the whole BannerListItemEntity, set in renderBanners.
        imageView.setOnClickListener(itemClickListener)
        adapterWrapper =
            RecyclerviewAdapterWrapper(object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount(): Int {
                    return banners.size
                }

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    // Binding happens only for the ItemViewHolder-wrapped ImageView that
                    // onCreateViewHolder builds.
                    if (holder is ItemViewHolder) {
                        if (holder.itemView is ImageView) {
                            val entity: BannerItemEntity = banners[position]
                            // The banner is tagged before any early return, so clicks carry the
                            // entity even when the image is missing or unchanged.
                            holder.itemView.setTag(Ids.itemTag, entity)
                            // When the url is missing, nothing is loaded; only debug builds paint
                            // the placeholder colour.
                            if (entity.image == null || StringUtils2.isEmpty(entity.image.url)) {
                                if (AppTools.isDebugMode()) {
                                    // debug环境下，当图片URL为空，设置个占位图
                                    (holder.itemView as ImageView).setImageResource(Colors.bannerPlaceholder)
                                }
                                return
                            }
                            // imageUrlTag holds the url last drawn into this view, set in
                            // onResourceReady. Rebinding the same url therefore skips the reload.
                            val tag = holder.itemView.getTag(Ids.imageUrlTag)
                            // 如果前后两个图片的URL相同，则不需要刷新
                            if (tag is String && StringUtils2.isEqual(tag, entity.image.url)) {
                                Logger.debug(
                                    "onBindViewHolder position:{} do not refresh banner:{} url:{}",
                                    position,
                                    entity,
                                    tag
                                )
                                return
                            }
                            Logger.debug(
                                "onBindViewHolder position:{} refresh banner:{}",
                                position,
                                entity
                            )
                            // Loaded as a Bitmap and submitted rather than put straight into the
                            // view; the result is applied in the listener below.
                            Glide2.with(itemView.context).asBitmap().load(ImageModel(entity.image.url).build())
                                .apply(ImageOptions.bitmapTransform(RoundedCornersTransform(spacing))).dontAnimate().skipMemoryCache(false)
                                .addListener(object : ImageLoadListener<Bitmap>(holder.itemView as ImageView, entity.image.url) {
                                    override fun onResourceReady(
                                        view: ImageView?, url: String?, bitmap: Bitmap?
                                    ) {
                                        // The view may since have been bound to another banner.
                                        val current = view?.getTag(Ids.itemTag) as? BannerItemEntity
                                        // Example: if a view bound to banner A is rebound to B
                                        // before A's image arrives, its itemTag now holds B's url,
                                        // so A's bitmap is dropped.
                                        if (current?.image?.url != url) return
                                        super.onResourceReady(view, url, bitmap)
                                        Logger.debug(
                                            "onBindViewHolder refresh banner:{} url:{}",
                                            entity,
                                            url
                                        )
                                        // The url is stored only after drawing, so the skip check
                                        // above matches what is on screen.
                                        view?.setTag(Ids.imageUrlTag, url)
                                        view?.setImageBitmap(bitmap)
                                    }
                                }).submit()
                        }
                    }
                }

                override fun onCreateViewHolder(
                    parent: ViewGroup, viewType: Int
                ): RecyclerView.ViewHolder {
                    val imageView = ImageView(parent.context)
                    // -1 is MATCH_PARENT, so each page fills the pager in both width and height.
                    imageView.layoutParams = ViewGroup.LayoutParams(-1, -1)
                    imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                    imageView.setOnClickListener(itemClickListener)
                    Logger.debug("onCreateViewHolder create viewType:{}", viewType)
                    return ItemViewHolder(imageView)
                }
            })
        // Indicator dots are spaced 5 apart, with size 14 when normal and 15 when selected; the
        // wrapper is then installed as the pager's adapter.
        banner.setIndicator(
            BannerIndicatorView(itemView.context).setIndicatorSpacing(5)
                .setNormalColor(ColorUtils.getColor(Colors.indicatorNormal))
                .setSelectedColor(ColorUtils.getColor(Colors.indicatorSelected)).setNormalSize(14f)
                .setSelectedSize(15f)
        ).A(0, 0).setAdapter(
            adapterWrapper
        )
    }

    override fun onResult(data: Any?) {
        // data must be a non-null ItemEntity, or the cast throws.
        renderBanners(data as ItemEntity)
    }

    /**
     * 渲染Banner
     */
    fun renderBanners(itemEntity: ItemEntity) {
        // Other entity types, and a null banner list, leave the banners already shown in place.
        if (itemEntity is BannerListItemEntity) {
            if (itemEntity.banner != null) {
                Logger.debug("render size:{}", itemEntity.banner.size)
                // Tagging the close button with the whole list lets a close mark every banner as
                // shown.
                this.imageView.setTag(Ids.itemTag, itemEntity)
                val size: Int = itemEntity.banner.size
                banners.clear();
                banners.addAll(itemEntity.banner)
                // Example: three banners replace the old contents and the wrapper is told the
                // count is now 3.
                adapterWrapper.notifySizeChanged(size)
            }
        }
    }

    fun setOnClickListener(listener: View.OnClickListener) {
        onClickListener = listener
    }

}
