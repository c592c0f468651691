/*
 * Pulls the signed-in user's connections from the URL_GET_PEOPLE endpoint and saves them to the
 * local PeopleDbHelper table. onHandleIntent posts the highest stored connection id and the user
 * id as a form body over HttpURLConnection and reads the body of an HTTP 200 reply. When that
 * reply's message id is 1, it passes the result-set array to storePeople. Any exception along the
 * way is printed, and the intent ends without saving.
 */
package com.beltavia.localwire.services;

import android.app.IntentService;
import android.content.Intent;

import com.beltavia.localwire.R;
import com.beltavia.localwire.database.PeopleDbHelper;
import com.beltavia.localwire.model.PeoplePojo;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.utils.Logger;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PeopleService extends IntentService {

    public PeopleService() {
        super("PeopleService");
    }

    /**
     * Joins the pairs as URL-encoded name=value with & between them. For example, max_sno 12 and
     * target_user_id 7 give "max_sno=12&target_user_id=7".
     */
    private String buildQueryString(List<NameValuePair> params) throws UnsupportedEncodingException {

        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (NameValuePair pair : params) {
            if (first)
                first = false;
            else
                result.append("&");
            Logger.debug(pair.getName(), pair.getValue());
            result.append(URLEncoder.encode(pair.getName(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
        }

        return result.toString();
    }

    /**
     * Maps each object to a PeoplePojo and saves the whole batch in one saveConnections call.
     * Every field read is required, so one object that lacks a key, or holds a non-numeric value
     * for an int field, throws JSONException before anything is saved. A null array, or one that
     * yields no items, writes nothing.
     */
    public void storePeople(JSONArray mPeopleArray) throws JSONException {

        if (mPeopleArray != null) {
            List<PeoplePojo> feedPojos = new ArrayList<>();
            for (int i = 0; i < mPeopleArray.length(); i++) {
                JSONObject feedObject = mPeopleArray.getJSONObject(i);
                if (feedObject != null) {
                    PeoplePojo item = new PeoplePojo();
                    item.cat = feedObject.getInt("cat");
                    item.connId = feedObject.getInt("ConnId");
                    item.userId = feedObject.getInt("userId");
                    item.uId = feedObject.getString("uid");
                    item.userName = feedObject.getString("userName");
                    item.userImage = feedObject.getString("userImage");
                    item.verifiedUser = feedObject.getInt("verifiedUser");
                    feedPojos.add(item);
                }
            }
            if (feedPojos.size() > 0) {
                PeopleDbHelper peopleDbHelper = new PeopleDbHelper(PeopleService.this);
                peopleDbHelper.saveConnections(feedPojos);
            }
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String server_url = getResources().getString(R.string.URL_GET_PEOPLE);
        try {

            Logger.debug("PeopleService", server_url);
            URL url = new URL(server_url);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true); // the form body below is written to the connection
            conn.setRequestProperty("Accept-Language", "en-US");
            conn.setRequestProperty("Accept", "application/json");
            conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
            PeopleDbHelper mPeopleDbHelper = new PeopleDbHelper(PeopleService.this);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // max_sno is the largest connection id already stored in peopleTable, sent as text.
            params.add(new BasicNameValuePair("max_sno", "" + mPeopleDbHelper.getMaxConnectionId(PeopleDbHelper.peopleTable)));
            // target_user_id falls back to "-11" when no user id is stored.
            params.add(new BasicNameValuePair("target_user_id", PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), "-11")));
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            // The body must be fully written and the stream closed before getResponseCode, which
            // sends the request and waits for the reply.
            writer.write(buildQueryString(params));
            writer.flush();
            writer.close();
            os.close();
            conn.connect();
            int responseCode = conn.getResponseCode();

            // Any other status code skips parsing and only logs the code.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String input;
                String data = "";
                while ((input = in.readLine()) != null) {
                    // readLine drops line breaks, so the lines are joined with nothing between
                    // them before the JSON is parsed.
                    data += input;
                }
                JSONObject jsonObject = new JSONObject(data);
                // Any message id other than 1 leaves the database unchanged.
                if (jsonObject.getInt(getResources().getString(R.string.PARAM_MESSAGE_ID)) == 1) {
                    storePeople(jsonObject.getJSONArray(getResources().getString(R.string.PARAM_FEEDS_RESULTSET)));
                }
                Logger.debug("PeopleService", data);
            }
            Logger.debug("PeopleService", responseCode + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
