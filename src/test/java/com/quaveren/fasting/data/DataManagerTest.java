/*
 * Runs DataManager through the application's component. For persistence checks, it builds a second
 * component over the same Application, which opens the same preferences and database. A value read
 * back through that fresh DataManager must therefore have been stored, not just held in the first
 * instance. Each test expects an empty store at its start, as its asserts before any write show.
 */
package com.quaveren.fasting.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import com.quaveren.fasting.FastingApplication;
import com.quaveren.fasting.dagger.component.DaggerApplicationComponent;
import com.quaveren.fasting.dagger.module.ApplicationModule;
import com.quaveren.fasting.data.model.Fasting;
import com.quaveren.fasting.utils.TimeDateUtils;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * DataManager through the app's own component, on the app's database and preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    private final FastingApplication app = (FastingApplication) RuntimeEnvironment.getApplication();
    private final DataManager dataManager = app.getComponent().getDataManager();

    private DataManager freshDataManager() {
        // A new component gives a new DataManager that still shares storage through the same
        // Application.
        return DaggerApplicationComponent.builder().applicationModule(new ApplicationModule(app)).build().getDataManager();
    }

    @Test
    public void accessTokenIsNullUntilSavedThenReadBack() {
        assertNull(dataManager.getAccessToken());
        dataManager.saveAccessToken("token-1");
        assertEquals("token-1", dataManager.getAccessToken());
        assertEquals("token-1", freshDataManager().getAccessToken());
    }

    @Test
    public void configParamReadsTheLastSavedValue() throws Exception {
        // A missing config key throws Resources.NotFoundException rather than returning null.
        // Saving the same key twice keeps the last value, 18, and leaves the other key untouched.
        assertThrows(Resources.NotFoundException.class, () -> dataManager.getConfigParam("goal"));
        dataManager.saveConfigParam("goal", "16");
        dataManager.saveConfigParam("other", "x");
        dataManager.saveConfigParam("goal", "18");
        assertEquals("18", dataManager.getConfigParam("goal"));
        assertEquals("x", freshDataManager().getConfigParam("other"));
    }

    @Test
    public void insertedFastingIsReadBackUntilDeleted() throws Exception {
        // insertFasting stores a finished fast as given and returns its id. The 750-minute
        // duration is passed in and matches 08:00 to 20:30.
        Long id = dataManager.insertFasting(new Fasting("2026-01-01 08:00:00.000", "2026-01-01 20:30:00.000", 750));
        Fasting read = dataManager.getFasting(id);
        assertEquals(id, read.id);
        assertEquals("2026-01-01 08:00:00.000", read.startTime);
        assertEquals("2026-01-01 20:30:00.000", read.endTime);
        assertEquals(750, read.durationMinutes);

        dataManager.deleteItem(id);
        // After deleteItem, looking the id up throws NotFoundException.
        assertThrows(Resources.NotFoundException.class, () -> dataManager.getFasting(id));
    }

    @Test
    public void openFastingIsFoundUntilSaved() throws Exception {
        // createFasting stores only a start, which getUnfinishedFasting then finds.
        Long id = dataManager.createFasting(new Fasting("2026-01-01 08:00:00.000"));
        Fasting open = dataManager.getUnfinishedFasting();
        assertEquals(id, open.id);
        assertEquals("2026-01-01 08:00:00.000", open.startTime);

        assertTrue(dataManager.saveItem(Fasting.constructFasting(open)));
        assertNull(dataManager.getUnfinishedFasting());
        assertTrue(dataManager.getFasting(id).durationMinutes > 0);

        open.id = id + 1;
        // saveItem returns false when no stored fast has the id.
        assertFalse(dataManager.saveItem(open));
    }

    @Test
    public void weekAndTotalsCountFinishedFastings() throws Exception {
        // With nothing stored the average is 0.0.
        assertEquals(0.0, dataManager.getAverage(), 0.0);
        String twoDaysAgo = new LocalDate().minusDays(2) + " 12:00:00.000";
        dataManager.insertFasting(new Fasting("2026-01-01 08:00:00.000", twoDaysAgo, 100));
        dataManager.insertFasting(new Fasting("2026-01-01 08:00:00.000", TimeDateUtils.getDateTime(), 150));
        dataManager.createFasting(new Fasting(TimeDateUtils.getDateTime()));

        // The last seven days end with today. The fast that ended two days ago marks index 4, and
        // the one ending now marks index 6.
        assertArrayEquals(new boolean[]{false, false, false, false, true, false, true}, dataManager.getWeekFastings());
        // The open fast is not counted: 2 fasts, and 100 plus 150 is 250 minutes, or 4 whole
        // hours. The average is 125 minutes, which is 125/60 hours.
        assertEquals(2, dataManager.getNoFastings());
        assertEquals(4, dataManager.getNoHours());
        assertEquals(125 / 60.0, dataManager.getAverage(), 1e-9);
    }
}
