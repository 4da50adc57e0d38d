/*
 * Opens tracking for the first row of a device list and checks what the screen and the map show.
 * Map calls are read back as log lines under the GoogleMap tag, so the assertions match exact
 * strings such as addMarker, addPolyline, removal and rotation. One test adds a newer position and
 * advances the main looper by 30 seconds. It then expects a second marker, the route as line
 * segments, the first marker removed and a refreshed address. The other test checks that back
 * first collapses an expanded sliding panel and only then finishes.
 */
package fenberix.com.traccar.activity;

import android.os.Looper;
import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import fenberix.com.traccar.AppTest;
import fenberix.com.traccar.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TrackingActivityTest extends AppTest {

    /** Tracking of the running device, opened by a tap on its row. */
    private TrackingActivity openTracking() {
        openDashboard();
        runStartedServices();
        DeviceStatusActivity list = openList(1);
        row(list, 0).performClick();
        // The row tap only records an intent; Robolectric does not launch started activities, so
        // the tracking activity is built here from that intent.
        return Robolectric.buildActivity(TrackingActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    /**
     * Returns every GoogleMap log message in log order, so tests can check which map calls
     * happened.
     */
    private static List<String> map() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GoogleMap")) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void showsTheDeviceThenPollsItsRouteOfTheLastFiveMinutes() throws Exception {
        TrackingActivity activity = openTracking();
        View screen = activity.getWindow().getDecorView();
        assertEquals("Tracking", text(screen, R.id.tv_title));
        assertEquals("36 Km/h", text(screen, R.id.tv_speed_value));
        assertEquals("Near 10.001,20.001", text(screen, R.id.tv_location_address));
        assertTrue(map().contains("addMarker m1 10.001,20.001"));
        assertTrue(map().contains("m1 icon " + R.drawable.car_green_top));

        // Position 103 is 5 seconds old and lies east of the current fix at the same latitude, so
        // it becomes the newest point of the route.
        addPosition("{\"id\": 103, \"deviceId\": 1, \"latitude\": 10.001, \"longitude\": 20.002, \"speed\": 40.0, \"secondsAgo\": 5, \"attributes\": {}}");
        // Advancing the main looper by 30 seconds lets the delayed poll run; the map update can
        // still arrive later, hence the wait that follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitUntil(() -> map().contains("addMarker m2 10.001,20.002"));
        List<String> map = map();
        // Position 100 of this device is older than five minutes: it is not in the route.
        assertEquals(List.of("addPolyline 10.0,20.0 10.001,20.001", "addPolyline 10.001,20.001 10.001,20.002"),
                map.stream().filter(line -> line.startsWith("addPolyline")).toList());
        // The first marker must be removed once m2 is added, so the device is replaced rather than
        // shown twice.
        assertTrue(map.contains("m1 removed"));
        // substring(12) cuts off the prefix "m2 rotation "; a move from longitude 20.001 to 20.002
        // at latitude 10.001 heads due east, a bearing of about 90 degrees, checked within 1.
        float rotation = Float.parseFloat(map.stream().filter(line -> line.startsWith("m2 rotation ")).findFirst().get().substring(12));
        assertEquals(90f, rotation, 1f);
        assertEquals("Near 10.001,20.002", text(screen, R.id.tv_location_address));
    }

    @Test
    public void backCollapsesAnOpenPanelFirst() {
        final TrackingActivity activity = openTracking();
        final SlidingUpPanelLayout panel = activity.findViewById(R.id.sliding_layout);
        panel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        // The panel animates, so frames are drawn until it reports EXPANDED before back is
        // pressed.
        waitUntil(() -> drawFrame(activity) && panel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED);
        activity.onBackPressed();
        // The first back press only collapses the panel and keeps the activity open.
        assertFalse(activity.isFinishing());
        waitUntil(() -> drawFrame(activity) && panel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
