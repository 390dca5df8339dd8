/*
 * Formats dates as digit-only strings in the default time zone. A new SimpleDateFormat on each
 * call avoids sharing that non-thread-safe formatter between threads.
 */
package com.teldalin.code.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式
 */
public class ValueUtils {

    /**
     * 日期，用作上传目录：20261217
     */
    public static String formatSpecificDate(Date date) {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(date);
    }

    /**
     * 精确到毫秒的时间戳，用作上传文件名：20261217150000123
     */
    public static String formatStamp(Date date) {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(date);
    }
}
