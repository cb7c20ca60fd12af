/*
 * Scope annotation tying ActivityComponent's scoped objects to one component instance.
 */
package com.quaveren.fasting.dagger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PerActivity {

}
