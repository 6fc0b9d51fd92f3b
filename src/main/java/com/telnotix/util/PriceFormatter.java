/*
 * Strips a price down to its digits and dots, then rounds it half-up to two decimals.
 */
package com.telnotix.util;

import java.math.BigDecimal;

/**
 * The number of a price as the server shows it ("￥1,280.50元" gives "1280.50"), to edit and send
 * back; "" when it holds no number.
 */
public class PriceFormatter {

    public static String format(String price) {
        if (price == null) return "";
        // Text with two dots, such as "1.2.3", or with no digits at all is not a number for
        // BigDecimal and gives "".
        String digits = price.replaceAll("[^0-9.]", "");
        try {
            return new BigDecimal(digits).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
