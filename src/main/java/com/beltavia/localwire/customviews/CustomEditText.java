/*
 * An EditText that reads a font file name from its XML attributes when inflated and, if one is
 * given, applies the typeface loaded from the app's fonts asset folder.
 */
package com.beltavia.localwire.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.beltavia.localwire.StyleableAttrs;

public class CustomEditText extends AppCompatEditText {

    /**********
     * Load Custom Fonts
     *****/

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadFont(attrs);
    }


    /**********
     * Load Font From Attributes
     *****/

    private void loadFont(AttributeSet attrs) {

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableAttrs.CustomEditText);

            // Index 0 of the CustomEditText styleable array holds the font file name. It is null
            // when the attribute is absent, which leaves the default typeface.
            String fontName_normal = a.getString(0);

            try {

                if (fontName_normal != null) {
                    Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName_normal);
                    setTypeface(typeface);
                }


            } catch (Exception e) {
                // A font that cannot be loaded, such as a missing asset, is only logged, and the
                // view keeps its default typeface.
                e.printStackTrace();
            }

            // The catch swallows any load failure, so this recycle still runs after a failed load.
            a.recycle();

        }
    }
}
