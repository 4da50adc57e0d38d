// Stand-in for Google Maps (the real one needs AndroidX and Play services).
// Draws nothing: keeps the camera, markers and polylines, logging each change
// with tag "GoogleMap".
package com.google.android.gms.maps;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    private static final String TAG = "GoogleMap";

    private final Projection projection = new Projection();
    private final List<Marker> markers = new ArrayList<>();
    private final List<PolylineOptions> polylines = new ArrayList<>();
    private LatLng cameraTarget;
    private float cameraZoom;

    GoogleMap() {
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        String line = "moveCamera " + update.target;
        if (update.zoom != null) {
            cameraZoom = update.zoom;
            line += " zoom " + update.zoom;
        }
        Log.i(TAG, line);
    }

    /**
     * Returns nothing in this stub, unlike the real GoogleMap, whose addPolyline returns the
     * Polyline it adds. Width, color and geodesic are stored but never read here.
     */
    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
        StringBuilder line = new StringBuilder("addPolyline");
        for (LatLng point : options.getPoints()) {
            line.append(' ').append(point);
        }
        Log.i(TAG, line.toString());
    }

    public Marker addMarker(MarkerOptions options) {
        String id = "m" + (markers.size() + 1);
        Marker marker = new Marker(id, options.getPosition());
        markers.add(marker);
        Log.i(TAG, "addMarker " + id + " " + options.getPosition());
        return marker;
    }

    public Projection getProjection() {
        return projection;
    }
}
