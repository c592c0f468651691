// Stand-in for codemybrainsout's RatingDialog (com.codemybrainsout.rating:ratingdialog): the only
// published build (1.0.8) extends the old support library's AppCompatDialog, which this AndroidX
// app does not carry. It asks for a star rating once every `session` calls of show(); a rating at
// or above the threshold opens the app's store page, a lower one opens a feedback form whose text
// goes to the form listener.
package com.codemybrainsout.ratingdialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

public class RatingDialog extends AppCompatDialog {

    private static final String PREFS = "RatingDialog";
    private static final String SESSION_COUNT = "session_count";

    private final Builder builder;

    private RatingDialog(Context context, Builder builder) {
        super(context);
        this.builder = builder;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText("How was your experience with us?");
        RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        EditText feedback = new EditText(context);
        feedback.setHint(builder.formHint);
        if (builder.feedbackTextColor != 0) {
            feedback.setTextColor(ContextCompat.getColor(context, builder.feedbackTextColor));
        }
        Button submit = new Button(context);
        submit.setText("Submit");
        Button cancel = new Button(context);
        cancel.setText("Cancel");
        if (builder.negativeButtonTextColor != 0) {
            cancel.setTextColor(ContextCompat.getColor(context, builder.negativeButtonTextColor));
        }
        LinearLayout form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        form.addView(feedback);
        form.addView(submit);
        form.addView(cancel);
        form.setVisibility(LinearLayout.GONE);
        layout.addView(title);
        layout.addView(ratingBar);
        layout.addView(form);
        setContentView(layout);

        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            if (rating >= builder.threshold) {
                openStore(context);
                dismiss();
            } else {
                ratingBar.setVisibility(RatingBar.GONE);
                title.setText("Feedback");
                form.setVisibility(LinearLayout.VISIBLE);
            }
        });
        // Submitting passes on even empty feedback; the library instead shakes the empty field and
        // does not submit.
        submit.setOnClickListener(v -> {
            if (builder.formListener != null) {
                builder.formListener.onFormSubmitted(feedback.getText().toString().trim());
            }
            dismiss();
        });
        cancel.setOnClickListener(v -> dismiss());
    }

    private static void openStore(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the dialog on the session-th call and then starts counting again from one.
     */
    @Override
    public void show() {
        SharedPreferences prefs = getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int count = prefs.getInt(SESSION_COUNT, 1);
        // Unlike the library, no stored flag ever stops the dialog for good after the user rates
        // or sends feedback, so it keeps reappearing every session-th call.
        if (builder.session <= 1 || count >= builder.session) {
            prefs.edit().putInt(SESSION_COUNT, 1).apply();
            super.show();
        } else {
            prefs.edit().putInt(SESSION_COUNT, count + 1).apply();
        }
    }

    public static class Builder {

        private final Context context;
        private float threshold = 1f;
        private int session = 1;
        private int negativeButtonTextColor;
        private int feedbackTextColor;
        private String formHint;
        private RatingDialogFormListener formListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder threshold(float threshold) {
            this.threshold = threshold;
            return this;
        }

        public Builder session(int session) {
            this.session = session;
            return this;
        }

        public Builder negativeButtonTextColor(int colorRes) {
            this.negativeButtonTextColor = colorRes;
            return this;
        }

        public Builder feedbackTextColor(int colorRes) {
            this.feedbackTextColor = colorRes;
            return this;
        }

        public Builder formHint(String formHint) {
            this.formHint = formHint;
            return this;
        }

        public Builder onRatingBarFormSumbit(RatingDialogFormListener listener) {
            this.formListener = listener;
            return this;
        }

        public RatingDialog build() {
            return new RatingDialog(context, this);
        }

        public interface RatingDialogFormListener {
            void onFormSubmitted(String feedback);
        }
    }
}
