/*
 * Shows a set of warning entries as swipeable pages in a ViewPager2, with a row of dots in a
 * MagicIndicator when there is more than one page. showWarnings copies the list into items, which
 * the pager adapter, the dot navigator and updateLayout all read. It then shows the dialog, so the
 * first onCreate already sees the filled list. The back key and outside taps cannot close it; only
 * the close button does. The dot navigator is built only once a focused window has views and items
 * to count.
 */
package com.daltanor.feature.device.view.dialog

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.daltanor.feature.device.event.WarnCodeItem
import java.util.Locale
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import unnamed.AppResourceIds
import com.daltanor.common.base.BaseDialog
import unnamed.DensityUtils
import unnamed.DrawableIds
import unnamed.Glide2
import com.bumptech.glide.load.DecodeFormat as ImageDecodeFormat
import unnamed.ImageModel
import com.bumptech.glide.Priority as LoadPriority
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter as NavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator as PagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView as PagerTitleView
import unnamed.ResourceIds2
import unnamed.StringUtils
import unnamed.StringUtils2
import unnamed.StyleResourceIds

/**
 * 设备警告对话框
 * 用于显示设备的各种警告信息，支持GIF和静态图片
 */
class DeviceWarningDialog(context: Context) : BaseDialog(context, StyleResourceIds.dialogStyle) {
    
    /**
     * Fields stay null until onCreate has looked up the views, so each use is null-checked.
     */
    private var adapter: WarningPagerAdapter? = null
    private var indicator: MagicIndicator? = null
    private var viewPager: ViewPager2? = null
    private var contentView: View? = null
    /**
     * Shared page list, replaced whole by showWarnings and read live by both adapters.
     */
    private val items: MutableList<WarnCodeItem> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On the first show() this runs after showWarnings has filled items, so updateLayout here
        // applies the size that the earlier call could not, because contentView was still null
        // then.
        setContentView(AppResourceIds.resIdLowerW1)
        contentView = findViewById(ResourceIds2.contentViewId)
        // Together with onKeyDown swallowing BACK, this leaves the close button as the only way
        // out.
        setCancelable(false)
        // The !! throws at once if the layout lacks the close button id.
        findViewById<View>(ResourceIds2.closeButtonId)!!.setOnClickListener { v: View -> this.onCloseClick(v) }
        initViewPager()
        updateLayout()
    }

    private fun onCloseClick(view: View) {
        this.dismiss()
    }

    private fun initViewPager() {
        indicator = findViewById(ResourceIds2.indicatorId)
        viewPager = findViewById(ResourceIds2.viewPagerId)
        adapter = WarningPagerAdapter()
        // ViewPager2 scroll events are passed on to the indicator so the dots follow swipes.
        viewPager?.adapter = adapter
        if (viewPager != null) {
            viewPager!!.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    if (indicator != null) {
                        indicator!!.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    }
                }

                override fun onPageSelected(position: Int) {
                    if (indicator != null) {
                        indicator!!.c(position)
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                    if (indicator != null) {
                        indicator!!.a(state)
                    }
                }
            })
        }
    }

    /**
     * Called from showWarnings and from onWindowFocusChanged. On the first show the indicator is
     * still null in showWarnings, so the focus callback is what builds it.
     */
    private fun initNavigator() {
        if (indicator == null) {
            return
        }

        // Built only when no navigator is set yet; getCount reads items on each call rather than a
        // copy.
        if (indicator!!.navigator == null) {
            val commonNavigator = CommonNavigator(context)
            commonNavigator.isAdjustMode = false
            commonNavigator.isEnablePivotScroll = false

            val adapter: NavigatorAdapter = object : NavigatorAdapter() {
                override fun getCount(): Int {
                    return items.size
                }

                override fun getTitleView(context: Context, index: Int): PagerTitleView {
                    val pagerTitleView = CommonPagerTitleView(context)

                    // A bare TextView is used only as a 6dp square dot; its background is the
                    // whole visual.
                    val imageView = TextView(context)
                    imageView.setBackgroundResource(DrawableIds.dotSelected)
                    val size = DensityUtils.dpToPx(6f)
                    val padding = DensityUtils.dpToPx(4f)

                    pagerTitleView.setContentView(imageView, FrameLayout.LayoutParams(size, size))
                    // 4dp padding on each side plus the 6dp dot gives each dot a 14dp slot.
                    pagerTitleView.setPadding(padding, 0, padding, 0)

                    pagerTitleView.setOnPagerTitleChangeListener(TitleStateListener(imageView))

                    return pagerTitleView
                }

                override fun getIndicator(context: Context): PagerIndicator? {
                    // Null means no sliding indicator line is drawn under the dots.
                    return null
                }
            }
            commonNavigator.setAdapter(adapter)

            indicator!!.navigator = commonNavigator
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Skipped while items is empty, so an unused dialog never builds a navigator with zero
        // dots.
        if (hasFocus && !items.isEmpty()) {
            initNavigator()
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * An empty list is ignored, leaving any earlier pages in place and the dialog not shown.
     */
    fun showWarnings(list: List<WarnCodeItem>) {
        if (list.isEmpty()) {
            return
        }

        items.clear()
        items.addAll(list)
        updateLayout()
        adapter?.notifyDataSetChanged()
        initNavigator()
        show()
    }

    fun updateLayout() {
        // One item gives 332dp with the dots hidden; any other count, including zero, gives 362dp
        // with the dots shown. The extra 30dp is room for the dot row.
        val height = if (items.size == 1) DensityUtils.dpToPx(332f) else DensityUtils.dpToPx(362f)
        // Before onCreate, contentView is null and this line does nothing.
        contentView?.layoutParams?.height = height

        indicator?.visibility = if (items.size == 1) View.GONE else View.VISIBLE
    }

    inner class WarningPagerAdapter
        : RecyclerView.Adapter<WarningPagerAdapter.WarningViewHolder>() {
        override fun onBindViewHolder(holder: WarningViewHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WarningViewHolder {
            // attachToRoot is false because RecyclerView attaches the page view itself.
            val itemView = LayoutInflater.from(parent.context)
                .inflate(AppResourceIds.resIdLowerJ3, parent, false)
            return WarningViewHolder(itemView)
        }

        override fun getItemCount(): Int {
            return items.size
        }


        inner class WarningViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            val titleView: TextView = itemView.findViewById(ResourceIds2.titleViewId)
            val descView: TextView = itemView.findViewById(ResourceIds2.descViewId)
            val imageView: ImageView = itemView.findViewById(ResourceIds2.imageViewId)

            /**
             * Title and description are always set. The image view is cleared first, so a page
             * whose image or url is null shows no picture.
             */
            fun bind(warn: WarnCodeItem) {
                titleView.text = warn.title
                descView.text = warn.desc
                // Cancels any load still bound to this recycled view, so an older page's image
                // cannot appear here.
                Glide2.with(context).clear(imageView)
                val image = warn.image
                if (image != null) {
                    val url = image.url
                    if (url != null) {
                        // The lowercased text after the last dot, so "a/b.GIF" gives "gif". A url
                        // with no dot gives "" and a url like "x.gif?v=1" gives "gif?v=1", so both
                        // take the static branch.
                        val ext = getFileExtension(url)
                        if (StringUtils2.isSame(ext, "gif")) {
                            // GIF urls are loaded as animated GIFs, decoded as ARGB_8888 and
                            // queued at high priority.
                            Glide2.with(context)
                                .asGif()
                                .format(ImageDecodeFormat.PREFER_ARGB_8888)
                                .priority(LoadPriority.HIGH)
                                .load(ImageModel(url).toGlideModel())
                                .into(imageView)
                        } else {
                            // Any other extension takes Glide's default load path at the same high
                            // priority.
                            Glide2.with(context).load(ImageModel(url).toGlideModel())
                                .priority(LoadPriority.HIGH)
                                .into(imageView)
                        }
                    }
                }
            }

            private fun getFileExtension(fileName: String): String {
                return fileName.substringAfterLast('.', "").lowercase(Locale.ROOT)
            }
        }
    }
}
