// Stand-in for Google Maps (the real one needs AndroidX and Play services).
// Makes BitmapDescriptors from drawable resource ids.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
