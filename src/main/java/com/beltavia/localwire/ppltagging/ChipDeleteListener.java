/*
 * Deletes the word at the cursor when the chip text view is tapped: the word and its trailing
 * space are removed from the raw text, the rest is rebuilt as chips through
 * ChipSpanBuilder.applyChips, and a broadcast whose action comes from a string resource announces
 * the deletion. Taps whose cursor is not at, or just before, the end of a word only move the
 * cursor to the end of the text.
 */
package com.beltavia.localwire.ppltagging;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.MultiAutoCompleteTextView;

import com.beltavia.localwire.R;

public class ChipDeleteListener implements View.OnClickListener {

    private MultiAutoCompleteTextView textView;

    private Context context;

    private ChipStyle style;

    /**
     * Instantiates a new chip delete listener.
     *
     * @param context  the context
     * @param textView the text view
     * @param style    the style
     */
    public ChipDeleteListener(Context context, MultiAutoCompleteTextView textView, ChipStyle style) {
        this.textView = textView;
        this.context = context;
        this.style = style;
    }

    @Override
    public void onClick(View v) {

        // The selection start is treated as the end of the word to delete; chips are image spans
        // over the original characters, so these are plain string indices.
        int lastTokenIndex = textView.getSelectionStart();
        String completeString = textView.getText().toString();

        // A cursor just before a word's last character counts as that word: if the next character
        // is a space the index moves onto it, e.g. in "ab cd " a cursor at 4 becomes 5.
        if (lastTokenIndex > 0 && lastTokenIndex < completeString.length()) {
            int curVal = lastTokenIndex + 1;
            if ((curVal) > 0 && (curVal < completeString.length()) && (completeString.charAt(curVal)) == ' ') {
                lastTokenIndex++;
            }
        }

        if (lastTokenIndex > 0 && lastTokenIndex < completeString.length()) {

            int startIndexOfToken = 0;
            boolean startIndexFound = false;
            if ((completeString.charAt(lastTokenIndex)) == ' ') {

                // Walk back to the space before the token; without one the token starts at 0
                for (int j = lastTokenIndex; j >= 0 && j < completeString.length(); ) {
                    --j;
                    if (j >= 0 && (completeString.charAt(j)) == ' ') {
                        startIndexOfToken = j + 1;
                        break;
                    }
                }
                startIndexFound = true;
            } else {
                textView.setSelection(textView.length());
            }
            if (startIndexFound == true) {
                StringBuilder builder = new StringBuilder(completeString);
                // Removes the word together with the space after it, e.g. start 3 and index 5 in
                // "ab cd " leave "ab ".
                builder.replace(startIndexOfToken, lastTokenIndex + 1, "");

                completeString = builder.toString();
                // Keeps the remaining last word followed by a separator like the others before the
                // text is rebuilt.
                if (completeString.length() > 0 && completeString.charAt(completeString.length() - 1) != ' ') {
                    completeString = completeString + " ";
                }

                textView.setText("");
                if (completeString.toString().length() > 0) {
                    ChipSpanBuilder.applyChips(context, completeString, textView, style);
                }
                context.sendBroadcast(new Intent().setAction(context.getString(R.string.reciver_chipdeleted)));
            }
        } else {
            textView.setSelection(textView.length());
        }

    }
}
