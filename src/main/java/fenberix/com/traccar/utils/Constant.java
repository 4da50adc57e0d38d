/*
 * Holds the API endpoint URLs, the device-status codes and the preference key names shared by the
 * network and utility classes.
 */
package fenberix.com.traccar.utils;

public class Constant {
    /**
     * This is read once at class initialization, so setting the base.url property later does not
     * change the derived URLs.
     */
    private static String BASE_URL = System.getProperty("base.url", "https://tracking.example/api");
    static String DEVICE_BASE_URL = BASE_URL + "/devices";
    public static String POSITIONS_BASE_URL = BASE_URL + "/positions";
    public static String SESSION_BASE_URL = BASE_URL + "/session";
    public static final int DEVICE_TYPE = 1;


    public interface DeviceType {
        int RUNNING = 1;
        int STOP = 2;
        int NODATA = 3;
        int OFFLINE = 4;
        int TOTAL = 5;

    }

    public interface RequestType {
        int CAMERA = 100;

    }

   public interface PrefKeyName {
        String EMAIL_ID = "email_id";
        String PASSWORD = "password";
        String PASS_REMEMBER_ME = "password_remember_me";
    }






}
