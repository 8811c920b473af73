/*
 * Checks that TimePickerView.setTime splits "00:30" into selectedHour 0 and selectedMinute 30, so
 * a time in the midnight hour keeps its zero hour.
 */
package com.daltanor.common.widget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TimePickerViewTest {
    @Test
    public void aTimeInTheMidnightHourIsKept() {
        TimePickerView picker = new TimePickerView(RuntimeEnvironment.getApplication());
        picker.setTime("00:30");
        assertEquals(0, picker.selectedHour);
        assertEquals(30, picker.selectedMinute);
    }
}
