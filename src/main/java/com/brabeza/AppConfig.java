/*
 * Holds the settings the program runs with and writes filter criteria as text. The first day of
 * the week, the date display info and the selection flag are set once at construction. The list of
 * disabled ids is handed out as the list itself. The font name is static, so every instance shares
 * it. formatCriteria is the writing half of a round trip whose reading half is DateCriteria.parse;
 * both take their fixed-date pattern from getCriteriaFormat, so the two always agree.
 */
package com.brabeza;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;

/**
 * The settings the program runs with.
 */
public class AppConfig {
    private static String fontName = "";

    private final int firstDayOfWeek;
    private final DateFormatInfo dateFormatInfo;
    /**
     * getDisabledIds hands out this list itself, so callers add and remove ids in place.
     */
    private final ArrayList<Integer> disabledIds = new ArrayList<Integer>();
    private final boolean selectionEnabled;

    /**
     * @param firstDayOfWeek   The first day of the week, as Calendar numbers it
     * @param dateFormatInfo   How dates are shown
     * @param selectionEnabled True while a selection must be finished before the filter changes
     */
    public AppConfig(int firstDayOfWeek, DateFormatInfo dateFormatInfo, boolean selectionEnabled) {
        this.firstDayOfWeek = firstDayOfWeek;
        this.dateFormatInfo = dateFormatInfo;
        this.selectionEnabled = selectionEnabled;
    }

    /**
     * Writes a list of criteria as the text that DateCriteria.parse reads back.
     * Criteria that accept any value write nothing.
     *
     * @param criteria The criteria, may be null
     * @return The criteria as text
     */
    public String formatCriteria(LinkedList<DateCriteria> criteria) {
        StringBuilder text = new StringBuilder();
        if (criteria != null) {
            DateFormat format = getCriteriaFormat();
            // Read once, so every date that moves with today is written, within one call, as an
            // offset from the same midnight.
            long today = DateCriteria.startOfToday().getTime();
            for (DateCriteria c : criteria) {
                // A criterion that accepts any value is skipped whole, separator included; parse
                // turns an empty text back into one such criterion.
                if (c.getCondition() == Condition.IS_ANY_VALUE) {
                    continue;
                }
                if (text.length() > 0) {
                    text.append(DateCriteria.SEPARATOR);
                }
                text.append(c.getField()).append(DateCriteria.FIELD_SEPARATOR).append(c.getCondition().name());
                // Each criterion always writes both dates, which gives the four fields that parse
                // requires; forStartInNextWeek, for example, writes 2|IS_BETWEEN|~0|~604799000.
                for (Date date : new Date[]{c.getFrom(), c.getTo()}) {
                    text.append(DateCriteria.FIELD_SEPARATOR);
                    if (date == null) {
                        text.append(DateCriteria.NO_DATE);
                    } else if (c.isFixed()) {
                        text.append(format.format(date));
                    } else {
                        // A moving date is stored as milliseconds from today's midnight and may be
                        // negative: midnight yesterday writes ~-86400000.
                        text.append(DateCriteria.RELATIVE).append(date.getTime() - today);
                    }
                }
            }
        }
        return text.toString();
    }

    /**
     * @return The format of the fixed dates in criteria text
     */
    public DateFormat getCriteriaFormat() {
        // A new instance is made on each call because SimpleDateFormat keeps state while it works
        // and must not be shared across threads. The pattern keeps whole seconds, so the
        // milliseconds of a fixed date are lost when it is written.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * @return The first day of the week, as Calendar numbers it
     */
    public int getFirstDayOfWeek() {
        return firstDayOfWeek;
    }

    /**
     * @return How dates are shown
     */
    public DateFormatInfo getDateFormatInfo() {
        return dateFormatInfo;
    }

    /**
     * @return The ids of the commands that are switched off
     */
    public ArrayList<Integer> getDisabledIds() {
        return disabledIds;
    }

    /**
     * @return True while a selection must be finished before the filter changes
     */
    public boolean isSelectionEnabled() {
        return selectionEnabled;
    }

    /**
     * @param name The name of the font the program shows its texts in
     */
    public static void setFontName(String name) {
        fontName = name;
    }

    /**
     * @return The name of the font the program shows its texts in
     */
    public static String getFontName() {
        return fontName;
    }
}
