/*
 * Turns space-separated words into chip images inside a text view. applyChips walks the words and,
 * for each one, asks createChipDrawable for bitmap drawables that are set as ImageSpans over that
 * word's characters and the separator after it, so the raw text is unchanged and only its display
 * is replaced. createChipDrawable draws a styled TextView into a bitmap, with its segment and
 * haveClose arguments choosing corners, padding and the close icon.
 */
package com.beltavia.localwire.ppltagging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beltavia.localwire.R;

public class ChipSpanBuilder {

    /**
     * Creates the chip drawable.
     *
     * @param context       the context
     * @param currentString the current string
     * @return the bitmap drawable
     */

    private static BitmapDrawable createChipDrawable(Context context, String currentString, boolean haveClose, int segment, ChipStyle style) {

        // applyChips uses segment 1 for the word image, 2 for a blank filler, 3 for the close part
        // and 4 for the transparent gap after the word.
        TextView textPart = new TextView(context);
        textPart.setBackgroundColor(Color.parseColor(style.getColor()));
        textPart.setTextSize(style.getTextSize());
        textPart.setTextColor(ContextCompat.getColor(context, R.color.app_bg_color));
        textPart.setText(currentString);
        textPart.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        textPart.setPadding(0, 5, 0, 5);

        // Segment 1 rounds all corners when it also carries the close icon and only the left ones
        // otherwise; any other segment with the close icon rounds the right corners; segment 4 is
        // transparent; the rest keep the plain style color.
        if (segment == 1) {
            GradientDrawable shape;
            if (haveClose) {

                textPart.setPadding(10, 1, 0, 5);
                textPart.setBackgroundResource(R.drawable.textview_background_all_corners_round);
                shape = (GradientDrawable) textPart.getBackground();
                shape.setColor(Color.parseColor(style.getColor()));
            } else {
                textPart.setPadding(10, 1, 0, 5);
                textPart.setBackgroundResource(R.drawable.textview_background_left_corners_round);
                shape = (GradientDrawable) textPart.getBackground();
                shape.setColor(Color.parseColor(style.getColor()));

            }
        } else if (haveClose) {
            GradientDrawable shape;
            textPart.setPadding(0, 1, 0, 5);
            textPart.setBackgroundResource(R.drawable.textview_background_right_corners_round);
            shape = (GradientDrawable) textPart.getBackground();
            shape.setColor(Color.parseColor(style.getColor()));

        } else if (segment == 4) {
            textPart.setPadding(0, 1, 0, 5);
            textPart.setBackgroundColor(Color.parseColor("#00FFFFFF"));

        } else {
            textPart.setPadding(0, 1, 0, 5);
        }


        // The close mark is the platform's presence_offline drawable, placed to the right of the
        // text.
        if (haveClose) {
            textPart.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.presence_offline, 0);
        } else {
            textPart.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        }

        // Render the view into a bitmap
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // The unspecified measure spec lets the view take its natural size, so the bitmap fits the
        // text and padding exactly.
        textPart.measure(measureSpec, measureSpec);
        textPart.layout(0, 0, textPart.getMeasuredWidth(), textPart.getMeasuredHeight());
        Bitmap localBitmap = Bitmap.createBitmap(textPart.getWidth(), textPart.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas localCanvas = new Canvas(localBitmap);
        localCanvas.translate(-textPart.getScrollX(), -textPart.getScrollY());
        textPart.draw(localCanvas);
        textPart.setDrawingCacheEnabled(true);
        // The returned image is a mutable copy of the drawing cache, so it outlives
        // destroyDrawingCache on the next line.
        Bitmap cachedBitmap = textPart.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
        textPart.destroyDrawingCache();
        BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), cachedBitmap);
        // ImageSpan sizes the drawable from its bounds, so they are set to the bitmap's intrinsic
        // size.
        bitmapDrawable.setBounds(0, 0, bitmapDrawable.getIntrinsicWidth(), bitmapDrawable.getIntrinsicHeight());
        return bitmapDrawable;
    }

    /**
     * Apply chips.
     *
     * @param context  the context
     * @param text     the text
     * @param textView the text view
     */
    public static void applyChips(Context context, CharSequence text, MultiAutoCompleteTextView textView, ChipStyle style) {

        // Make a SpannableStringBuilder and append text
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text);
        // Seperate the current string
        String[] chunk = text.toString().split("\\s");
        // Start index of the current word; adding length plus one assumes one separator per word,
        // which holds because split breaks on each single whitespace character, so two spaces in a
        // row yield an empty word.
        int curPos = 0;

        // Step into the array
        for (String currentString : chunk) {


            // For three or more characters the whole-word image covers all but the last two
            // characters, a blank filler the next and the close icon the last; e.g. "alice" at 0
            // gets [0,3), [3,4), [4,5) and the gap [5,6).
            if (currentString.length() > 2) {

                // Create a chip
                BitmapDrawable chip = createChipDrawable(context, currentString, false, 1, style);

                // Apply the drawable to the string
                stringBuilder.setSpan(new ImageSpan(chip), curPos, (curPos + currentString.length()) - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                chip = createChipDrawable(context, " ", false, 2, style);
                stringBuilder.setSpan(new ImageSpan(chip), (curPos + currentString.length()) - 2, (curPos + currentString.length()) - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                chip = createChipDrawable(context, "", true, 3, style);

                // Apply the drawable to the string
                stringBuilder.setSpan(new ImageSpan(chip), (curPos + currentString.length()) - 1, (curPos + currentString.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                chip = createChipDrawable(context, " ", false, 4, style);

                // The gap span covers the separator; a final word with no trailing space gets none.
                stringBuilder.setSpan(new ImageSpan(chip), (curPos + currentString.length()), Math.min((curPos + currentString.length()) + 1, stringBuilder.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            } else if (currentString.length() > 1) {
                // Create a chip

                BitmapDrawable chip = createChipDrawable(context, currentString, false, 1, style);

                // Apply the drawable to the string
                stringBuilder.setSpan(new ImageSpan(chip), curPos, (curPos + currentString.length()) - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


                // A two-character word has no filler: the word image covers its first character
                // and the close icon its second, e.g. "ab" at 0 gets [0,1) and [1,2).
                chip = createChipDrawable(context, "", true, 3, style);

                // Apply the drawable to the string
                stringBuilder.setSpan(new ImageSpan(chip), (curPos + currentString.length()) - 1, (curPos + currentString.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                chip = createChipDrawable(context, " ", false, 4, style);

                stringBuilder.setSpan(new ImageSpan(chip), (curPos + currentString.length()), Math.min((curPos + currentString.length()) + 1, stringBuilder.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            } else {
                // Create a chip
                BitmapDrawable chip = createChipDrawable(context, currentString, true, 1, style);

                // Apply the drawable to the string
                stringBuilder.setSpan(new ImageSpan(chip), curPos, (curPos + currentString.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


                // A word of zero or one character becomes a single chip with round corners and the
                // close icon; an empty word gives an empty span, but its gap still covers the next
                // space.
                chip = createChipDrawable(context, " ", false, 4, style);

                stringBuilder.setSpan(new ImageSpan(chip), (curPos + currentString.length()), Math.min((curPos + currentString.length()) + 1, stringBuilder.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }

            textView.setMovementMethod(LinkMovementMethod.getInstance());

            // Increase string positon
            curPos = curPos + currentString.length() + 1;

        }

        // Show the text with the chip spans
        textView.setText(stringBuilder);

    }

}
