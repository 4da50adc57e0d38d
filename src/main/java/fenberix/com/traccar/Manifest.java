/*
 * Holds, as a string constant, the app-scoped permission name for cloud-to-device messages.
 */
package fenberix.com.traccar;

public final class Manifest {
    public final static class permission {
        public static final String C2D_MESSAGE = "fenberix.com.traccar.permission.C2D_MESSAGE";
    }
}
