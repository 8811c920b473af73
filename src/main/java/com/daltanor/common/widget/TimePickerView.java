/*
 * Builds an hour-and-minute picker from three WheelViews inflated from one layout: a label column
 * that repeats one string resource, an hours column 00 to 23 and a minutes column 00 to 59. Each
 * wheel reports a selected two-digit string, and the listeners parse it back into selectedHour and
 * selectedMinute. Both forms of setTime store a time and then call scrollToTime. scrollToTime
 * fills in the current clock time when no hour has been set, then scrolls both wheels to the
 * stored values. minHour, maxHour, minMinute and maxMinute are public bounds read by the hour
 * listener and by the empty-input paths of setTime.
 */
package com.daltanor.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.daltanor.common.entity.DateEntity;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import unnamed.IdRes;
import unnamed.LayoutRes;
import unnamed.Logger;
import unnamed.StringResourceIds;
import unnamed.StringUtils2;
import unnamed.TimeUtils;

public class TimePickerView extends ConstraintLayout {
    public int minHour = 0;
    public int maxHour = 0;
    public int minMinute = 0;
    public int maxMinute = 0;
    /**
     * -1 marks that no time has been set yet; scrollToTime replaces it with the clock time before
     * scrolling.
     */
    public int selectedHour = -1;
    public int selectedMinute = 0;

    public LinkedList<String> hourList = new LinkedList<>();
    public LinkedList<String> minuteList = new LinkedList<>();

    public WheelView labelWheel;
    public WheelView hourWheel;
    public WheelView minuteWheel;

    public TimePickerView(Context context) {
        super(context);
        initView(context);
    }

    public TimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TimePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    public TimePickerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }


    /**
     * Zero-pads to two digits, so 7 gives "07" and 23 stays "23"; the listeners turn these strings
     * back into numbers with Integer.parseInt.
     */
    public final String formatTwoDigits(int timeValue) {
        return String.format(Locale.getDefault(), "%02d", timeValue);
    }

    /**
     * Every constructor ends here. The wheels must be looked up before setSeeSize(3), which calls
     * into them. setSeeSize must run before setData because WheelView pads the data with
     * visibleCount / 2 blanks when it is filled.
     */
    public final void initView(Context context) {
        View root = inflate(context, LayoutRes.u, this);
        labelWheel = root.findViewById(IdRes.N);
        hourWheel = root.findViewById(IdRes.O);
        hourWheel.setGravity(Gravity.END);
        minuteWheel = root.findViewById(IdRes.P);
        minuteWheel.setGravity(Gravity.START);
        labelWheel.setNestedScrollingEnabled(false);

        setSeeSize(3);
        for (int i = 0; i < 24; i++)
            hourList.add(formatTwoDigits(i));
        for (int i = 0; i < 60; i++)
            minuteList.add(formatTwoDigits(i));


        hourWheel.setData(hourList);
        minuteWheel.setData(minuteList);
        // Runs when the hour wheel settles on a row or a row is tapped; the received string is
        // parsed as the new selectedHour.
        hourWheel.setOnSelectListener(hour -> {
            selectedHour = Integer.parseInt(hour);
            // rebuild the minutes allowed for the selected hour
            minuteList.clear();
            // With minHour=8 and minMinute=30, selecting hour 8 gives 30..59. The last branch
            // starts at 00, so middle hours offer the full range.
            if (selectedHour == minHour) {
                for (int i = minMinute; i < 60; i++)
                    minuteList.add(formatTwoDigits(i));
            } else if (selectedHour == maxHour) {
                // Reached only when the hour differs from minHour, so if minHour equals maxHour
                // the minMinute branch wins. With maxHour=18 and maxMinute=15, hour 18 gives 00 to
                // 15 inclusive, which is 16 entries.
                for (int i = 0; i <= maxMinute; i++)
                    minuteList.add(formatTwoDigits(i));
            } else {
                for (int i = 0; i < 60; i++)
                    minuteList.add(formatTwoDigits(i));
            }
            Logger.info("currentHour:{} currentMinute:{}", selectedHour, selectedMinute);
        });
        minuteWheel.setOnSelectListener(minute -> {
            selectedMinute = Integer.parseInt(minute);
            Logger.info("currentHour:{} currentMinute:{}", selectedHour, selectedMinute);
        });
    }

    /**
     * A selectedHour of -1 (no time set yet) is replaced by the current clock time.
     */
    public final void scrollToTime() {
        if (selectedHour == -1) {
            Calendar calendar = Calendar.getInstance();
            // The clock comes from TimeUtils.adjustedTimeMillis, and HOUR_OF_DAY is the 24-hour
            // field, so 14:05 gives selectedHour 14 and selectedMinute 5.
            calendar.setTimeInMillis(TimeUtils.adjustedTimeMillis());
            selectedHour = calendar.get(Calendar.HOUR_OF_DAY);
            selectedMinute = calendar.get(Calendar.MINUTE);
        }
        // Finds the index of selectedHour's two-digit string in hourList, so 9 matches "09" at
        // index 9; with no match the loop ends with position equal to hourList's size.
        int position = 0;
        for (String hour : hourList) {
            if (hour.equals(formatTwoDigits(selectedHour))) {
                break;
            }
            position += 1;
        }
        // setScrollIndex takes an index into the unpadded data and adds the padding itself.
        if (hourWheel.getAdapter() != null && position < hourWheel.getAdapter().getItemCount()) {
            hourWheel.setScrollIndex(position);
        }
        // The minute value serves directly as the index, which matches the 00 to 59 list set on
        // the wheel in initView: minute 30 sits at index 30.
        if (minuteWheel.getAdapter() != null && selectedMinute < minuteWheel.getAdapter().getItemCount()) {
            minuteWheel.setScrollIndex(selectedMinute);
        }
    }

    /**
     * Applies one visible row count to all three wheels and fills the label wheel with seeSize
     * copies of one string resource, giving the label column one entry per visible row.
     */
    public void setSeeSize(int seeSize) {
        hourWheel.setSeeSize(seeSize);
        minuteWheel.setSeeSize(seeSize);
        List<String> data = new LinkedList<>();
        String label = StringUtils2.getString(StringResourceIds.f);
        for (int i = 0; i < seeSize; i++) {
            data.add(label);
        }
        labelWheel.setData(data);
        labelWheel.setSeeSize(seeSize);
        // By precedence this is (seeSize / 2 + seeSize % 2) > 0. For any positive seeSize it picks
        // index 1; for example, 3 gives 1 + 1 = 2. A seeSize of 0 gives index 0.
        labelWheel.setScrollIndex((seeSize / 2 + seeSize % 2 > 0) ? 1 : 0);
    }

    public void setSelectListener(SelectListener selectListener) {
    }

    public interface SelectListener {
    }

    /**
     * Expects text such as "08:30", which sets hour 8 and minute 30; a part that is not a number
     * makes Integer.parseInt throw NumberFormatException. With fewer than two parts, the entity is
     * passed on without hour or minute set. Text that StringUtils2.isEmpty treats as empty falls
     * back to minHour and minMinute.
     */
    public void setTime(String clock) {
        DateEntity dateEntity = new DateEntity();
        if (!StringUtils2.isEmpty(clock)) {
            String[] timeInfo = clock.split(":");
            if (timeInfo.length >= 2) {
                int hour = Integer.parseInt(timeInfo[0]);
                int minute = Integer.parseInt(timeInfo[1]);
                dateEntity.setHour(hour);
                dateEntity.setMinute(minute);
            }
        } else {
            dateEntity.setHour(minHour);
            dateEntity.setMinute(minMinute);
        }
        setTime(dateEntity);
    }

    /**
     * A null entity falls back to minHour and minMinute; the stored values go straight to
     * scrollToTime without being compared to the bounds.
     */
    public void setTime(DateEntity dateEntity) {
        if (null != dateEntity) {
            selectedHour = dateEntity.getHour();
            selectedMinute = dateEntity.getMinute();
        } else {
            selectedHour = minHour;
            selectedMinute = minMinute;
        }
        scrollToTime();
    }

}
