/*
 * Per-activity injector that takes the bindings ApplicationComponent exposes, adds the activity
 * from ActivityModule and fills MainActivity's injected fields.
 */
package com.quaveren.fasting.dagger.component;

import com.quaveren.fasting.activities.MainActivity;
import com.quaveren.fasting.dagger.PerActivity;
import com.quaveren.fasting.dagger.module.ActivityModule;

import dagger.Component;

@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = ActivityModule.class)
public interface ActivityComponent {
    void inject(MainActivity mainActivity);

}
