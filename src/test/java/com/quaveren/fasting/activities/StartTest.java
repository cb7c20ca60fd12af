/*
 * Checks that an activity built from the package's launch intent runs inside FastingApplication
 * and receives the application component's DataManager. It also holds hostServesBoundService,
 * which MainActivityTest uses too.
 */
package com.quaveren.fasting.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.quaveren.fasting.FastingApplication;
import com.quaveren.fasting.data.DataManager;
import com.quaveren.fasting.data.model.Fasting;
import com.quaveren.fasting.utils.BoundService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a launcher does: the manifest's launcher activity, in FastingApplication.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The host's part of bindService: Robolectric connects a service only once it is handed its binder.
     */
    static void hostServesBoundService() {
        // Robolectric creates a BoundService and registers its binder for BoundService's component
        // name, so a later bindService to that name connects with this binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), BoundService.class),
                Robolectric.setupService(BoundService.class).onBind(null));
    }

    @Test
    public void launcherStartsMainActivityWithTheAppsDataManager() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FastingApplication app = (FastingApplication) context;
        hostServesBoundService();
        // One finished 720-minute fast is stored before launch. Reading a count of 1 through the
        // activity's DataManager then shows that it uses the same stored data.
        app.getComponent().getDataManager().insertFasting(new Fasting("2026-01-01 08:00:00.000", "2026-01-01 20:00:00.000", 720));

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MainActivity activity = (MainActivity) Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        // The field is package-private, so this test in the same package reads it directly.
        DataManager dataManager = activity.mDataManager;
        assertSame(app.getComponent().getDataManager(), dataManager);
        assertEquals(1, dataManager.getNoFastings());
    }
}
