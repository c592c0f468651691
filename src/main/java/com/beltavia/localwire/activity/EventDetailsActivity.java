/*
 * Fills the screen from the EventData extra and closes at once when that extra is missing. The
 * register button opens EventRegisterActivity with the same event.
 */
package com.beltavia.localwire.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.beltavia.localwire.R;
import com.beltavia.localwire.model.EventData;
import com.beltavia.localwire.utils.AppUtils;

/**
 * The event of the events pop-up ("event", an EventData) in full, with a way on to registering.
 */
public class EventDetailsActivity extends FragmentActivity implements View.OnClickListener {

    private EventData event;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_details);
        event = getIntent().getParcelableExtra("event");
        // Without an event there is nothing to show, so no view is filled.
        if (event == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.title)).setText(event.getTitle());
        ((TextView) findViewById(R.id.deal_description)).setText(event.getDescription());
        ((TextView) findViewById(R.id.start_date)).setText(event.getStartDate());
        ((TextView) findViewById(R.id.tvEndDate)).setText(event.getEndDate());
        TextView extraInfo = (TextView) findViewById(R.id.tvImpNotes);
        extraInfo.setText(event.getExtraInfo());
        // Null or empty extra info hides the notes line, so no blank gap remains.
        extraInfo.setVisibility(TextUtils.isEmpty(event.getExtraInfo()) ? View.GONE : View.VISIBLE);
        AppUtils.loadImage(this, event.getImagePath(), (ImageView) findViewById(R.id.image));
        findViewById(R.id.backlayout).setOnClickListener(this);
        findViewById(R.id.register_here).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.register_here) {
            Intent intent = new Intent(this, EventRegisterActivity.class);
            intent.putExtra("event", event);
            startActivity(intent);
        }
        // Every click ends this screen. For register, this happens after the registration screen
        // has started, so leaving that screen skips past these details.
        finish();
    }
}
