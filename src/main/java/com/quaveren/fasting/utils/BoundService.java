/*
 * An Android bound service that times a span with a Chronometer it owns: onCreate builds it,
 * onBind resets its base to now and starts it, and clients reach the instance through
 * MyBinder.getService(). restartChronometer resets the base at any time, and getMinutes reads the
 * whole minutes since the last reset. onUnbind returns true, so the system calls onRebind instead
 * of onBind on later binds.
 */
package com.quaveren.fasting.utils;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Chronometer;

public class BoundService extends Service {

    private static String LOG_TAG = "BoundService";
    private Chronometer mChronometer;
    private IBinder mBinder = new MyBinder();
    private int showNotificationCounter = 0;

    public class MyBinder extends Binder {

        public BoundService getService() {
            return BoundService.this;
        }
    }

    // Service Life Cycle --------------------------------------------------------------------------------

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(LOG_TAG, "in onCreate");

        mChronometer = new Chronometer(this);
        showNotificationCounter = 0;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(LOG_TAG, "in onBind");
        // Each first bind counts from zero, while rebinds skip this and keep the running count.
        mChronometer.setBase(SystemClock.elapsedRealtime());
        mChronometer.start();
        return mBinder;
    }

    @Override
    public void onRebind(Intent intent) {
        Log.d(LOG_TAG, "in onRebind");
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(LOG_TAG, "in onUnbind");
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(LOG_TAG, "in onDestroy");
        mChronometer.stop();
    }

    // Utility methods ------------------------------------------------------------------------------------

    public void restartChronometer() {
        Log.d(LOG_TAG, "restarting Chronometer");
        mChronometer.stop();
        mChronometer.setBase(SystemClock.elapsedRealtime());
        mChronometer.start();
    }


    public long getMinutes() {
        long minutes;
        // The base is on the elapsedRealtime clock, so this difference is milliseconds since the
        // last reset and ignores wall-clock changes.
        long elapsedMillis = SystemClock.elapsedRealtime() - mChronometer.getBase();

        long seconds = elapsedMillis / 1000;
        minutes = (elapsedMillis / (1000 * 60));
        long hours = elapsedMillis / (1000 * 60 * 60);

        // Reduce minutes and seconds to their remainder within the hour / minute.
        minutes = minutes - (60 * hours);
        seconds = seconds - (60 * 60 * hours);
        seconds = seconds - (60 * minutes);

        Log.d(LOG_TAG, hours + ":" + minutes + ":" + seconds);

        // Recombining gives total minutes again, e.g. 7,500,000 ms gives hours 2, minutes
        // 125-120=5, and a result of 5+120=125.
        return (minutes + (hours * 60));
    }


}
