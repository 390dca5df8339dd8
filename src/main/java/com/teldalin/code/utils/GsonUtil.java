/*
 * Static helpers over one shared Gson instance, plus number-to-text formatting. format keeps every
 * significant digit, while format0 fixes money to two decimals. The int overloads are plain
 * decimal text.
 */
package com.teldalin.code.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Gson 转换和数字显示格式
 */
public class GsonUtil {
    private static final Gson sGson = new Gson();

    /**
     * 对象转成 json
     */
    public static String GsonString(Object object) {
        return sGson.toJson(object);
    }

    /**
     * json 转成对象
     */
    public static <T> T GsonToBean(String gsonString, Class<T> cls) {
        return sGson.fromJson(gsonString, cls);
    }

    /**
     * @return null 或 "" 时为 true
     */
    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * 原样显示数字，去掉末尾的 0：106.630150 -> "106.63015"，5.0 -> "5"
     */
    public static String format(double value) {
        // BigDecimal.valueOf goes through Double.toString, so 0.1 prints as "0.1" and not its
        // binary expansion. toPlainString stops 100.0, which strips to 1E+2, from printing in
        // exponent form, so it gives "100".
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    public static String format(int value) {
        return String.valueOf(value);
    }

    /**
     * 金额，保留两位小数（四舍五入）：5.5 -> "5.50"
     */
    public static String format0(double value) {
        // Rounds the decimal text, not the binary value: 2.345 becomes "2.35", because valueOf
        // yields exactly 2.345.
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 数量：3 -> "3"
     */
    public static String format0(int value) {
        return String.valueOf(value);
    }
}
