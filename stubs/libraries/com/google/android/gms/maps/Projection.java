// Stand-in for Google Maps (the real one needs AndroidX and Play services).
// Empty: nothing is drawn, so there is no screen projection.
package com.google.android.gms.maps;

public final class Projection {
    Projection() {
    }
}
