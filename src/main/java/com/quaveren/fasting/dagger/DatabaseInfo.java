/*
 * Qualifier tagging the database name and version bindings that DbHelper's constructor receives.
 */
package com.quaveren.fasting.dagger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface DatabaseInfo {

}
