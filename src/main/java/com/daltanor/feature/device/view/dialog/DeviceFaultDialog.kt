/*
 * Shows a modal dialog that pages through fault entries, one per ViewPager2 page, with a row of
 * dots when there is more than one. showFaults copies the given list into faults, which both the
 * page adapter and the dot navigator read, then resizes the layout, refreshes the pages and shows
 * the dialog. The view fields stay null until onCreate runs inside show(), so on a first call
 * updateLayout does nothing, and the navigator it builds is not attached. onCreate then applies
 * the layout, and onWindowFocusChanged attaches the navigator. The dialog cannot be cancelled, and
 * the back key is swallowed.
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
import com.daltanor.feature.device.repository.entity.WarnCodeListBean
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import com.daltanor.common.base.BaseDialog
import unnamed.DensityUtils
import unnamed.DrawableIds
import com.bumptech.glide.load.DecodeFormat as ImageDecodeFormat
import unnamed.ImageLoader
import unnamed.ImageModel
import unnamed.LayoutIds
import com.bumptech.glide.Priority as LoadPriority
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator as PagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter as PagerNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView as PagerTitleView
import unnamed.ResourceIds
import unnamed.StyleResourceIds
import java.util.Locale

class DeviceFaultDialog(context: Context) : BaseDialog(context, StyleResourceIds.dialogStyle) {

    private var container: View? = null
    private var indicator: MagicIndicator? = null
    private var pager: ViewPager2? = null
    private var pagerAdapter: FaultPagerAdapter? = null
    /**
     * The single backing list for the page count, page content and dot count; it is replaced in
     * place, never reassigned.
     */
    private val faults = mutableListOf<WarnCodeListBean>()

    fun showFaults(list: List<WarnCodeListBean>) {
        // An empty list leaves any earlier faults in place and does not show the dialog.
        if (list.isEmpty()) return
        faults.clear()
        faults.addAll(list)
        updateLayout()
        pagerAdapter?.notifyDataSetChanged()
        setupNavigator()
        show()
    }

    private fun updateLayout() {
        // One fault gives 332dp with the dot row hidden; two or more give 362dp, 30dp taller, with
        // the dots visible.
        val heightDp = if (faults.size == 1) 332 else 362
        container?.layoutParams?.height = DensityUtils.dp(heightDp.toFloat())
        indicator?.visibility = if (faults.size == 1) View.GONE else View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.deviceFaultDialog)
        container = findViewById(ResourceIds.dialogContainer)
        // With this, back presses and outside touches do not cancel the dialog; onKeyDown also
        // consumes the back key itself.
        setCancelable(false)

        findViewById<View>(ResourceIds.closeButton)!!.setOnClickListener { dismiss() }

        indicator = findViewById(ResourceIds.pageIndicator)
        pager = findViewById(ResourceIds.viewPager)
        pagerAdapter = FaultPagerAdapter()
        pager?.adapter = pagerAdapter
        // The indicator follows the pager only through these forwarded scroll, state and selection
        // calls.
        pager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                indicator?.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                indicator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                indicator?.onPageSelected(position)
            }
        })
        // Needed because a first showFaults call runs updateLayout before these views exist.
        updateLayout()
    }

    // The back key is swallowed so the dialog can only be closed with its close button.
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Runs on each focus gain while faults exist; setupNavigator builds a navigator only once,
        // but the pages are rebound every time.
        if (hasFocus && faults.isNotEmpty()) {
            setupNavigator()
            pagerAdapter?.notifyDataSetChanged()
        }
    }

    private fun setupNavigator() {
        // Once a navigator is attached, it is kept and never rebuilt; its count still reads faults
        // directly.
        if (indicator?.navigator == null) {
            val navigator = CommonNavigator(context).apply {
                setAdjustMode(false)
                setEnablePivotScroll(false)
                setAdapter(object : PagerNavigatorAdapter() {
                    override fun getCount(): Int = faults.size

                    override fun getTitleView(context: Context, index: Int): PagerTitleView {
                        val titleView = CommonPagerTitleView(context)
                        val dotView = TextView(context).apply {
                            setBackgroundResource(DrawableIds.dotSelected)
                        }
                        // Each dot is a 6dp square with 4dp of padding on both sides, so it takes
                        // 14dp of width; five faults give a 70dp row.
                        val size = DensityUtils.dp(6f)
                        val margin = DensityUtils.dp(4f)
                        titleView.e(dotView, FrameLayout.LayoutParams(size, size))
                        titleView.setPadding(margin, 0, margin, 0)
                        titleView.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
                            // These callbacks only switch the dot between the dotSelected and
                            // dotNormal drawables; b and d leave it unchanged.
                            override fun a(index: Int, totalCount: Int) {
                                dotView.setBackgroundResource(DrawableIds.dotSelected)
                            }

                            override fun c(index: Int, totalCount: Int) {
                                dotView.setBackgroundResource(DrawableIds.dotNormal)
                            }

                            override fun b(
                                index: Int,
                                totalCount: Int,
                                percent: Float,
                                leftToRight: Boolean
                            ) {
                            }

                            override fun d(
                                index: Int,
                                totalCount: Int,
                                percent: Float,
                                leftToRight: Boolean
                            ) {
                            }
                        })
                        return titleView
                    }

                    // No separate indicator is drawn; the dot backgrounds alone mark the current
                    // page.
                    override fun getIndicator(context: Context): PagerIndicator? = null
                })
            }
            indicator?.navigator = navigator
        }
    }

    /**
     * Inner class, so it reads the dialog's faults list and context directly instead of holding
     * its own copy.
     */
    private inner class FaultPagerAdapter : RecyclerView.Adapter<FaultPagerAdapter.FaultViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FaultViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(LayoutIds.faultPageItem, parent, false)
            return FaultViewHolder(view)
        }

        override fun onBindViewHolder(holder: FaultViewHolder, position: Int) {
            holder.bind(faults[position])
        }

        override fun getItemCount(): Int = faults.size

        inner class FaultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val titleView: TextView = itemView.findViewById(ResourceIds.titleText)
            private val descView: TextView = itemView.findViewById(ResourceIds.descText)
            private val imageView: ImageView = itemView.findViewById(ResourceIds.faultImage)

            fun bind(fault: WarnCodeListBean) {
                titleView.text = fault.title
                descView.text = fault.desc
                // With no URL any earlier load is cleared and the image view is emptied, so a
                // recycled page shows no image.
                val url = fault.image?.url
                if (url == null) {
                    ImageLoader.with(context).clear(imageView)
                    imageView.setImageDrawable(null)
                } else {
                    // Only the text after the last dot is checked: "a.GIF" counts as gif, while
                    // "a.gif?x=1" or a URL with no dot goes the static-image path.
                    val isGif = getExtension(url) == "gif"
                    if (isGif) {
                        // GIFs are decoded as ARGB_8888 and loaded at high priority; static images
                        // use the default decode format.
                        ImageLoader.with(context)
                            .asGif()
                            .format(ImageDecodeFormat.PREFER_ARGB_8888)
                            .priority(LoadPriority.HIGH)
                            .load(ImageModel(url).toModel())
                            .into(imageView)
                    } else {
                        ImageLoader.with(context)
                            .load(ImageModel(url).toModel())
                            .priority(LoadPriority.HIGH)
                            .into(imageView)
                    }
                }
            }

            private fun getExtension(url: String): String {
                // Returns "" when there is no dot, and Locale.ROOT keeps the lowercasing the same
                // whatever the device locale.
                return url.substringAfterLast('.', "")
                    .lowercase(Locale.ROOT)
            }
        }
    }
}
