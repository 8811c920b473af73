/*
 * Builds one month as a list of dates, with leading nulls for the weekdays before the 1st, and
 * binds each to a day cell. Taps are reported through onDateSelected. The grid starts on
 * selectedDate's month. setCurrentMonth swaps in another month and setFeedData swaps the marked
 * days, and each redraws every cell. Markers and the selection highlight compare days as
 * yyyy-MM-dd strings, so the time of day plays no part in them.
 */
package com.daltanor.feature.device.view.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.feature.device.databinding.ItemCalendarDayBinding
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Month grid of the record date pickers (7 columns, blank cells before the 1st). A tap on a day
 * up to today picks it; later days are not tappable unless allowFuture. feedData marks days
 * ("yyyy-MM-dd") that have records.
 */
class CalendarAdapter(
    private val selectedDate: Date,
    private val onDateSelected: (Date) -> Unit,
    private var feedData: Map<String, Boolean>,
    private val allowFuture: Boolean = false
) : RecyclerView.Adapter<CalendarAdapter.DayHolder>() {
    /**
     * One formatter keys both the feedData lookups and the comparison with selectedDate.
     */
    private val keyFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    private var days: List<Date?> = monthDays(Calendar.getInstance().apply { time = selectedDate })

    class DayHolder(val binding: ItemCalendarDayBinding) : RecyclerView.ViewHolder(binding.root)

    @SuppressLint("NotifyDataSetChanged")
    fun setCurrentMonth(month: Calendar) {
        days = monthDays(month)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setFeedData(data: Map<String, Boolean>) {
        feedData = data
        notifyDataSetChanged()
    }

    private fun monthDays(month: Calendar): List<Date?> {
        // Cloning leaves the caller's Calendar unchanged. blanks counts the cells before the 1st
        // in a Sunday-first week: a month whose 1st is a Wednesday (DAY_OF_WEEK 4) gets 3 nulls.
        val first = (month.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, 1) }
        val blanks = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY
        // Each day is a clone of the 1st with only DAY_OF_MONTH changed, so it keeps the source
        // calendar's time of day. A 31-day month starting on a Wednesday yields 3 + 31 = 34 items.
        return List<Date?>(blanks) { null } + (1..first.getActualMaximum(Calendar.DAY_OF_MONTH)).map {
            (first.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, it) }.time
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayHolder =
        DayHolder(ItemCalendarDayBinding.inflate(LayoutInflater.from(parent.context), parent, false)!!)

    override fun getItemCount(): Int = days.size

    override fun onBindViewHolder(holder: DayHolder, position: Int) {
        val day = days[position]
        val key = day?.let { keyFormat.format(it) }
        // Blank cells get no number and no marker, and they never match the selection.
        holder.binding.dayText.text = day?.let { Calendar.getInstance().apply { time = it }.get(Calendar.DAY_OF_MONTH).toString() } ?: ""
        holder.binding.lunarText.text = if (key != null && feedData[key] == true) "•" else ""
        holder.binding.root.isSelected = key != null && key == keyFormat.format(selectedDate)
        // Days later than the current instant are disabled unless allowFuture is set. Blank cells
        // are never tappable.
        val tappable = day != null && (allowFuture || !day.after(Date()))
        holder.binding.root.isEnabled = tappable
        // Untappable cells clear the listener, so a recycled holder cannot keep the listener of
        // the cell it showed before.
        holder.binding.root.setOnClickListener(if (tappable) View.OnClickListener { onDateSelected(day!!) } else null)
    }
}
