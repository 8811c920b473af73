// Stand-in for Android-PickerView (com.bigkoo.pickerview): a date picker shown as the platform's DatePickerDialog.
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private final Context context;
    private final OnTimeSelectListener listener;
    private final Calendar date;
    private final Calendar start;
    private final Calendar end;

    public TimePickerView(Context context, OnTimeSelectListener listener, Calendar date, Calendar start, Calendar end) {
        this.context = context;
        this.listener = listener;
        this.date = date == null ? Calendar.getInstance() : date;
        this.start = start;
        this.end = end;
    }

    public void show() {
        DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            // The Date keeps the clock time of the moment of picking, while Android-PickerView
            // takes the time from its wheels, which start at the set date.
            picked.set(year, month, day);
            listener.onTimeSelect(picked.getTime(), view);
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        if (start != null) dialog.getDatePicker().setMinDate(start.getTimeInMillis());
        if (end != null) dialog.getDatePicker().setMaxDate(end.getTimeInMillis());
        dialog.show();
    }
}
