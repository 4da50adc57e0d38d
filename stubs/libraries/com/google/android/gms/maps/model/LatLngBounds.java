// Stand-in for Google Maps (the real one needs AndroidX and Play services).
// Only the Builder; nothing reads the bounds, so include keeps nothing.
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    private LatLngBounds() {
    }

    public static final class Builder {
        public Builder include(LatLng point) {
            return this;
        }
    }
}
