/*
 * Dagger qualifier for the Context binding that holds the application, kept at runtime.
 */
package com.quaveren.fasting.dagger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface ApplicationContext {

}
