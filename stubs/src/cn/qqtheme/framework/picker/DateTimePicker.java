/*
 * Stand-in for the AndroidPicker library's DateTimePicker (cn.qqtheme.framework.picker), which no
 * registry serves here: a bottom dialog with year, month, day, hour and minute wheels (starting at
 * now, years limited by the date range) and 取消/确定; 确定 hands the values, zero-padded, to the
 * listener.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

public class DateTimePicker {
    public static final int YEAR_MONTH_DAY = 0;
    public static final int HOUR_24 = 3;

    public interface OnYearMonthDayTimePickListener {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }

    private final Activity activity;
    private int textColor = Color.BLACK;
    private int backgroundColor = Color.WHITE;
    private int cancelTextColor = Color.BLACK;
    private int submitTextColor = Color.BLACK;
    private int dividerColor = Color.LTGRAY;
    private int topLineColor = Color.LTGRAY;
    private int labelTextColor = Color.BLACK;
    private int startYear = 2000;
    private int endYear = 2100;
    private OnYearMonthDayTimePickListener listener;

    /** Only the year-month-day date mode with 24-hour time is drawn. */
    public DateTimePicker(Activity activity, int dateMode, int timeMode) {
        this.activity = activity;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setCancelTextColor(int color) {
        cancelTextColor = color;
    }

    public void setSubmitTextColor(int color) {
        submitTextColor = color;
    }

    public void setDividerColor(int color) {
        dividerColor = color;
    }

    public void setTopLineColor(int color) {
        topLineColor = color;
    }

    public void setLabelTextColor(int color) {
        labelTextColor = color;
    }

    public void setDateRangeStart(int year, int month, int day) {
        startYear = year;
    }

    public void setDateRangeEnd(int year, int month, int day) {
        endYear = year;
    }

    public void setOnDateTimePickListener(OnYearMonthDayTimePickListener listener) {
        this.listener = listener;
    }

    public void show() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(backgroundColor);

        LinearLayout top = new LinearLayout(activity);
        TextView cancel = button("取消", cancelTextColor, Gravity.START);
        TextView submit = button("确定", submitTextColor, Gravity.END);
        top.addView(cancel, new LinearLayout.LayoutParams(0, -2, 1));
        top.addView(submit, new LinearLayout.LayoutParams(0, -2, 1));
        root.addView(top);
        View line = new View(activity);
        line.setBackgroundColor(topLineColor);
        root.addView(line, new LinearLayout.LayoutParams(-1, 2));

        Calendar now = Calendar.getInstance();
        LinearLayout wheels = new LinearLayout(activity);
        wheels.setGravity(Gravity.CENTER);
        final NumberPicker year = wheel(wheels, startYear, endYear,
                Math.min(Math.max(now.get(Calendar.YEAR), startYear), endYear), "年");
        final NumberPicker month = wheel(wheels, 1, 12, now.get(Calendar.MONTH) + 1, "月");
        final NumberPicker day = wheel(wheels, 1, now.getActualMaximum(Calendar.DAY_OF_MONTH), now.get(Calendar.DAY_OF_MONTH), "日");
        final NumberPicker hour = wheel(wheels, 0, 23, now.get(Calendar.HOUR_OF_DAY), "时");
        final NumberPicker minute = wheel(wheels, 0, 59, now.get(Calendar.MINUTE), "分");
        NumberPicker.OnValueChangeListener days = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Calendar month1 = Calendar.getInstance();
                month1.set(year.getValue(), month.getValue() - 1, 1);
                day.setMaxValue(month1.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        year.setOnValueChangedListener(days);
        month.setOnValueChangedListener(days);
        root.addView(wheels);
        View divider = new View(activity);
        divider.setBackgroundColor(dividerColor);
        root.addView(divider, new LinearLayout.LayoutParams(-1, 2));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onDateTimePicked(String.valueOf(year.getValue()), two(month.getValue()),
                            two(day.getValue()), two(hour.getValue()), two(minute.getValue()));
                }
            }
        });
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    private TextView button(String text, int color, int gravity) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(16);
        view.setGravity(gravity);
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private NumberPicker wheel(LinearLayout wheels, int min, int max, int value, String label) {
        NumberPicker picker = new NumberPicker(activity);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setTextColor(textColor);
        wheels.addView(picker);
        TextView labelView = new TextView(activity);
        labelView.setText(label);
        labelView.setTextColor(labelTextColor);
        wheels.addView(labelView);
        return picker;
    }

    private static String two(int value) {
        return String.format(Locale.US, "%02d", value);
    }
}
