/*
 * Validates a 15- or 18-character ID number in stages and returns the first failure message, or
 * VALIDITY when every stage passes. The stages run in order: length, digit pattern, birth date,
 * and, for 18 characters only, the check character.
 */
package com.melvalia.hiju.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 居民身份证号码校验（15 位或 18 位）
 */
public class IdCardVerification {

    private static final String VALIDITY = "该身份证有效！";

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private IdCardVerification() {
    }

    /**
     * 有效时返回 VALIDITY，否则返回错误说明
     */
    public static String IDCardValidate(String idCard) {
        // Null becomes an empty string, which fails the length check; trimming and upper-casing
        // let a lowercase final x match.
        String id = idCard == null ? "" : idCard.trim().toUpperCase();
        if (id.length() != 15 && id.length() != 18) {
            return "身份证号码长度应该为15位或18位";
        }
        // The all-digits rule covers the first 17 characters of the long form or all 15 of the
        // short form; only the 18th character may be X.
        String body = id.length() == 18 ? id.substring(0, 17) : id;
        if (!body.matches("\\d+") || (id.length() == 18 && !id.substring(17).matches("[0-9X]"))) {
            return "身份证15位号码都应为数字；18位号码除最后一位外，都应为数字";
        }
        // 15 位号码的出生年份只有两位，都在 19xx 年
        String birthday = id.length() == 18 ? id.substring(6, 14) : "19" + id.substring(6, 12);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects impossible dates such as 19990230 instead of rolling them
        // over into March.
        format.setLenient(false);
        Date date;
        try {
            date = format.parse(birthday);
        } catch (ParseException e) {
            return "身份证出生日期无效";
        }
        Calendar min = Calendar.getInstance();
        min.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        if (date.after(new Date()) || date.before(min.getTime())) {
            return "身份证出生日期不在有效范围";
        }
        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * WEIGHTS[i];
            }
            // The weighted sum of the first 17 digits, modulo 11, picks the expected last
            // character. For example, a sum of 100 gives 100 % 11 = 1, so the expected character
            // is CHECK_CODES[1], which is '0'.
            if (id.charAt(17) != CHECK_CODES[sum % 11]) {
                return "身份证校验码错误，不是合法的身份证号码";
            }
        }
        return VALIDITY;
    }
}
