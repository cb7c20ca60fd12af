package com.quaveren.fasting.activities;

import android.app.Activity;
import android.os.Bundle;

import com.quaveren.fasting.FastingApplication;
import com.quaveren.fasting.dagger.component.DaggerActivityComponent;
import com.quaveren.fasting.dagger.module.ActivityModule;
import com.quaveren.fasting.data.DataManager;

import javax.inject.Inject;

public class MainActivity extends Activity {

    @Inject
    DataManager mDataManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DaggerActivityComponent.builder()
                .activityModule(new ActivityModule(this))
                .applicationComponent(((FastingApplication) getApplication()).getComponent())
                .build()
                .inject(this);
    }
}
