/*
 * Runs mention auto-completion in a multi-token text view, using a MentionTokenizer set through
 * setTokenizer. enoughToFilter decides when the token at the cursor is long enough,
 * performFiltering passes that token to the adapter's filter, and replaceText swaps the token for
 * the chosen suggestion followed by a space. Until a tokenizer is set, no filtering or validation
 * runs.
 */
package com.beltavia.localwire.ppltagging;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.QwertyKeyListener;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.MultiAutoCompleteTextView;

import com.beltavia.localwire.utils.Logger;

public class MyAutoCompleteTextView extends MultiAutoCompleteTextView {
    private MentionTokenizer tokenizer;
    /**
     * Minimum token length, in characters, before suggestions are shown.
     */
    private int threshold = 2;

    public MyAutoCompleteTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.autoCompleteTextViewStyle);
    }

    public MyAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            addLengthFilter();
        }
    }

    // The filter is created but never applied to the view.
    private void addLengthFilter() {
        InputFilter.LengthFilter inputFilter = new InputFilter.LengthFilter(360);
    }

    /**
     * Gets the treshhold required for activating the suggestion box
     * 
     * @return The threshold for displaying a suggestion box.
     */
    public int getTreshHold() {
        return threshold;
    }

    /**
     * Sets the treshhold that sets the minimum length of a write to show a
     * suggestion dropdown
     * 
     * @param threshold
     *            Minimum treshhold length
     */
    public void setTreshHold(int threshold) {
        this.threshold = threshold;
    }

    @Override
    public boolean enoughToFilter() {
        Editable text = getText();
        int end = getSelectionEnd();
        if (end < 0 || tokenizer == null) {
            return false;
        }
        int start = tokenizer.findTokenStart(text, end);
        Logger.d(start + "", end + "");
        // Start 0 means no '@' precedes the cursor (unless the text begins with spaces), so plain
        // text gets no suggestions; e.g. "hi @jo" with the cursor at 6 gives start 4 and length 2,
        // which meets the default threshold.
        return (((end - start)) >= threshold) && (start != 0);
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        if (enoughToFilter()) {
            int end = getSelectionEnd();
            int start = tokenizer.findTokenStart(text, end);
            performFiltering(text, start, end, keyCode);
        } else {
            // Below the threshold the dropdown closes and a null constraint is filtered;
            // PeopleSuggestionAdapter's filter returns empty results for null, and those leave its
            // list unchanged.
            dismissDropDown();
            Filter f = getFilter();
            if (f != null) {
                f.filter(null);
            }
        }
    }

    @Override
    protected void performFiltering(CharSequence text, int start, int end, int keyCode) {
        getFilter().filter(text.subSequence(start, end), this);
    }

    @Override
    protected void replaceText(CharSequence text) {
        // The replaced token runs from its start to the cursor, and the typed fragment is recorded
        // with markAsReplaced; e.g. choosing uId "john" for "hi @jo" gives "hi @john ". The
        // tokenizer must be set before this runs.
        clearComposingText();
        int end = getSelectionEnd();
        int start = tokenizer.findTokenStart(getText(), end);
        Editable editable = getText();
        String original = TextUtils.substring(editable, start, end);
        QwertyKeyListener.markAsReplaced(editable, start, end, original);
        editable.replace(start, end, tokenizer.terminateToken(text));
    }

    @Override
    public void performValidation() {
        AutoCompleteTextView.Validator v = getValidator();
        if (v == null || tokenizer == null) {
            return;
        }
        Editable e = getText();
        int i = getText().length();
        while (i > 0) {
            int start = tokenizer.findTokenStart(e, i);
            int end = tokenizer.findTokenEnd(e, start);
            CharSequence sub = e.subSequence(start, end);

            if (TextUtils.isEmpty(sub)) {
                e.replace(start, i, "");
            } else if (!v.isValid(sub)) {
                e.replace(start, i, tokenizer.terminateToken(v.fixText(sub)));
            }

            // Moves to just before the start of the token just handled; the loop ends when a token
            // starts at 0.
            i = start - 1;
        }
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        // Reported to accessibility services as a MultiAutoCompleteTextView.
        return MultiAutoCompleteTextView.class.getName();
    }

    /**
     * This overload stores the tokenizer only in this class's field, which the overridden methods
     * here read; the base class's tokenizer is left unchanged.
     */
    public void setTokenizer(MentionTokenizer mentionTokenizer) {
        tokenizer = mentionTokenizer;
    }
}
