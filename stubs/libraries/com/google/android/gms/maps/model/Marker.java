// Stand-in for Google Maps (the real one needs AndroidX and Play services).
// Keeps a marker's state and logs each change with tag "GoogleMap" as
// "<id> <property> <value>", e.g. "m1 rotation 45.0".
package com.google.android.gms.maps.model;

import android.util.Log;

public final class Marker {
    private final String id;
    private LatLng position;
    private int iconResourceId;
    private float rotation;
    private boolean flat;
    private float anchorU;
    private float anchorV;
    private boolean visible = true;
    private boolean removed;

    public Marker(String id, LatLng position) {
        this.id = id;
        this.position = position;
    }

    public void setIcon(BitmapDescriptor icon) {
        iconResourceId = icon.resourceId;
        log("icon " + iconResourceId);
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
        log("rotation " + rotation);
    }

    public void setFlat(boolean flat) {
        this.flat = flat;
        log("flat " + flat);
    }

    public void setAnchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        log("anchor " + u + "," + v);
    }

    public void setPosition(LatLng position) {
        this.position = position;
        log("position " + position);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        log("visible " + visible);
    }

    public void remove() {
        removed = true;
        log("removed");
    }

    private void log(String change) {
        Log.i("GoogleMap", id + " " + change);
    }
}
