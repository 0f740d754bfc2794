/*
 * Formats a duration either as hours, minutes and seconds in Chinese units, or as a zero-padded
 * countdown clock.
 */
package com.drarovik.yucai.utlis;

import java.util.Locale;

/**
 * 时长格式化
 */
public class TimeUtils {

    // 秒数转为 "x小时y分z秒"(不足一小时为 "y分z秒")
    public static String getLeftTime(long seconds) {
        // For example, 3725 seconds gives h = 1, m = 125 / 60 = 2 and s = 5, which formats as
        // "1小时2分5秒".
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        return h > 0 ? h + "小时" + m + "分" + s + "秒" : m + "分" + s + "秒";
    }

    // 倒计时毫秒数转为 "HH:mm:ss"
    public static String getTime(long millis) {
        // A negative remainder is clamped to zero, so an expired countdown shows 00:00:00. Hours
        // do not wrap at 24, so 90000000 ms shows "25:00:00".
        long seconds = Math.max(0, millis / 1000);
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
