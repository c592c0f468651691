/*
 * Each call to applyTo sets a link movement method, adds a new watcher and re-sets the text so
 * that link runs at once. link clears the old TopicSpans, then walks the text from one '#' to the
 * next. Each non-empty run becomes one span.
 */
package com.beltavia.localwire.hashtag.helper;

import android.text.Editable;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Makes each "#topic" of a text view tappable, again on every change of the text; a topic runs
 * from its "#" up to the next delimiter character. The tapped topic, "#" included, goes to the
 * listener.
 */
public class TopicLinker {

    public interface OnTopicClickListener {
        void onTopicClicked(String topic);
    }

    public static class Builder {
        public static TopicLinker create(int color, OnTopicClickListener listener, char[] delimiters) {
            return new TopicLinker(color, listener, delimiters);
        }
    }

    private final int color;
    private final OnTopicClickListener listener;
    private final String delimiters;

    private TopicLinker(int color, OnTopicClickListener listener, char[] delimiters) {
        this.color = color;
        this.listener = listener;
        // Kept as a String so that indexOf can serve as a membership test for each character.
        this.delimiters = new String(delimiters);
    }

    public void applyTo(TextView view) {
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                link(s);
            }
        });
        view.setText(view.getText());
    }

    private void link(Spannable s) {
        // Only TopicSpans are removed, so spans set by other code stay in place.
        for (TopicSpan span : s.getSpans(0, s.length(), TopicSpan.class)) {
            s.removeSpan(span);
        }
        String text = s.toString();
        int start = text.indexOf('#');
        while (start >= 0) {
            int end = start + 1;
            // A run also ends at the next '#'. With space and comma as delimiters, "go #city,now"
            // spans "#city", characters 3 to 8.
            while (end < text.length() && delimiters.indexOf(text.charAt(end)) < 0 && text.charAt(end) != '#') {
                end++;
            }
            // A '#' followed at once by a delimiter, another '#' or the end of the text spans
            // nothing. "##x" spans only "#x".
            if (end > start + 1) {
                s.setSpan(new TopicSpan(text.substring(start, end)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The search starts at end itself, so a '#' sitting there is found. That is how "#a#b"
            // gets spans for both "#a" and "#b".
            start = text.indexOf('#', end);
        }
    }

    private class TopicSpan extends ClickableSpan {
        private final String topic;

        TopicSpan(String topic) {
            this.topic = topic;
        }

        @Override
        public void onClick(View widget) {
            // The topic keeps its '#', unlike HashTagHelper, which strips it.
            listener.onTopicClicked(topic);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color);
            ds.setUnderlineText(false);
        }
    }
}
