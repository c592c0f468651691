/*
 * Keeps the marking current by rebuilding it. applyTo adds the single watcher and re-sets the
 * view's text, and after every edit markTags strips the spans it added earlier and scans again.
 * Hashtags get clickable TagSpans when a click listener was given, and plain TagColor spans
 * otherwise. @names are marked only once a mention callback is set. The two factories, the three
 * callback setters and the three attach methods are interchangeable entry points.
 */
package com.beltavia.localwire.hashtag.helper;

import android.text.Editable;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.beltavia.localwire.listeners.ResultCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the #tags in a text view's text and colours them, again on every change of the text.
 * With a click listener the tags can be tapped; with a callback the @names too, and the tapped
 * name (without "@") goes to the callback.
 */
public class HashTagHelper {

    /**
     * Matches one or more letters, digits or underscores after '#'. "#café_2!" yields "#café_2",
     * and a lone '#' matches nothing.
     */
    private static final Pattern HASH_TAG = Pattern.compile("#[\\p{L}0-9_]+");
    private static final Pattern MENTION = Pattern.compile("@[\\p{L}0-9_.\\-]*[\\p{L}0-9_]");

    public interface OnHashTagClickListener {
        void onHashTagClicked(String hashTag);
    }

    public static class Builder {
        public static HashTagHelper create(int color, OnHashTagClickListener listener) {
            return new HashTagHelper(color, listener);
        }
    }

    public static class Creator {
        public static HashTagHelper create(int color, OnHashTagClickListener listener) {
            return new HashTagHelper(color, listener);
        }
    }

    private final int color;
    private final OnHashTagClickListener listener;
    /**
     * Read on every pass. Set it before applyTo so the link movement method is installed and
     * mentions are marked on the first pass.
     */
    private ResultCallback mentionCallback;

    private final TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            markTags(s);
        }
    };

    private HashTagHelper(int color, OnHashTagClickListener listener) {
        this.color = color;
        this.listener = listener;
    }

    /**
     * Names where the helper is used (callers pass the feed's tag); the view keeps its own text.
     */
    public void setText(String text) {
    }

    /**
     * Receives the @name tapped; the name argument says where the helper is used.
     */
    public void setCallback(String name, ResultCallback callback) {
        // The name argument is ignored; only the callback is kept.
        this.mentionCallback = callback;
    }

    public void setTagListener(String name, ResultCallback callback) {
        setCallback(name, callback);
    }

    public void loadHashTags(String name, ResultCallback callback) {
        setCallback(name, callback);
    }

    public void applyTo(TextView view) {
        if (listener != null || mentionCallback != null) {
            // ClickableSpans only receive taps when the view uses a link movement method, so
            // colour-only use leaves the movement method alone.
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
        view.addTextChangedListener(watcher);
        // Setting the text again passes it through the watcher, which colours it.
        view.setText(view.getText());
    }

    public void attachTo(TextView view) {
        applyTo(view);
    }

    public void handle(TextView view) {
        applyTo(view);
    }

    private void markTags(Spannable s) {
        // Old spans are removed first so that a tag edited away loses its marking and repeated
        // passes do not stack spans. This lookup also finds the mention spans, which are TagSpans
        // too.
        for (Object span : s.getSpans(0, s.length(), TagSpan.class)) {
            s.removeSpan(span);
        }
        for (Object span : s.getSpans(0, s.length(), TagColor.class)) {
            s.removeSpan(span);
        }
        Matcher tags = HASH_TAG.matcher(s);
        while (tags.find()) {
            // substring(1) drops the '#', so tapping "#news" sends "news" to the listener.
            final String tag = tags.group().substring(1);
            if (listener != null) {
                s.setSpan(new TagSpan() {
                    @Override
                    public void onClick(View widget) {
                        listener.onHashTagClicked(tag);
                    }
                }, tags.start(), tags.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                s.setSpan(new TagColor(color), tags.start(), tags.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (mentionCallback == null) {
            return;
        }
        Matcher mentions = MENTION.matcher(s);
        while (mentions.find()) {
            final String name = mentions.group().substring(1);
            s.setSpan(new TagSpan() {
                @Override
                public void onClick(View widget) {
                    // The name is passed without '@', and the success flag is always true.
                    mentionCallback.onResult(name, true);
                }
            }, mentions.start(), mentions.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Declared as an inner class, not static, so it can read the helper's colour. It also turns
     * off the default ClickableSpan underline.
     */
    private abstract class TagSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color);
            ds.setUnderlineText(false);
        }
    }

    /**
     * A private subclass, so markTags removes only its own colour spans and never
     * ForegroundColorSpans set by other code.
     */
    private static class TagColor extends ForegroundColorSpan {
        TagColor(int color) {
            super(color);
        }
    }
}
