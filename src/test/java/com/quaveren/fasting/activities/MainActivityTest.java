/*
 * Drives MainActivity under Robolectric by clicking its button and reading its text views, its
 * toasts and the DataManager. The DataManager comes from the application component, the same
 * instance the activity is injected with. setUp registers BoundService's binder so that binding
 * connects. launch runs the activity through setup and then drains the main looper.
 */
package com.quaveren.fasting.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.quaveren.fasting.FastingApplication;
import com.quaveren.fasting.R;
import com.quaveren.fasting.data.DataManager;
import com.quaveren.fasting.data.model.Fasting;

import java.time.Duration;

import org.joda.time.LocalDateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final DataManager dataManager =
            ((FastingApplication) RuntimeEnvironment.getApplication()).getComponent().getDataManager();
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        // Without this, bindService would never connect, and mBoundService would stay null.
        StartTest.hostServesBoundService();
    }

    private MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Draining the looper delivers the service connection before the test clicks.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String startedMinutesAgo(int minutes) {
        // Formats the time like stored start times; a negative count gives a time in the future.
        return new LocalDateTime().minusMinutes(minutes).toString("yyyy-MM-dd HH:mm:ss.SSS");
    }

    @Test
    public void fastStartedAndStoppedAtOnceIsDiscarded() throws Exception {
        MainActivity activity = launch();
        assertEquals("Not fasting", text(activity, R.id.status));
        assertEquals("Start fast", text(activity, R.id.fast_button));

        activity.findViewById(R.id.fast_button).performClick();
        assertNotNull(dataManager.getUnfinishedFasting());
        assertEquals("Stop fast", text(activity, R.id.fast_button));

        // Stopping at once gives 0 minutes, below the 240-minute minimum, so the fast is deleted
        // rather than counted.
        activity.findViewById(R.id.fast_button).performClick();
        assertNull(dataManager.getUnfinishedFasting());
        assertEquals(0, dataManager.getNoFastings());
        assertEquals("Shorter than the minimum of 240 minutes; the fast was discarded", ShadowToast.getTextOfLatestToast());
        assertEquals("Not fasting", text(activity, R.id.status));
    }

    @Test
    public void openFastFromAnEarlierRunShowsAndIsSavedWhenStopped() throws Exception {
        // A fast opened before launch was not started on this screen, so its minutes come from its
        // start time: 300. When saved, 300 minutes count as 5 whole hours and a 5.0 average.
        String start = startedMinutesAgo(300);
        dataManager.createFasting(new Fasting(start));
        MainActivity activity = launch();
        assertEquals("Fasting since " + start + ": 300 minutes", text(activity, R.id.status));

        activity.findViewById(R.id.fast_button).performClick();
        assertNull(dataManager.getUnfinishedFasting());
        assertEquals("1 fasts, 5 hours in all, 5.0 hours on average", text(activity, R.id.totals));
        assertEquals("○○○○○○●", text(activity, R.id.week));
        assertEquals("Start fast", text(activity, R.id.fast_button));
    }

    @Test
    public void fastStartingLaterThanNowIsNotSaved() throws Exception {
        // A start 10 minutes ahead makes constructFasting return null, so the fast stays open and
        // the button still reads Stop.
        dataManager.createFasting(new Fasting(startedMinutesAgo(-10)));
        MainActivity activity = launch();

        activity.findViewById(R.id.fast_button).performClick();
        assertEquals("The fast starts later than now; nothing was saved", ShadowToast.getTextOfLatestToast());
        assertNotNull(dataManager.getUnfinishedFasting());
        assertEquals("Stop fast", text(activity, R.id.fast_button));
    }

    @Test
    public void fastStartedHereShowsTheBoundServiceMinutes() {
        MainActivity activity = launch();
        // Three minutes pass before the start and seven after it; the status shows 7, so the count
        // runs from the click rather than from the bind.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        activity.findViewById(R.id.fast_button).performClick();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(7));
        // Pausing and resuming triggers refresh, which rereads the service minutes.
        controller.pause().resume();
        assertTrue(text(activity, R.id.status).endsWith(": 7 minutes"));
    }
}
