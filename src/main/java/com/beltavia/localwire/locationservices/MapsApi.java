/*
 * Sends requests to the Maps geocoding and Places autocomplete web services and turns their JSON
 * replies into app objects. fetchGeocodeJson returns the geocoding reply as a raw JSONObject.
 * parseGeocodeResult then reduces that reply to a LatLng2 holding the first result's coordinates
 * and formatted address, or to null. autocompletePlaces centres its query on the "lat,lng" string
 * stored in preferences and maps each prediction to a PlacePrediction. All members are static and
 * share no mutable state.
 */
package com.beltavia.localwire.locationservices;

import android.content.Context;
import android.location.Location;

import com.beltavia.localwire.R;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.profile.PlacePrediction;
import com.beltavia.localwire.utils.Logger;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google Maps API methods
 */
public final class MapsApi {
    /**
     * Returned by formatLatLng when there is no location.
     */
    public static final String EMPTY = new String();

    /**
     * The address is URL-encoded as UTF-8 into the query string before the request is sent. If
     * nothing could be read, parsing the empty text throws JSONException to the caller, so callers
     * must handle that exception as well as a successful reply.
     */
    public static JSONObject fetchGeocodeJson(String locationAddress,boolean modifiedAddress) throws UnsupportedEncodingException, JSONException{
        Logger.logDebug("Tag doGet", "making HTTP GET req");

        Logger.logDebug("Url :", locationAddress);
        HttpGet httpGet = new HttpGet("https://maps.google.com/maps/api/geocode/json?address=" + URLEncoder.encode(locationAddress, "UTF-8") + "&key=YOUR_GEOCODING_API_KEY&sensor=false");

        HttpClient httpClient = new DefaultHttpClient();
        InputStream inputStream = null;

        // Making HTTP Get Request
        StringBuilder stringBuilder = new StringBuilder();
        try {
            // This call blocks on network I/O until the response arrives.
            HttpResponse response = httpClient.execute(httpGet);
            inputStream = response.getEntity().getContent();

            int byteCharacter;
            // read response content till end
            while ((byteCharacter = inputStream.read()) != -1) {
                // append content to string builder
                stringBuilder.append((char) byteCharacter);
            }

        } catch (IOException e) {
            // read errors are ignored; whatever was read is parsed below
        }
        JSONObject jObject = new JSONObject();

        // A truncated or non-JSON body makes this constructor throw JSONException, which
        // propagates out of the method.
        return new JSONObject(stringBuilder.toString());
    }

    /**
     * The latitude_longitude string resource receives both values as format arguments, so it
     * decides their precision and layout.
     */
    public static String formatLatLng(Context context, Location location) {
        if (location == null) {
            return EMPTY;
        }

        return context.getString(R.string.latitude_longitude,
                location.getLatitude(), location.getLongitude());
    }

    /**
     * Walks status, then results[0], then geometry, then location, and returns null if any step is
     * absent or the status is not "ok" (case ignored). Only the first result is used, and
     * formatted_address is optional. For example,
     * {"status":"OK","results":[{"geometry":{"location":{"lat":1.5,"lng":2.5}}}]} yields a LatLng2
     * built from 1.5, 2.5 and a null address.
     */
    public static LatLng2 parseGeocodeResult(JSONObject result)
            throws JSONException {
        if (result.has("status")) {
            String status = result.getString("status");
            if (status.equalsIgnoreCase("ok")) {
                // When the status is ok, a missing results array throws JSONException instead of
                // returning null, and so does a location without lat or lng.
                JSONArray results = result.getJSONArray("results");
                if (results.length() > 0) {
                    JSONObject jResult = results.getJSONObject(0);
                    if (jResult.has("geometry")) {
                        String addr = null;
                        if (jResult.has("formatted_address")) {
                            addr = jResult.getString("formatted_address");
                        }
                        JSONObject jGeometry = jResult.getJSONObject("geometry");
                        if (jGeometry.has("location")) {
                            JSONObject jLocation = jGeometry.getJSONObject("location");
                            return new LatLng2(jLocation.getDouble("lat"),
                                    jLocation.getDouble("lng"), addr);

                        }
                    }
                }
            }
        }
        return null;
    }
    /**
     * These three parts are joined into the autocomplete endpoint URL.
     */
    private static final String PLACES_API_BASE = "https://maps.googleapis.com/maps/api/place";
    private static final String TYPE_AUTOCOMPLETE = "/autocomplete";
    private static final String OUT_JSON = "/json";

    /**
     * Returns null when the URL is malformed, when connecting or reading fails, or when the reply
     * has no parsable predictions array. An empty predictions array gives an empty list.
     */
    public static ArrayList<PlacePrediction> autocompletePlaces(Context context,String input) {
        ArrayList<PlacePrediction> resultList = null;

        HttpURLConnection conn = null;
        StringBuilder jsonResults = new StringBuilder();
        try {
            StringBuilder sb = new StringBuilder(PLACES_API_BASE + TYPE_AUTOCOMPLETE + OUT_JSON);
            sb.append("?sensor=false&key=YOUR_PLACES_API_KEY");
            // The stored PREF_LAT_LNG value is the centre of the search bias, and "0,0" is used
            // when it is unset. The radius of 100 is in metres.
            sb.append("&location=" + URLEncoder.encode(PrefUtils.getString(context.getResources().getString(R.string.PREF_LAT_LNG),"0,0"), "utf8"));
            sb.append("&radius=" + "100");
            sb.append("&input=" + URLEncoder.encode(input, "utf8"));
                Logger.log("Locarjdnjnsd-->",""+sb);
            URL url = new URL(sb.toString());
            conn = (HttpURLConnection) url.openConnection();
            // For error HTTP statuses, getInputStream throws IOException, which the handler below
            // logs before returning null.
            InputStreamReader in = new InputStreamReader(conn.getInputStream());
            // Load the results into a StringBuilder
            int read;
            char[] buff = new char[1024];
            while ((read = in.read(buff)) != -1) {
                jsonResults.append(buff, 0, read);
            }
        } catch (MalformedURLException e) {
            Logger.logException("placeAPI", "Error processing Places API URL", e);
            return resultList;
        } catch (IOException e) {
            Logger.logException("placeAPI", "Error connecting to Places API", e);
            return resultList;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        try {
            // Create a JSON object hierarchy from the results
            JSONObject jsonObj = new JSONObject(jsonResults.toString());
            JSONArray predsJsonArray = jsonObj.getJSONArray("predictions");

            // Extract the Place descriptions from the results
            resultList = new ArrayList<PlacePrediction>(predsJsonArray.length());
            for (int i = 0; i < predsJsonArray.length(); i++) {
                JSONObject pr = predsJsonArray.getJSONObject(i);
                // Each prediction must have structured_formatting with main_text and
                // secondary_text. If one lacks any of these, the resulting exception ends the
                // loop, and the list keeps the predictions already added.
                JSONObject structuredFormatting = pr.getJSONObject("structured_formatting");
                PlacePrediction placePrediction = new PlacePrediction();
                placePrediction.setMainText(structuredFormatting.getString("main_text"));
                placePrediction.setSecondaryText(structuredFormatting.getString("secondary_text"));
                placePrediction.setDescription(pr.getString("description"));
                resultList.add(placePrediction);
            }
        } catch (JSONException e) {
            Logger.logError("placeAPI", "Cannot process JSON results");
        }

        return resultList;
    }
}
