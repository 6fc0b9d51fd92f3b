/*
 * Drives five NumberPicker wheels found in the given view: year, month and day always, and hour
 * and minute only when time is wanted. initDateTimePicker must run before getTime, because it sets
 * each wheel's range and value. After that, turning the year or the month reruns setDays, so the
 * day wheel's range follows the month's length. getTime reads the wheels back as a zero-padded
 * string.
 */
package com.telnotix.component.wheel;

import android.view.View;
import android.widget.NumberPicker;

import com.ecmoban.android.shopkeeper.yuandingr.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Wheels for a date (year, month, day), and the hour and minute when asked for a time as well.
 */
public class TimeWheel {

    public int screenHeight;
    private final boolean hasTime;
    private final NumberPicker yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel;

    public TimeWheel(View view) {
        this(view, false);
    }

    public TimeWheel(View view, boolean hasTime) {
        this.hasTime = hasTime;
        yearWheel = (NumberPicker) view.findViewById(R.id.wheel_year);
        monthWheel = (NumberPicker) view.findViewById(R.id.wheel_month);
        dayWheel = (NumberPicker) view.findViewById(R.id.wheel_day);
        hourWheel = (NumberPicker) view.findViewById(R.id.wheel_hour);
        minuteWheel = (NumberPicker) view.findViewById(R.id.wheel_minute);
        hourWheel.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        minuteWheel.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        // One listener serves both year and month, since either can change the month's length:
        // February has 29 days in 2016 and 28 in 2015.
        NumberPicker.OnValueChangeListener monthLength = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Passing the current day keeps it where it still fits and clips it otherwise, so
                // day 31 becomes 30 when the month moves to April.
                setDays(dayWheel.getValue());
            }
        };
        yearWheel.setOnValueChangedListener(monthLength);
        monthWheel.setOnValueChangedListener(monthLength);
    }

    /** month counts from 0, as Calendar's does. */
    public void initDateTimePicker(int year, int month, int day, int hour, int minute) {
        set(yearWheel, year - 10, year + 10, year);
        set(monthWheel, 1, 12, month + 1);
        // This runs after the year and month are set, because it reads both wheels to size the day
        // range.
        setDays(day);
        set(hourWheel, 0, 23, hour);
        set(minuteWheel, 0, 59, minute);
    }

    /** "yyyy-MM-dd", with " HH:mm" when the wheel has the time. */
    public String getTime() {
        // A fixed locale keeps the digits ASCII whatever the device's language is.
        String date = String.format(Locale.CHINA, "%04d-%02d-%02d", yearWheel.getValue(), monthWheel.getValue(), dayWheel.getValue());
        if (!hasTime) return date;
        return date + String.format(Locale.CHINA, " %02d:%02d", hourWheel.getValue(), minuteWheel.getValue());
    }

    private void setDays(int day) {
        Calendar calendar = Calendar.getInstance();
        // Day 1 is set so a lenient calendar cannot roll over into the next month before the
        // maximum is read; April 31 would otherwise become May 1.
        calendar.set(yearWheel.getValue(), monthWheel.getValue() - 1, 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        set(dayWheel, 1, days, Math.min(day, days));
    }

    private static void set(NumberPicker wheel, int min, int max, int value) {
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(value);
    }
}
