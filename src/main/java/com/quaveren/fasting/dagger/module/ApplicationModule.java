/*
 * Every provider returns either the single Application passed to the constructor or a fixed value.
 * The two @DatabaseInfo providers share a qualifier and differ only by type, String for the name
 * and Integer for the version.
 */
package com.quaveren.fasting.dagger.module;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.quaveren.fasting.dagger.ApplicationContext;
import com.quaveren.fasting.dagger.DatabaseInfo;

import dagger.Module;
import dagger.Provides;

/**
 * Supplies the Application, the database name and version, and the preferences.
 */
@Module
public class ApplicationModule {
    private final Application mApplication;

    public ApplicationModule(Application app) {
        mApplication = app;
    }

    @Provides
    @ApplicationContext
    Context provideContext() {
        // The @ApplicationContext Context is the Application itself, not any activity.
        return mApplication;
    }

    @Provides
    Application provideApplication() {
        return mApplication;
    }

    @Provides
    @DatabaseInfo
    String provideDatabaseName() {
        return "fasting.db";
    }

    @Provides
    @DatabaseInfo
    Integer provideDatabaseVersion() {
        return 1;
    }

    @Provides
    SharedPreferences provideSharedPrefs() {
        // Every call opens the same private file by name, so a freshly built component reads
        // values written through an earlier one.
        return mApplication.getSharedPreferences("fasting-prefs", Context.MODE_PRIVATE);
    }
}
