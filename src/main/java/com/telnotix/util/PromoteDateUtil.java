/*
 * Parses a promotion's start and end times in one of three patterns and compares them with the
 * current clock.
 */
package com.telnotix.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of promotions: the time now, and whether a promotion has not started (1), runs (2) or has
 * ended (3); 0 when its dates can't be read.
 */
public class PromoteDateUtil {

    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String getCurrentTime() {
        return new SimpleDateFormat(FORMAT, Locale.CHINA).format(new Date());
    }

    public static int getPromoteStatus(String start, String end) {
        Date startDate = parse(start);
        Date endDate = parse(end);
        // A null or unreadable date on either side gives 0 before the clock is read.
        if (startDate == null || endDate == null) return 0;
        Date now = new Date();
        // The boundaries count as running: a time equal to the start or to the end gives 2.
        if (now.before(startDate)) return 1;
        if (now.after(endDate)) return 3;
        return 2;
    }

    private static Date parse(String date) {
        if (date == null) return null;
        // Patterns are tried from the most to the least precise. A value with only a day parses as
        // that day's midnight in the default time zone.
        for (String format : new String[]{FORMAT, "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(format, Locale.CHINA).parse(date.trim());
            } catch (ParseException e) {
                // try the next format
            }
        }
        return null;
    }
}
