/*
 * Groups unrelated helpers behind one lazily created shared instance: count shortening, link
 * finding with the platform's web-address pattern, ids from one process-wide counter, and a
 * buffered line log. Lines passed to log() reach the platform log at once and wait in memory until
 * flush() appends them to a file; both are synchronized on the instance, so a flush never runs
 * halfway through a log call.
 */
package com.beltavia.localwire.utils;

import android.util.Log;
import android.util.Patterns;

import com.beltavia.localwire.MyApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;

/**
 * Short forms of large counts ("12.5K"), the links in a text, fresh ids for notification
 * channels, and the upload log that the video upload writes as it goes.
 */
public class NumberFormatter {

    /**
     * The array index is the level: 0 means no suffix and 4 is the largest, so level must stay
     * between 0 and 4.
     */
    private static final String[] SUFFIXES = {"", "K", "M", "B", "T"};
    /**
     * IdGenerator and Companion share this counter, so every id from either is distinct within one
     * process; it starts at 1 again in each new process.
     */
    private static final AtomicInteger counter = new AtomicInteger(1);
    private static NumberFormatter instance;

    public static final IdGenerator idGenerator = new IdGenerator();

    private final StringBuilder pending = new StringBuilder();

    public static synchronized NumberFormatter getInstance() {
        if (instance == null) {
            instance = new NumberFormatter();
        }
        return instance;
    }

    public static NumberFormatter getLogger() {
        return getInstance();
    }

    /**
     * Divides by a thousand until below a thousand, one decimal kept; level is the number of
     * thousands already divided off (callers start at 0).
     */
    public String format(double value, int level) {
        // Division stops at the last suffix, so 5,000,000,000,000,000 becomes "5000T"; a negative
        // value is never shortened.
        if (value < 1000 || level == SUFFIXES.length - 1) {
            // Math.floor truncates instead of rounding: 999,950 gives 999.95 at level 1, then
            // floor(9999.5)/10 = 999.9, so the result is "999.9K", never "1000K".
            String text = String.format(Locale.US, "%.1f", Math.floor(value * 10) / 10);
            // A zero decimal is dropped: 1,000 gives 1.0 at level 1, which becomes "1K".
            if (text.endsWith(".0")) {
                text = text.substring(0, text.length() - 2);
            }
            return text + SUFFIXES[level];
        }
        return format(value / 1000, level + 1);
    }

    public String formatCount(int value, int level) {
        return format(value, level);
    }

    public String formatNumber(long value, int level) {
        return format(value, level);
    }

    public static ArrayList<String> extractUrls(String text) {
        ArrayList<String> urls = new ArrayList<>();
        if (text == null) {
            return urls;
        }
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        // Every match is added in order with duplicates kept, and null text gives an empty list.
        while (matcher.find()) {
            urls.add(matcher.group());
        }
        return urls;
    }

    public static boolean hasUrlScheme(String link) {
        return link != null && link.matches("^[a-zA-Z][a-zA-Z0-9+.-]*://.*");
    }

    public synchronized void log(String line) {
        Log.d("UploadLog", line);
        pending.append(line).append('\n');
    }

    /**
     * Appends the lines logged since the last flush to upload_log.txt in the app's files.
     */
    public synchronized void flush() {
        MyApplication application = MyApplication.getInstance();
        if (application == null || pending.length() == 0) {
            return;
        }
        // The file is opened in append mode, so it keeps growing across flushes and across runs.
        try (FileWriter writer = new FileWriter(new File(application.getFilesDir(), "upload_log.txt"), true)) {
            writer.write(pending.toString());
            // The buffer is cleared only after a successful write; when the write fails, the lines
            // stay buffered for the next flush.
            pending.setLength(0);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static class IdGenerator {
        public int nextId() {
            return counter.getAndIncrement();
        }
    }

    public static class Companion {
        public static int generateId() {
            return counter.getAndIncrement();
        }

        public static int nextNumber() {
            return counter.getAndIncrement();
        }
    }
}
