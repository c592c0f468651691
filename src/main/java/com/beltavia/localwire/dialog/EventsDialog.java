/*
 * Shows the first event of a list in an untitled dialog with a transparent background, with its
 * image, title and description, and buttons to open its details or register for it. onCreate
 * inflates the layout, binds the views through ButterKnife and then fills them from the event
 * list. Each click starts the matching activity with the first event as the "event" extra, or none
 * for cancel, and then dismisses the dialog. A null or empty list makes the dialog dismiss itself
 * right after it is created.
 */
package com.beltavia.localwire.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltavia.localwire.R;
import com.beltavia.localwire.activity.EventDetailsActivity;
import com.beltavia.localwire.activity.EventRegisterActivity;
import com.beltavia.localwire.model.EventData;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.utils.AppUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class EventsDialog extends Dialog {

    @Bind(R.id.deal_description)
    TextView dealDescription;
    @Bind(R.id.cancel_btn)
    ImageView cancelBtn;
    @Bind(R.id.image)
    ImageView image;
    @Bind(R.id.title)
    TextView title;

    /**
     * Only the element at index 0 is ever displayed or passed to another activity.
     */
    List<EventData> events;
    Activity activity;

    private void bindEvent() {
        if (null != events && events.size() > 0) {
            EventData event = events.get(0);


            // A trimmed path of five characters or fewer counts as no image. For example, "a.png"
            // (5) shows the No Image placeholder, while "ab.png" (6) is loaded.
            if (event.getImagePath() != null && event.getImagePath().trim().length() > 5) {

                RequestCreator requestCreator = Picasso.with(activity)
                        .load(event.getImagePath());

                // A generated "loading" drawable shows while Picasso fetches the image. The "No
                // Image" drawable replaces it if the load fails.
                requestCreator.placeholder(AppUtils.createPlaceholderDrawable("loading"));
                requestCreator.error(AppUtils.createPlaceholderDrawable("No Image"));
                requestCreator.into(image);
            } else {
                image.setImageDrawable(AppUtils.createPlaceholderDrawable("No Image"));
            }

            dealDescription.setText(event.getDescription());
            title.setText(event.getTitle());
            // Stores false under the "events" preference key once an event has been shown.
            PrefUtils.saveBoolean("events", false);
        } else
            dismiss();
    }

    protected EventsDialog() {
        super(null);
    }

    public EventsDialog(Activity activity, List<EventData> events) {
        super(activity);
        this.activity = activity;
        this.events = events;
    }

    @OnClick({R.id.cancel_btn,
            R.id.more_progress,
            R.id.register_here
    })
    public void onClick(View view) {
        // cancel_btn falls through to the default branch, so it only dismisses the dialog.
        switch (view.getId()) {
            case R.id.more_progress:
                Intent i = new Intent(activity, EventDetailsActivity.class);
                // The event travels as an Intent extra, so EventData must be Parcelable or
                // Serializable.
                i.putExtra("event", events.get(0));
                activity.startActivity(i);
                break;

            case R.id.register_here:
                Intent j = new Intent(activity, EventRegisterActivity.class);
                j.putExtra("event", events.get(0));
                activity.startActivity(j);
                break;

            default:
                break;
        }
        // Every click closes the dialog, after starting the activity if one applies.
        dismiss();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must come before setContentView, because Android rejects window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setContentView(R.layout.dialog_events);
        // Binding must follow setContentView so the ids exist, and must come before bindEvent,
        // which writes into the bound fields.
        ButterKnife.bind(this);

        bindEvent();
    }

}
