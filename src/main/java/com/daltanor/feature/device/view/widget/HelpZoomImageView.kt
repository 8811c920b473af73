package com.daltanor.feature.device.view.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * Full-width image of a help page, scaled to the view's width.
 */
class HelpZoomImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    init {
        adjustViewBounds = true
        scaleType = ScaleType.FIT_CENTER
    }
}
