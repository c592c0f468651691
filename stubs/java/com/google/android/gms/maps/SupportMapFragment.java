// Stand-in for play-services-maps' SupportMapFragment: Robolectric has no map renderer, so the
// fragment shows an empty view (laid out as the real one: the map view, id 1, beside a RelativeLayout
// holding the my-location button, id 2) and hands out a GoogleMap that only keeps what the code gives it
// (camera, markers, listeners). getMapAsync calls back on the main thread, as the real one does.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        View mapView = new View(inflater.getContext());
        mapView.setId(1);
        root.addView(mapView);
        RelativeLayout controls = new RelativeLayout(inflater.getContext());
        // The button has no click handler, so tapping it never reaches the map's my-location
        // button listener, unlike the real fragment.
        ImageView myLocationButton = new ImageView(inflater.getContext());
        myLocationButton.setId(2);
        controls.addView(myLocationButton, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(controls);
        return root;
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }
}
