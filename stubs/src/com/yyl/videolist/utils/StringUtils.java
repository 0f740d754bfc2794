// Stand-in for the VLC video list SDK (com.yyl.videolist): not rebuilt; time text for the player.
package com.yyl.videolist.utils;

import java.util.Locale;

public class StringUtils {

    private StringUtils() {
    }

    /**
     * Milliseconds as "mm:ss", or "h:mm:ss" from one hour on; below zero counts as zero.
     */
    public static String generateTime(long time) {
        long totalSeconds = Math.max(0, time) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
