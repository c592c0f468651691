/*
 * Converts date strings written as "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" into display forms,
 * reports the current time, measures elapsed time between two instants, and builds a six-digit
 * random id. Each parsing helper creates its own SimpleDateFormat on every call, so no formatter
 * is shared between calls. On ParseException each one prints the trace and returns the input
 * string unchanged, except parseDateTime, which returns the current time.
 */
package com.beltavia.localwire.utils;

import android.text.format.DateFormat;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

public class DateUtils {

	/**
	 * Parses in UTC but formats with a new formatter that has no zone set, so the text shows
	 * device-local time: 14:30 stored on a UTC+2 device prints as 04:30 PM. The replace calls
	 * upper-case a lowercase am/pm marker.
	 */
	public static String formatUtcDateTime(String d_1) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Date date = null;
		try {
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			date = sdf.parse(d_1);
		} catch (ParseException e1) {
			e1.printStackTrace();
			return d_1;
		}

		sdf = new SimpleDateFormat("MMM dd yyyy, hh:mm aa");
		return sdf.format(date).replace("am", "AM").replace("pm", "PM");
	}

	/**
	 * Parses and formats in the default zone, so the calendar day stays as written and the time
	 * part is dropped.
	 */
	public static String formatShortDate(String d_1) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Date date = null;
		try {
			date = sdf.parse(d_1);
		} catch (ParseException e1) {
			e1.printStackTrace();
			return d_1;
		}

		sdf = new SimpleDateFormat("MMM dd yyyy");
		return sdf.format(date);
	}

	public static String getCurrentTimestamp() {
		Date date = new Date();
		return String.valueOf(date.getTime());
	}

	/**
	 * Uses the same pattern that formatUtcDateTime parses as UTC, so this output can be passed
	 * back to it.
	 */
	public static String getCurrentGmtDateTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		return sdf.format(new Date());
	}

	/**
	 * startDate is in epoch millis. Integer division truncates toward zero, so 129,600,000 ms (1.5
	 * days) gives 1. A start less than a day in the future gives 0, and one further ahead gives a
	 * negative count.
	 */
	public static Long getDaysSince(Long startDate) {
		Date currentDate = new Date();

		long different = currentDate.getTime() - startDate;
		System.out.println("startDate : " + startDate);
		System.out.println("different : " + different);

		long secondsInMilli = 1000;
		long minutesInMilli = secondsInMilli * 60;
		long hoursInMilli = minutesInMilli * 60;
		long daysInMilli = hoursInMilli * 24;

		long elapsedDays = different / daysInMilli;
		different = different % daysInMilli;

		long elapsedHours = different / hoursInMilli;
		different = different % hoursInMilli;

		long elapsedMinutes = different / minutesInMilli;
		different = different % minutesInMilli;

		long elapsedSeconds = different / secondsInMilli;

		return elapsedDays;
	}

	/**
	 * Because the fallback is new Date(), a malformed input cannot be told apart from the current
	 * moment.
	 */
	public static Date parseDateTime(String d_1) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		try {
			return sdf.parse(d_1);
		} catch (ParseException e) {
			e.printStackTrace();
			return new Date();
		}

	}

	/**
	 * Returns the hour part of the difference, after whole days are removed.
	 */
	public static long getHoursBetween(Date st, Date end) {
		long currentDate = end.getTime();

		long different = currentDate - st.getTime();
		System.out.println("startDate : " + st);
		System.out.println("endDate : " + end);
		System.out.println("different : " + different);

		long secondsInMilli = 1000;
		long minutesInMilli = secondsInMilli * 60;
		long hoursInMilli = minutesInMilli * 60;
		long daysInMilli = hoursInMilli * 24;

		long elapsedDays = different / daysInMilli;
		different = different % daysInMilli;

		// Whole days were removed above, so this is 0 to 23 when end follows st. For example, 26.5
		// hours (95,400,000 ms) leaves 9,000,000 ms, which gives 2. When end precedes st, both
		// values are negative.
		long elapsedHours = different / hoursInMilli;
		different = different % hoursInMilli;

		long elapsedMinutes = different / minutesInMilli;
		different = different % minutesInMilli;

		long elapsedSeconds = different / secondsInMilli;

		return elapsedHours;
	}

	/**
	 * parse(String) ignores trailing text such as a time part. The result is the month
	 * abbreviation, a newline, then the two-digit day.
	 */
	public static String formatMonthDay(String d_1) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		Date date = null;
		try {
			date = sdf.parse(d_1);
		} catch (ParseException e1) {
			e1.printStackTrace();
			return d_1;
		}

		// getMonthString keeps the locale's case, whereas getDatePart upper-cases MONTH_STRING.
		String monthString = getMonthString(date, DateField.MONTH_STRING);
		String day = getDatePart(date, DateField.DAY_OF_MONTH);
		String m_dateTime = monthString + "\n" + day;
		return m_dateTime;
	}

	/**
	 * Yields the day, the month abbreviation and the four-digit year, joined by dashes.
	 */
	public static String formatDashedDate(String d_1) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Date date = null;
		try {
			date = sdf.parse(d_1);
		} catch (ParseException e1) {
			e1.printStackTrace();
			return d_1;
		}

		sdf = new SimpleDateFormat("dd-MMM-yyyy");
		return sdf.format(date);
	}

	public enum DateField {
		DAY_OF_WEEK, DAY_OF_MONTH, MONTH, MONTH_STRING, YEAR
	}

	/**
	 * Only MONTH_STRING is handled; every other field returns an empty string.
	 */
	public static String getMonthString(Date date, DateField _field) {
		switch (_field) {
			case MONTH_STRING: {
				CharSequence s = DateFormat.format("MMM", date);
				return s.toString();
			}
		}
		return "";
	}

	/**
	 * Formats with Android's DateFormat in the default zone and locale. DAY_OF_WEEK and
	 * MONTH_STRING are upper-cased, and numeric parts are zero-padded.
	 */
	public static String getDatePart(Date date, DateField _field) {
		switch (_field) {
			case DAY_OF_WEEK: {
				CharSequence s = DateFormat.format("EEE", date);
				return s.toString().toUpperCase();
			}
			case DAY_OF_MONTH: {
				CharSequence s = DateFormat.format("dd", date);
				return s.toString();
			}

			case MONTH: {
				CharSequence s = DateFormat.format("MM", date);
				return s.toString();
			}
			case MONTH_STRING: {
				CharSequence s = DateFormat.format("MMM", date);
				return s.toString().toUpperCase();
			}
			case YEAR: {
				CharSequence s = DateFormat.format("yyyy", date);
				return s.toString();
			}
		}
		return "";
	}

	/**
	 * Lifts a date-only string to the full pattern, with the time set to 00:00:00.
	 */
	public static String formatDateTime(String d_1) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		Date date = null;
		try {
			date = sdf.parse(d_1);
		} catch (ParseException e1) {
			e1.printStackTrace();
			return d_1;
		}

		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(date);
	}

	/**
	 * Each character of the millisecond timestamp becomes its own element, so the shuffle reorders
	 * the digits and the result is six of them. It needs a timestamp of at least 9 characters.
	 */
	public static String getRandomId() {

		String timestamp = getCurrentTimestamp();
		List ls = Arrays.asList(timestamp.split(""));
		Collections.shuffle(ls, new SecureRandom());
		Iterator itr = ls.iterator();
		String randomId = "";
		while (itr.hasNext()) {
			randomId = randomId + itr.next();
		}
		// Keeps shuffled positions 3 through 8, so digits can repeat and a leading zero survives
		// because the result stays a string.
		return randomId.substring(3, 9);

	}

}
