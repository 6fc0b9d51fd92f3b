/*
 * Checks date text strictly: it parses the text with lenient parsing off, formats the result back,
 * and requires an exact match.
 */
package com.telnotix.component.wheel;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Date checks for the wheels' text.
 */
public class DateUtils {

    /** True when the text is a real date in the pattern (2016-02-30 is not). */
    public static boolean isValidDate(String text, String pattern) {
        if (text == null) return false;
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        try {
            // This is a round trip: "2016-2-3" parses but formats as "2016-02-03", so it is
            // rejected.
            return format.format(format.parse(text)).equals(text);
        } catch (ParseException e) {
            return false;
        }
    }
}
