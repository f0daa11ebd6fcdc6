/*
 * Holds how dates are shown: whether the month comes before the day, the index of a pattern in a
 * list of patterns, and the separator between day, month and year. All three are set once at
 * construction and only read afterwards.
 */
package com.brabeza;

/**
 * How dates are shown: the order of day and month, the index of the
 * pattern in the list of date patterns, and the separator.
 */
public class DateFormatInfo {
    private final boolean monthsFirst;
    /**
     * Named value here and in its getter, but it holds an index, not a date.
     */
    private final int value;
    private final String dateSeparator;

    /**
     * @param monthsFirst   True when the month comes before the day
     * @param value         Index of the pattern in the list of date patterns
     * @param dateSeparator The character between day, month and year
     */
    public DateFormatInfo(boolean monthsFirst, int value, String dateSeparator) {
        this.monthsFirst = monthsFirst;
        this.value = value;
        this.dateSeparator = dateSeparator;
    }

    /**
     * @return True when the month comes before the day
     */
    public boolean areMonthsFirst() {
        return monthsFirst;
    }

    /**
     * @return Index of the pattern in the list of date patterns
     */
    public int getValue() {
        return value;
    }

    /**
     * @return The character between day, month and year
     */
    public String getDateSeparator() {
        return dateSeparator;
    }
}
