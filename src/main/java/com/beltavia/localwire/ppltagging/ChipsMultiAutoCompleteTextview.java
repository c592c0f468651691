package com.beltavia.localwire.ppltagging;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;

/**
 * Multi-token text view that redraws its content as chip images whenever separators are typed or a
 * chip is tapped.
 */
public class ChipsMultiAutoCompleteTextview extends AppCompatMultiAutoCompleteTextView {

	/**
	 * Instantiates a new chips multi auto complete textview.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	public ChipsMultiAutoCompleteTextview(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Runs for the inflation constructor only; the two listeners share one style object.
		setupChips(context);
	}

	/**
	 * Setup chips.
	 * 
	 * @param context
	 *            the context
	 */
	public void setupChips(Context context) {
		// Style
		ChipStyle style = new ChipStyle();
		// ChipSpanBuilder passes this string to Color.parseColor, so it must be a colour string
		// that method accepts.
		style.setColor("#E5E5E6"); // silver
		style.setTextSize(15);

		// Observe text changes and mark entries when corresponding keys are
		// pressed
		this.addTextChangedListener(new ChipTextWatcher(context, this, style));

		// Add chip listener
		this.setOnClickListener(new ChipDeleteListener(context, this, style));
	}

	/**
	 * Sets whether chips are enabled. Currently does nothing.
	 * 
	 * @param ENABLE_CHIP
	 *            whether chips are enabled
	 */
	public void setENABLE_CHIP(boolean ENABLE_CHIP) {

	}

}
