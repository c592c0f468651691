/*
 * Builds and shows a rating dialog through the RatingDialog builder, with grey negative-button and
 * feedback text colours and a feedback form hint. show2 is the entry point and wraps the call so
 * that any exception is printed instead of reaching the caller.
 */
package com.beltavia.localwire.dialog;

import android.content.Context;

import com.beltavia.localwire.R;

import com.codemybrainsout.ratingdialog.RatingDialog;

public class FeedbackDialog {

    public static void show2(Context context) {
        try {
            showFeedbackDialog(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void showFeedbackDialog(Context context) {
        // A null context returns without showing anything, so callers may pass a detached or
        // missing context.
        if (context == null)
            return;
        RatingDialog.Builder builder = new RatingDialog.Builder(
                context);
        builder.threshold(3f);
        builder.session(4);
        builder.negativeButtonTextColor(R.color.grey_500);
        builder.feedbackTextColor(R.color.grey_500);
        builder.formHint("Help us with your feedback...");
        builder.onRatingBarFormSumbit(feedback ->
        {
        });

        builder.build().show();
    }
}
