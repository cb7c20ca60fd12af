/*
 * A click on the fast button starts a fast when the DataManager holds no open one, and stops the
 * open one otherwise. Each click and each resume then calls refresh, which redraws the status, the
 * week row and the totals. The open fast is looked up again on each pass rather than kept in a
 * field. While the screen is between onStart and onStop it stays bound to BoundService, whose
 * chronometer gives the live minutes for a fast started on this screen. mDataManager is injected
 * in onCreate, which runs before the first refresh in onResume.
 */
package com.quaveren.fasting.activities;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.quaveren.fasting.FastingApplication;
import com.quaveren.fasting.R;
import com.quaveren.fasting.dagger.component.DaggerActivityComponent;
import com.quaveren.fasting.dagger.module.ActivityModule;
import com.quaveren.fasting.data.DataManager;
import com.quaveren.fasting.data.model.Constants;
import com.quaveren.fasting.data.model.Fasting;
import com.quaveren.fasting.utils.BoundService;
import com.quaveren.fasting.utils.TimeDateUtils;

import javax.inject.Inject;

/**
 * Starts and stops a fast, and shows its time, the week and the totals.
 */
public class MainActivity extends Activity {

    private static String LOG_TAG = "MainActivity";

    @Inject
    DataManager mDataManager;

    private TextView mStatus;
    private Button mFastButton;
    private TextView mWeek;
    private TextView mTotals;

    /**
     * Null until the asynchronous connection arrives and again after onStop, so every use checks
     * for null first.
     */
    private BoundService mBoundService;
    // True while the open fast was started on this screen, so BoundService times it.
    private boolean mStartedHere = false;

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder handed back is BoundService's MyBinder, which gives access to the service
            // instance itself.
            mBoundService = ((BoundService.MyBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBoundService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity component is built on top of the application's component, so mDataManager
        // is the same DataManager the whole app uses; StartTest checks this with assertSame.
        DaggerActivityComponent.builder()
                .activityModule(new ActivityModule(this))
                .applicationComponent(((FastingApplication) getApplication()).getComponent())
                .build()
                .inject(this);

        setContentView(R.layout.activity_main);
        mStatus = findViewById(R.id.status);
        mFastButton = findViewById(R.id.fast_button);
        mWeek = findViewById(R.id.week);
        mTotals = findViewById(R.id.totals);
        mFastButton.setOnClickListener(v -> onFastButton());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Binding here and unbinding in onStop keeps the calls paired for each visible period of
        // the screen.
        bindService(new Intent(this, BoundService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redrawing on every resume is what updates the minutes when the user returns, as
        // MainActivityTest does with pause and resume.
        refresh();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unbindService(mServiceConnection);
        // onServiceDisconnected is not called when the client itself unbinds, so the reference is
        // cleared here.
        mBoundService = null;
    }

    /**
     * Any exception is only logged, and refresh still runs afterwards, so the screen always shows
     * what the DataManager holds.
     */
    private void onFastButton() {
        try {
            Fasting open = mDataManager.getUnfinishedFasting();
            if (open == null) {
                mDataManager.createFasting(new Fasting(TimeDateUtils.getDateTime()));
                mStartedHere = true;
                // If the service has not connected yet, the chronometer is not restarted; refresh
                // then falls back to the stored fast's minutes.
                if (mBoundService != null) mBoundService.restartChronometer();
            } else {
                stopFast(open);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "Could not start or stop the fast.");
            e.printStackTrace();
        }
        refresh();
    }

    /**
     * constructFasting returns null for a start later than now or one it cannot read, as
     * FastingTest shows. In that case a toast is shown and the open fast stays stored. A fast
     * shorter than MINIMAL_FAST is deleted by id instead of saved. For example, stopping straight
     * after starting gives 0 minutes, which is below the 240 shown in the test's toast, so the
     * fast is discarded.
     */
    private void stopFast(Fasting open) throws Exception {
        Fasting done = Fasting.constructFasting(open);
        if (done == null) {
            Toast.makeText(this, R.string.fast_not_saved, Toast.LENGTH_SHORT).show();
            return;
        }
        mStartedHere = false;
        if (done.durationMinutes < Constants.MINIMAL_FAST) {
            mDataManager.deleteItem(done.id);
            Toast.makeText(this, getString(R.string.fast_too_short, Constants.MINIMAL_FAST), Toast.LENGTH_SHORT).show();
        } else {
            mDataManager.saveItem(done);
        }
    }

    private void refresh() {
        try {
            Fasting open = mDataManager.getUnfinishedFasting();
            if (open == null) {
                mStatus.setText(R.string.not_fasting);
                mFastButton.setText(R.string.start_fast);
            } else {
                // A fast started here takes its minutes from the service chronometer. One left
                // open from an earlier run takes them from its stored start, for example 300 for a
                // start 300 minutes ago.
                long minutes = mStartedHere && mBoundService != null ? mBoundService.getMinutes() : open.getMinutes();
                mStatus.setText(getString(R.string.fasting_since, open.startTime, minutes));
                mFastButton.setText(R.string.stop_fast);
            }
            // One symbol per day from getWeekFastings; DataManagerTest shows seven entries, with
            // today's day last.
            StringBuilder week = new StringBuilder();
            for (boolean fasted : mDataManager.getWeekFastings()) {
                week.append(getString(fasted ? R.string.day_fasted : R.string.day_not_fasted));
            }
            mWeek.setText(week);
            // The totals are the count of finished fasts, whole hours in all, and the average in
            // hours.
            mTotals.setText(getString(R.string.totals,
                    mDataManager.getNoFastings(), mDataManager.getNoHours(), mDataManager.getAverage()));
        } catch (Exception e) {
            Log.e(LOG_TAG, "Could not read the fastings.");
            e.printStackTrace();
        }
    }
}
