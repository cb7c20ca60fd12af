package com.quaveren.fasting.data.model;

import android.util.Log;

import com.quaveren.fasting.utils.TimeDateUtils;

import java.util.Date;

public class Fasting {
    public Long id;
    public String startTime;
    public String endTime;
    public int durationMinutes;

    public Fasting() {
    }

    // Custom Constructors
    public Fasting(String startTime) {
        this.startTime = startTime;
    }

    public Fasting(String startTime, String endTime, int durationMinutes) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.durationMinutes = durationMinutes;
    }

    public Fasting(Long id, String startTime, String endTime, int durationMinutes) {
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
        this.durationMinutes = durationMinutes;
    }


    //--------------------------------------------------------------------------------------------
    //  constructFasting(): Return a completed Fasting object with endTime.
    //      - Create date objects from values [start and endTime].
    //      - Calculate differences.
    //      - Attach new values to Fasting object.
    //
    //  param Fasting f: The fasting object to be completed, values required [startTime]
    //  return Fasting: The fasting object with final results [endTime, durationMinutes],
    //                  or null if the dates are invalid
    //--------------------------------------------------------------------------------------------

    public static Fasting constructFasting(Fasting f) {
        Fasting fasting = null;
        try {
            // An unparseable startTime yields null here, so start.getTime() throws below; the
            // catch then makes this method return null.
            Date start = TimeDateUtils.getDateFromString(f.startTime);
            // The end is "now", formatted and parsed back so both ends share the same millisecond
            // format.
            String endTime = TimeDateUtils.getDateTime();
            Date end = TimeDateUtils.getDateFromString(endTime);

            // Debug
            Log.d("Main Act", "Create Fasting: " + f.startTime + " - " + endTime);

            //milliseconds
            long diff = end.getTime() - start.getTime();
            long diffSeconds = diff / 1000;
            // Integer division truncates, e.g. 90,500 ms gives 1 minute.
            long diffMinutes = diff / (60 * 1000);
            long diffHours = diff / (60 * 60 * 1000);

            // A start equal to or later than now leaves f untouched and returns null.
            if (start.before(end)) {
                //Debug
                Log.d("Difference: ", " seconds: " + diffSeconds + " minutes: " + diffMinutes + " hours: " + diffHours);
                // The passed-in object is filled in and returned itself, not a copy.
                f.endTime = endTime;
                f.durationMinutes = (int) diffMinutes;
                fasting = f;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fasting;
    }

    @Override
    public String toString() {
        return "Fasting{" +
                "id=" + id +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", durationMinutes=" + durationMinutes +
                '}';
    }

    public long getMinutes() {
        // Nothing catches here: an unparseable startTime leaves start null and getTime() throws. A
        // future start gives a negative count.
        Date start = TimeDateUtils.getDateFromString(startTime);
        String endTime = TimeDateUtils.getDateTime();
        Date end = TimeDateUtils.getDateFromString(endTime);
        long diff = end.getTime() - start.getTime();
        return diff / (60 * 1000);
    }

}
