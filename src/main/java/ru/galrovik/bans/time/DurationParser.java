package ru.galrovik.bans.time;

public final class DurationParser {
    /**
     * Milliseconds in amount of unit: s, m, h, d or y (365 days), in long arithmetic so a year
     * does not overflow. Any other unit gives 0.
     */
    public static long parse(String unit, int amount) {
        switch (unit) {
            case "s":
                return amount * 1000L;
            case "m":
                return amount * 60000L;
            case "h":
                return amount * 3600000L;
            case "d":
                return amount * 86400000L;
            case "y":
                return amount * 31536000000L;
            default:
                return 0;
        }
    }
}
