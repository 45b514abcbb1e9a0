package com.fennotix.vpn.tv.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the screens show them.
 */
public class TimeShowUtils {
    private static final TimeShowUtils instance = new TimeShowUtils();

    private TimeShowUtils() {
    }

    public static TimeShowUtils getInstance() {
        return instance;
    }

    /**
     * An expiry time, in seconds since the epoch as the server sends it, as local date and time;
     * empty for none.
     */
    public String getTimeForShow(Long time) {
        if (time == null) {
            return "";
        }
        // Seconds become milliseconds, so 90 becomes 90000; a new SimpleDateFormat per call, since
        // one instance is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time * 1000));
    }

    /**
     * Whether the date falls on today's calendar day, in local time.
     */
    public static boolean isToday(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        // Year and day of year must both match; the same date in another year is false.
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }
}
