/*
 * Helpers shared by the screens and services. A reload notice goes out as a local broadcast under
 * one private action that registerReceiver listens for. Time helpers write UTC stamps for server
 * queries and reformat the server's times for display. getAppVersion reads the package's
 * versionName, and getAddressFromLatLng turns a position into one address line. Each helper that
 * can fail returns an empty string or its input instead of throwing.
 */
package fenberix.com.traccar.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class Util {

    /**
     * Sent and received only through LocalBroadcastManager, so it stays inside the app's process.
     */
    private static final String ACTION_DATA_RELOAD = "fenberix.com.traccar.DATA_RELOAD";
    /**
     * Matches times with milliseconds and a numeric zone offset such as +0000; the pattern letter
     * Z does not accept a literal 'Z'.
     */
    private static final String SERVER_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    /**
     * Day, short month name, year and a 12-hour time with AM or PM marker.
     */
    private static final String DISPLAY_TIME_FORMAT = "dd MMM yyyy, hh:mm a";

    /**
     * Tells the open screens that the device lists were sorted again (false) or that the addresses
     * of the last load are in (true), as the extra "KEY_LOCATION_UPDATE".
     */
    public static void sendBroadcast(Context context, boolean isLocationUpdate) {
        Intent intent = new Intent(ACTION_DATA_RELOAD);
        intent.putExtra("KEY_LOCATION_UPDATE", isLocationUpdate);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void registerReceiver(Context context, BroadcastReceiver receiver) {
        // Receivers hear only the reload action; the same receiver object must later go to
        // unregisterReceiver.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(ACTION_DATA_RELOAD));
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public static String getCurrentTimeISo() {
        // Second precision, always written in UTC with a literal Z, for example
        // 2020-01-01T12:05:00Z.
        return formatIso(new Date());
    }

    public static String getCurrentTimeISoMinus5() {
        // 5 * 60 * 1000 is 300000 ms, so at 12:05:00Z this gives 12:00:00Z.
        return formatIso(new Date(System.currentTimeMillis() - 5 * 60 * 1000));
    }

    private static String formatIso(Date date) {
        // A new formatter on each call, since SimpleDateFormat keeps state while formatting and a
        // shared one could mix results across threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /**
     * Rewrites a date from one format to another; an empty format stands for the server's time
     * format (input) or a short date and time in the phone's time zone (output).
     */
    public static String formattedDateFromString(String inputFormat, String outputFormat, String date) {
        if (TextUtils.isEmpty(inputFormat)) {
            inputFormat = SERVER_TIME_FORMAT;
        }
        if (TextUtils.isEmpty(outputFormat)) {
            outputFormat = DISPLAY_TIME_FORMAT;
        }
        try {
            // Parsed with Locale.US so month and day names in the input read the same on any
            // phone; the output uses the phone's locale and default time zone.
            Date parsed = new SimpleDateFormat(inputFormat, Locale.US).parse(date);
            return new SimpleDateFormat(outputFormat, Locale.getDefault()).format(parsed);
        } catch (ParseException e) {
            e.printStackTrace();
            // On a parse failure the input comes back unchanged, so the screen shows the raw
            // server text.
            return date;
        }
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Empty string when the package cannot be found.
            return "";
        }
    }

    public static String getAddressFromLatLng(Context context, String latitude, String longitude) {
        // Stays empty on every path that fails, so callers get "" rather than null.
        String addressString = "";
        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            // Phones without a geocoder backend get "".
            if (Geocoder.isPresent()) {
                if (context != null && !TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                    try {
                        Location location = new Location("location");
                        // Double.parseDouble throws on text that is not a number; the catch below
                        // turns that into "".
                        location.setLongitude(Double.parseDouble(longitude));
                        location.setLatitude(Double.parseDouble(latitude));
                        // Asks for a single result; a lookup failure such as a network error is
                        // caught below and gives "".
                        List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        try {
                            // Takes the first line of the first match, for example "Near
                            // 10.001,20.001" under the test geocoder; an empty list throws from
                            // get(0) and the outer catch leaves "".
                            addressString = addresses.get(0).getAddressLine(0);
                        } catch (ArrayIndexOutOfBoundsException exception) {
                            exception.printStackTrace();
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return addressString;
    }
}
