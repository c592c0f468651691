/*
 * Shows a post's location, read from the "lat_long" extra as a "lat,lng" string, as a marker on a
 * map, and draws the device position from fused location updates. onCreate checks the extras and
 * calls initViews, which builds the location client and asks for the map. onMapReady then moves
 * the camera, places the marker and registers the activity as the map's LocationSource. From there
 * onResume connects the client, onConnected starts updates, and onLocationChanged hands each fix
 * to the listener the map gave through activate. The directions button leaves for the Maps app
 * using the user location stored in preferences.
 */
package com.beltavia.localwire.activity;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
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
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.beltavia.localwire.R;
import com.beltavia.localwire.custom.MyButton;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.widget.crouton.CacheCleaner;

/**
 * Class Name: ShowPostOnMap 
 * Function:  
 * 		1. Displays the post location on Google Maps. 
 * 		2. Opens Google Maps directions from the user location to the post location.  
 */
public class ShowPostOnMap extends FragmentActivity implements View.OnClickListener,
		OnMapReadyCallback, LocationSource,
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener,
		LocationListener {

	MyButton directionsButton;
	/**
	 * Holds the raw "lat,lng" text from the intent; showPostMarker, onMapReady and openDirections
	 * each split it on the comma themselves.
	 */
	String latLong = "";
	RelativeLayout backLayout;
	TextView titleText;

	/**
	 * Set only by showPostMarker; the map-click listener places its marker here, so it must be set
	 * before the first tap.
	 */
	LatLng postLocation;
	private GoogleApiClient apiClient;

	/**
	 * One request object is shared by every instance of the activity, at balanced power accuracy.
	 */
	private static final LocationRequest locationRequest;
	static {
		locationRequest = LocationRequest.create();
		locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
	}

	/**
	 * Non-null only between the map's activate and deactivate calls; while it is null, fixes from
	 * the fused provider are dropped.
	 */
	private LocationSource.OnLocationChangedListener locationListener = null;
	private GoogleMap map;

	/**
	 * Needs non-null extras, which onCreate checks first; apiClient is created only here, and
	 * onResume and onPause rely on it.
	 */
	private void initViews() {

		SupportMapFragment fragment = ((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map));
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.addApi(LocationServices.API);
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);
        apiClient = builder.build();
		fragment.getMapAsync(this);

		latLong = getIntent().getExtras().getString("lat_long");
		directionsButton = (MyButton) findViewById(R.id.directions);
		directionsButton.setOnClickListener(this);

		backLayout = (RelativeLayout) findViewById(R.id.backlayout);
		backLayout.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.title);
		// If reading the title throws, the screen falls back to a fixed label.
		try {
			String title = getIntent().getExtras().getString("title");
			titleText.setText(title);
		} catch (Exception e) {
			titleText.setText("Post Location");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.directions:

			openDirections();
			break;
		case R.id.backlayout:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showpostonmap);

		// With no extras there is no location to show, so the user is told and the activity
		// closes.
		if (getIntent().getExtras() != null) {
			initViews();
		} else {
			Toast.makeText(getApplicationContext(),
					"No Location Details Found", Toast.LENGTH_LONG).show();
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		 CacheCleaner.clearCache();
	}

	/**
	 * Forwards each fused fix to the map's my-location layer, which gets positions only through
	 * this LocationSource.
	 */
	@Override
	public void onLocationChanged(Location location) {
		if (locationListener != null) {
			locationListener.onLocationChanged(location);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Connecting on every resume pairs with the disconnect in onPause; updates start in
		// onConnected.
		apiClient.connect();
	}

	@Override
	protected void onPause() {
		// Updates can be removed only while connected, and this must happen before disconnect.
		if (apiClient.isConnected()) {
			LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
		}
		apiClient.disconnect();
		super.onPause();
	}

	/**
	 * Splits latLong on commas: "12.5,77.6" gives LatLng(12.5, 77.6). A missing second part or a
	 * non-number throws, and the catch reports it and closes the screen. The marker uses the
	 * default pin at hue 210, and showInfoWindow opens the map_popup view from onMapReady's
	 * adapter.
	 */
	private void showPostMarker() {
		try {
			double lat = Double.parseDouble(latLong.split(",")[0]);
			double longitude = Double.parseDouble(latLong.split(",")[1]);
			postLocation = new LatLng(lat, longitude);

			map.addMarker(new MarkerOptions()
					.position(postLocation)
					.icon(BitmapDescriptorFactory.defaultMarker(210)))
					.showInfoWindow();

		} catch (Exception e) {

			Toast.makeText(getApplicationContext(),
					"No Location Details Found", Toast.LENGTH_LONG).show();
			finish();
		}
	}

	private void openDirections() {
		// The "0,0" default is the same value SplashScreen writes in onStart, so it means no user
		// fix has been stored.
		String userLatLng = PrefUtils.getString(getResources().getString(R.string.PREF_LAT_LNG), "0,0");

		if (latLong.length() > 0 && !userLatLng.equalsIgnoreCase("0,0")) {
			// Builds saddr from the stored user position and daddr from the post, e.g.
			// "...saddr=12.9,77.5&daddr=13.0,77.6", and sends it by explicit class name to the
			// Maps app activity.
			String drivingDir = "http://maps.google.com/maps?saddr="
					+ userLatLng.split(",")[0] + ","
					+ userLatLng.split(",")[1] + "&daddr="
					+ latLong.split(",")[0] + "," + latLong.split(",")[1];
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(drivingDir));
			intent.setClassName("com.google.android.apps.maps",
					"com.google.android.maps.MapsActivity");
			startActivity(intent);

			finish();
		} else {

			Toast.makeText(getApplicationContext(),
					"Unable to get your location", Toast.LENGTH_LONG).show();
			// The activity closes whether or not directions could be opened.
			finish();
		}
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		map = googleMap;

		Log.d("dededede", googleMap + "");

		// A malformed "lat_long" is handed to showPostMarker, which reports it and closes the
		// activity.
		LatLng latLng;
		try {
			latLng = new LatLng(Double.parseDouble(latLong.split(",")[0]),
					Double.parseDouble(latLong.split(",")[1]));
		} catch (Exception e) {
			showPostMarker();
			return;
		}
		// Jumps to the post at zoom 16 and then animates to the same target.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
		map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
		// Shows the my-location layer, which takes its fixes from this class once
		// setLocationSource is called.
		map.setMyLocationEnabled(true);
        
		// Each marker's whole info window is the map_popup layout; getInfoContents is used only
		// when getInfoWindow returns null, so it is never reached here.
		map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

			@Override
			public View getInfoWindow(Marker arg0) {
				View view = LayoutInflater.from(ShowPostOnMap.this).inflate(
						R.layout.map_popup, null);

				return view;
			}

			@Override
			public View getInfoContents(Marker marker) {
				return null;
			}

		});
		// Each tap on the map adds another marker at postLocation and reopens its info window.
		googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

			@Override
			public void onMapClick(LatLng point) {
				map.addMarker(new MarkerOptions()
				.position(postLocation)
				.icon(BitmapDescriptorFactory.defaultMarker(210))).showInfoWindow();

			}
		});
		showPostMarker();
		// Registering as the source makes the map call activate and start receiving fixes from
		// onLocationChanged.
		googleMap.setLocationSource(this);
	}

	@Override
	public void onConnected(Bundle bundle) {
		// Fixes arrive in onLocationChanged until onPause removes them.
		LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
	}

	@Override
	public void activate(
			LocationSource.OnLocationChangedListener listener) {

		// The map supplies this listener when it becomes ready for fixes and clears it through
		// deactivate.
		this.locationListener = listener;
	}

	@Override
	public void deactivate() {

		locationListener = null;
	}

	@Override
	public void onConnectionSuspended(int i) {
	}
}
