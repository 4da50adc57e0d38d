/*
 * Loads the device list and the latest positions from the tracking API and sorts devices into
 * status lists held in static fields that other code reads. getDeviceList clears the lists and
 * fetches devices; its listener fills totalDeviceArrayList and then fetches positions.
 * ParseJsonData parses the position array in the background into hashMapDeviceStatus and starts
 * one geocoding request per position. On the UI thread, updateValue then fills the running, stop,
 * offline and no-data lists and sends a broadcast with false. ReverseGeocodingIntentService later
 * fills addressHashMap and sends a broadcast with true after the last position. A failed or
 * unparsable response ends the chain at that step, so updateValue does not run.
 */
package fenberix.com.traccar.utils;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import fenberix.com.traccar.model.DeviceModel;
import fenberix.com.traccar.model.DeviceStatusModel;
import fenberix.com.traccar.network.NetworkGetConnection;
import fenberix.com.traccar.service.ReverseGeocodingIntentService;

public class ServiceUtils {
    private static final String TAG = ">>>>>" + ServiceUtils.class.getSimpleName();

    /**
     * Holds all devices from the latest device response; updateValue splits them by status into
     * the lists below.
     */
    public static ArrayList<DeviceModel> totalDeviceArrayList = new ArrayList<>();
    public static ArrayList<DeviceModel> runningDeviceList = new ArrayList<>();
    public static ArrayList<DeviceModel> stopDeviceList = new ArrayList<>();
    public static ArrayList<DeviceModel> noDataDeviceList = new ArrayList<>();
    public static ArrayList<DeviceModel> inActiveDeviceList = new ArrayList<>();
    public static ArrayList<DeviceModel> idleDeviceList = new ArrayList<>();
    // Filled by the parse task and the geocoding service, read on the UI thread: synchronized maps.
    public static Map<String, DeviceStatusModel> hashMapDeviceStatus = Collections.synchronizedMap(new HashMap<String, DeviceStatusModel>());

    /**
     * This flag is only stored and returned here; this class itself never reads it.
     */
    private static boolean isDataWillReload = false;
    public static Map<String, String> addressHashMap = Collections.synchronizedMap(new HashMap<String, String>());

    public static void setIsDataWillReload(boolean isDataWillReload) {
        ServiceUtils.isDataWillReload = isDataWillReload;
    }

    public static boolean getIsDataWillReload() {
        return isDataWillReload;
    }


    /**
     * The lists are cleared before the request, so they read as empty until updateValue runs. An
     * overlapping second call shares these static lists, and both chains append to them.
     */
    public static void getDeviceList(final Context context) {
        JSONObject obj = new JSONObject();
        totalDeviceArrayList.clear();
        runningDeviceList.clear();
        stopDeviceList.clear();
        noDataDeviceList.clear();
        inActiveDeviceList.clear();
        idleDeviceList.clear();
        NetworkGetConnection networkGetConnection = new NetworkGetConnection(context, new NetworkGetConnection.GetJSONListener() {
            @Override
            public void onRemoteCallComplete(String mString) {
                Log.d(TAG, mString);
                try {
                    // A failed GET delivers an empty string, which throws JSONException here, so
                    // positions are not fetched and no broadcast follows.
                    JSONArray jsonArray = new JSONArray(mString);
                    getData(jsonArray);
                    // Positions are requested only after totalDeviceArrayList is filled, since
                    // updateValue later walks that list.
                    getDataFromJsonApiCallForPosition(context);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, obj);
        networkGetConnection.execute(Constant.DEVICE_BASE_URL);
    }

    private static void getData(JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            DeviceModel deviceModel = new DeviceModel();
            JSONObject object = jsonArray.optJSONObject(i);
            // optString returns an empty string for a missing key and converts numbers to text, so
            // an id of 5 is stored as the string 5.
            deviceModel.setId(object.optString("id"));
            deviceModel.setName(object.optString("name"));
            deviceModel.setUniqueId(object.optString("uniqueId"));
            deviceModel.setStatus(object.optString("status"));
            deviceModel.setLastUpdate(object.optString("lastUpdate"));
            deviceModel.setPositionId(object.optString("positionId"));
            deviceModel.setGroupId(object.optString("groupId"));
            deviceModel.setPhoneNum(object.optString("phone"));
            deviceModel.setModel(object.optString("model"));
            deviceModel.setContact(object.optString("contact"));
            deviceModel.setCategory(object.optString("category"));
            totalDeviceArrayList.add(deviceModel);
        }

    }


    /**
     * Example: a device with status online whose position has speed 12.5 becomes RUNNING, and with
     * speed 0.0 it becomes STOP. Status offline becomes OFFLINE, and any other text, such as
     * unknown, becomes NODATA.
     */
    private static void updateValue(Context context) {
        for (int i = 0; i < totalDeviceArrayList.size(); i++) {
            DeviceModel deviceModel = totalDeviceArrayList.get(i);
            if (deviceModel.getStatus().equals("online")) {
                // An online device with no position yet is not known to move, so it counts as stopped.
                DeviceStatusModel deviceStatusModel = hashMapDeviceStatus.get(deviceModel.getId());
                // The lookup uses the device id, matching the deviceId key under which parseJson
                // stores each position.
                if (deviceStatusModel != null && Float.parseFloat(deviceStatusModel.getSpeed()) > 0) {
                    deviceModel.setDeviceType(Constant.DeviceType.RUNNING);
                    runningDeviceList.add(deviceModel);
                } else {
                    deviceModel.setDeviceType(Constant.DeviceType.STOP);
                    stopDeviceList.add(deviceModel);
                }
            } else if (deviceModel.getStatus().equals("offline")) {
                deviceModel.setDeviceType(Constant.DeviceType.OFFLINE);
                inActiveDeviceList.add(deviceModel);
            } else {
                deviceModel.setDeviceType(Constant.DeviceType.NODATA);
                noDataDeviceList.add(deviceModel);
            }
        }
        // The false broadcast reports that the status lists are ready; addresses arrive later with
        // a true broadcast from the geocoding service.
        Util.sendBroadcast(context, false);
    }

    private static void getDataFromJsonApiCallForPosition(final Context context) {
        JSONObject obj = new JSONObject();
        NetworkGetConnection networkGetConnection = new NetworkGetConnection(context, new NetworkGetConnection.GetJSONListener() {
            @Override
            public void onRemoteCallComplete(String mString) {
                try {
                    Log.d("Response=>", mString + "");
                    JSONArray jsonArray = new JSONArray(mString);
                    // Parsing runs off the UI thread in ParseJsonData, whose onPostExecute then
                    // calls updateValue back on the UI thread.
                    ParseJsonData parseJsonData = new ParseJsonData(context);
                    parseJsonData.execute(jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, obj);
        networkGetConnection.execute(Constant.POSITIONS_BASE_URL);
    }


    /**
     * ParseAsyncTask used to parse the data in the background.
     */
    private static class ParseJsonData extends AsyncTask<JSONArray, Void, HashMap<String, DeviceStatusModel>> {
        private Context context;

        ParseJsonData(Context context) {
            this.context = context;
        }

        @Override
        protected HashMap<String, DeviceStatusModel> doInBackground(JSONArray... jsonArray) {
            Log.d("ParseAsyncTask", "doinbackground");
            parseJson(jsonArray[0], context);
            // The result is unused, because parseJson writes the static maps directly and
            // onPostExecute reads them.
            return null;
        }

        /**
         * Sorts the devices by status on the UI thread after the data has been parsed.
         */
        @Override
        protected void onPostExecute(HashMap<String, DeviceStatusModel> categoryHashMap) {
            Log.d("ParseAsyncTask", "onPostExecute");
            // AsyncTask runs this after doInBackground finishes, so hashMapDeviceStatus is
            // complete when the devices are classified.
            updateValue(context);
        }
    }


    private static void parseJson(JSONArray jsonArray, Context context) {
        // Both maps are replaced, not cleared. Addresses from the previous round are dropped, and
        // any reader still holding an old map keeps its old contents.
        hashMapDeviceStatus = Collections.synchronizedMap(new HashMap<String, DeviceStatusModel>());
        addressHashMap = Collections.synchronizedMap(new HashMap<String, String>());
        JSONObject jSonObject;
        JSONArray subAttributesArray;
        for (int i = 0; i < jsonArray.length(); i++) {

            try {
                jSonObject = (JSONObject) jsonArray.get(i);
                if (jSonObject != null) {
                    DeviceStatusModel deviceStatusModel = new DeviceStatusModel();
                    deviceStatusModel.setId(jSonObject.optString("id"));
                    // getJSONObject throws when attributes is missing, which skips the whole
                    // position through the catch below, including its geocoding request and map
                    // entry.
                    JSONObject objAttributes = jSonObject.getJSONObject("attributes");
                    if (objAttributes != null) {
                        // Each attribute is set only when present, so absent ones keep the model's
                        // defaults.
                        if (objAttributes.has("ignition"))
                            deviceStatusModel.setIgnition(objAttributes.optBoolean("ignition"));
                        if (objAttributes.has("charge"))
                            deviceStatusModel.setCharge(objAttributes.optBoolean("charge"));
                        if (objAttributes.has("blocked"))
                            deviceStatusModel.setBlocked(objAttributes.optBoolean("blocked"));
                        if (objAttributes.has("motion"))
                            deviceStatusModel.setMotion(objAttributes.optBoolean("motion"));
                        if (objAttributes.has("battery"))
                            deviceStatusModel.setBattery(objAttributes.optString("battery"));
                        if (objAttributes.has("rssi"))
                            deviceStatusModel.setRssi(objAttributes.optString("rssi"));
                        if (objAttributes.has("totalDistance"))
                            deviceStatusModel.setTotalDistance(objAttributes.optString("totalDistance"));
                        if (objAttributes.has("distance"))
                            deviceStatusModel.setDistance(objAttributes.optString("distance"));
                    }
                    deviceStatusModel.setDeviceId(jSonObject.optString("deviceId"));
                    deviceStatusModel.setProtocol(jSonObject.optString("protocol"));
                    deviceStatusModel.setServerTime(jSonObject.optString("serverTime"));
                    deviceStatusModel.setDeviceTime(jSonObject.optString("deviceTime"));
                    deviceStatusModel.setFixTime(jSonObject.optString("fixTime"));
                    deviceStatusModel.setOutdated(jSonObject.optBoolean("outdated"));
                    deviceStatusModel.setValid(jSonObject.optBoolean("valid"));
                    deviceStatusModel.setLatitude(jSonObject.optString("latitude"));
                    deviceStatusModel.setAltitude(jSonObject.optString("altitude"));
                    deviceStatusModel.setSpeed(jSonObject.optString("speed"));
                    deviceStatusModel.setCourse(jSonObject.optString("course"));
                    deviceStatusModel.setLongitude(jSonObject.optString("longitude"));
                    deviceStatusModel.setAccuracy(jSonObject.optString("accuracy"));

                    // The geocoding request is sent before the optional network block, so a
                    // position with bad network data is still geocoded.
                    Intent intent = new Intent(context, ReverseGeocodingIntentService.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_DEVICE_ID", deviceStatusModel.getDeviceId());
                    bundle.putString("KEY_LATITUDE", deviceStatusModel.getLatitude());
                    bundle.putString("KEY_LONGITUDE", deviceStatusModel.getLongitude());
                    // With three positions, indexes 0 and 1 send false and index 2 sends true. If
                    // the last position is skipped by the catch below, no request carries true.
                    if (i == jsonArray.length() - 1) {
                        bundle.putBoolean("KEY_IS_LAST_RECORD", true);
                    } else {
                        bundle.putBoolean("KEY_IS_LAST_RECORD", false);
                    }
                    intent.putExtras(bundle);
                    context.startService(intent);
                    try {
                        // Network data is optional: a missing or empty cellTowers array throws
                        // inside this try and only leaves the cell fields unset. Only the first
                        // tower is read.
                        JSONObject objNetwork = jSonObject.optJSONObject("network");
                        if (objNetwork != null) {
                            deviceStatusModel.setRadioType(objNetwork.optString("radioType"));
                            deviceStatusModel.setConsiderIp(objNetwork.optBoolean("considerIp"));
                            subAttributesArray = objNetwork.optJSONArray("cellTowers");
                            JSONObject arrObj = (JSONObject) subAttributesArray.get(0);
                            if (arrObj != null) {
                                deviceStatusModel.setCellId(arrObj.optString("cellId"));
                                deviceStatusModel.setLocationAreaCode(arrObj.optString("locationAreaCode"));
                                deviceStatusModel.setMobileCountryCode(arrObj.optString("mobileCountryCode"));
                                deviceStatusModel.setMobileNetworkCode(arrObj.optString("mobileNetworkCode"));
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The map is keyed by device id, so when several positions share one device
                    // the later one replaces the earlier.
                    hashMapDeviceStatus.put(deviceStatusModel.getDeviceId(), deviceStatusModel);

                }
            } catch (JSONException e) {
                // A malformed entry is logged and skipped, and the loop goes on with the next
                // position.
                Log.e("device_status", e + "");
                e.printStackTrace();
            }
        }
    }
}
