/*
 * getThisWeekDates returns seven ISO dates, Monday through Sunday, one day apart, for the week
 * that holds today. No Android runner is used, since only Joda dates are involved.
 */
package com.quaveren.fasting.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;
import org.junit.Test;

public class TimeDateUtilsTest {

    @Test
    public void thisWeekDatesRunFromMondayToSundayAroundToday() {
        String[] week = new TimeDateUtils().getThisWeekDates();
        assertEquals(7, week.length);
        LocalDate monday = LocalDate.parse(week[0]);
        assertEquals(DateTimeConstants.MONDAY, monday.getDayOfWeek());
        for (int i = 0; i < 7; i++) {
            assertEquals(monday.plusDays(i).toString(), week[i]);
        }
        // Today falls inside the returned week whatever weekday the test runs on.
        assertTrue(Arrays.asList(week).contains(new LocalDate().toString()));
    }
}
