/*
 * Dagger qualifier for a Context binding that holds an activity, kept at runtime.
 */
package com.quaveren.fasting.dagger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityContext {

}
