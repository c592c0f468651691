/*
 * Shows the event's title and fills the name field from the stored profile name. On submit it
 * checks the fields and sends the registration through the app's API service. The callback closes
 * the screen on success and otherwise shows the server's message.
 */
package com.beltavia.localwire.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.beltavia.localwire.MyApplication;
import com.beltavia.localwire.R;
import com.beltavia.localwire.api.ApiCallback;
import com.beltavia.localwire.model.EventData;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.utils.AppUtils;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Registers the user for the event of the events pop-up ("event", an EventData) with a name, an
 * email and a phone number.
 */
public class EventRegisterActivity extends FragmentActivity implements View.OnClickListener {

    private EventData event;
    private EditText nameField, emailField, phoneField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_register);
        event = getIntent().getParcelableExtra("event");
        // Without an event there is nothing to register for, so the screen closes before any field
        // is set up.
        if (event == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.title)).setText(event.getTitle());
        nameField = (EditText) findViewById(R.id.fullname);
        emailField = (EditText) findViewById(R.id.email);
        phoneField = (EditText) findViewById(R.id.mobile_number);
        nameField.setText(PrefUtils.getString(getResources().getString(R.string.PREF_PROFILE_USER_NAME), ""));
        findViewById(R.id.backlayout).setOnClickListener(this);
        findViewById(R.id.post_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backlayout) {
            finish();
        } else if (v.getId() == R.id.post_submit) {
            register();
        }
    }

    private void register() {
        String name = nameField.getText().toString().trim();
        String email = emailField.getText().toString().trim();
        String phone = phoneField.getText().toString().trim();
        // A name is required, plus at least one way to reach the user: name "A" with phone "555"
        // and no email passes, while a name with neither fails.
        if (name.length() == 0 || (email.length() == 0 && phone.length() == 0)) {
            AppUtils.showErrorMessage(this, "Please enter your name and an email or phone number");
            return;
        }
        AppUtils.hideKeyboard(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""));
        params.put("session_id", PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""));
        // The event is identified by its number, sent as text.
        params.put("event_id", String.valueOf(event.getEventsNo()));
        params.put("name", name);
        params.put("email", email);
        params.put("contact", phone);
        MyApplication.getApiService().eventRegistration(params).enqueue(new ApiCallback((result, status, error) -> {
            try {
                JSONObject response = new JSONObject(result);
                // Success needs both a callback status of 0 and a message id of 1 in the body.
                if (status == 0 && response.getInt(getResources().getString(R.string.PARAM_MESSAGE_ID)) == 1) {
                    AppUtils.showToastTopLong(this, "You are registered for " + event.getTitle());
                    finish();
                    return;
                }
                // Any other reply shows the server's message text, which is empty when the body
                // has none.
                AppUtils.showErrorMessage(this, response.optString(getResources().getString(R.string.PARAM_MESSAGE_STRING)));
            } catch (Exception e) {
                // A body that cannot be read as JSON is reported as a network problem.
                AppUtils.showErrorMessage(this, getResources().getString(R.string.network_alert));
            }
        }, null, true, this, "Registering..."));
    }
}
