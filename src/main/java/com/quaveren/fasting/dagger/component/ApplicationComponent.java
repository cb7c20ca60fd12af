/*
 * Singleton-scoped root graph built from ApplicationModule that injects FastingApplication; its
 * getter methods are the only bindings a dependent component such as ActivityComponent can see.
 */
package com.quaveren.fasting.dagger.component;

import android.app.Application;
import android.content.Context;

import com.quaveren.fasting.FastingApplication;
import com.quaveren.fasting.dagger.ApplicationContext;
import com.quaveren.fasting.dagger.module.ApplicationModule;
import com.quaveren.fasting.data.DataManager;
import com.quaveren.fasting.data.SharedPrefsHelper;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = ApplicationModule.class)
public interface ApplicationComponent {
    void inject(FastingApplication app);

    @ApplicationContext
    Context getContext();

    Application getApplication();

    SharedPrefsHelper getPreferenceHelper();

    DataManager getDataManager();
}
