/*
 * Stacks a 24 dp icon above an 11 sp centred label. The icon comes either from drawable resources
 * or from URLs, and each setter clears the other source. renderIcon picks the selected or
 * unselected source based on the checked state. setChecked also sets the selected state on this
 * view and its label, so a ColorStateList passed to the label setters can colour the label by
 * selection.
 */
package com.daltanor.feature.home.view.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide

/**
 * One bottom tab of the home screen: an icon over a label, checked when its tab is shown. The icons come from
 * the server (URLs) or from the app's drawables.
 */
class HomeTabIconView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), Checkable {

    private val icon = ImageView(context)
    private val label = TextView(context)
    private var checked = false
    private var selectedUrl: String? = null
    private var unselectedUrl: String? = null
    private var selectedRes = 0
    private var unselectedRes = 0

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        val size = (24 * resources.displayMetrics.density).toInt()
        addView(icon, LayoutParams(size, size))
        label.textSize = 11f
        label.gravity = Gravity.CENTER
        addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setIconUrls(selected: String?, unselected: String?) {
        selectedUrl = selected
        unselectedUrl = unselected
        // Clearing the resources matters here because renderIcon prefers a non-zero resource over
        // a URL.
        selectedRes = 0
        unselectedRes = 0
        renderIcon()
    }

    fun setIconResources(selected: Int, unselected: Int) {
        selectedRes = selected
        unselectedRes = unselected
        selectedUrl = null
        unselectedUrl = null
        renderIcon()
    }

    /**
     * A null colour list keeps the label's current colours.
     */
    fun setLabelText(colors: ColorStateList?, text: String?) {
        colors?.let { label.setTextColor(it) }
        label.text = text
    }

    fun setLabelRes(colors: ColorStateList?, textRes: Int) {
        colors?.let { label.setTextColor(it) }
        label.setText(textRes)
    }

    fun getLabelText(): CharSequence = label.text

    override fun setChecked(checked: Boolean) {
        this.checked = checked
        // The selected state lets this view's and the label's state-dependent drawables and
        // colours follow the checked state.
        isSelected = checked
        label.isSelected = checked
        renderIcon()
    }

    override fun isChecked(): Boolean = checked

    override fun toggle() {
        setChecked(!checked)
    }

    private fun renderIcon() {
        val res = if (checked) selectedRes else unselectedRes
        val url = if (checked) selectedUrl else unselectedUrl
        // If the current state has neither a resource nor a non-empty URL, the icon keeps the
        // image it last showed.
        if (res != 0) {
            icon.setImageResource(res)
        } else if (!url.isNullOrEmpty()) {
            Glide.with(this).load(url).into(icon)
        }
    }
}
