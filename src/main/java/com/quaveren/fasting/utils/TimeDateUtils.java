/*
 * Writes and reads timestamps as text in the yyyy-MM-dd HH:mm:ss.SSS pattern, and lists the dates
 * of the current Monday-to-Sunday week. The static helpers pair up: getDateTime formats the
 * current time in that pattern and getDateFromString parses it back, so strings from one feed the
 * other. The week list is built from the moment captured when the instance is made.
 */
package com.quaveren.fasting.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDateTime;

public class TimeDateUtils {

    public LocalDateTime now;

    // Constructor
    public TimeDateUtils() {
        now = new LocalDateTime();
    }

    public String[] getThisWeekDates() {
        // Joda weeks run Monday to Sunday, so on a Sunday M is six days earlier; toString gives
        // yyyy-MM-dd.
        String M = now.withDayOfWeek(DateTimeConstants.MONDAY).toLocalDate().toString();
        String T = now.withDayOfWeek(DateTimeConstants.TUESDAY).toLocalDate().toString();
        String W = now.withDayOfWeek(DateTimeConstants.WEDNESDAY).toLocalDate().toString();
        String Th = now.withDayOfWeek(DateTimeConstants.THURSDAY).toLocalDate().toString();
        String F = now.withDayOfWeek(DateTimeConstants.FRIDAY).toLocalDate().toString();
        String Sa = now.withDayOfWeek(DateTimeConstants.SATURDAY).toLocalDate().toString();
        String Su = now.withDayOfWeek(DateTimeConstants.SUNDAY).toLocalDate().toString();
        String[] week = {M, T, W, Th, F, Sa, Su};

        System.out.println("TIME_DATE_UTILS M = " + M);
        System.out.println("TIME_DATE_UTILS T = " + T);
        System.out.println("TIME_DATE_UTILS W = " + W);
        System.out.println("TIME_DATE_UTILS T = " + Th);
        System.out.println("TIME_DATE_UTILS F = " + F);
        System.out.println("TIME_DATE_UTILS S = " + Sa);
        System.out.println("TIME_DATE_UTILS S = " + Su);

        return week;
    }

    public static Date getDateFromString(String datetime) {
        Date date = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        try {
            // Text not matching the pattern prints a stack trace and returns null, so callers must
            // check for null.
            date = dateFormat.parse(datetime);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String getDateTime(){
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
        return dateFormat.format(new Date());
    }

}
