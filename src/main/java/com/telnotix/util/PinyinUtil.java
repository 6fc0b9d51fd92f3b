/*
 * Turns text into pinyin one character at a time with pinyin4j. It uses one shared lower-case,
 * toneless format, held by the single instance that getInstance creates lazily.
 */
package com.telnotix.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Spells Chinese text in lower-case pinyin without tones, for sorting by name; other characters
 * are kept as they are (lower case).
 */
public class PinyinUtil {

    private static PinyinUtil instance;
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    public static PinyinUtil getInstance() {
        if (instance == null) {
            instance = new PinyinUtil();
        }
        return instance;
    }

    private PinyinUtil() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public String toPinyin(String text) {
        StringBuilder sb = new StringBuilder();
        // A null text gives an empty string instead of failing.
        if (text == null) return "";
        for (char c : text.toCharArray()) {
            String[] spellings = null;
            try {
                spellings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                AppLog2.error("===toPinyin===", e);
            }
            // Only the first reading of a character is used, and syllables are joined with no
            // separator. A character with no reading, or whose lookup threw, is kept lower-cased,
            // so "Ab中" gives "abzhong".
            sb.append(spellings != null && spellings.length > 0 ? spellings[0] : String.valueOf(Character.toLowerCase(c)));
        }
        return sb.toString();
    }
}
