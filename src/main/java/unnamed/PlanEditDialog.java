/*
 * Bottom dialog for editing one feeding plan entry: its time from hour and minute wheels, a
 * portion count from 1 to 10, and a weekday cycle chosen in a second sheet. All edits go to
 * editedPlan, a separate copy, and picker callbacks write into it at once. The cycle sheet writes
 * planCycle only on its own confirm and puts isRepeat back if cancelled. Confirm hands editedPlan
 * to the listener; cancel simply dismisses.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.google.gson.Gson;
import com.daltanor.common.entity.device.DeviceFeedPlanDiet;
import com.daltanor.common.widget.ScrollPickerView;
import com.daltanor.feature.device.widget.DeviceFeederCountPickerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class PlanEditDialog extends Dialog {

    public static final Companion Companion = new Companion(null);
    /**
     * Confirm callback fired when user accepts plan edits.
     */
    public OnPlanConfirmListener listener;
    public final DeviceFeedPlanDiet originalPlan;
    public DeviceFeedPlanDiet editedPlan;
    public TextView displayTimeText;
    public WheelView hourWheel;
    public WheelView minuteWheel;
    public TextView feedingPortionsText;
    public DeviceFeederCountPickerView valuePicker;
    public TextView cycleContentText;

    /**
     * Creates an edit dialog that works on a copy of the provided plan.
     */
    public PlanEditDialog(Context context, DeviceFeedPlanDiet plan) {
        // The activity behind a wrapped context is resolved first, so the dialog is built on an
        // Activity when one can be found.
        super(Companion.resolveActivityContext(Companion, context), StyleResourceIds.dialogTheme);
        this.originalPlan = plan;
        // A Gson round trip produces a separate object holding the fields Gson serialises, so
        // picker edits do not alter the caller's plan.
        this.editedPlan = (DeviceFeedPlanDiet) new Gson().fromJson(new Gson().toJson(plan), DeviceFeedPlanDiet.class);
    }

    /**
     * Initializes the dialog layout and wires interactions.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below.
        setContentView(AppResourceIds.layoutEditPlan);
        View findViewById = findViewById(ResourceIds2.tvDisplayTime);
        this.displayTimeText = (TextView) findViewById;
        View findViewById2 = findViewById(ResourceIds2.wvHour);
        this.hourWheel = (WheelView) findViewById2;
        View findViewById3 = findViewById(ResourceIds2.wvMin);
        this.minuteWheel = (WheelView) findViewById3;
        View findViewById4 = findViewById(ResourceIds2.tvFenshu);
        this.feedingPortionsText = (TextView) findViewById4;
        View findViewById5 = findViewById(ResourceIds2.pvValue);
        this.valuePicker = (DeviceFeederCountPickerView) findViewById5;
        View findViewById6 = findViewById(ResourceIds2.tvZhouqiContent);
        this.cycleContentText = (TextView) findViewById6;
        findViewById(ResourceIds2.cycleEntry).setOnClickListener(view -> {
            PlanEditDialog.openCycleDialog(this, view);
        });
        // The setup calls depend on the views bound above and read editedPlan to position the
        // pickers and fill the cycle label.
        setupTimePickers();
        setupPortionPicker();
        refreshCycleText();
        ((Button) findViewById(ResourceIds2.btnConfirm)).setOnClickListener(view2 -> {
            PlanEditDialog.onConfirmClick(this, view2);
        });
        ((Button) findViewById(ResourceIds2.btnCancel)).setOnClickListener(view3 -> {
            PlanEditDialog.dismissOnClick(this, view3);
        });
        Window window = getWindow();
        if (window != null) {
            // 80 is Gravity.BOTTOM and a width of -1 is MATCH_PARENT, making a full-width sheet at
            // the bottom.
            window.setGravity(80);
            window.getAttributes().width = -1;
            window.getDecorView().setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Sets the confirm callback for saved plans.
     */
    public final void setListener(OnPlanConfirmListener listener) {
        this.listener = listener;
    }

    public final void setupTimePickers() {
        // Hour labels are unpadded "0" to "23", so a wheel index equals the hour it shows.
        kotlin.ranges.IntRange hours = new kotlin.ranges.IntRange(0, 23);
        Collection hourValues = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(hours, 10));
        Iterator it = hours.iterator();
        while (it.hasNext()) {
            hourValues.add(String.valueOf(((kotlin.collections.IntIterator) it).nextInt()));
        }
        ArrayList hourList = new ArrayList(hourValues);
        WheelView wheelView = this.hourWheel;
        wheelView.setAdapter(new com.contrarywind.adapter.ArrayWheelAdapter(hourList));
        WheelView wheelView2 = this.hourWheel;
        wheelView2.setCyclic(false);
        // Minute labels are zero-padded "00" to "59", so a wheel index equals the minute.
        kotlin.ranges.IntRange minutes = new kotlin.ranges.IntRange(0, 59);
        Collection minuteValues = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(minutes, 10));
        Iterator it2 = minutes.iterator();
        while (it2.hasNext()) {
            int minute = ((kotlin.collections.IntIterator) it2).nextInt();
            kotlin.jvm.internal.StringCompanionObject emptyValue = kotlin.jvm.internal.StringCompanionObject.INSTANCE;
            String format = String.format("%02d", Arrays.copyOf(new Object[]{Integer.valueOf(minute)}, 1));
            minuteValues.add(format);
        }
        ArrayList minuteList = new ArrayList(minuteValues);
        WheelView wheelView3 = this.minuteWheel;
        wheelView3.setAdapter(new com.contrarywind.adapter.ArrayWheelAdapter(minuteList));
        WheelView wheelView4 = this.minuteWheel;
        wheelView4.setCyclic(false);
        // Falls back to 08:00 when the stored time cannot be parsed.
        int savedHour = 8;
        int savedMinute = 0;
        // Parses "H:M". For example "7:30" gives 7 and 30, and "ab:30" keeps hour 8 but takes
        // minute 30. A string with no colon keeps 08:00.
        if (kotlin.text.StringsKt.contains(this.editedPlan.getDietTime(), ":", false)) {
            List parts = kotlin.text.StringsKt.split(this.editedPlan.getDietTime(), new String[]{":"}, false, 0);
            Integer num = kotlin.text.StringsKt.toIntOrNull((String) parts.get(0));
            if (num != null) {
                savedHour = num;
            }
            Integer num2 = kotlin.text.StringsKt.toIntOrNull((String) parts.get(1));
            if (num2 != null) {
                savedMinute = num2;
            }
        }
        WheelView wheelView5 = this.hourWheel;
        wheelView5.setCurrentItem(savedHour);
        WheelView wheelView6 = this.minuteWheel;
        wheelView6.setCurrentItem(savedMinute);
        // This only updates the label; dietTime is rewritten once either wheel changes.
        updateTimeText(savedHour, savedMinute);
        WheelView wheelView7 = this.hourWheel;
        // Either wheel change rereads both wheels through saveDietTime.
        wheelView7.setOnItemSelectedListener(index -> {
            PlanEditDialog.onHourChanged(this, index);
        });
        WheelView wheelView8 = this.minuteWheel;
        wheelView8.setOnItemSelectedListener(index2 -> {
            PlanEditDialog.onMinuteChanged(this, index2);
        });
    }

    public final void updateTimeText(int hour, int minute) {
        TextView textView = this.displayTimeText;
        kotlin.jvm.internal.StringCompanionObject emptyValue = kotlin.jvm.internal.StringCompanionObject.INSTANCE;
        // For example hour 7 and minute 5 give "07:05".
        String format = String.format("%02d:%02d", Arrays.copyOf(new Object[]{Integer.valueOf(hour), Integer.valueOf(minute)}, 2));
        textView.setText(format);
    }

    public final void saveDietTime() {
        WheelView wheelView = this.hourWheel;
        int hours = wheelView.getCurrentItem();
        WheelView wheelView2 = this.minuteWheel;
        int minutes = wheelView2.getCurrentItem();
        updateTimeText(hours, minutes);
        DeviceFeedPlanDiet plan = this.editedPlan;
        kotlin.jvm.internal.StringCompanionObject emptyValue = kotlin.jvm.internal.StringCompanionObject.INSTANCE;
        // Stored in the same zero-padded form, so parsing it again in setupTimePickers gives back
        // the same numbers.
        plan.setDietTime(String.format("%02d:%02d", Arrays.copyOf(new Object[]{Integer.valueOf(hours), Integer.valueOf(minutes)}, 2)));
    }

    public final void setupPortionPicker() {
        // Labels are "1" to "10", so picker position p means p + 1 portions.
        kotlin.ranges.IntRange ranges = new kotlin.ranges.IntRange(1, 10);
        Collection portionValues = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(ranges, 10));
        Iterator it = ranges.iterator();
        while (it.hasNext()) {
            portionValues.add(String.valueOf(((kotlin.collections.IntIterator) it).nextInt()));
        }
        List portionList = kotlin.collections.CollectionsKt.toMutableList(portionValues);
        ScrollPickerView scrollPickerView = this.valuePicker;
        scrollPickerView.setIsCirculation(false);
        ScrollPickerView scrollPickerView2 = this.valuePicker;
        scrollPickerView2.setData(portionList);
        // Clamped to a valid position: for example 0 portions selects position 0 (1 portion), and
        // 15 selects position 9 (10).
        int downDistance = MathUtils.coerceIn(this.editedPlan.feedingPortions - 1, 0, 9);
        ScrollPickerView scrollPickerView3 = this.valuePicker;
        scrollPickerView3.setSelectedPosition(downDistance);
        ScrollPickerView scrollPickerView4 = this.valuePicker;
        scrollPickerView4.setOnSelectedListener((scrollPickerView5, index) -> {
            PlanEditDialog.onPortionsSelected(this, scrollPickerView5, index);
        });
    }

    public final void showCycleDialog() {
        Companion companion = Companion;
        Context context = getContext();
        Context activityContext = Companion.resolveActivityContext(companion, context);
        // Inflated with no parent; the window's setLayout below provides the sizing.
        View sheetView = LayoutInflater.from(activityContext).inflate(AppResourceIds.layoutPlanCycle, null);
        Dialog dialog = new Dialog(activityContext, StyleResourceIds.dialogTheme);
        dialog.setContentView(sheetView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(80);
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            window.setLayout(-1, -2);
            window.getDecorView().setPadding(0, 0, 0, 0);
        }
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Cancelling the sheet without confirming puts isRepeat back to its value at opening.
        int savedRepeat = this.editedPlan.isRepeat;
        dialog.setOnCancelListener(d -> this.editedPlan.isRepeat = savedRepeat);
        CheckBox cbRepeat = (CheckBox) sheetView.findViewById(ResourceIds2.cbRepeat);
        CheckBox cbMon = (CheckBox) sheetView.findViewById(ResourceIds2.cbMon);
        CheckBox cbTue = (CheckBox) sheetView.findViewById(ResourceIds2.cbTue);
        CheckBox cbWed = (CheckBox) sheetView.findViewById(ResourceIds2.cbWed);
        CheckBox cbThu = (CheckBox) sheetView.findViewById(ResourceIds2.cbThu);
        CheckBox cbFri = (CheckBox) sheetView.findViewById(ResourceIds2.cbFri);
        CheckBox cbSat = (CheckBox) sheetView.findViewById(ResourceIds2.cbSat);
        CheckBox cbSun = (CheckBox) sheetView.findViewById(ResourceIds2.cbSun);
        // Order Monday to Sunday matches day numbers 1 to 7.
        List dayBoxes = CollectionUtils.listOf(new CheckBox[]{cbMon, cbTue, cbWed, cbThu, cbFri, cbSat, cbSun});
        String str = this.editedPlan.planCycle;
        if (str == null) {
            str = "";
        }
        // planCycle is a comma list such as "1,3,5". Pieces that are not numbers are dropped, so a
        // null or empty value selects no days.
        Iterable cycleParts = kotlin.text.StringsKt.split(str, new String[]{","}, false, 0);
        Collection dayNumbers = new ArrayList();
        for (Object element : cycleParts) {
            String it = (String) element;
            Integer num = kotlin.text.StringsKt.toIntOrNull(it);
            if (num != null) {
                Integer it2 = num;
                dayNumbers.add(it2);
            }
        }
        Set selectedDays = kotlin.collections.CollectionsKt.toSet(dayNumbers);
        cbMon.setChecked(selectedDays.contains(1));
        cbTue.setChecked(selectedDays.contains(2));
        cbWed.setChecked(selectedDays.contains(3));
        cbThu.setChecked(selectedDays.contains(4));
        cbFri.setChecked(selectedDays.contains(5));
        cbSat.setChecked(selectedDays.contains(6));
        cbSun.setChecked(selectedDays.contains(7));
        // isRepeat 0 is shown as cbRepeat checked, matching the no-repeat label in
        // refreshCycleText. The listener is attached afterwards, so this initial state does not
        // fire onRepeatToggled.
        cbRepeat.setChecked(this.editedPlan.isRepeat == 0);
        cbRepeat.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            PlanEditDialog.onRepeatToggled(dayBoxes, this, compoundButton, isChecked);
        });
        int index = 0;
        for (Object item : dayBoxes) {
            int nextIndex = index + 1;
            if (index < 0) {
                CollectionUtils.throwIndexOverflow();
            }
            ((CheckBox) item).setOnCheckedChangeListener((buttonView, isChecked2) -> {
                PlanEditDialog.onDayCheckedChanged(cbRepeat, buttonView, isChecked2);
            });
            index = nextIndex;
        }
        sheetView.findViewById(ResourceIds2.btnConfirm).setOnClickListener(view -> {
            PlanEditDialog.onCycleConfirmClick(cbRepeat, cbMon, cbTue, cbWed, cbThu, cbFri, cbSat, cbSun, this, dialog, view);
        });
        dialog.show();
    }

    public final void refreshCycleText() {
        String cycleText;
        TextView textView = this.cycleContentText;
        // isRepeat 0 gives the no-repeat label. Only the exact ordered list of all seven days
        // gives "every day", which is the order onCycleConfirmClick builds.
        if (this.editedPlan.isRepeat == 0) {
            cycleText = StringUtils2.getString2(StringRes2.cycleNoRepeat);
        } else if (kotlin.jvm.internal.Intrinsics.areEqual(this.editedPlan.planCycle, "1,2,3,4,5,6,7")) {
            cycleText = StringUtils2.getString2(StringRes2.cycleEveryDay);
        } else {
            CharSequence cycle = this.editedPlan.planCycle;
            // Any other non-empty cycle is inserted raw into the format string, for example "1,3".
            cycleText = (cycle == null || cycle.length() == 0) ? StringUtils2.getString2(StringRes2.cycleEmpty) : StringUtils2.formatString(StringRes2.cycleDaysFormat, this.editedPlan.planCycle);
        }
        textView.setText(cycleText);
    }

    public static void openCycleDialog(PlanEditDialog editDialog, View it) {
        editDialog.showCycleDialog();
    }

    public static void onMinuteChanged(PlanEditDialog editDialog, int index) {
        editDialog.saveDietTime();
    }

    public static void onHourChanged(PlanEditDialog editDialog, int index) {
        editDialog.saveDietTime();
    }

    public static void onPortionsSelected(PlanEditDialog editDialog, ScrollPickerView view, int position) {
        // Position 0 means 1 portion.
        int portions = position + 1;
        editDialog.editedPlan.feedingPortions = portions;
        TextView textView = editDialog.feedingPortionsText;
        textView.setText(portions + StringUtils2.getString2(StringRes2.portionUnit));
    }

    public static void onRepeatToggled(List dayBoxes, PlanEditDialog editDialog, CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            // Clearing the days fires onDayCheckedChanged for each box, which ignores unchecks, so
            // the listeners cannot loop.
            Iterator it = dayBoxes.iterator();
            while (it.hasNext()) {
                ((CheckBox) it.next()).setChecked(false);
            }
            editDialog.editedPlan.isRepeat = 0;
            return;
        }
        // Also reached indirectly when a checked day unchecks cbRepeat.
        editDialog.editedPlan.isRepeat = 1;
    }

    public static final void onDayCheckedChanged(CheckBox cbRepeat, CompoundButton buttonView, boolean isChecked) {
        // Acts only on a check, so unchecking days never changes cbRepeat.
        if (isChecked && cbRepeat.isChecked()) {
            cbRepeat.setChecked(false);
        }
    }

    public static void onCycleConfirmClick(CheckBox cbRepeat, CheckBox cbMon, CheckBox cbTue, CheckBox cbWed, CheckBox cbThu, CheckBox cbFri, CheckBox cbSat, CheckBox cbSun, PlanEditDialog editDialog, Dialog dialog, View view) {
        String cycle;
        if (cbRepeat.isChecked()) {
            // No repeat stores an empty cycle.
            cycle = "";
        } else {
            // Collects the checked weekdays as comma-separated day numbers.
            StringBuilder builder = new StringBuilder();
            if (cbMon.isChecked()) {
                builder.append("1,");
            }
            if (cbTue.isChecked()) {
                builder.append("2,");
            }
            if (cbWed.isChecked()) {
                builder.append("3,");
            }
            if (cbThu.isChecked()) {
                builder.append("4,");
            }
            if (cbFri.isChecked()) {
                builder.append("5,");
            }
            if (cbSat.isChecked()) {
                builder.append("6,");
            }
            // Sunday is appended without a comma; otherwise the trailing comma is trimmed. For
            // example Mon and Wed give "1,3,", trimmed to "1,3"; Mon and Sun give "1,7".
            if (cbSun.isChecked()) {
                builder.append("7");
            } else if (builder.length() > 0 && kotlin.text.StringsKt.last(builder) == ',') {
                builder.setLength(builder.length() - 1);
            }
            cycle = builder.toString();
        }
        // With repeat on but no day picked, a hint is shown and the sheet stays open, leaving
        // planCycle unchanged.
        if (cycle.length() == 0 && !cbRepeat.isChecked()) {
            ToastHelper.show(StringUtils2.getString2(StringRes2.selectCycleHint));
            return;
        }
        // isRepeat was already set by the toggle listener, so only planCycle is written here.
        editDialog.editedPlan.planCycle = cycle;
        editDialog.refreshCycleText();
        dialog.dismiss();
    }

    public static void onConfirmClick(PlanEditDialog editDialog, View it) {
        OnPlanConfirmListener onPlanConfirmListener = editDialog.listener;
        if (onPlanConfirmListener != null) {
            // The listener receives editedPlan itself. With no listener set, the dialog only
            // closes.
            onPlanConfirmListener.onPlanSaved(editDialog.editedPlan);
        }
        editDialog.dismiss();
    }

    public static void dismissOnClick(PlanEditDialog editDialog, View it) {
        editDialog.dismiss();
    }

    /**
     * Callback invoked with the edited plan.
     */
    public interface OnPlanConfirmListener {
        void onPlanSaved(DeviceFeedPlanDiet updatedPlan);
    }

    /**
     * Resolves the Activity behind a possibly wrapped context.
     */
    public static final class Companion {
        /**
         * The marker argument only selects this constructor, which delegates to the private one.
         */
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public static final Context resolveActivityContext(Companion companion, Context context) {
            return companion.findActivity(context);
        }

        public final Context findActivity(Context context) {
            Context current = context;
            // Follows getBaseContext through wrapper layers until an Activity turns up. A context
            // that is not a wrapper skips the loop, and the original context is returned after a
            // warning.
            while (current instanceof ContextWrapper) {
                if (current instanceof Activity) {
                    return current;
                }
                current = ((ContextWrapper) current).getBaseContext();
            }
            Log.w("InlineEditPlanDialog", "Could not find Activity context, using application context.");
            return context;
        }

        private Companion() {
        }
    }
}
