/*
 * Holds two parallel lists of date patterns, month-first and day-first, where the same index gives
 * the same style in either order. getDateFormat reads the configured index and order, picks the
 * pattern through patternAt, and swaps each slash for the configured separator. indexOf maps a
 * pattern back to its shared index, so a choice survives a switch of order. formatSamples and
 * defaultPattern write a date in these patterns for display.
 */
package com.brabeza.datedialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import com.brabeza.DateFormatInfo;

/**
 * The date patterns the user chooses from, month-first and day-first, in
 * the same order in both lists.
 */
public class DateFormats {
    /**
     * Index-aligned with DAY_FIRST: entry i of each list is the same style, which indexOf and
     * patternAt rely on.
     */
    private static final String[] MONTH_FIRST = {"MM/dd/yyyy", "MM/dd/yy", "M/d/yyyy", "MMM d, yyyy"};
    private static final String[] DAY_FIRST = {"dd/MM/yyyy", "dd/MM/yy", "d/M/yyyy", "d MMM yyyy"};

    /**
     * @return The format of the configured pattern with the configured separator
     */
    public static SimpleDateFormat getDateFormat() {
        DateFormatInfo info = AppContext.getConfig().getDateFormatInfo();
        String pattern = patternAt(info.getValue(), info.areMonthsFirst());
        // Example: with separator "-" and index 0 in month-first order, "MM/dd/yyyy" becomes
        // "MM-dd-yyyy". A pattern with no slash, such as the last entry, is left as it is.
        return new SimpleDateFormat(pattern.replace("/", info.getDateSeparator()));
    }

    /**
     * @param monthFirst True for the month-first list
     * @return The first pattern of that list
     */
    public static String getPattern(boolean monthFirst) {
        return patternAt(0, monthFirst);
    }

    /**
     * @param index      The index in the list; out of range gives the first
     * @param monthFirst True for the month-first list
     * @return The pattern
     */
    public static String patternAt(int index, boolean monthFirst) {
        String[] list = monthFirst ? MONTH_FIRST : DAY_FIRST;
        // An index of -1 or 4 falls back to 0, so a stored value out of range yields the first
        // pattern rather than an exception.
        return list[index >= 0 && index < list.length ? index : 0];
    }

    /**
     * @param pattern A pattern
     * @return Its index in either list, or -1 when neither holds it
     */
    public static int indexOf(String pattern) {
        for (int ix = 0; ix < MONTH_FIRST.length; ix++) {
            // Both lists are tested at each index, so "dd/MM/yy" and "MM/dd/yy" both give 1.
            if (MONTH_FIRST[ix].equals(pattern) || DAY_FIRST[ix].equals(pattern)) {
                return ix;
            }
        }
        return -1;
    }

    /**
     * @param monthFirst True for the month-first list
     * @return Today written in the first pattern of that list, as formatSamples lists it
     */
    public static String defaultPattern(boolean monthFirst) {
        // Uses the first pattern with its slashes, not the configured separator, matching the
        // first entry formatSamples gives for the same moment.
        return new SimpleDateFormat(getPattern(monthFirst)).format(new Date());
    }

    /**
     * @param date       The date to write
     * @param monthFirst True for the month-first list
     * @return The date written in each pattern of that list
     */
    public static Vector<String> formatSamples(Date date, boolean monthFirst) {
        Vector<String> samples = new Vector<String>();
        for (String pattern : monthFirst ? MONTH_FIRST : DAY_FIRST) {
            // The samples keep the slash separator, unlike getDateFormat.
            samples.add(new SimpleDateFormat(pattern).format(date));
        }
        return samples;
    }
}
