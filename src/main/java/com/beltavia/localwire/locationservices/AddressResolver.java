/*
 * Turns a latitude and longitude into a place name and shows it in a TextView. resolveCoordinates
 * parses the text and starts GeocodeTask, which asks the platform Geocoder off the main thread.
 * When the Geocoder gives no result or no locality, it falls back to reverseGeocode, a web lookup
 * through GeocodeApiClient whose reply parseGeocodeResponse reads. Both paths write the shared
 * address field, so it holds whatever lookup finished last. The text that reaches onPostExecute is
 * the locality name, or null when neither source found one.
 */
package com.beltavia.localwire.locationservices;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.beltavia.localwire.utils.Logger;

public class AddressResolver {

    public AddressResolver(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    /**
     * Target view: onPostExecute writes the result into it on the main thread and makes it
     * visible.
     */
    private TextView textView;
    Context context;
    /**
     * Last resolved address, shared by the task's background thread and reverseGeocode. It is
     * replaced on every lookup, even one that finds nothing.
     */
    Address address;

    // Expects "latitude,longitude"
    public Address resolveCoordinates(String lat)
    {
        // Splits on commas, so "12.97,77.59" gives two parts. Text with no comma starts no lookup,
        // and a part that is not a number makes parseDouble throw NumberFormatException.
        final String [] latlng = lat.split("[,]");
        if (latlng.length > 1) {
            // This Location only carries the two coordinates into the task.
            Location dummy = new Location("dummy");
            dummy.setLatitude(Double.parseDouble(latlng[0]));
            dummy.setLongitude(Double.parseDouble(latlng[1]));
            new GeocodeTask(context).execute(dummy);
        }
        // The task runs asynchronously, so this returns the address field as it is now. That is
        // the value left by an earlier lookup, or null, not the result of the lookup just started.
        return address;
    }


    public class GeocodeTask extends AsyncTask<Location, Void, String> {

        public GeocodeTask(Context context) {
            // Replaces the resolver's context with the one given here; the Geocoder in
            // doInBackground reads this field.
            AddressResolver.this.context = context;


        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Location... params) {
            // Runs on the task's background thread, so the blocking Geocoder and web calls below
            // stay off the UI thread.
            Geocoder geocoder =
                    new Geocoder(AddressResolver.this.context, Locale.getDefault());

            // Get the current location
            // from the input parameter list
            Location loc = params[0];

            List<Address> addresses = null;
            // IOException and bad coordinates are only logged, leaving addresses null so the web
            // fallback below runs. Any other throwable reaches the outer catch.
            try {
                try {

                    // Call the synchronous getFromLocation() method
                    // by passing in the latitude and longitude
                    // of the current location
                    addresses = geocoder.getFromLocation(loc.getLatitude(),
                            loc.getLongitude(), 1);
                } catch (IOException e1) {
                    e1.printStackTrace();
                } catch (IllegalArgumentException e2) {

                    // Construct a message containing the invalid arguments
                    String errorString = "Illegal arguments " +
                            Double.toString(loc.getLatitude()) +
                            " , " +
                            Double.toString(loc.getLongitude()) +
                            " passed to address service";
                    Logger.error(
                            "LocationSampleActivity",
                            errorString);
                    e2.printStackTrace();

                }
            } catch (Throwable t) {
                // Still run the web lookup before passing the failure on
                reverseGeocode(loc);
                // The throwable is rethrown after the web lookup, so onPostExecute is not reached
                // for this call.
                throw t;
            }

            // If the geocoder returned an address, use its locality
            if (addresses != null && addresses.size() > 0) {
                // Get the first address
                address = addresses.get(0);

                // getLocality may be null here; string concatenation then prints "null".
                Logger.d("address", address.getLocality()+"- "+address.getCountryName()+"-"+address.toString());

                // Format the first line of address
                String addressText = address.getLocality() != null ? String.format("%s",
                        address.getLocality())
                        : reverseGeocode(loc);


                // If the Geocoder result has a locality, that name is returned. If its locality is
                // null, the web lookup's answer is returned instead, and that may itself be null.
                return addressText;


            } else {
                // With no Geocoder result the web lookup decides, and its answer may be null.
                return reverseGeocode(loc);
            }
        }


        @Override
        protected void onPostExecute(String result) {
            // Output the result to the UI.
            Logger.d("address", result);
            // Runs on the main thread after doInBackground returns; result is null when no source
            // found a locality.
            textView.setText(result);
            textView.setVisibility(View.VISIBLE);
        }
    }

    public String reverseGeocode(Location loc) {
        // The constructor gets zeros and nulls; the real coordinates go to fetchGeocode, where
        // type 1 selects the latlng lookup.
        GeocodeApiClient geocodeApiClient = new GeocodeApiClient(0, 0, null, null);
        JSONObject jsonObj = geocodeApiClient.fetchGeocode(loc.getLatitude(),loc.getLongitude(),null,1);
        // fetchGeocode returns an empty JSONObject on network or parse failure.
        // parseGeocodeResponse turns that into an AddressInfo whose fields are all null or 0.0.
        AddressInfo addressInfo = parseGeocodeResponse(jsonObj);

        // A fresh Address replaces the shared field before any check. A lookup that finds nothing
        // therefore leaves an address with no locality, not the previous address.
        address = new Address(Locale.getDefault());
        String addressText = null;
        if (addressInfo != null) {

            address.setAdminArea(addressInfo.adminArea);
            address.setSubAdminArea(addressInfo.subAdminArea);
            address.setPostalCode(addressInfo.postalCode);
            address.setCountryName(addressInfo.country);
            address.setLocality(addressInfo.locality);
            address.setLatitude(addressInfo.latitude);
            address.setLongitude(addressInfo.longitude);
            // addressInfo is never null, so this always runs; with no locality the text is null.
            addressText = address.getLocality();
        }

        return addressText;
    }


    /**
     * Reads the first result of a geocoding JSON reply. Each address component is classified only
     * by the first entry of its types array, and a later component with the same first type
     * overwrites an earlier one. Unless status is "OK" and there is at least one result, every
     * field stays null or 0.0.
     */
    public AddressInfo parseGeocodeResponse(JSONObject jsonObj) {
        AddressInfo addressInfo = new AddressInfo();
        try {
            if (jsonObj != null) {
                if (jsonObj.getString("status").equals("OK")) {
                    JSONArray resultArray = jsonObj.getJSONArray("results");

                    if (resultArray.length() > 0) {
                        JSONObject jsonobject = resultArray.getJSONObject(0);
                        JSONArray components = jsonobject.getJSONArray("address_components");
                        for (int i = 0; i < components.length(); i++) {
                            JSONObject c = components.getJSONObject(i);
                            JSONArray types = c.getJSONArray("types");
                            if (types.getString(0).equals("locality")) {
                                addressInfo.locality = c.getString("long_name");
                                Logger.d("locality", addressInfo.locality);
                            } else if (types.getString(0).equals("administrative_area_level_2")) {
                                addressInfo.subAdminArea = c.getString("long_name");
                                Logger.d("subadmin", addressInfo.subAdminArea);
                            } else if (types.getString(0).equals("administrative_area_level_1")) {
                                addressInfo.adminArea = c.getString("long_name");
                                Logger.d("admin", addressInfo.adminArea);
                            } else if (types.getString(0).equals("country")) {
                                addressInfo.country = c.getString("long_name");
                                Logger.d("country", addressInfo.country);
                            } else if (types.getString(0).equals("postal_code")) {
                                addressInfo.postalCode = c.getString("long_name");
                                Logger.d("postal_code", addressInfo.postalCode);
                            }
                        }

                        // These coordinates come from the result's geometry.location, not from the
                        // point that was queried.
                        JSONObject geometry = jsonobject.getJSONObject("geometry");
                        JSONObject location = geometry.getJSONObject("location");
                        if (location != null) {
                            addressInfo.latitude = location.getDouble("lat");
                            addressInfo.longitude = location.getDouble("lng");
                            Logger.d("location", addressInfo.latitude + "//" + addressInfo.longitude);
                        }
                    }
                }

            }
        } catch (JSONException e) {
            // A missing key throws JSONException, which ends parsing here. Fields filled before it
            // are kept, and the partial object is still returned.
            e.printStackTrace();
        }

        return addressInfo;
    }
}
