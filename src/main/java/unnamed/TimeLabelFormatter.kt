package unnamed

import com.github.mikephil.charting.formatter.ValueFormatter
import kotlin.math.roundToInt

/** X-axis labels of the water-quality chart: the hour values 0, 4, ..., 24 shown as the given labels. */
class TimeLabelFormatter(private val labels: Array<String>) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String =
        labels.getOrElse((value / 4).roundToInt()) { "" }
}
