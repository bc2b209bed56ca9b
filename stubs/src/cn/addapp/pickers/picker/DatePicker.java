/*
 * Stand-in for the pickers library's DatePicker (cn.addapp.pickers), which no registry serves here:
 * year, month and day wheels starting at today; 确定 hands them on as zero-padded strings. Only the
 * members this app calls.
 */
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

public class DatePicker extends WheelPicker {

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    private static final int YEARS = 11;
    private final Calendar today = Calendar.getInstance();
    private OnYearMonthDayPickListener listener;
    private NumberPicker year, month, day;

    public DatePicker(Activity activity) {
        super(activity);
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void makeWheels(LinearLayout row) {
        String[] years = new String[YEARS];
        for (int i = 0; i < YEARS; i++) {
            years[i] = String.valueOf(today.get(Calendar.YEAR) - YEARS + 1 + i);
        }
        year = wheel(row, years);
        year.setValue(YEARS - 1);
        month = wheel(row, numbers(12));
        month.setValue(today.get(Calendar.MONTH));
        day = wheel(row, numbers(31));
        NumberPicker.OnValueChangeListener days = (picker, oldValue, newValue) -> {
            Calendar c = Calendar.getInstance();
            c.set(Integer.parseInt(years[year.getValue()]), month.getValue(), 1);
            int chosen = day.getValue();
            setValues(day, numbers(c.getActualMaximum(Calendar.DAY_OF_MONTH)));
            day.setValue(Math.min(chosen, day.getMaxValue()));
        };
        year.setOnValueChangedListener(days);
        month.setOnValueChangedListener(days);
        days.onValueChange(month, 0, 0);
        day.setValue(today.get(Calendar.DAY_OF_MONTH) - 1);
    }

    private static String[] numbers(int count) {
        String[] values = new String[count];
        for (int i = 0; i < count; i++) {
            values[i] = String.format("%02d", i + 1);
        }
        return values;
    }

    @Override
    protected void onSubmit() {
        if (listener != null) {
            listener.onDatePicked(year.getDisplayedValues()[year.getValue()],
                    month.getDisplayedValues()[month.getValue()], day.getDisplayedValues()[day.getValue()]);
        }
    }
}
