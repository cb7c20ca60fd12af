/*
 * Gives the rest of the app one entry point for stored data. The access token goes through
 * SharedPrefsHelper under one fixed key. Each fasting and config call goes straight to DbHelper
 * with the same arguments and result. It adds no checks, caching or threading, so every call does
 * its SQLite work on the caller's thread, and exceptions from DbHelper reach the caller unchanged.
 */
package com.quaveren.fasting.data;

import android.content.Context;
import android.content.res.Resources;

import com.quaveren.fasting.dagger.ApplicationContext;
import com.quaveren.fasting.data.model.Fasting;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DataManager {

    private Context mContext;
    private DbHelper mDbHelper;
    private SharedPrefsHelper mSharedPrefsHelper;

    /**
     * Dagger builds this once per ApplicationComponent and hands it the application context and
     * the two helpers.
     */
    @Inject
    public DataManager(@ApplicationContext Context context,
                       DbHelper dbHelper,
                       SharedPrefsHelper sharedPrefsHelper) {

        mContext = context;
        mDbHelper = dbHelper;
        mSharedPrefsHelper = sharedPrefsHelper;
    }

    public void saveAccessToken(String accessToken) {
        mSharedPrefsHelper.put(SharedPrefsHelper.PREF_KEY_ACCESS_TOKEN, accessToken);
    }

    public String getAccessToken() {
        // null is passed as the default for when no token is stored.
        return mSharedPrefsHelper.get(SharedPrefsHelper.PREF_KEY_ACCESS_TOKEN, null);
    }

    public Long insertFasting(Fasting fasting) throws Exception {
        return mDbHelper.insertFasting(fasting);
    }

    public Long createFasting(Fasting fasting) throws Exception {
        return mDbHelper.createFasting(fasting);
    }

    /**
     * DbHelper.saveItem catches its own errors, so a failed update comes back as false rather than
     * as an exception.
     */
    public boolean saveItem(Fasting item) throws Exception {
        return mDbHelper.saveItem(item);
    }

    public void deleteItem(Long fastId) {
        mDbHelper.deleteItem(fastId);
    }

    /**
     * Throws NotFoundException when no row has this id.
     */
    public Fasting getFasting(Long fastId) throws Resources.NotFoundException, NullPointerException {
        return mDbHelper.getFasting(fastId);
    }

    /**
     * Returns null when no fast is open.
     */
    public Fasting getUnfinishedFasting() throws Exception {
        return mDbHelper.getUnfinishedFasting();
    }

    public boolean[] getWeekFastings() throws Exception {
        return mDbHelper.getWeekFastings();
    }

    public int getNoHours() throws Exception {
        return mDbHelper.getNoHours();
    }

    public double getAverage() {
        return mDbHelper.getAverageFastingHours();
    }

    public int getNoFastings() throws Exception {
        return mDbHelper.getNoFastings();
    }

    /**
     * Throws NotFoundException when the name was never saved.
     */
    public String getConfigParam(String paramName) throws Exception {
        return mDbHelper.getConfigParam(paramName);
    }

    public Long saveConfigParam(String paramName, String paramValue) throws Exception {
        return mDbHelper.saveConfigParam(paramName, paramValue);
    }

}
