/*
 * Keeps a chip text view's words shown as chips while the user types. onTextChanged re-chips the
 * whole text whenever it ends in a space and differs from the last text seen, and after a
 * one-character deletion rewrites the text so only the last word is plain. afterTextChanged turns
 * line breaks into spaces and drops a leading space and repeated spaces, then re-chips if it
 * changed anything. Both paths call ChipSpanBuilder.applyChips, which sets the text again and so
 * re-enters this watcher.
 */
package com.beltavia.localwire.ppltagging;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.MultiAutoCompleteTextView;

import com.beltavia.localwire.utils.Logger;

public class ChipTextWatcher implements TextWatcher {

    private String lastText = "";
    private int textUnchanged = 0;

    private MultiAutoCompleteTextView textView;

    private Context context;

    private ChipStyle style;

    /**
     * Instantiates a new chip text watcher.
     *
     * @param context  the context
     * @param textView the text view
     * @param style    the style
     */
    public ChipTextWatcher(Context context, MultiAutoCompleteTextView textView, ChipStyle style) {
        this.textView = textView;
        this.context = context;
        this.style = style;
    }

    @Override
    public void afterTextChanged(Editable s) {

        Logger.log("afterTextChanged--->", s.toString() + "---->" + s.toString().length());

        if (s.toString().trim().equalsIgnoreCase("") || s.toString().trim().length() <= 0) {
        } else {

            boolean commaPresent = false;
            // Check the text for line breaks, a leading space or double spaces
            int curPos = s.length();
            // Scans from the end so a removal at curPos - 1 only shifts characters already
            // checked; e.g. "a  b" loses the space at index 2 and becomes "a b".
            while (curPos > 0) {
                try {
                    if (s.subSequence(curPos - 1, curPos).toString().equals("\n")) {

                        // Replace the line break with a space before marking it
                        s.replace(curPos - 1, curPos, " ");
                        commaPresent = true;
                    }
                    if (curPos == 1 && s.subSequence(curPos - 1, curPos).toString().equals(" ")) {

                        s.replace(curPos - 1, curPos, "");
                        commaPresent = true;
                    }

                    if ((curPos > 1) && (curPos < (s.length() + 1))) {
                        if ((s.subSequence(curPos - 1, curPos).toString().equals(" ")) && (s.subSequence(curPos - 2, curPos - 1).toString().equals(" "))) {
                            s.replace(curPos - 1, curPos, "");
                            commaPresent = true;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                curPos--;

            }

            // If a separator was found, process the current text for chips
            if (commaPresent) {

                CharSequence tmpSequence = s.toString();

                if (tmpSequence.length() > 0) {
                    ChipSpanBuilder.applyChips(context, tmpSequence, textView, style);

                } else {
                    textView.setText("");
                }
                // applyChips replaces the whole text, so the cursor is put back at the end.
                textView.setSelection(textView.length());

            }

        }

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        String currentString = s.toString();

        Logger.log("afterTextChanged--->1", s.toString() + "---->" + s.toString().length());

        // A deletion is assumed when the text is exactly one character shorter than the text seen
        // on the previous call.
        boolean isDelete = (lastText.length() - 1) == (currentString.length());

        // textUnchanged ends the re-entry loop: applyChips sets the same characters again, so the
        // nested call sees text equal to lastText and skips re-chipping.
        if (lastText.equals(currentString)) {
            textUnchanged = 1;
        } else {
            lastText = currentString;
            textUnchanged = 0;
        }
        if (currentString.length() > 0) {

            char lastChar = currentString.charAt(currentString.length() - 1);
            if (lastChar == ' ') {
                if (textUnchanged == 0) {
                    CharSequence tmpSequence = s.toString();

                    ChipSpanBuilder.applyChips(context, tmpSequence, textView, style);
                    textView.setSelection(textView.length());
                }
            } else {

                if (isDelete) {
                    // Splits the current text after its last space: the words before it are
                    // chipped again and the word being edited stays plain text.
                    String firstString = currentString.substring(0, currentString.lastIndexOf(" ") + 1);
                    String secondString = currentString.substring(currentString.lastIndexOf(" ") + 1, currentString.length());
                    // setText re-enters onTextChanged with text ending in the last space, which
                    // re-chips the earlier words; append then adds the edited word as plain text.
                    // E.g. deleting the final space of "bob alice " gives "bob " and "alice"; with
                    // no space at all, lastIndexOf gives -1 and the whole text stays plain.
                    textView.setText(firstString);
                    textView.append(secondString);
                    textView.setSelection(textView.length());
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
}
