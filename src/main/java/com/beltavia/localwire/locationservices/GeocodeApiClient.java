/*
 * Fetches a Google Maps geocoding reply over HTTP and returns it as a JSONObject. fetchGeocode
 * blocks the calling thread until the whole body is read, so it must not run on the Android main
 * thread, where network access is rejected. It never returns null: a network or parse failure
 * yields an empty JSONObject.
 */
package com.beltavia.localwire.locationservices;

import android.location.Address;
import android.net.Uri;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.beltavia.localwire.utils.Logger;

public class GeocodeApiClient  {

    public interface GeocodeListener {

    }

    public GeocodeApiClient(double lat, double lon, String address, GeocodeListener geocodeListener) {

        List<Address> addresses = new ArrayList<Address>();
        String url="&sensor=false&location="+lat+","+lon +"&key=YOUR_API_KEY";
    }


    /**
     * type 1 means reverse lookup by latlng; any other value means forward lookup by address, with
     * the address appended URL-encoded.
     */
    public JSONObject fetchGeocode(double latitude, double longitude, String address, int type){
        final HttpGet atsrequest;
        if(type==1)
            atsrequest = new HttpGet(
                    "https://maps.google.com/maps/api/geocode/json?latlng="+latitude+","+longitude+"&sensor=true"
                            +"&key=YOUR_API_KEY");
        else
            atsrequest = new HttpGet(
                    "https://maps.google.com/maps/api/geocode/json?address="+Uri.encode(address)+"&sensor=true"
                            +"&key=YOUR_API_KEY");

        final HttpClient client = new DefaultHttpClient();
        StringBuilder stringBuilder = new StringBuilder();
        Logger.d("Fetch Location", "https://maps.google.com/maps/api/geocode/json?latlng="+latitude+","+longitude+"&sensor=true");
        try {
            HttpResponse httpResponse = client.execute(atsrequest);
            HttpEntity httpEntity = httpResponse.getEntity();
            InputStream inputStream = httpEntity.getContent();
            int b;
            // Reads the response as UTF-8 text through a buffered reader.
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            char[] buf = new char[4096];
            // read returns the number of chars it filled, or -1 at end of stream. Only that many
            // are appended, so a final chunk of 100 chars adds 100, not 4096.
            while ((b = reader.read(buf)) != -1) {
                stringBuilder.append(buf, 0, b);
            }
        } catch (IOException e) {
            // After a network error, whatever body was read so far, possibly nothing, still goes
            // to the parser below.
            e.printStackTrace();
        }

        // Default result when the body is empty or not valid JSON. parseGeocodeResponse then finds
        // no status key and returns empty fields.
        JSONObject jsonObject = new JSONObject();

        try {
            Logger.d("location",stringBuilder.toString());
            jsonObject = new JSONObject(stringBuilder.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

}
