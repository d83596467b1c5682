// Stand-in for Android-PickerView's TimePickerView: a dialog of number wheels kept inside the range; confirming hands the Date to the listener.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final TimePickerBuilder builder;
    private final Calendar current = Calendar.getInstance();
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];

    public TimePickerView(TimePickerBuilder builder) {
        this.builder = builder;
        if (builder.startDate != null) {
            current.setTimeInMillis(builder.startDate.getTimeInMillis());
        }
    }

    /**
     * Shows a plain AlertDialog with one NumberPicker per column, where the library shows its own
     * wheel views in a popup at the bottom of the screen.
     */
    public void show() {
        LinearLayout row = new LinearLayout(builder.context);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < FIELDS.length; i++) {
            if (i >= builder.type.length || !builder.type[i]) {
                continue;
            }
            final int field = FIELDS[i];
            NumberPicker picker = new NumberPicker(builder.context);
            if (field == Calendar.YEAR) {
                picker.setMinValue(builder.startDate != null ? builder.startDate.get(Calendar.YEAR) : 1900);
                picker.setMaxValue(builder.endDate != null ? builder.endDate.get(Calendar.YEAR) : 2100);
            } else {
                picker.setMinValue(current.getActualMinimum(field));
                picker.setMaxValue(current.getActualMaximum(field));
            }
            if (field == Calendar.MONTH) {
                picker.setFormatter(value -> String.valueOf(value + 1));
            }
            picker.setOnValueChangedListener((p, oldVal, newVal) -> change(field, newVal));
            pickers[i] = picker;
            row.addView(picker);
            // A shown column whose label is null gets no label in this stub, whereas the library
            // falls back to its own year, month, day, hour, minute and second labels.
            if (builder.labels[i] != null) {
                TextView label = new TextView(builder.context);
                label.setText(builder.labels[i]);
                row.addView(label);
            }
        }
        // Shows the starting date on the wheels.
        change(Calendar.SECOND, current.get(Calendar.SECOND));
        // Confirming hands the listener the row of pickers as its view; the library passes the
        // view given to show(View), or null after show().
        AlertDialog dialog = new AlertDialog.Builder(builder.context)
                .setView(row)
                .setPositiveButton(builder.submitText, (d, which) -> builder.listener.onTimeSelect(current.getTime(), row))
                .setNegativeButton(builder.cancelText, null)
                .create();
        dialog.show();
        if (builder.submitColor != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(builder.submitColor);
        }
        if (builder.cancelColor != null) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(builder.cancelColor);
        }
    }

    /**
     * Sets one field, keeps the day inside the month and the date inside the range, then shows it.
     */
    private void change(int field, int value) {
        Calendar c = (Calendar) current.clone();
        int day = field == Calendar.DAY_OF_MONTH ? value : c.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, 1);
        if (field != Calendar.DAY_OF_MONTH) {
            c.set(field, value);
        }
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (builder.startDate != null && c.before(builder.startDate)) {
            c.setTimeInMillis(builder.startDate.getTimeInMillis());
        }
        if (builder.endDate != null && c.after(builder.endDate)) {
            c.setTimeInMillis(builder.endDate.getTimeInMillis());
        }
        current.setTimeInMillis(c.getTimeInMillis());
        for (int i = 0; i < FIELDS.length; i++) {
            if (pickers[i] != null) {
                if (FIELDS[i] == Calendar.DAY_OF_MONTH) {
                    pickers[i].setMaxValue(current.getActualMaximum(Calendar.DAY_OF_MONTH));
                }
                pickers[i].setValue(current.get(FIELDS[i]));
            }
        }
    }
}
