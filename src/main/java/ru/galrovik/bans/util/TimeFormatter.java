/*
 * Turns an absolute expiry timestamp into readable remaining time, with unit words read from
 * config on each call. Whole seconds are split greedily into days, hours, minutes and seconds.
 * Each unit with a non-zero count adds its number and word, singular for one and plural otherwise.
 * shortFormatting only controls whether leftover seconds are shown.
 */
package ru.galrovik.bans.util;

import ru.galrovik.bans.Main;

public final class TimeFormatter {
    /**
     * expiry is an absolute epoch-millisecond time. Returns the time left from now as days,
     * hours, minutes and seconds, using singular or plural words from config.
     */
    public static String formatDuration(long expiry, boolean shortFormatting) {
        long timeLeft = expiry - System.currentTimeMillis();
        // Integer division drops the fraction and the +1 rounds up: 1500 ms gives 2 s and 999 ms
        // gives 1 s, while exactly 1000 ms also gives 2 s.
        int timeInSeconds = (int)(timeLeft / 1000L) + 1;
        String formatted = "";

        String formatSeconds = Main.instance.getConfig().getString("timeformat.seconds");
        String formatSecond = Main.instance.getConfig().getString("timeformat.second");
        String formatMinutes = Main.instance.getConfig().getString("timeformat.minutes");
        String formatMinute = Main.instance.getConfig().getString("timeformat.minute");
        String formatHours = Main.instance.getConfig().getString("timeformat.hours");
        String formatHour = Main.instance.getConfig().getString("timeformat.hour");
        String formatDays = Main.instance.getConfig().getString("timeformat.days");
        String formatDay = Main.instance.getConfig().getString("timeformat.day");

        int hours;
        int minutes;
        int seconds = timeInSeconds;

        // A unit is skipped when its count is zero: 3605 s yields only hours and seconds, '1 hour
        // 5 seconds ' in the configured words.
        if (seconds >= 86400) {
            // Example: 90061 s gives 1 day, leaving 3661 s, then 1 hour, 1 minute and 1 second.
            int days = seconds / 86400;
            seconds %= 86400;
            if (days == 1){
                formatted += String.valueOf(days) + " " + formatDay + " ";
            }
            else{
                formatted += String.valueOf(days) + " " + formatDays + " ";
            }
        }

        if (seconds >= 3600) {
            hours = seconds / 3600;
            seconds %= 3600;
            if (hours == 1){
                formatted += String.valueOf(hours) + " " + formatHour + " ";
            }
            else{
                formatted += String.valueOf(hours) + " " + formatHours + " ";
            }
        }

        if (seconds >= 60) {
            minutes = seconds / 60;
            seconds %= 60;
            if (minutes == 1){
                formatted += String.valueOf(minutes) + " " + formatMinute + " ";
            }
            else{
                formatted += String.valueOf(minutes) + " " + formatMinutes + " ";
            }
        }

        // A past expiry gives a zero or negative count and appends nothing: -1500 ms becomes -1 +
        // 1 = 0. The result can then be empty, as it also is for 45 s with short formatting.
        if (seconds >= 0) {
            if (seconds != 0) {
                // short formatting leaves out the remaining seconds
                if (!shortFormatting) {
                    if (seconds == 1){
                        formatted += String.valueOf(seconds) + " " + formatSecond + " ";
                    }
                    else{
                        formatted += String.valueOf(seconds) + " " + formatSeconds + " ";
                    }
                }
            }
        }

        // A non-empty result ends with the space left by its last unit.
        return formatted;
    }
}
