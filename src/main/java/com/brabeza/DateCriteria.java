/*
 * Describes one criterion of the task filter and its text form. A criterion names a field, a
 * Condition and up to two dates. The field is START, FINISH or SPAN for dates, or an entry index
 * for the other filter columns. matches tests a task's start and finish against the criterion,
 * while equality on entries is left to the view. Dates are either fixed or move with today; moving
 * dates are written by formatCriteria as offsets from startOfToday and rebuilt by parse from the
 * day they are read. The static factories build the one-criterion lists that the filter presets
 * use, with windows ending at 23:59:59 of their last day.
 */
package com.brabeza;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;

import com.brabeza.datedialog.CalendarUtils;

/**
 * One condition of a filter on the dates of a task, or, for the other
 * filter columns, on the index of the chosen entry.
 */
public class DateCriteria {
    /** The field number of a criterion on the task's whole span. */
    public static final int SPAN = 1;
    /** The field number of a criterion on the task's start. */
    public static final int START = 2;
    /** The field number of a criterion on the task's finish. */
    public static final int FINISH = 3;

    /**
     * Goes between criteria; it is not a regex metacharacter, so parse can split on it as given.
     */
    static final String SEPARATOR = ";";
    /**
     * Goes between the four fields of one criterion; it is a regex metacharacter, so parse escapes
     * it before splitting.
     */
    static final String FIELD_SEPARATOR = "|";
    static final String NO_DATE = "-";
    static final String RELATIVE = "~";

    /**
     * One day in milliseconds, 86,400,000; windows end DAY - 1000 after midnight, which is
     * 23:59:59.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final int field;
    private final Condition condition;
    private final Date from;
    private final Date to;
    /**
     * False marks dates that formatCriteria writes as offsets from today.
     */
    private final boolean fixed;

    /**
     * @param field     START, FINISH or SPAN for dates; the entry index for the other columns
     * @param condition The condition on the field
     * @param from      The first date, or null
     * @param to        The last date, or null
     * @param fixed     True when the dates stay as given; false when they move with today
     */
    public DateCriteria(int field, Condition condition, Date from, Date to, boolean fixed) {
        this.field = field;
        this.condition = condition;
        this.from = from;
        this.to = to;
        this.fixed = fixed;
    }

    /**
     * @return START, FINISH or SPAN for dates; the entry index for the other columns
     */
    public int getField() {
        return field;
    }

    /**
     * @return The condition on the field
     */
    public Condition getCondition() {
        return condition;
    }

    /**
     * @return The first date, or null
     */
    public Date getFrom() {
        return from;
    }

    /**
     * @return The last date, or null
     */
    public Date getTo() {
        return to;
    }

    /**
     * @return True when the dates stay as given; false when they move with today
     */
    public boolean isFixed() {
        return fixed;
    }

    /**
     * Does a task with these dates pass this criterion?
     *
     * @param start  The task's start, or null
     * @param finish The task's finish, or null
     * @return True when the task passes
     */
    public boolean matches(Date start, Date finish) {
        // SPAN and START both test the start here, as does an entry index; only FINISH picks the
        // finish. OVERLAPS ignores this value and uses both dates.
        Date value = field == FINISH ? finish : start;
        switch (condition) {
            case IS_EMPTY:
                return value == null;
            case IS_BEFORE:
                // A date with no value never passes a comparison; IS_BEFORE and IS_AFTER read from
                // alone and leave to unused.
                return value != null && value.before(from);
            case IS_AFTER:
                return value != null && value.after(from);
            case IS_BETWEEN:
                // Inclusive at both ends: a start at exactly from or exactly to passes.
                return value != null && !value.before(from) && !value.after(to);
            case OVERLAPS:
                // Needs both dates. The span overlaps when it starts no later than to and finishes
                // no earlier than from, so a task that touches the window at a single instant
                // passes.
                return start != null && finish != null && !start.after(to) && !finish.before(from);
            // IS_ANY_VALUE and IS_EQUAL pass here; DataView tests IS_EQUAL against the entry
            // before it reaches this method.
            default:
                return true;
        }
    }

    /**
     * Reads criteria written by AppConfig.formatCriteria.
     *
     * @param text   The criteria text
     * @param fixed  True to fix dates that move with today at today's values
     * @param config The settings that give the date format
     * @return The criteria; one that accepts any value for an empty text
     */
    public static LinkedList<DateCriteria> parse(String text, boolean fixed, AppConfig config) {
        LinkedList<DateCriteria> list = new LinkedList<DateCriteria>();
        // An empty text means no filter and is returned as one criterion that accepts any value,
        // not as an empty list.
        if (text.length() == 0) {
            list.add(new DateCriteria(0, Condition.IS_ANY_VALUE, null, null, true));
            return list;
        }
        DateFormat format = config.getCriteriaFormat();
        // Every relative offset in the text is added to this same midnight.
        long today = startOfToday().getTime();
        for (String part : text.split(SEPARATOR)) {
            // The limit -1 keeps trailing empty fields, so a part with an empty last field still
            // counts four fields and is not shortened.
            String[] fields = part.split("\\" + FIELD_SEPARATOR, -1);
            if (fields.length != 4) {
                // Malformed text surfaces only as IllegalArgumentException. The number parsers and
                // Condition.valueOf throw that type or a subclass of it, and ParseException is
                // wrapped below.
                throw new IllegalArgumentException(part);
            }
            // One relative date makes the whole criterion move with today.
            boolean relative = fields[2].startsWith(RELATIVE) || fields[3].startsWith(RELATIVE);
            Date[] dates = new Date[2];
            for (int ix = 0; ix < 2; ix++) {
                String value = fields[ix + 2];
                try {
                    if (value.startsWith(RELATIVE)) {
                        // Read today, ~172800000 gives midnight two days ahead; the sign after ~
                        // is kept, so a negative offset lands in the past.
                        dates[ix] = new Date(today + Long.parseLong(value.substring(1)));
                    } else if (!value.equals(NO_DATE)) {
                        dates[ix] = format.parse(value);
                    }
                } catch (ParseException e) {
                    throw new IllegalArgumentException(value, e);
                }
            }
            // With fixed true, moving dates are pinned at today's values, and a later
            // formatCriteria writes them as absolute dates.
            list.add(new DateCriteria(Integer.parseInt(fields[0]), Condition.valueOf(fields[1]),
                    dates[0], dates[1], fixed || !relative));
        }
        return list;
    }

    /**
     * @return Midnight at the start of today
     */
    public static Date startOfToday() {
        GregorianCalendar cal = new GregorianCalendar();
        // Zeroes the time of day in the default time zone and keeps the day.
        CalendarUtils.truncate(cal, false);
        return cal.getTime();
    }

    private static LinkedList<DateCriteria> single(int field, Condition condition, Date from, Date to, boolean fixed) {
        LinkedList<DateCriteria> list = new LinkedList<DateCriteria>();
        list.add(new DateCriteria(field, condition, from, to, fixed));
        return list;
    }

    /** Tasks that start within the range. */
    public static LinkedList<DateCriteria> forRange(Date start, Date end) {
        return single(START, Condition.IS_BETWEEN, start, end, true);
    }

    /** Tasks whose span overlaps the range. */
    public static LinkedList<DateCriteria> forRangeOverlap(Date start, Date end) {
        return single(SPAN, Condition.OVERLAPS, start, end, true);
    }

    /** Tasks that start (onStart) or finish within the fixed period. */
    public static LinkedList<DateCriteria> forFixedPeriod(Date from, Date to, boolean onStart) {
        return single(onStart ? START : FINISH, Condition.IS_BETWEEN, from, to, true);
    }

    /** Tasks whose field (START or FINISH) lies within the period, which moves with today. */
    public static LinkedList<DateCriteria> forPeriod(int field, Date from, Date to) {
        return single(field, Condition.IS_BETWEEN, from, to, false);
    }

    /** Tasks whose span overlaps the fixed period. */
    public static LinkedList<DateCriteria> forFixedSpan(Date from, Date to) {
        return single(SPAN, Condition.OVERLAPS, from, to, true);
    }

    /** Tasks whose span overlaps the period, which moves with today. */
    public static LinkedList<DateCriteria> forSpan(Date from, Date to) {
        return single(SPAN, Condition.OVERLAPS, from, to, false);
    }

    /** Tasks under way on the day of the date. */
    public static LinkedList<DateCriteria> forDate(Date date) {
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(date);
        CalendarUtils.truncate(cal, false);
        // Runs from midnight of the date's day to 23:59:59 of the same day, fixed so that the
        // window does not follow today.
        return forFixedSpan(cal.getTime(), new Date(cal.getTimeInMillis() + DAY - 1000));
    }

    /** Tasks that finish before today. */
    public static LinkedList<DateCriteria> forFinishBeforeToday() {
        // Kept relative, so once written as ~0 and read on a later day it means that day's
        // midnight.
        return single(FINISH, Condition.IS_BEFORE, startOfToday(), null, false);
    }

    /** Tasks that start after today. */
    public static LinkedList<DateCriteria> forStartAfterToday() {
        // Compares with 23:59:59 of today, so a task starting at any earlier moment of today
        // fails.
        return single(START, Condition.IS_AFTER, new Date(startOfToday().getTime() + DAY - 1000), null, false);
    }

    /** Tasks under way today. */
    public static LinkedList<DateCriteria> forUnderWayToday() {
        Date today = startOfToday();
        return forSpan(today, new Date(today.getTime() + DAY - 1000));
    }

    /** Tasks that start within the coming seven days. */
    public static LinkedList<DateCriteria> forStartInNextWeek() {
        Date today = startOfToday();
        // Runs from today's midnight to 23:59:59 six days later: 7 * DAY - 1000 = 604,799,000 ms,
        // which covers today and the six days after it.
        return forPeriod(START, today, new Date(today.getTime() + 7 * DAY - 1000));
    }

    /** Tasks that finish within the coming seven days. */
    public static LinkedList<DateCriteria> forFinishInNextWeek() {
        Date today = startOfToday();
        return forPeriod(FINISH, today, new Date(today.getTime() + 7 * DAY - 1000));
    }

    /** Tasks without a start date. */
    public static LinkedList<DateCriteria> forNoStart() {
        // IS_EMPTY needs no dates; the start is tested because the field is START.
        return single(START, Condition.IS_EMPTY, null, null, false);
    }
}
