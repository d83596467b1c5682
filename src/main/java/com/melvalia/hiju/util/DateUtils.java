/*
 * Formats the current device time as strings: a compact timestamp, and a minute-precision time set
 * to 1:00 of the current half-day.
 */
package com.melvalia.hiju.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Produces 14 digits with no separators: year, month, day, hour in 24-hour form, minute and
     * second.
     */
    private static final String DATA_FORMAT_DETALUT = "yyyyMMddHHmmss";

    /**
     * 获取当前系统时间
     */
    public static String getFormatTimeNow() {
        long timeMills = System.currentTimeMillis();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATA_FORMAT_DETALUT, Locale.CHINA);
        return simpleDateFormat.format(new Date(timeMills));
    }

    /**
     * 获取当天当前上/下午的1时0分的时间（12小时制的HOUR设为1）
     */
    public static String getTimeForNext() {
        Calendar startCal = Calendar.getInstance();
        // Resetting the year, month and day leaves the hour fields untouched.
        startCal.set(startCal.get(Calendar.YEAR), startCal.get(Calendar.MONTH), startCal.get(Calendar.DAY_OF_MONTH));
        // HOUR is the 12-hour field, so AM/PM is kept: at 15:40 the result is 13:00, and at 09:40
        // it is 01:00.
        startCal.set(Calendar.HOUR, 1);
        startCal.set(Calendar.MINUTE, 0);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(startCal.getTime());
    }
}
