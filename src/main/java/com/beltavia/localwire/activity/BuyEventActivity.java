/*
 * Lets the user pick a ticket count, shows the resulting cost, and sends both to the BuyEvent
 * call. The count lives in tickets, and showTickets redraws it and the total after every change.
 * buyTickets sends the same total() that is shown, so the displayed cost and the sent cost always
 * agree.
 */
package com.beltavia.localwire.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.beltavia.localwire.MyApplication;
import com.beltavia.localwire.R;
import com.beltavia.localwire.api.ApiCallback;
import com.beltavia.localwire.model.EventModel;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.utils.AppUtils;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Books tickets for an event ("event", an EventModel; request 110): the number of tickets, up to
 * the event's maximum, and their cost, then BuyEvent. A booking ends with RESULT_OK.
 */
public class BuyEventActivity extends FragmentActivity implements View.OnClickListener {

    private EventModel event;
    private int tickets = 1;
    private TextView ticketCount, totalCost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_event);
        event = getIntent().getParcelableExtra("event");
        // A missing event ends the screen before any view is wired, so the click handlers never
        // see a null event.
        if (event == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.title)).setText(event.getTitle());
        ((TextView) findViewById(R.id.deal_price)).setText(event.getTicketPrice());
        ticketCount = (TextView) findViewById(R.id.tv_count);
        totalCost = (TextView) findViewById(R.id.total_amount);
        findViewById(R.id.backlayout).setOnClickListener(this);
        findViewById(R.id.minus).setOnClickListener(this);
        findViewById(R.id.plus).setOnClickListener(this);
        findViewById(R.id.post_submit).setOnClickListener(this);
        showTickets();
    }

    /**
     * Example: a price of "12.5" with 3 tickets gives 37.5, which String.valueOf shows as "37.5";
     * a whole total such as 2 × "10" shows as "20.0".
     */
    private double total() {
        return tickets * AppUtils.parseDoubleSafe(event.getTicketPrice());
    }

    private void showTickets() {
        ticketCount.setText(String.valueOf(tickets));
        totalCost.setText(String.valueOf(total()));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backlayout) {
            finish();
        } else if (id == R.id.minus) {
            // The count never drops below 1.
            if (tickets > 1) {
                tickets--;
                showTickets();
            }
        } else if (id == R.id.plus) {
            // A maximum of 0 or less means no limit. With a maximum of 4, the count stops at 4 and
            // further taps do nothing.
            if (event.getMaxticketsallowed() <= 0 || tickets < event.getMaxticketsallowed()) {
                tickets++;
                showTickets();
            }
        } else if (id == R.id.post_submit) {
            buyTickets();
        }
    }

    private void buyTickets() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""));
        params.put("session_id", PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""));
        params.put("event_id", event.getEventsNo());
        params.put("no_of_tickets", tickets);
        params.put("tickets_cost", total());
        MyApplication.getApiService().buyEvent(params).enqueue(new ApiCallback((result, status, error) -> {
            try {
                JSONObject response = new JSONObject(result);
                // Success needs both a zero status and message id 1; otherwise the server's
                // message is shown and the screen stays open for another try. A reply that can't
                // be parsed, or that lacks the message id, lands in the catch and shows the
                // network alert.
                if (status == 0 && response.getInt(getResources().getString(R.string.PARAM_MESSAGE_ID)) == 1) {
                    AppUtils.showToastTopLong(this, "Tickets booked");
                    setResult(Activity.RESULT_OK);
                    finish();
                    return;
                }
                AppUtils.showErrorMessage(this, response.optString(getResources().getString(R.string.PARAM_MESSAGE_STRING)));
            } catch (Exception e) {
                AppUtils.showErrorMessage(this, getResources().getString(R.string.network_alert));
            }
        }, null, true, this, "Booking..."));
    }
}
