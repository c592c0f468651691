/*
 * A TextView that reads up to two font file names from its XML attributes and applies typefaces
 * loaded from the fonts asset folder. When both names are set, the second one applied replaces the
 * first.
 */
package com.beltavia.localwire.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.beltavia.localwire.StyleableAttrs;

public class CustomFontTextView extends AppCompatTextView {

    /**********
     * Load Custom Fonts
     *****/

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadFonts(attrs);
    }

    /**********
     * Load Fonts From Attributes, the later one wins
     *****/

    private void loadFonts(AttributeSet attrs) {

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableAttrs.CustomFontTextView);

            // Index 1 is read as the normal font and index 0 as the thick one. Either is null when
            // its attribute is missing.
            String fontName_normal = a.getString(1);
            String fontName_thick = a.getString(0);

            try {

                if (fontName_normal != null) {
                    Typeface typeface_normal = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName_normal);
                    setTypeface(typeface_normal);
                }
                // This runs after the normal font, so when both attributes are set the thick
                // typeface is the one that stays. If the normal font throws, this step is skipped
                // as well.
                if (fontName_thick != null) {
                    Typeface typeface_thick = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName_thick);
                    setTypeface(typeface_thick);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The exception is caught above, so the TypedArray is released even when a font fails
            // to load.
            a.recycle();
        }

    }
}
