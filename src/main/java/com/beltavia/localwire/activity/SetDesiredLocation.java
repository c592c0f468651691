/*
 * Lets the user pick a location on a map, either by panning or by choosing an autocomplete place
 * suggestion, and saves the map's centre as a "lat,lng" preference string. onCreate builds the
 * views and a location client. onResume calls initMap, after location permission is granted on API
 * 23 and up, which connects the client and loads the map, and onPause disconnects the client. Once
 * connected, fused location fixes arrive in onLocationChanged and are passed to the map through
 * the listener it supplied in activate. Every camera move records the centre in selectedLatLng,
 * which the save button writes before finishing with RESULT_OK.
 */
package com.beltavia.localwire.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.beltavia.localwire.R;
import com.beltavia.localwire.adapters.LocationSearchAdapter;
import com.beltavia.localwire.locationservices.LatLng2;
import com.beltavia.localwire.locationservices.MapsApi;
import com.beltavia.localwire.profile.PlacePrediction;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.widget.crouton.CacheCleaner;
import com.beltavia.localwire.widget.crouton.CroutonStyle;
import com.beltavia.localwire.utils.AppUtils;
import com.beltavia.localwire.utils.NetworkUtils;

import external.common.android.permissions.PermissionCallback;
import external.common.android.permissions.PermissionHelper;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SetDesiredLocation extends FragmentActivity implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks,
        LocationListener,
        GoogleMap.OnCameraChangeListener,
        LocationSource,
        GoogleMap.OnMyLocationButtonClickListener,
        GoogleApiClient.OnConnectionFailedListener
{
    /**
     * Shared by every instance; its priority is set once in the static block and used in each
     * onConnected request.
     */
    private static final LocationRequest locationRequest;

    static {
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(102);
    }

    /**
     * Null until the camera first moves, and save writes nothing while it is null.
     */
    LatLng selectedLatLng;
    Button saveButton;
    ImageView clearButton;
    ProgressBar progressBar;
    TextView windowText;
    RelativeLayout backLayout;
    PermissionHelper permissionHelper;
    /**
     * Supplied by the map in activate and cleared in deactivate; fixes that arrive while it is
     * null are dropped.
     */
    private LocationSource.OnLocationChangedListener locationListener = null;
    private GoogleApiClient apiClient;
    private SupportMapFragment mapFragment;
    private GoogleMap googleMap;
    private AutoCompleteTextView placesInput;

    private void initMap() {


        // connect() returns before the client is connected, and onConnected starts the updates
        // later.
        apiClient.connect();
        // initMap runs on each onResume, so this callback can run again and re-centre the camera
        // each time.
        mapFragment.getMapAsync(new OnMapReadyCallback() {

            @Override
            public void onMapReady(GoogleMap map) {
                googleMap = map;
                // With this activity as location source, the map's my-location layer takes its
                // fixes from onLocationChanged instead of its own provider.
                googleMap.setLocationSource(SetDesiredLocation.this);
                googleMap.setMyLocationEnabled(true);
                googleMap.setOnMyLocationButtonClickListener(SetDesiredLocation.this);

                if (googleMap != null) {

                    googleMap.setMyLocationEnabled(true);
                    googleMap.setOnCameraChangeListener(SetDesiredLocation.this);

                    String LatLngFixedString = PrefUtils.getString(getString(R.string.PREF_LAT_LNG), "0,0");

                    // "0,0" is the default and means no saved location. Otherwise a value such as
                    // "12.5,77.6" splits into latitude 12.5 and longitude 77.6 for a zoom 16
                    // camera. This key, PREF_LAT_LNG, is different from the one that save writes.
                    if (!LatLngFixedString.equalsIgnoreCase("0,0")) {

                        String latLongPrefs[] = LatLngFixedString.split(",");

                        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(latLongPrefs[0]), Double.parseDouble(latLongPrefs[1])), 16f);

                        SetDesiredLocation.this.googleMap.animateCamera(cameraUpdate);
                        SetDesiredLocation.this.googleMap.moveCamera(cameraUpdate);
                    } else {

                        // The location is null when there is no fix yet or the client is not
                        // connected yet, and then the camera is left where it is.
                        Location currentDeviceLocation = apiClient.isConnected() ? LocationServices.FusedLocationApi.getLastLocation(apiClient) : null;

                        if (currentDeviceLocation != null) {

                            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(currentDeviceLocation.getLatitude(), currentDeviceLocation.getLongitude()), 16f);

                            SetDesiredLocation.this.googleMap.animateCamera(cameraUpdate);
                            SetDesiredLocation.this.googleMap.moveCamera(cameraUpdate);

                        }
                    }
                }

            }
        });
    }





    /**
     * Animates to the geocoded point at the same zoom 16 that initMap uses; before the map is
     * ready the call does nothing.
     */
    private void moveCameraTo(LatLng2 loc) {

        double latFixed = loc.getLatitude();
        double lonFixed = loc.getLongitude();

        LatLng latLng = new LatLng(latFixed, lonFixed);
        CameraPosition.Builder cameraBuilder = new CameraPosition.Builder();
        cameraBuilder.target(latLng);
        cameraBuilder.zoom(16f);
        CameraPosition cameraPosition = cameraBuilder.build();

        if (googleMap != null) {
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnected(Bundle bundle) {
        // Updates go to onLocationChanged on this activity and stop when onPause disconnects the
        // client.
        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
    }

    @Override
    public boolean onMyLocationButtonClick() {
        // Returning false lets the map run its default action of moving the camera to the user's
        // location, which also updates selectedLatLng through onCameraChange.
        return false;
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        this.locationListener = listener;
    }

    @Override
    public void deactivate() {
        locationListener = null;
    }

    @Override
    public void onConnectionFailed(com.google.android.gms.common.ConnectionResult connectionResult) {

    }


    public void initViews() {


        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

        // Initialised before any use of CameraUpdateFactory so that the Maps classes are ready.
        MapsInitializer.initialize(this);

        GoogleApiClient.Builder fBuilder =
                new GoogleApiClient.Builder(this);
        fBuilder.addApi(LocationServices.API);
        fBuilder.addConnectionCallbacks(this);
        fBuilder.addOnConnectionFailedListener(this);
        apiClient = fBuilder.build();

        // Moves the map's built-in control view to the bottom left corner
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((View) findViewById(1).getParent()).findViewById(2).getLayoutParams();

        // A rule value of 0 removes that rule, so the old top and right alignment is cleared
        // before bottom and left are set. The margins put 25 pixels at the left and at the bottom.
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        params.setMargins(25, 0, 0, 25);

        saveButton = (Button) findViewById(R.id.save);
        saveButton.setOnClickListener(this);

        backLayout = (RelativeLayout) findViewById(R.id.backlayout);
        backLayout.setOnClickListener(this);

        clearButton = (ImageView) findViewById(R.id.clear);
        clearButton.setOnClickListener(this);

        progressBar =  (ProgressBar) findViewById(R.id.progress);

        placesInput = (AutoCompleteTextView) findViewById(R.id.etPlaces);
        // AutoCompleteTextView treats a threshold of 0 or less as 1, so suggestions start from the
        // first typed character.
        placesInput.setThreshold(0);

        windowText = (TextView)findViewById(R.id.window_text);
        windowText.setText("  Show posts around this location  ");

        //autocompltion;
        LocationSearchAdapter locationAuto = new LocationSearchAdapter(this, R.layout.place_item);
        placesInput.setAdapter(locationAuto);


        placesInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                PlacePrediction placePrediction = (PlacePrediction) parent.getAdapter().getItem(position);

                // The geocoding request needs the network, so without it only an alert is shown
                // and the camera stays where it is.
                if (NetworkUtils.isNetworkAvailable(SetDesiredLocation.this)) {

                    AppUtils.hideKeyboard(SetDesiredLocation.this);
                    // Only the suggestion's description text is passed on, and the task geocodes
                    // it to coordinates off the main thread.
                    new PlaceSearchTask(placePrediction.getDescription()).execute();


                } else {

                    AppUtils.showCrotonMessage(SetDesiredLocation.this, getResources().getString(R.string.crouton_no_network), CroutonStyle.ALERT, true);

                }

            }
        });


    }


    /**
     * Runs one geocode per selection. onPreExecute shows a blocking progress dialog on the UI
     * thread, doInBackground fills loc, and onPostExecute dismisses the dialog and then either
     * moves the camera or shows a toast.
     */
    private class PlaceSearchTask extends AsyncTask<Void, Void, Void> {
        /**
         * Stays null when fetching or parsing throws, or when the parse yields null, and that
         * leads to the not-found toast.
         */
        LatLng2 loc = null;
        ProgressDialog progressDialog = null;
        private String placeQuery;

        public PlaceSearchTask(String query) {
            this.placeQuery = query;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            JSONObject json;
            try {
                json = MapsApi.fetchGeocodeJson(placeQuery, false);
                loc = MapsApi.parseGeocodeResult(json);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (progressDialog != null)
                progressDialog.dismiss();

            if (loc != null) {
                moveCameraTo(loc);
            } else {
                Toast.makeText(SetDesiredLocation.this, "Sorry!, Not able to find the place", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(SetDesiredLocation.this, "Locating", "Please Wait ...");
            super.onPreExecute();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.backlayout:
                // Back leaves without saving, even if the map was moved.
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.save:

                if (selectedLatLng != null) {
                    // Stored as latitude, a comma, then longitude: for example 12.5 and 77.6
                    // become "12.5,77.6", the same comma format that initMap splits from its own
                    // key.
                    PrefUtils.putString(getResources().getString(R.string.PREF_DESIRED_LAT_LNG), (selectedLatLng.latitude + "," + selectedLatLng.longitude));

                }
                // RESULT_OK is returned even when nothing was written because the camera never
                // moved.
                setResult(RESULT_OK);
                finish();
                break;

            case R.id.clear:

                placesInput.setText("");
                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        permissionHelper = new PermissionHelper(this);
        setContentView(R.layout.mapmarker);
        // initViews must follow setContentView because it looks up the map fragment and the views
        // in this layout.
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CacheCleaner.clearAll();
        permissionHelper.onDestroy();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

        // The target is read from the map rather than from the passed position; both give the
        // camera's current centre.
        selectedLatLng = googleMap.getCameraPosition().target;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        permissionHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLocationChanged(Location currentLocation) {

        if (locationListener != null) {
            locationListener.onLocationChanged(currentLocation);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The client only connects once initMap has run, which on API 23 and up needs the
        // permission, so the check skips a client that never connected.
        if (apiClient.isConnected())
            apiClient.disconnect();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarded so the helper can run the onGranted or onDenied callback passed in onResume.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // From API 23, location is a runtime permission. initMap runs only on grant, and on denial
        // the map is never loaded and the client never connects.
        if (Build.VERSION.SDK_INT >= 23) {

            permissionHelper.requestPermissions(new String[]{getString(R.string.permission_location)}, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, new PermissionCallback() {
                @Override
                public void onDenied() {

                }

                @Override
                public void onGranted() {

                    initMap();

                }
            });
        } else {
            initMap();

        }
    }
}
