/*
 * Supplies the activity passed to its constructor both as an @ActivityContext Context and as a
 * plain Activity, returning that same instance every time.
 */
package com.quaveren.fasting.dagger.module;

import android.app.Activity;
import android.content.Context;

import com.quaveren.fasting.dagger.ActivityContext;

import dagger.Module;
import dagger.Provides;

@Module
public class ActivityModule {
    private Activity mActivity;

    public ActivityModule(Activity activity) {
        this.mActivity = activity;
    }

    @Provides
    @ActivityContext
    Context provideContext() {
        return mActivity;
    }

    @Provides
    Activity provideActivity() {
        return mActivity;
    }
}
