package com.beltavia.localwire.dialog;

import android.content.Context;

import com.beltavia.localwire.R;

import e.d.a.g_2;

public class FeedbackDialog {

    /**
     * Wraps the dialog so any exception while building or showing it is only logged.
     */
    public static void show2(Context context) {
        try {
            showFeedbackDialog(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void showFeedbackDialog(Context context) {
        // Without a context nothing is shown and no error is raised.
        if (context == null)
            return;
        g_2.c_2 builder = new g_2.c_2(
                context);
        builder.F(3f);
        builder.E(4);
        builder.D(R.color.grey_500);
        builder.B(R.color.grey_500);
        builder.G("Help us with your feedback...");
        // The submitted feedback is ignored by this handler.
        builder.C(feedback ->
        {
        });

        builder.z().show();
    }
}
