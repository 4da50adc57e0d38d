/*
 * Holds the logged in user's account: identity, map and unit settings, limits and a token, as the
 * /session reply is parsed into it. Fields are only written, through setters. Primitive fields
 * read 0 or false when their value never arrives, and the String fields read null.
 */
package fenberix.com.traccar.model;

/**
 * The logged in user, as the server's /session call returns it.
 */
public class SessionModel {
    private String id;
    private String name;
    private String email;
    private String phone;
    /**
     * The user's own read-only and admin flags are booleans, unlike the limit and device read-only
     * values below, which are kept as text.
     */
    private boolean readOnly;
    private boolean admin;
    private String map;
    private String distanceUnit;
    private String speedUnit;
    /**
     * The map's starting point and zoom are primitives, so a reply without them leaves 0.0, 0.0
     * and zoom 0 rather than null.
     */
    private double latitude;
    private double longitude;
    private int zoom;
    /**
     * Display settings for times and coordinates, stored as given; the 12-hour flag is a boolean
     * and the coordinate format is a String.
     */
    private boolean twelveHourFormat;
    private String coordinateFormat;
    private boolean disable;
    private String expirationTime;
    /**
     * Limits are kept as text, so a numeric limit from the server arrives here as its digits and
     * must be parsed before any arithmetic.
     */
    private String deviceLimit;
    private String userLimit;
    private String deviceReadOnly;
    /**
     * Token and password are stored as plain Strings exactly as set.
     */
    private String token;
    private String timeZone;
    private String password;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public void setMap(String map) {
        this.map = map;
    }

    public void setDistanceUnit(String distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    public void setSpeedUnit(String speedUnit) {
        this.speedUnit = speedUnit;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    public void setTwelveHourFormat(boolean twelveHourFormat) {
        this.twelveHourFormat = twelveHourFormat;
    }

    public void setCoordinateFormat(String coordinateFormat) {
        this.coordinateFormat = coordinateFormat;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }

    public void setExpirationTime(String expirationTime) {
        this.expirationTime = expirationTime;
    }

    public void setDeviceLimit(String deviceLimit) {
        this.deviceLimit = deviceLimit;
    }

    public void setUserLimit(String userLimit) {
        this.userLimit = userLimit;
    }

    public void setDeviceReadOnly(String deviceReadOnly) {
        this.deviceReadOnly = deviceReadOnly;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
