/*
 * Tracks one device on a Google map, with the address and speed shown in a sliding panel. The
 * starting position comes from intent extras through getDataFromBundle. Every mInterval
 * milliseconds a Handler runnable requests that device's positions between
 * Util.getCurrentTimeISoMinus5() and Util.getCurrentTimeISo(). onRemoteCallComplete parses the
 * reply into arrayListDeviceStatus and makes the last entry the current deviceStausModel.
 * addCustomMarkerOnMap is reached from setData, onMapReady and parseJson, but it draws only once
 * googleMap is set; it picks an icon from status and category, links the stored points with
 * polylines and places a rotated marker on the last one. Polling stops in onDestroy.
 */
package fenberix.com.traccar.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import fenberix.com.traccar.R;
import fenberix.com.traccar.model.DeviceStatusModel;
import fenberix.com.traccar.network.NetworkGetConnection;
import fenberix.com.traccar.utils.Constant;
import fenberix.com.traccar.utils.Util;

/**
 * The activity receives both the map-ready callback and the GET result.
 */
public class TrackingActivity extends BaseActivity implements OnMapReadyCallback, NetworkGetConnection.GetJSONListener {

    private static final String TAG = "DemoActivity";
    private SlidingUpPanelLayout mLayout;
    private Toolbar mToolbar;
    private TextView mToolbarTitle;
    private GoogleMap googleMap;
    private Marker costomIconMarker;
    /**
     * The device marker currently on the map. It is removed before each redraw so only one stays
     * visible.
     */
    private Marker marker;
    private TextView tvLocationAddress;
    private TextView tvSpeedvalue;
    private Handler mHandler;
    /**
     * 30000 ms, so there are 30 seconds between position requests.
     */
    private int mInterval = 30000;
    private DeviceStatusModel deviceStausModel;
    /**
     * Starts with the single model from the intent, then holds only the positions from the latest
     * reply. This list drives the polylines and the marker bearing.
     */
    private ArrayList<DeviceStatusModel> arrayListDeviceStatus = new ArrayList<>();
    private ListView lv;
    /**
     * Chooses the marker colour. RUNNING is used when the intent carries no "status" extra.
     */
    private int status = Constant.DeviceType.RUNNING;
    /**
     * Set while rotateMarker is animating, so a second call does not start an overlapping
     * rotation.
     */
    private boolean isMarkerRotating = false;
    private String category;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before startRepeatingTask, which posts to it. Built on the main thread, it runs
        // mStatusChecker there.
        mHandler = new Handler();
        // The post is delayed by mInterval, so the first request goes out 30 seconds after
        // creation, not immediately.
        startRepeatingTask();
        setContentView(R.layout.activity_tracking);
        setUpToolbar();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later in onMapReady. Until then, addCustomMarkerOnMap only updates the
        // address text.
        mapFragment.getMapAsync(this);
        setSlidePanelLayout();
    }

    private void getDataFromJsonApiCall() {
        JSONObject object = makeJSON();
        // The device id comes from the current model, so after each reply the next request uses
        // the id of the latest position.
        String apiUrl = Constant.POSITIONS_BASE_URL + "?deviceId=" + deviceStausModel.getDeviceId() + "&from=" + Util.getCurrentTimeISoMinus5() + "&to=" + Util.getCurrentTimeISo();
        // call the constructor of NetworkConnection class
        NetworkGetConnection networkConnection = new NetworkGetConnection(this, this, object);
        networkConnection.execute(apiUrl);
    }

    private JSONObject makeJSON() {
        return new JSONObject();
    }

    @Override
    public void onRemoteCallComplete(String jsonFromNet) {
        try {
            // Initialize JSONArray obj
            JSONArray jsonArray = new JSONArray(jsonFromNet);
            parseJson(jsonArray);
        } catch (JSONException e) {

            e.printStackTrace();
        }

    }

    private void parseJson(JSONArray jsonArray) {
        try {
            // Clearing first means the list holds exactly this reply. An empty reply leaves it
            // empty and skips the redraw.
            arrayListDeviceStatus.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonobject = (JSONObject) jsonArray.get(i);
                if (jsonobject != null) {
                    DeviceStatusModel statusObj = new DeviceStatusModel();
                    statusObj.setId(jsonobject.optString("id"));

                    // A position without an "attributes" object makes getJSONObject throw. That
                    // ends the whole loop in the outer catch: entries added so far stay in the
                    // list, but no redraw happens.
                    JSONObject attributeObject = jsonobject.getJSONObject("attributes");
                    if (attributeObject != null) {
                        // Each attribute is copied only when its key is present, so absent ones
                        // keep the model's defaults.
                        if (attributeObject.has("ignition"))
                            statusObj.setIgnition(attributeObject.optBoolean("ignition"));
                        if (attributeObject.has("charge"))
                            statusObj.setCharge(attributeObject.optBoolean("charge"));
                        if (attributeObject.has("blocked"))
                            statusObj.setBlocked(attributeObject.optBoolean("blocked"));
                        if (attributeObject.has("motion"))
                            statusObj.setMotion(attributeObject.optBoolean("motion"));
                        if (attributeObject.has("battery"))
                            statusObj.setBattery(attributeObject.optString("battery"));
                        if (attributeObject.has("rssi"))
                            statusObj.setRssi(attributeObject.optString("rssi"));
                        if (attributeObject.has("totalDistance"))
                            statusObj.setTotalDistance(attributeObject.optString("totalDistance"));
                        if (attributeObject.has("distance"))
                            statusObj.setDistance(attributeObject.optString("distance"));
                    }
                    statusObj.setDeviceId(jsonobject.optString("deviceId"));
                    statusObj.setProtocol(jsonobject.optString("protocol"));
                    statusObj.setServerTime(jsonobject.optString("serverTime"));
                    statusObj.setFixTime(jsonobject.optString("fixTime"));
                    statusObj.setOutdated(jsonobject.optBoolean("outdated"));
                    statusObj.setValid(jsonobject.optBoolean("valid"));
                    // Coordinates are kept as strings and parsed with Double.parseDouble when
                    // drawing, so a blank value throws there.
                    statusObj.setLatitude(jsonobject.optString("latitude"));
                    statusObj.setAltitude(jsonobject.optString("altitude"));
                    statusObj.setSpeed(jsonobject.optString("speed"));
                    statusObj.setCourse(jsonobject.optString("course"));
                    statusObj.setLongitude(jsonobject.optString("longitude"));
                    statusObj.setAccuracy(jsonobject.optString("accuracy"));
                    //network attribute parsing
                    try {
                        JSONObject networkObject = jsonobject.getJSONObject("network");
                        if (networkObject != null) {
                            statusObj.setRadioType(networkObject.optString("radioType"));
                            statusObj.setConsiderIp(networkObject.optBoolean("considerIp"));

                            //cellTowers Json parsing
                            JSONArray cellTowerArray = networkObject.getJSONArray("cellTowers");
                            // Only the first cell tower is read; any others are ignored.
                            if (cellTowerArray.get(0) != null) {
                                JSONObject cellTowersObject = (JSONObject) cellTowerArray.get(0);
                                statusObj.setCellId(cellTowersObject.optString("cellId"));
                                statusObj.setLocationAreaCode(cellTowersObject.optString("locationAreaCode"));
                                statusObj.setMobileCountryCode(cellTowersObject.optString("mobileCountryCode"));
                                statusObj.setMobileNetworkCode(cellTowersObject.optString("mobileNetworkCode"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.e("latlong" + i, statusObj.getLatitude() + " " + statusObj.getLongitude());
                    arrayListDeviceStatus.add(statusObj);
                }
            }
            // The last element of the reply becomes the current model. This happens only when a
            // model from the intent was already loaded.
            if (arrayListDeviceStatus.size() > 0 && deviceStausModel != null) {
                deviceStausModel = arrayListDeviceStatus.get(arrayListDeviceStatus.size() - 1);
                addCustomMarkerOnMap();
            }
        } catch (JSONException e) {
            Log.e("device_status", "exception");
            e.printStackTrace();
        }
    }


    /**
     * Because the repost sits in finally, one failed request never ends the cycle. Only
     * stopRepeatingTask can stop it.
     */
    Runnable mStatusChecker = new Runnable() {
        @Override
        public void run() {
            try {
                getDataFromJsonApiCall();
            } finally {
                // reschedule even if the update throws an exception
                mHandler.postDelayed(mStatusChecker, mInterval);
            }
        }
    };

    void startRepeatingTask() {
        mHandler.postDelayed(mStatusChecker, mInterval);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping here keeps the handler from sending requests for an activity that has been
        // destroyed.
        stopRepeatingTask();
    }

    void stopRepeatingTask() {
        // Removes only the pending posts of mStatusChecker on this handler.
        mHandler.removeCallbacks(mStatusChecker);
    }

    @Override
    public void initUi() {
        mLayout = findViewById(R.id.sliding_layout);
        mToolbar = findViewById(R.id.toolbar);
        mToolbarTitle = findViewById(R.id.tv_title);
        tvLocationAddress = findViewById(R.id.tv_location_address);
        tvSpeedvalue = findViewById(R.id.tv_speed_value);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void setData() {
        // Loads the model, status and category that the lines below and addCustomMarkerOnMap read.
        getDataFromBundle();
        tvLocationAddress.setText(Util.getAddressFromLatLng(this, deviceStausModel.getLatitude(), deviceStausModel.getLongitude()));
        // The cast truncates, so a speed of "42.9" is shown as "42 Km/h". No unit conversion is
        // applied.
        int speed = (int) Float.parseFloat(deviceStausModel.getSpeed());
        tvSpeedvalue.setText(speed + " Km/h");
        // If the map is not ready yet, only the address is refreshed here. onMapReady draws the
        // marker later.
        addCustomMarkerOnMap();
    }

    /**
     * The coordinates are parsed and the address refreshed before the map check, so a bad
     * coordinate string throws even without a map. Only the marker is removed before redrawing;
     * polylines added by earlier calls stay on the map.
     */
    public void addCustomMarkerOnMap() {
        /** Make a marker as per current */
        double latitude = Double.parseDouble(deviceStausModel.getLatitude());
        double longitude = Double.parseDouble(deviceStausModel.getLongitude());
        tvLocationAddress.setText(Util.getAddressFromLatLng(this, deviceStausModel.getLatitude(), deviceStausModel.getLongitude()));
        LatLng markerPosition = new LatLng(latitude, longitude);
        if (googleMap != null) {
            if (marker != null)
                marker.remove();
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(markerPosition));
            int markerId = 0;
            // Status picks the colour (green running, red stop, black no data, yellow offline) and
            // category picks the vehicle. For example, STOP with "van" gives van_red_top.
            switch (status) {
                case Constant.DeviceType.RUNNING:
                    // The match is exact and case-sensitive, so any other value, such as "Truck",
                    // falls through to the car icon.
                    if (category.equals("truck"))
                        markerId = R.drawable.truck_green_top;
                    else if (category.equals("van"))
                        markerId = R.drawable.van_green_top;
                    else
                        markerId = R.drawable.car_green_top;
                    break;
                case Constant.DeviceType.STOP:
                    if (category.equals("truck"))
                        markerId = R.drawable.truck_red_top;
                    else if (category.equals("van"))
                        markerId = R.drawable.van_red_top;
                    else
                        markerId = R.drawable.car_red_top;
                    break;
                case Constant.DeviceType.NODATA:
                    if (category.equals("truck"))
                        markerId = R.drawable.truck_black_top;
                    else if (category.equals("van"))
                        markerId = R.drawable.van_black_top;
                    else
                        markerId = R.drawable.car_black_top;
                    break;
                case Constant.DeviceType.OFFLINE:
                    if (category.equals("truck"))
                        markerId = R.drawable.truck_yellow_top;
                    else if (category.equals("van"))
                        markerId = R.drawable.van_yellow_top;
                    else
                        markerId = R.drawable.car_yellow_top;
                    break;
                default:
                    break;
            }
            //get lat long in list form from Model array for polyLines
            List<LatLng> latlngList = getLatLongFromList();
            setAnimation(googleMap, latlngList, markerId);
        }
    }

    /**
     * Converts every stored position to a LatLng in list order, which is the order the polyline
     * follows.
     */
    private List<LatLng> getLatLongFromList() {
        ArrayList<LatLng> latLngList = new ArrayList<>();
        for (int j = 0; j < arrayListDeviceStatus.size(); j++) {
            DeviceStatusModel model = arrayListDeviceStatus.get(j);
            LatLng latLng = new LatLng(Double.parseDouble(model.getLatitude()), Double.parseDouble(model.getLongitude()));
            latLngList.add(latLng);
        }
        return latLngList;

    }

    private void setSlidePanelLayout() {
        // Both slide callbacks only log.
        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                Log.i(TAG, "onPanelSlide, offset " + slideOffset);
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                Log.i(TAG, "onPanelStateChanged " + newState);

            }
        });
        // Tapping the faded area collapses the panel.
        mLayout.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });
    }


    private void setUpToolbar() {
        // Needs mToolbar and mToolbarTitle already found by initUi. The action-bar title is hidden
        // so the custom tv_title text shows instead.
        setSupportActionBar(mToolbar);
        mToolbarTitle.setText("Tracking");
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Enable the Up button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.drawable.back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackingActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The first Back collapses an expanded or anchored panel. Only a Back on a collapsed or
        // hidden panel leaves the screen.
        if (mLayout != null && (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * If any of the four permissions is missing, all four are requested. Both branches send the
     * same request with code 1, whatever the rationale check returns.
     */
    private void checkPermission() {
        // Check Permissions Now
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_WIFI_STATE)
                        != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_NETWORK_STATE)
                        != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_NETWORK_STATE,
                                Manifest.permission.ACCESS_WIFI_STATE},
                        1);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_NETWORK_STATE,
                                Manifest.permission.ACCESS_WIFI_STATE},
                        1);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Code 1 is the request code used in checkPermission.
        switch (requestCode) {
            case 1: {

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                }
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // The map is stored so that later calls from parseJson can draw on it.
        googleMap = map;
        addCustomMarkerOnMap();
    }

    /**
     * For n points, draws n-1 red geodesic segments; for example, 3 points give 2 segments. The
     * bearing is taken from the second-to-last point to the last one. With a single point it stays
     * 0, so the icon points north. An empty list makes get(0) throw.
     */
    public void setAnimation(GoogleMap myMap, final List<LatLng> directionPoint, int markerId) {
        //apply polylines if there is more than one lat long points
        for (int i = 0; i < directionPoint.size() - 1; i++) {
            LatLng src = directionPoint.get(i);
            LatLng dest = directionPoint.get(i + 1);
            myMap.addPolyline(new PolylineOptions()
                            .add(new LatLng(src.latitude, src.longitude),
                                    new LatLng(dest.latitude, dest.longitude))
                            .width(10f).color(Color.RED).geodesic(true)
            );
        }
        float bearing = 0f;
        if (directionPoint.size() > 1) {
            LatLng src = directionPoint.get(directionPoint.size() - 2);
            LatLng dest = directionPoint.get(directionPoint.size() - 1);
            Location startLoc = new Location("service Provider");
            startLoc.setLatitude(src.latitude);
            startLoc.setLongitude(src.longitude);

            Location endLoc = new Location("service Provider");
            endLoc.setLatitude(dest.latitude);
            endLoc.setLongitude(dest.longitude);
            // Location.bearingTo returns degrees east of true north, which matches what
            // setRotation expects for a flat marker.
            bearing = startLoc.bearingTo(endLoc);
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(directionPoint.get(0));
        builder.include(directionPoint.get(directionPoint.size() - 1));
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(markerId);
        marker = myMap.addMarker(new MarkerOptions().
                position(directionPoint.get(directionPoint.size() - 1))
                );
        marker.setIcon(icon);
        marker.setRotation(bearing);
        // A flat marker lies on the map, so its rotation is a compass heading rather than a screen
        // angle.
        marker.setFlat(true);
        // Re-centres on the latest point at zoom 15, replacing the moveCamera made in
        // addCustomMarkerOnMap.
        myMap.moveCamera(CameraUpdateFactory.newLatLngZoom(directionPoint.get(directionPoint.size() - 1), 15f));
    }

    /**
     * Rotates linearly from the marker's current angle to toRotation over 1000 ms, one step every
     * 16 ms. For example, going from 0 to 90, the step at 500 ms gives t = 0.5 and an angle of 45.
     */
    private void rotateMarker(final Marker marker, final float toRotation) {
        if (!isMarkerRotating) {
            final Handler handler = new Handler();
            final long start = SystemClock.uptimeMillis();
            final float startRotation = marker.getRotation();
            final long duration = 1000;

            final Interpolator interpolator = new LinearInterpolator();

            handler.post(new Runnable() {
                @Override
                public void run() {
                    isMarkerRotating = true;

                    long elapsed = SystemClock.uptimeMillis() - start;
                    float t = interpolator.getInterpolation((float) elapsed / duration);

                    float rot = t * toRotation + (1 - t) * startRotation;

                    marker.setRotation(-rot > 180 ? rot / 2 : rot);
                    if (t < 1.0) {
                        // Post again 16ms later.
                        handler.postDelayed(this, 16);
                    } else {
                        isMarkerRotating = false;
                    }
                }
            });
        }
    }

    /*
    Animate a Marker with given points.
     */
    private void animateMarker(final GoogleMap myMap, final Marker marker, final List<LatLng> directionPoint, final boolean hideMarker) {

        // Posts a frame every 16 ms until 30000 ms have passed. Each frame moves the marker to the
        // next point, index 0 up to size-2. After the points run out, frames keep coming until the
        // time is up, and then visibility is set from hideMarker.
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = myMap.getProjection();
        final long duration = 30000;

        final Interpolator interpolator = new LinearInterpolator();

        handler.post(new Runnable() {
            int i = 0;

            @Override
            public void run() {

                // With one point or none, nothing happens and no further frame is posted.
                if (directionPoint.size() > 1) {
                    long elapsed = SystemClock.uptimeMillis() - start;
                    float t = interpolator.getInterpolation((float) elapsed / duration);

                    if (i < directionPoint.size() - 1) {
                        Location loc1 = new Location(String.valueOf(directionPoint.get(i)));
                        Location loc2 = new Location(String.valueOf(directionPoint.get(i + 1)));
                        float bearing = loc1.bearingTo(loc2);

                        marker.setAnchor(0.5f, 0.5f);
                        marker.setRotation(bearing - 45);

                        marker.setPosition(directionPoint.get(i));
                    }

                    i++;


                    if (t < 1.0) {
                        handler.postDelayed(this, 16);
                    } else {
                        if (hideMarker) {
                            marker.setVisible(false);
                        } else {
                            marker.setVisible(true);
                        }
                    }
                }
            }
        });
    }

    /**
     * Reads the "deviceTypeModel", "status" and "category" extras. The model is added to the list
     * so that the first drawing has one point.
     */
    public void getDataFromBundle() {
        deviceStausModel = getIntent().getParcelableExtra("deviceTypeModel");
        status = getIntent().getIntExtra("status", Constant.DeviceType.RUNNING);
        category = getIntent().getStringExtra("category");
        arrayListDeviceStatus.add(deviceStausModel);
    }

    /**
     * Initial great-circle bearing from the first point to the second: atan2(sin Δλ·cos φ2, cos
     * φ1·sin φ2 − sin φ1·cos φ2·cos Δλ), with the inputs converted from degrees to radians.
     */
    private double bearingBetweenLocations(LatLng latLng1, LatLng latLng2) {

        double PI = 3.14159;
        double lat1 = latLng1.latitude * PI / 180;
        double long1 = latLng1.longitude * PI / 180;
        double lat2 = latLng2.latitude * PI / 180;
        double long2 = latLng2.longitude * PI / 180;

        double dLon = (long2 - long1);

        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1)
                * Math.cos(lat2) * Math.cos(dLon);

        double brng = Math.atan2(y, x);

        brng = Math.toDegrees(brng);
        // Maps the atan2 range of -180..180 onto 0..360. For example, -45 becomes 315, and 90
        // stays 90.
        brng = (brng + 360) % 360;

        return brng;
    }
}
