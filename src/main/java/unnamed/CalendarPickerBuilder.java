/*
 * Collects calendar picker settings into one PickerConfig through chained setters, each writing
 * fields and returning this builder, then hands that config to a new CalendarPicker in build.
 * Context and listener are fixed at construction. Any other setting keeps whatever default
 * PickerConfig gives it unless its setter runs. Setters may run in any order or repeat, and the
 * last value wins.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import java.util.Calendar;

public class CalendarPickerBuilder {
    public PickerConfig config;

    public CalendarPickerBuilder(Context context, CalendarPickerListener iCalendarPickerListener) {
        // Created once and shared by every setter and by build, so all calls write into the same
        // object.
        PickerConfig config = new PickerConfig(2);
        this.config = config;
        config.context = context;
        config.listener = iCalendarPickerListener;
    }

    public CalendarPickerBuilder setContainer(ViewGroup viewGroup) {
        PickerConfig config = this.config;
        config.container = viewGroup;
        return this;
    }

    public CalendarPickerBuilder setDateRange(Calendar rangeStart, Calendar rangeEnd) {
        PickerConfig config = this.config;
        // Both Calendar references are stored as given, not copied, so changing them afterwards
        // changes what the config holds.
        config.rangeStart = rangeStart;
        config.rangeEnd = rangeEnd;
        return this;
    }

    /**
     * The array reference is kept as passed, and null is stored unchanged.
     */
    public CalendarPickerBuilder setDisabledDays(boolean[] disabledDays) {
        PickerConfig config = this.config;
        config.disabledDays = disabledDays;
        return this;
    }

    public CalendarPickerBuilder setFooterText(String str) {
        PickerConfig config = this.config;
        config.footerText = str;
        return this;
    }

    public CalendarPickerBuilder setLabels(String firstLabel, String secondLabel, String thirdLabel, String fourthLabel, String fifthLabel, String sixthLabel) {
        PickerConfig config = this.config;
        config.firstLabel = firstLabel;
        config.secondLabel = secondLabel;
        config.thirdLabel = thirdLabel;
        config.fourthLabel = fourthLabel;
        config.fifthLabel = fifthLabel;
        config.sixthLabel = sixthLabel;
        return this;
    }

    public CalendarPickerBuilder setLayoutResId(int i) {
        PickerConfig config = this.config;
        config.layoutResId = i;
        return this;
    }

    public CalendarPickerBuilder setStartDate(Calendar calendar) {
        PickerConfig config = this.config;
        config.startDate = calendar;
        return this;
    }

    public CalendarPickerBuilder setThemeResId(int i) {
        PickerConfig config = this.config;
        config.themeResId = i;
        return this;
    }

    public CalendarPickerBuilder setTitle(String str) {
        PickerConfig config = this.config;
        config.title = str;
        return this;
    }

    public CalendarPickerBuilder setWeekendsHighlighted(boolean weekendsHighlighted) {
        PickerConfig config = this.config;
        config.weekendsHighlighted = weekendsHighlighted;
        return this;
    }

    public CalendarPicker build() {
        // Each call creates a new picker but passes the same config object, so pickers built from
        // one builder share it.
        return new CalendarPicker(this.config);
    }
}
