/*
 * Splits text into mentions for an auto-complete view: a token starts after the nearest '@' before
 * the cursor, skipping spaces, and ends at the next '@' or at the end of the text.
 */
package com.beltavia.localwire.ppltagging;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.MultiAutoCompleteTextView;

import com.beltavia.localwire.utils.Logger;

public class MentionTokenizer implements MultiAutoCompleteTextView.Tokenizer {

	@Override
	public CharSequence terminateToken(CharSequence text) {
		int i = text.length();

		while (i > 0 && text.charAt(i - 1) == ' ') {
			i--;
		}
		if (i > 0 && text.charAt(i - 1) == ' ') {
			Logger.d("Spanned1", text.toString());

			return text;
		} else {
			// The chosen suggestion is returned with one space appended, keeping its spans when
			// the text is Spanned.
			if (text instanceof Spanned) {
				final Class<?> obj = Object.class;
				SpannableString sp = new SpannableString(text + " ");
				TextUtils.copySpansFrom((Spanned) text, 0, text.length(), obj, sp, 0);
				Logger.d("Spanned2", sp.toString());

				return sp;
			} else {

				Logger.d("Spanned3", text.toString());

				return text + " ";
			}
		}
	}

	@Override
	public int findTokenEnd(CharSequence text, int cursor) {
		int i = cursor;
		int len = text.length();

		while (i < len) {
			if (text.charAt(i) == '@') {
				Logger.d("Spanned4", i + "");
				return i;
			} else {
				i++;
			}
		}

		Logger.d("Spanned5", text.toString());

		return len;
	}

	@Override
	public int findTokenStart(CharSequence text, int cursor) {
		int i = cursor;

		// With no '@' before the cursor the token starts at 0; e.g. "hi @jo" with the cursor at 6
		// gives 4.
		while (i > 0 && text.charAt(i - 1) != '@') {
			i--;
		}
		while (i < cursor && text.charAt(i) == ' ') {
			i++;
		}

		return i;
	}

}
