/*
 * Orders time-of-day strings such as "9:05 PM" or "21:05" by parsing each one into millis on the
 * epoch day and subtracting. The 12-hour pattern is tried first and the 24-hour pattern second. A
 * string that fails both is treated as 0 ms.
 */
package com.beltavia.localwire.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;

public class TimeStringComparator implements Comparator<String> {

    private DateFormat sdf12 = new SimpleDateFormat("h:mm a");

    @Override
    public int compare(String time1, String time2) {
        return parseTime(time1) - parseTime(time2);
    }

    private int parseTime(String time) {
        return parseTimeWith(time, sdf12);
    }

    private DateFormat sdf24 = new SimpleDateFormat("H:mm");

    private int parseTimeWith(String time, DateFormat sdf) {
        try {
            // A day is 86,400,000 ms, far below the int limit, so this cast and the subtraction in
            // compare stay in range even with a zone offset applied.
            return (int) sdf.parse(time).getTime();
        } catch (ParseException e) {
            //Retry with the 24-hour format when the 12-hour one fails
            if (sdf != sdf24) {
                return parseTimeWith(time, sdf24);
            } else {
                e.printStackTrace();
                return 0;
            }
        }
    }
}
