/*
 * The first TextView in the marker layout is found once, at construction. On each highlight, that
 * text is set to the entry's value and unit before the base MarkerView refreshes.
 */
package com.daltanor.feature.device.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight

/**
 * Marker shown above a selected bar: the bar's value followed by the unit, in the given colour.
 */
class ChartMarkView(context: Context, layoutResource: Int, private val unit: String, private val color: Int) :
    MarkerView(context, layoutResource) {

    /**
     * The search is depth first, so the first TextView in child order wins. If the layout has
     * none, the field is null and the marker shows no text.
     */
    private val textView: TextView? = findText(this)

    override fun refreshContent(e: Entry, highlight: Highlight) {
        // The value is truncated toward zero: a y of 12.8 with unit "g" shows "12g".
        textView?.text = "%d%s".format(e.y.toInt(), unit)
        textView?.setTextColor(color)
        super.refreshContent(e, highlight)
    }

    private fun findText(view: View): TextView? {
        if (view is TextView) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findText(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }
}
