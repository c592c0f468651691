/*
 * Marks every case-insensitive literal occurrence of the given whitespace-separated names in a
 * text with a clickable span drawn in bold serif on a light gray background, using the color
 * field's value.
 */
package com.beltavia.localwire.ppltagging;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MentionHighlighter {
    String names;
    String color = "#000000";
    int underlined;

    public MentionHighlighter(String names) {
        this.names = names;

    }

    /**
     * Each name is quoted so regex characters in it match literally; matching runs on the
     * lowercased text and the spans go on the same indices of the original.
     */
    public SpannableStringBuilder highlightNames(String text, int underlined, int typeface) {
        this.underlined = underlined;
        String[] chunk = names.split("\\s");
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text);
        for (String currentString : chunk) {
            String word = currentString.toLowerCase();
            Pattern pattern = Pattern.compile(Pattern.quote(word));
            Matcher matcher = pattern.matcher(text.toLowerCase());
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();

                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(Color.parseColor(color));
                        ds.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
                        ds.bgColor = Color.LTGRAY;

                        // The underline choice is read from the field when the span is drawn, so a
                        // later highlightNames call with another value also changes spans returned
                        // earlier; 0 means no underline.
                        if (MentionHighlighter.this.underlined == 0)
                            ds.setUnderlineText(false);
                        else
                            ds.setUnderlineText(true);
                    }

                    @Override
                    public void onClick(View widget) {
                    }
                };
                stringBuilder.setSpan(clickableSpan, start, end, 0);
            }
        }
        return stringBuilder;
    }
}
