/*
 * Small calendar helpers that the date presets use.
 */
package com.brabeza.datedialog;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Date arithmetic for the filter's date presets.
 */
public class CalendarUtils {

    /**
     * Sets the calendar to midnight at the start of its day, or of its month.
     *
     * @param cal     The calendar to change
     * @param toMonth True to go back to the first day of the month as well
     */
    public static void truncate(GregorianCalendar cal, boolean toMonth) {
        // The fields are set in the calendar's own time zone, and the caller's calendar is changed
        // in place.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        if (toMonth) {
            cal.set(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /**
     * @param month A month as Calendar numbers it, from 0
     * @return The quarter of the year the month lies in, 1 to 4
     */
    public static int quarterOfMonth(int month) {
        // Integer division groups the months in threes: month 4 (May) gives 4 / 3 + 1 = 2, and
        // month 11 gives 4.
        return month / 3 + 1;
    }
}
