/*
 * constructFasting completes an open fast at the current time and returns the same object, with
 * the duration in whole minutes. For a start later than now or one it cannot read, it returns null
 * and leaves endTime null.
 */
package com.quaveren.fasting.data.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.joda.time.LocalDateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FastingTest {

    private static String minutesFromNow(int minutes) {
        return new LocalDateTime().plusMinutes(minutes).toString("yyyy-MM-dd HH:mm:ss.SSS");
    }

    @Test
    public void constructFastingCompletesAPastStartInWholeMinutes() {
        // A start 90 minutes 30 seconds ago yields 90, so the partial minute is dropped;
        // getMinutes agrees.
        Fasting open = new Fasting(new LocalDateTime().minusMinutes(90).minusSeconds(30).toString("yyyy-MM-dd HH:mm:ss.SSS"));
        Fasting done = Fasting.constructFasting(open);
        assertSame(open, done);
        assertEquals(90, done.durationMinutes);
        assertEquals(90, open.getMinutes());
    }

    @Test
    public void constructFastingGivesNullForAFutureOrUnreadableStart() {
        Fasting future = new Fasting(minutesFromNow(5));
        assertNull(Fasting.constructFasting(future));
        assertNull(future.endTime);
        assertNull(Fasting.constructFasting(new Fasting("yesterday")));
    }
}
