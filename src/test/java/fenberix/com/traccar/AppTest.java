package fenberix.com.traccar;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import fenberix.com.traccar.activity.DashBoardActivity;
import fenberix.com.traccar.activity.DeviceStatusActivity;
import fenberix.com.traccar.service.ReverseGeocodingIntentService;
import fenberix.com.traccar.utils.Constant;
import fenberix.com.traccar.utils.SharedPreference;
import standin.TrackingServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app against the tracking server stand-in on src/test/resources/test-data.json. The
 * server starts once: Constant reads base.url when it first loads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static TrackingServer server;
    private static int positionCount, deviceCount;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = TrackingServer.start("src/test/resources/test-data.json", 0);
            positionCount = list("positions").length();
            deviceCount = list("devices").length();
            System.setProperty("base.url", "http://127.0.0.1:" + server.port() + "/api");
        }
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void restoreServerData() {
        while (list("positions").length() > positionCount) {
            list("positions").remove(positionCount);
        }
        while (list("devices").length() > deviceCount) {
            list("devices").remove(deviceCount);
        }
    }

    private static JSONArray list(String key) {
        return server.data.optJSONArray(key);
    }

    /** A new fix of a device, as the server will report it from the next request on. */
    protected static void addPosition(String json) throws JSONException {
        list("positions").put(new JSONObject(json));
    }

    /** A new device of the user's, as the server will report it from the next request on. */
    protected static void addDevice(String json) throws JSONException {
        list("devices").put(new JSONObject(json));
    }

    protected void logIn() {
        SharedPreference.saveString(app, Constant.PrefKeyName.EMAIL_ID, "driver@test.local");
        SharedPreference.saveString(app, Constant.PrefKeyName.PASSWORD, "pw1");
    }

    /** The dashboard of a logged in user, once its device and position load is sorted. */
    protected ActivityController<DashBoardActivity> openDashboard() {
        logIn();
        ActivityController<DashBoardActivity> dashboard = Robolectric.buildActivity(DashBoardActivity.class).setup();
        final SwipeRefreshLayout swipe = dashboard.get().findViewById(R.id.swipe_refreash);
        waitUntil(() -> !swipe.isRefreshing());
        return dashboard;
    }

    /** The list of one status, as a tap on the dashboard opens it. */
    protected DeviceStatusActivity openList(int status) {
        return Robolectric.buildActivity(DeviceStatusActivity.class, DeviceStatusActivity.getIntent(app, status)).setup().get();
    }

    protected static View row(DeviceStatusActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.status_recycler_view);
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Plays the host: runs the reverse geocoding service for each position it was started for. */
    protected void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Robolectric.buildIntentService(ReverseGeocodingIntentService.class, intent).create().handleIntent();
        }
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Lets the background tasks and the main looper run until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Draws a frame, as the phone's screen does: sliding drawers and panels move while drawn. */
    protected static boolean drawFrame(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        return true;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static String alertMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    protected static void confirmAlert() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
