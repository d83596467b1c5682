/*
 * Formats a millisecond timestamp against the device's current date in the default time zone: the
 * time alone for today, a prefixed time for yesterday, and a year-month-day date for any other
 * day.
 */
package com.melvalia.hiju.im.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Message time for lists: today "HH:mm", yesterday "昨天 HH:mm", earlier the date.
 */
public class TimeFormat {

    private long timeStamp;

    public TimeFormat(Context context, long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getTime() {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timeStamp);
        Calendar today = Calendar.getInstance();
        String hourMinute = new SimpleDateFormat("HH:mm", Locale.CHINA).format(time.getTime());
        if (isSameDay(time, today)) {
            return hourMinute;
        }
        // Stepping back by DAY_OF_YEAR rolls across years, so on 1 January this becomes 31
        // December of the year before, which is why isSameDay compares YEAR as well.
        today.add(Calendar.DAY_OF_YEAR, -1);
        if (isSameDay(time, today)) {
            return "昨天 " + hourMinute;
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(time.getTime());
    }

    private boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
