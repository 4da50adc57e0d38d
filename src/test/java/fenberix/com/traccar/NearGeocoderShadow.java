/*
 * Replaces Android's Geocoder in Robolectric tests so reverse geocoding works without a backend.
 * isPresent always answers true, and each lookup returns exactly one address whose first line is
 * "Near " followed by the coordinates.
 */
package fenberix.com.traccar;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Plays the phone's geocoder: the address of a point is "Near LAT,LNG".
 */
@Implements(Geocoder.class)
public class NearGeocoderShadow {

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        Address address = new Address(Locale.US);
        // Java's double-to-text gives 10.001 and 20.001 as written, so the line reads "Near
        // 10.001,20.001", the address the device rows are checked against.
        address.setAddressLine(0, "Near " + latitude + "," + longitude);
        return Collections.singletonList(address);
    }
}
