/*
 * Carries one position of a device between screens. Most values, including latitude, longitude and
 * speed, are kept as the text they arrived as, for example "10.001" and "36.8", and flags are
 * booleans. The Parcel constructor and writeToParcel handle the same fields in the same order, one
 * string or one byte each. CREATOR lets Android rebuild the object from an Intent extra. deviceId
 * ties a position to the DeviceModel whose id matches.
 */
package fenberix.com.traccar.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One position of a device, as the server's /positions call returns it. Parcelable, so a list
 * row can hand it to TrackingActivity; every field makes the trip.
 */
public class DeviceStatusModel implements Parcelable {
    private String id;
    private boolean ignition;
    private boolean charge;
    private boolean blocked;
    private boolean motion;
    private String battery;
    private String rssi;
    private String totalDistance;
    private String distance;
    /**
     * Matches DeviceModel.getId of the device this fix belongs to; a device with no matching
     * position has no DeviceStatusModel at all.
     */
    private String deviceId;
    private String protocol;
    private String serverTime;
    private String deviceTime;
    private String fixTime;
    private boolean outdated;
    private boolean valid;
    /**
     * Decimal degrees as text, for example "10.001"; the route link puts latitude first and
     * longitude second, as daddr=10.1,20.1.
     */
    private String latitude;
    private String altitude;
    /**
     * Raw speed text as received, for example "36.8"; the device row turns it into whole km/h,
     * which is "36 km/h" for that value.
     */
    private String speed;
    private String course;
    private String longitude;
    private String accuracy;
    private String radioType;
    private boolean considerIp;
    private String cellId;
    private String locationAreaCode;
    private String mobileCountryCode;
    private String mobileNetworkCode;

    /**
     * Empty instance for a parser to fill through the setters; every field starts null or false.
     */
    public DeviceStatusModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so adding, removing or moving a field on only one side shifts every later value into
     * the wrong field.
     */
    protected DeviceStatusModel(Parcel in) {
        id = in.readString();
        // A boolean arrives as one byte; any value but 0 reads as true, which undoes the 1 or 0
        // that writeToParcel wrote.
        ignition = in.readByte() != 0;
        charge = in.readByte() != 0;
        blocked = in.readByte() != 0;
        motion = in.readByte() != 0;
        battery = in.readString();
        rssi = in.readString();
        totalDistance = in.readString();
        distance = in.readString();
        deviceId = in.readString();
        protocol = in.readString();
        serverTime = in.readString();
        deviceTime = in.readString();
        fixTime = in.readString();
        outdated = in.readByte() != 0;
        valid = in.readByte() != 0;
        latitude = in.readString();
        altitude = in.readString();
        speed = in.readString();
        course = in.readString();
        longitude = in.readString();
        accuracy = in.readString();
        radioType = in.readString();
        considerIp = in.readByte() != 0;
        cellId = in.readString();
        locationAreaCode = in.readString();
        mobileCountryCode = in.readString();
        mobileNetworkCode = in.readString();
    }

    /**
     * Android finds this static field by its name when it rebuilds the object, for example from
     * getParcelableExtra("deviceTypeModel"), so it must stay public, static and named CREATOR.
     */
    public static final Creator<DeviceStatusModel> CREATOR = new Creator<DeviceStatusModel>() {
        @Override
        public DeviceStatusModel createFromParcel(Parcel in) {
            return new DeviceStatusModel(in);
        }

        @Override
        public DeviceStatusModel[] newArray(int size) {
            // Gives an array of the requested size with every slot null; the Parcel fills it.
            return new DeviceStatusModel[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format; it must stay the same as the reads in the Parcel
        // constructor.
        dest.writeString(id);
        // A boolean is written as the byte 1 for true or 0 for false.
        dest.writeByte((byte) (ignition ? 1 : 0));
        dest.writeByte((byte) (charge ? 1 : 0));
        dest.writeByte((byte) (blocked ? 1 : 0));
        dest.writeByte((byte) (motion ? 1 : 0));
        dest.writeString(battery);
        dest.writeString(rssi);
        dest.writeString(totalDistance);
        dest.writeString(distance);
        dest.writeString(deviceId);
        dest.writeString(protocol);
        dest.writeString(serverTime);
        dest.writeString(deviceTime);
        dest.writeString(fixTime);
        dest.writeByte((byte) (outdated ? 1 : 0));
        dest.writeByte((byte) (valid ? 1 : 0));
        dest.writeString(latitude);
        dest.writeString(altitude);
        dest.writeString(speed);
        dest.writeString(course);
        dest.writeString(longitude);
        dest.writeString(accuracy);
        dest.writeString(radioType);
        dest.writeByte((byte) (considerIp ? 1 : 0));
        dest.writeString(cellId);
        dest.writeString(locationAreaCode);
        dest.writeString(mobileCountryCode);
        dest.writeString(mobileNetworkCode);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIgnition(boolean ignition) {
        this.ignition = ignition;
    }

    public void setCharge(boolean charge) {
        this.charge = charge;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public void setMotion(boolean motion) {
        this.motion = motion;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public void setRssi(String rssi) {
        this.rssi = rssi;
    }

    public void setTotalDistance(String totalDistance) {
        this.totalDistance = totalDistance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public void setDeviceTime(String deviceTime) {
        this.deviceTime = deviceTime;
    }

    public String getFixTime() {
        return fixTime;
    }

    public void setFixTime(String fixTime) {
        this.fixTime = fixTime;
    }

    public void setOutdated(boolean outdated) {
        this.outdated = outdated;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setAltitude(String altitude) {
        this.altitude = altitude;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public void setRadioType(String radioType) {
        this.radioType = radioType;
    }

    public void setConsiderIp(boolean considerIp) {
        this.considerIp = considerIp;
    }

    public void setCellId(String cellId) {
        this.cellId = cellId;
    }

    public void setLocationAreaCode(String locationAreaCode) {
        this.locationAreaCode = locationAreaCode;
    }

    public void setMobileCountryCode(String mobileCountryCode) {
        this.mobileCountryCode = mobileCountryCode;
    }

    public void setMobileNetworkCode(String mobileNetworkCode) {
        this.mobileNetworkCode = mobileNetworkCode;
    }
}
