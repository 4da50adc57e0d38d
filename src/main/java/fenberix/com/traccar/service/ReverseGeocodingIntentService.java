/*
 * Looks up an address for one position per intent and stores it in ServiceUtils.addressHashMap
 * under the device id. IntentService queues intents and handles them one at a time on a worker
 * thread, in arrival order. The intent marked as the last record is therefore handled after every
 * intent sent before it, and it then triggers Util.sendBroadcast with true.
 */
package fenberix.com.traccar.service;

import android.app.ActivityManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import fenberix.com.traccar.utils.ServiceUtils;
import fenberix.com.traccar.utils.Util;

public class ReverseGeocodingIntentService extends IntentService {
    private String deviceId;
    private String latitude = "", longitude = "";
    private boolean isLastRecord = false;

    /**
     * The system creates services through this no-argument constructor.
     */
    public ReverseGeocodingIntentService() {
        super("ReverseGeocoding");
    }

    /**
     * Creates an IntentService.  Invoked by your subclass's constructor.
     *
     * @param name Used to name the worker thread, important only for debugging.
     */
    public ReverseGeocodingIntentService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Bundle bundle = intent.getExtras();
        // Without extras, the fields keep the values left by the previous intent handled by this
        // instance.
        if (bundle != null) {
            deviceId = bundle.getString("KEY_DEVICE_ID");
            latitude = bundle.getString("KEY_LATITUDE");
            longitude = bundle.getString("KEY_LONGITUDE");
            isLastRecord = bundle.getBoolean("KEY_IS_LAST_RECORD");

        }
        System.out.println(">>>>> onHandleIntent :" + deviceId);
        // TextUtils.isEmpty also treats null as empty, so a position missing either coordinate is
        // not geocoded.
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            String address = getAddressFromLatLng(ReverseGeocodingIntentService.this, latitude, longitude);
            System.out.println("DeviceId:" + deviceId + " ,Address:-" + address);
            ServiceUtils.addressHashMap.put(deviceId, address);

        }
        if (isLastRecord) {
            Util.sendBroadcast(ReverseGeocodingIntentService.this, true);
        }
    }


    public String getAddressFromLatLng(Context context, String latitude, String longitude) {
        return Util.getAddressFromLatLng(context, latitude, longitude);
    }


    private boolean isMyServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service; the match is made on a fixed class
        // name string.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ("com.nkc.traccar.service.ReverseGeocodingIntentService".equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

}
