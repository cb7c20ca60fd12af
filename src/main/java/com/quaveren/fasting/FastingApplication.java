/*
 * Builds the app-wide Dagger component when the process starts and keeps it in a field. Activities
 * and tests reach shared objects such as the DataManager through getComponent, so they all share
 * one component.
 */
package com.quaveren.fasting;

import android.app.Application;

import com.quaveren.fasting.dagger.component.ApplicationComponent;
import com.quaveren.fasting.dagger.component.DaggerApplicationComponent;
import com.quaveren.fasting.dagger.module.ApplicationModule;

public class FastingApplication extends Application {

    private ApplicationComponent applicationComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        // The component exists only after onCreate, so getComponent returns null if called
        // earlier.
        applicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();
        applicationComponent.inject(this);
    }

    public ApplicationComponent getComponent() {
        return applicationComponent;
    }
}
