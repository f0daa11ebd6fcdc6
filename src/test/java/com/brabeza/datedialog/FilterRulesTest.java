/*
 * Checks DateCriteria, the date rule used by the filters, and CalendarUtils without any UI. It
 * covers the text round trip through the config, the factory methods, matching a task's start and
 * finish dates against a rule, and truncating a calendar to its day or month. Factories and parse
 * return LinkedLists and the config formats a whole list, so single rules are taken with getFirst
 * or get. Rules are compared property by property with the local assertSame instead of relying on
 * equals.
 */
package com.brabeza.datedialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;

import org.junit.Test;

import com.brabeza.AppConfig;
import com.brabeza.Condition;
import com.brabeza.DateCriteria;

public class FilterRulesTest {
    /**
     * One config both formats and parses, so each round trip uses the same settings on both sides.
     */
    static final AppConfig config = AppContext.getConfig();

    static Date date(int year, int month, int day, int hour) {
        // Months start at zero, and minutes and seconds are zero, so every date falls on an exact
        // hour.
        return new GregorianCalendar(year, month, day, hour, 0).getTime();
    }

    static void assertSame(DateCriteria expected, DateCriteria actual) {
        // Compares field, condition, both dates and the fixed flag, which are all the properties
        // the tests check.
        assertEquals(expected.getField(), actual.getField());
        assertEquals(expected.getCondition(), actual.getCondition());
        assertEquals(expected.getFrom(), actual.getFrom());
        assertEquals(expected.getTo(), actual.getTo());
        assertEquals(expected.isFixed(), actual.isFixed());
    }

    @Test
    public void formatAndParseAreInverse() {
        // A range from 5 January 00:00 to 31 March 23:00 2026, followed by a no-start rule, so two
        // rules go through the text.
        LinkedList<DateCriteria> fixed = DateCriteria.forRange(date(2026, 0, 5, 0), date(2026, 2, 31, 23));
        fixed.addAll(DateCriteria.forNoStart());
        LinkedList<DateCriteria> back = DateCriteria.parse(config.formatCriteria(fixed), false, config);
        assertEquals(2, back.size());
        assertSame(fixed.get(0), back.get(0));
        // The no-start rule comes back as START IS_EMPTY with no dates and fixed set.
        assertSame(new DateCriteria(DateCriteria.START, Condition.IS_EMPTY, null, null, true), back.get(1));

        // dates that move with today are written from today and stay moving
        DateCriteria moving = DateCriteria.forStartInNextWeek().getFirst();
        // With false as the second argument, a rule built relative to today reads back identical
        // to a fresh one, including its fixed flag.
        assertSame(moving, DateCriteria.parse(config.formatCriteria(DateCriteria.forStartInNextWeek()), false, config).getFirst());
        // With true, the same text reads back as a fixed rule.
        assertTrue(DateCriteria.parse(config.formatCriteria(DateCriteria.forStartInNextWeek()), true, config).getFirst().isFixed());

        LinkedList<DateCriteria> any = new LinkedList<DateCriteria>();
        // A rule with field 0 and IS_ANY_VALUE formats to empty text, and empty text parses back
        // into an IS_ANY_VALUE rule.
        any.add(new DateCriteria(0, Condition.IS_ANY_VALUE, null, null, true));
        assertEquals("", config.formatCriteria(any));
        assertEquals(Condition.IS_ANY_VALUE, DateCriteria.parse("", false, config).getFirst().getCondition());
    }

    @Test(expected = IllegalArgumentException.class)
    public void parseRefusesMalformedText() {
        // A field number, a condition and only one date, separated by bars, must be refused with
        // IllegalArgumentException.
        DateCriteria.parse("2|IS_BETWEEN|2026-01-01 00:00:00", false, config);
    }

    @Test
    public void factoriesBuildTheirCriteria() {
        // From 15:00 on 14 July the rule covers the whole day, from midnight to one second before
        // the next midnight.
        DateCriteria day = DateCriteria.forDate(date(2026, 6, 14, 15)).getFirst();
        assertEquals(DateCriteria.SPAN, day.getField());
        assertEquals(Condition.OVERLAPS, day.getCondition());
        assertEquals(date(2026, 6, 14, 0), day.getFrom());
        assertEquals(date(2026, 6, 15, 0).getTime() - 1000, day.getTo().getTime());

        Date from = date(2026, 6, 1, 0);
        Date to = date(2026, 6, 31, 0);
        // The boolean picks the field: true gives START and false gives FINISH.
        assertEquals(DateCriteria.START, DateCriteria.forFixedPeriod(from, to, true).getFirst().getField());
        assertEquals(DateCriteria.FINISH, DateCriteria.forFixedPeriod(from, to, false).getFirst().getField());
        assertTrue(DateCriteria.forFixedPeriod(from, to, true).getFirst().isFixed());
        assertFalse(DateCriteria.forPeriod(DateCriteria.FINISH, from, to).getFirst().isFixed());
        assertFalse(DateCriteria.forSpan(from, to).getFirst().isFixed());
        // The rule for finishing before today starts its period at the start of today.
        assertEquals(DateCriteria.startOfToday(), DateCriteria.forFinishBeforeToday().getFirst().getFrom());
    }

    @Test
    public void criteriaMatchTaskDates() {
        Date from = date(2026, 6, 1, 0);
        Date to = date(2026, 6, 31, 0);
        Date before = date(2026, 5, 20, 8);
        Date inside = date(2026, 6, 10, 8);
        Date after = date(2026, 7, 5, 8);
        // The period runs from 1 to 31 July, each at midnight.
        DateCriteria starts = DateCriteria.forFixedPeriod(from, to, true).getFirst();
        // A START rule looks only at the start date: a July start matches even with an August
        // finish, and a June or null start fails.
        assertTrue(starts.matches(inside, after));
        assertFalse(starts.matches(before, inside));
        assertFalse(starts.matches(null, inside));
        DateCriteria finishes = DateCriteria.forFixedPeriod(from, to, false).getFirst();
        // A FINISH rule looks only at the finish date in the same way.
        assertTrue(finishes.matches(before, inside));
        assertFalse(finishes.matches(inside, after));
        DateCriteria overlaps = DateCriteria.forFixedSpan(from, to).getFirst();
        // An overlap rule matches a June to August task that covers all of July, fails an
        // August-only task, and fails when the finish is null.
        assertTrue(overlaps.matches(before, after));
        assertFalse(overlaps.matches(after, after));
        assertFalse(overlaps.matches(before, null));
        // Each single-date rule ignores the other date when it is null.
        assertTrue(new DateCriteria(DateCriteria.FINISH, Condition.IS_BEFORE, from, null, true).matches(null, before));
        assertTrue(new DateCriteria(DateCriteria.START, Condition.IS_AFTER, to, null, true).matches(after, null));
        assertTrue(new DateCriteria(DateCriteria.START, Condition.IS_EMPTY, null, null, true).matches(null, after));
    }

    @Test
    public void calendarBounds() {
        // 18 November 2026 at 17:45:12, since months start at zero.
        GregorianCalendar cal = new GregorianCalendar(2026, 10, 18, 17, 45, 12);
        // false cuts the calendar back to midnight of the same day.
        CalendarUtils.truncate(cal, false);
        assertEquals(date(2026, 10, 18, 0), cal.getTime());
        cal.set(Calendar.HOUR_OF_DAY, 9);
        // true cuts it back to midnight on the first of the month, so the 09:00 set just before is
        // also dropped.
        CalendarUtils.truncate(cal, true);
        assertEquals(date(2026, 10, 1, 0), cal.getTime());
        // Takes Calendar's zero-based month constants and returns quarters from 1 to 4: three
        // months to each quarter.
        assertEquals(1, CalendarUtils.quarterOfMonth(Calendar.JANUARY));
        assertEquals(1, CalendarUtils.quarterOfMonth(Calendar.MARCH));
        assertEquals(2, CalendarUtils.quarterOfMonth(Calendar.APRIL));
        assertEquals(4, CalendarUtils.quarterOfMonth(Calendar.DECEMBER));
    }
}
