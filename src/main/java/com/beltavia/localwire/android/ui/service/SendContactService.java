/*
 * Uploads the contact list stored in preferences once a contacts import reports success.
 * onHandleIntent starts ServerRequests.importContacts, and its callback calls sendContacts only
 * when success is true. sendContacts sends the user id, session token, a stored counter and the
 * parsed contacts array to incrementSyncCounters.
 */
package com.beltavia.localwire.android.ui.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.beltavia.localwire.R;
import com.beltavia.localwire.network.ServerRequests;
import com.beltavia.localwire.preferences.PrefUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class SendContactService extends IntentService {

    private Context context = this;

    public SendContactService() {
        super("SendContactService");
    }

    void sendContacts() {

        // A null result means no list was ever stored, and then nothing is sent.
        String contacts = PrefUtils.getString("contacts_list", null);

        if (contacts != null) {
            try {
                HashMap<String, Object> tags = new HashMap<>();
                // Nothing is sent without a stored user id. An empty JSON array such as "[]" is
                // also skipped at the length check below.
                if (!TextUtils.isEmpty(PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""))) {
                    tags.put("user_id", PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""));
                    tags.put("session_id", PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""));
                    // The counter defaults to 1 when no value is stored.
                    tags.put("counter", PrefUtils.getInt("counter", 1));
                    JSONArray array = new JSONArray(contacts);
                    if (array.length() > 0) {
                        tags.put("contacts", array);
                        ServerRequests.getInstance().incrementSyncCounters(context, tags);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // Any exception thrown while starting the import is caught and printed, so handling
            // the intent does not fail.
            ServerRequests.getInstance().importContacts(context, (response, success) -> {
                if (success)
                    sendContacts();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
