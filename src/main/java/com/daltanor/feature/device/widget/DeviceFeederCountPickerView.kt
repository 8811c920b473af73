package com.daltanor.feature.device.widget

import android.content.Context
import android.util.AttributeSet
import com.daltanor.common.widget.ScrollPickerView

/** The feeder's portion-count picker (a scroll picker of the counts). */
class DeviceFeederCountPickerView(context: Context, attrs: AttributeSet?) : ScrollPickerView(context, attrs)
