/*
 * Tests whether text parses as a base-10 long; null, decimals and out-of-range values give false.
 */
package com.telnotix.util;

public class NumberUtil {

    //判断某个字符串是否是数字
    public static boolean isNumeric(String str){
        boolean flag = false;
        try {
            Long.parseLong(str);
            flag = true;
        } catch (NumberFormatException e) {
            flag = false;
        }

        return flag;
    }
}
