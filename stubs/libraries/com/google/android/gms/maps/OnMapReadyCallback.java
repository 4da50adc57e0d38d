// Stand-in for Google Maps (the real one needs AndroidX and Play services).
// Called with the GoogleMap once the map fragment's view exists.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
