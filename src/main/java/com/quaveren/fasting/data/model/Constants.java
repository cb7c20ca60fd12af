/*
 * Holds a minimum fast length in minutes as a non-final static field.
 */
package com.quaveren.fasting.data.model;

public class Constants {

    public static int MINIMAL_FAST = 60 * 4;  // 240 minutes.
}
