/*
 * Formats display strings: amounts without decimals, masked user names, and second counts.
 */
package com.drarovik.yucai.utlis;

/**
 * 字符串格式化
 */
public class StringUtils {

    // 金额去掉小数部分:"100.00" -> "100"
    public static String Split(String money) {
        if (money == null || money.isEmpty() || "null".equals(money)) {
            return "0";
        }
        int dot = money.indexOf('.');
        return dot < 0 ? money : money.substring(0, dot);
    }

    // 用户名只显示首尾,中间用 * 代替:"13812345678" -> "138****5678"
    public static String subStartOrEnd(String name) {
        if (name == null || name.length() < 3) {
            return name;
        }
        if (name.length() < 8) {
            return name.charAt(0) + "**" + name.charAt(name.length() - 1);
        }
        return name.substring(0, 3) + "****" + name.substring(name.length() - 4);
    }

    // 秒数转为 "x分y秒"
    public static String stringtomin(String seconds) {
        long s;
        try {
            s = Long.parseLong(seconds.trim());
        } catch (NumberFormatException e) {
            return seconds;
        }
        return s / 60 + "分" + s % 60 + "秒";
    }
}
