package com.beltavia.localwire.ppltagging;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns @mentions and a trailing "Reply" into clickable spans.
 */

public class MentionLinker {



    public MentionLinker(){
    }
    private String highlightColor;
    private int underline;
    private TagCallback listener;

    /**
     * Builds clickable spans over text. Stores the listener, color and underline flag in fields
     * that every span reads when drawn or clicked, so a later call changes the look and target of
     * spans from earlier calls. The parameter s is never read.
     */
    public SpannableStringBuilder highlightMentions(String text, TagCallback listener, int underline, String highlight_color,int s, final String replyUserName) {

        this.highlightColor = highlight_color;
        this.underline = underline;
        this.listener = listener;

        // A mention must follow start of text, whitespace or punctuation other than '/', so "a/@b"
        // is skipped. The leading character is part of the whole match but not of group 1, so
        // the span starts at '@'.
        String regexPattern = "(?:^|\\s|[\\p{Punct}&&[^/]])(@[\\p{L}0-9-_\\.]+)";

        Pattern p = Pattern.compile(regexPattern);
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder(text);


        Matcher matcher = p.matcher(text);

        while(matcher.find()){
            int startPoint = matcher.start(1);
            int endPoint = matcher.end(1);
            CharSequence mention = text.subSequence(startPoint,endPoint);
            // Drop a trailing non-alphanumeric character from the match
            Pattern pLastChar = Pattern.compile("[^\\p{L}0-9]",Pattern.CASE_INSENSITIVE);
            // Tests only the last character. A trailing '.', '-' or '_' is cut: "@bob." becomes
            // "@bob".
            Matcher matcherLastChar = pLastChar.matcher(mention.toString().substring(mention.length()-1));
            if (matcherLastChar.find()){
                mention = mention.subSequence(0,mention.length()-1);
                endPoint--;
            }


            final CharSequence finalMention = mention;
            int finalEndPoint = endPoint;
            ssBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // Strips the first '@', so "@bob" reaches the listener as "bob".
                    MentionLinker.this.listener.onTextUpdated(finalMention.toString().replaceFirst("@",""));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Color.parseColor throws on a null or malformed color string, at draw time,
                    // not when highlightMentions is called.
                    ds.setColor(Color.parseColor(highlightColor));
                    if (MentionLinker.this.underline == 0){
                        ds.setUnderlineText(false);
                    }
                    else{
                        ds.setUnderlineText(true);
                    }
                }
            }, startPoint, finalEndPoint, 0);

        }
        // Spans "Reply" only when it ends the text and is not at index 0, so the text "Reply"
        // alone gets no span. For "Nice Reply" (length 10), lastIndexOf is 5 = 10 - 5.
        if (ssBuilder.toString().lastIndexOf("Reply")>0 && ssBuilder.toString().lastIndexOf("Reply") == ssBuilder.toString().length()-5){
            ssBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    MentionLinker.this.listener.onNameSelected(replyUserName);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                    ds.setColor(Color.DKGRAY);
                    ds.setStrokeWidth(20);
                }

            }, ssBuilder.toString().lastIndexOf("Reply"), ssBuilder.toString().length(), 0);
        }
        return ssBuilder;





    }

}
