package stubs.server;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Part of the stand-in server, not the real backend: the times it writes ("yyyy-MM-dd HH:mm:ss",
 * local time) and the times it reads from queries, Gregorian or Persian (Jalali) as the app sends
 * them ("1403/01/01 00:00", "2024-03-20 00:00:00", "1403/01/01 ۲۰:۱۲").
 */
final class Dates {
    private Dates() {}

    static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static String now() { return format(LocalDateTime.now()); }

    static String format(LocalDateTime t) { return t.format(FORMAT); }

    /** A date and time as the app sends it, or null when the text holds none. */
    static LocalDateTime parse(String text) {
        if (text == null || text.isBlank() || text.equals("null")) return null;
        String[] p = digits(text).trim().split("[^0-9]+");
        if (p.length < 3 || p[0].isEmpty()) return null;
        try {
            int y = Integer.parseInt(p[0]), m = Integer.parseInt(p[1]), d = Integer.parseInt(p[2]);
            int hh = p.length > 3 ? Integer.parseInt(p[3]) : 0;
            int mm = p.length > 4 ? Integer.parseInt(p[4]) : 0;
            int ss = p.length > 5 ? Integer.parseInt(p[5]) : 0;
            if (y < 1700) {
                int[] g = jalaliToGregorian(y, m, d);
                y = g[0];
                m = g[1];
                d = g[2];
            }
            return LocalDateTime.of(y, m, d, hh, mm, ss);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The text with its Persian (U+06F0-U+06F9) and Arabic-Indic (U+0660-U+0669) digits as ASCII digits, as the app's fa locale writes them. */
    static String digits(String text) {
        StringBuilder sb = new StringBuilder(text);
        for (int i = 0; i < sb.length(); i++) {
            char c = sb.charAt(i);
            if (c >= '\u06F0' && c <= '\u06F9') sb.setCharAt(i, (char) ('0' + c - '\u06F0'));
            else if (c >= '\u0660' && c <= '\u0669') sb.setCharAt(i, (char) ('0' + c - '\u0660'));
        }
        return sb.toString();
    }

    /** Persian (Jalali) year, month, day to Gregorian, by day count. */
    static int[] jalaliToGregorian(int jy, int jm, int jd) {
        jy += 1595;
        long days = -355668 + 365L * jy + (jy / 33) * 8L + ((jy % 33) + 3) / 4 + jd
                + (jm < 7 ? (jm - 1) * 31 : (jm - 7) * 30 + 186);
        long gy = 400 * (days / 146097);
        days %= 146097;
        if (days > 36524) {
            gy += 100 * (--days / 36524);
            days %= 36524;
            if (days >= 365) days++;
        }
        gy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            gy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        long gd = days + 1;
        boolean leap = (gy % 4 == 0 && gy % 100 != 0) || gy % 400 == 0;
        int[] monthDays = {31, leap ? 29 : 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int gm = 0;
        while (gm < 12 && gd > monthDays[gm]) gd -= monthDays[gm++];
        return new int[] {(int) gy, gm + 1, (int) gd};
    }
}
