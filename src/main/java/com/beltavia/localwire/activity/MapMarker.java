/*
 * Lets the user pick a point on a map, either by panning or by choosing a place from an
 * autocomplete list that is geocoded in the background, and stores the camera's centre as a
 * "lat,lng" preference on save. onCreate builds the views and the location client, and the map
 * arrives later in onMapReady. onMapReady centres the camera from stored preferences and installs
 * the activity as the map's location source. Fused location fixes flow between onResume's connect
 * and onPause's disconnect, and reach the map only while it has activated the source.
 * onCameraChange keeps cameraTarget current so the save click can persist it.
 */
package com.beltavia.localwire.activity;

import android.app.ProgressDialog;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.beltavia.localwire.R;
import com.beltavia.localwire.adapters.LocationSearchAdapter;
import com.beltavia.localwire.custom.MyButton;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.widget.crouton.CacheCleaner;
import com.beltavia.localwire.widget.crouton.CroutonStyle;
import com.beltavia.localwire.locationservices.LatLng2;
import com.beltavia.localwire.locationservices.MapsApi;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.profile.PlacePrediction;
import com.beltavia.localwire.utils.AppUtils;
import com.beltavia.localwire.utils.NetworkUtils;

import java.io.IOException;

import org.json.JSONException;

public class MapMarker extends FragmentActivity implements
        GoogleMap.OnCameraChangeListener,
        View.OnClickListener,
        OnMapReadyCallback,
        LocationSource,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener
{

    /**
     * Shared by every instance; built once in the static block and passed to each update request
     * in onConnected.
     */
    private static final LocationRequest locationRequest;

    static {
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(102);

    }

    /**
     * Null until onMapReady runs; the methods that move the camera dereference it, so they must
     * not run before the map is ready.
     */
    private GoogleMap map;

    private GoogleApiClient googleApiClient = null;
    private AutoCompleteTextView searchBox;
    ImageView clearButton;
    TextView windowText;
    MyButton saveButton;
    RelativeLayout saveLayout,nameLayout, backLayout;
    /**
     * Set by the map through activate and cleared through deactivate; onLocationChanged drops
     * fixes while it is null.
     */
    private LocationSource.OnLocationChangedListener locationListener = null;
    /**
     * Latest camera centre, null until onCameraChange first runs; the save click writes it only
     * when set.
     */
    LatLng cameraTarget;
    MyTextview topBarText;

    /**
     * Called from onCreate after setContentView, since every lookup needs the inflated layout.
     * Builds the API client without connecting it, which onResume does, and requests the map
     * asynchronously.
     */
    private void initViews() {

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);

        GoogleApiClient.Builder googleApiClient1 = new GoogleApiClient.Builder(this);
        googleApiClient1.addApi(LocationServices.API);

        googleApiClient1.addConnectionCallbacks(this);
        googleApiClient1.addOnConnectionFailedListener(this);
        googleApiClient = googleApiClient1.build();

        mapFragment.getMapAsync(this);

        saveLayout = (RelativeLayout)findViewById(R.id.save_layout);
        nameLayout = (RelativeLayout)findViewById(R.id.name_et_layout);

        topBarText = (MyTextview)findViewById(R.id.topbartext);

        windowText = (TextView)findViewById(R.id.window_text);
        windowText.setText("  Point this location  ");

        searchBox =  (AutoCompleteTextView)findViewById(R.id.etPlaces);
        // A threshold of 1 lets suggestions appear from the first typed character.
        searchBox.setThreshold(1);
        LocationSearchAdapter locationSearchAdapter= new LocationSearchAdapter(this,R.layout.place_item);
        searchBox.setAdapter(locationSearchAdapter);

        saveButton = (MyButton) findViewById(R.id.save);
        saveButton.setOnClickListener(this);

        backLayout = (RelativeLayout)findViewById(R.id.backlayout);
        backLayout.setOnClickListener(this);

        clearButton = (ImageView) findViewById(R.id.clear);
        clearButton.setOnClickListener(this);

        searchBox.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The adapter's items are PlacePrediction objects, and the chosen item's
                // description is the text sent to the geocoder.
                PlacePrediction place = (PlacePrediction) adapterView.getAdapter().getItem(position);
                AppUtils.hideKeyboard(MapMarker.this);
                // Without a network an alert crouton is shown instead and the camera stays where
                // it is.
                if (NetworkUtils.isNetworkAvailable(MapMarker.this)) {
                    new PlaceSearchTask(place.getDescription()).execute();
                } else {
                    AppUtils.showCrotonMessage(MapMarker.this,getResources().getString(R.string.crouton_no_network),
                            CroutonStyle.ALERT,true);
                }
            }
        });

    }

    /**
     * Turns a place description into coordinates off the main thread while a progress dialog is
     * shown, then animates the map there or shows a toast on failure.
     */
    private class PlaceSearchTask extends AsyncTask<Void,Void,Void>{

        private String address;
        public PlaceSearchTask(String address){
            this.address = address;
        }

        /**
         * Written on the worker thread and read in onPostExecute; stays null when the fetch or
         * parse throws, or when the parser returns null.
         */
        LatLng2 place = null;
        ProgressDialog progressDialog= null;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // IO and JSON errors are only logged; the null place then leads to the toast in
                // onPostExecute.
                place = MapsApi.parseGeocodeResult(MapsApi.fetchGeocodeJson(address, false));
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The dialog is dismissed before either outcome so it does not outlive the search.
            if(progressDialog!=null){
                progressDialog.dismiss();
            }

            if(place!=null){
                moveCameraToLocation(place);
            }else{
                Toast.makeText(MapMarker.this,"Sorry!, Not able to find the place",Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(MapMarker.this,"Locating","Please Wait ...");
            super.onPreExecute();
        }
    }

    /**
     * Splits "lat,lng" on the comma, so "12.5,77.6" gives LatLng(12.5, 77.6), and jumps there at
     * zoom 18 without animation. A string without a comma throws ArrayIndexOutOfBoundsException,
     * and a non-numeric part throws NumberFormatException. It also registers the camera listener
     * and turns on the my-location layer.
     */
    private void moveCameraToLatLngString(String latlngString){

        LatLng latLng = new LatLng(Double.parseDouble(latlngString
                .split(",")[0]), Double.parseDouble(latlngString
                .split(",")[1]));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));

        map.setOnCameraChangeListener(this);
        map.setMyLocationEnabled(true);

    }


    /**
     * Used for search results; unlike the string variant it animates, and it zooms to 16 rather
     * than 18.
     */
    private void moveCameraToLocation(LatLng2 place){
        double latitude = place.getLatitude();
        double longitude = place.getLongitude();
        LatLng latLng = new LatLng(latitude,
                longitude);

        CameraPosition.Builder ca = new CameraPosition.Builder();
        ca.target(latLng);
        ca.zoom(16);
        CameraPosition cp = ca.build();
        map.animateCamera(CameraUpdateFactory.newCameraPosition(cp));
    }


    @Override
    public void onConnected(Bundle bundle) {
        // Fixes requested here arrive in onLocationChanged; onPause removes the request before
        // disconnecting.
        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
    }

    @Override
    public void deactivate() {
        locationListener = null;
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        locationListener = listener;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Reads the target from the map itself rather than from the passed position.
        cameraTarget = map.getCameraPosition().target;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.save:
                // The stored value joins latitude and longitude with a comma, e.g. "12.5,77.6",
                // the same format moveCameraToLatLngString parses. RESULT_OK is returned even when
                // nothing was stored.
                if(cameraTarget !=null){

                    PrefUtils.putString(getResources().getString(R.string.PREF_NEW_POST_LAT_LNG),
                            cameraTarget.latitude+","+cameraTarget.longitude);
                }
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.clear:
                searchBox.setText("");
                break;

            case R.id.backlayout:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, or the window rejects the feature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mapmarker);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CacheCleaner.clear();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Fixes that arrive before the map activates the source, or after it deactivates it, are
        // dropped.
        if(locationListener!=null){
            locationListener.onLocationChanged(location);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Connecting here leads to onConnected, which starts the location updates.
        googleApiClient.connect();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Updates are removed only on a connected client; disconnect runs either way.
        if (googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        }
        googleApiClient.disconnect();
    }

    @Override
    public void onMapReady(GoogleMap newMap) {
        map = newMap;

        // With no stored location the default "0,0" centres on latitude 0, longitude 0.
        String latlngString = PrefUtils.getString(getResources().getString(R.string.PREF_LAT_LNG),"0,0");

        double latitude = Double.parseDouble(latlngString.split(",")[0]);
        double longitude = Double.parseDouble(latlngString.split(",")[1]);
        // Each branch below calls moveCameraToLatLngString afterwards, so this position is
        // replaced and the camera ends at zoom 18.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 16));

        Bundle extras = getIntent().getExtras();

        if(extras !=null){

            // getBoolean returns false when the key is absent, so extras without "isEdit" hide the
            // save and name layouts.
            boolean isEdit = extras.getBoolean("isEdit");
            if(!isEdit){
                saveLayout.setVisibility(View.GONE);
                nameLayout.setVisibility(View.GONE);
                topBarText.setText(" Business Location");
            }

            if(isEdit){
                topBarText.setText(" Select Business Location");
            }

            // When the stored business value equals this default string, the camera falls back to
            // the general location preference instead.
            String busLat_Lng = PrefUtils.getString(getResources().getString(R.string.PREF_BUS_ADDRESS_LAT_LNG),"0.0000000,0.0000000" );
            if(busLat_Lng.equalsIgnoreCase("0.0000000,0.0000000" )){
                moveCameraToLatLngString(PrefUtils.getString(getResources().getString(R.string.PREF_LAT_LNG),"0,0" ));
            }else{
                moveCameraToLatLngString(busLat_Lng);
            }
        }else{
            // Without extras the layouts stay visible and the general location preference is used.
            moveCameraToLatLngString(PrefUtils.getString(getResources().getString(R.string.PREF_LAT_LNG),"0,0" ));
        }


        // Makes the map call activate and deactivate on this activity, so fused fixes drive the
        // my-location dot.
        newMap.setLocationSource(this);
        newMap.setMyLocationEnabled(true);

        // Move the map's my-location button to the bottom left corner
        View locationBtn = ((View)findViewById(1).getParent()).findViewById(2);
        // The cast requires the button's parent to be a RelativeLayout, otherwise it throws
        // ClassCastException. The rules below clear top and right alignment, set bottom and left,
        // and add 25-pixel left and bottom margins.
        RelativeLayout.LayoutParams locationBtnlp = (RelativeLayout.LayoutParams)locationBtn.getLayoutParams();
        locationBtnlp.addRule(RelativeLayout.ALIGN_PARENT_TOP,0);
        locationBtnlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
        locationBtnlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        locationBtnlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,0);
        locationBtnlp.setMargins(25,0,0,25);
    }
}
