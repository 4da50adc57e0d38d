/*
 * Checks the device list screen for each status code against the shared server data: row contents
 * and icons, search by unique id or name, pull to refresh after the server gains a new position,
 * rows redrawn when geocoded addresses arrive, and taps on a row or its route icon. Each test
 * first opens the dashboard, whose load fills the lists that the list screen then shows.
 */
package fenberix.com.traccar.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.github.mikephil.charting.charts.PieChart;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import fenberix.com.traccar.AppTest;
import fenberix.com.traccar.R;
import fenberix.com.traccar.model.DeviceStatusModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DeviceStatusActivityTest extends AppTest {

    private static int icon(View row, int id) {
        // The resource id the row's image was created from, so icons compare as R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static List<String> names(DeviceStatusActivity activity) {
        List<String> names = new ArrayList<>();
        // Walks every adapter position; row scrolls each into view so rows off screen are bound
        // too.
        int count = ((RecyclerView) activity.findViewById(R.id.status_recycler_view)).getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            names.add(text(row(activity, i), R.id.tv_device_name));
        }
        return names;
    }

    /** Gives Alpha Car a new position at speed 0 on the server, then pulls the list to refresh. */
    private static void stopAlphaCarAndRefresh(DeviceStatusActivity activity) throws Exception {
        // Speed 0.0 with Alpha Car still online moves it from running to stopped on the next load.
        addPosition("{\"id\": 104, \"deviceId\": 1, \"latitude\": 10.005, \"longitude\": 20.005, \"speed\": 0.0, \"secondsAgo\": 1, \"attributes\": {}}");
        final SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh_layout);
        swipe.setRefreshing(true); // what the swipe does before it calls the listener
        // The activity itself is the swipe's refresh listener.
        activity.onRefresh();
        // Done once the load clears the refreshing flag.
        waitUntil(() -> !swipe.isRefreshing());
    }

    @Test
    public void rowsShowEachDevicesPositionAndStatusIcons() {
        openDashboard();
        // Runs the address lookups that the dashboard's load started, so rows show addresses.
        runStartedServices();
        DeviceStatusActivity activity = openList(5);
        assertEquals("Total", text(activity.findViewById(R.id.toolbar), R.id.tv_title));
        assertEquals(List.of("Alpha Car", "Bravo Truck", "Charlie Van", "Delta", "Echo Car"), names(activity));

        View running = row(activity, 0);
        // The fix time in the display format "dd MMM yyyy, hh:mm a"; the month name and marker
        // depend on the locale, so the pattern allows any word. The failure message shows the
        // actual text.
        assertTrue(text(running, R.id.tv_time), text(running, R.id.tv_time).matches("\\d\\d \\w+ \\d{4}, \\d\\d:\\d\\d \\w+"));
        // The position's "36.8" appears as whole km/h.
        assertEquals("36 km/h", text(running, R.id.tv_speed));
        assertEquals("Near 10.001,20.001", text(running, R.id.tv_address));
        // Running Alpha Car gets the green car and green ignition icons.
        assertEquals(R.drawable.car_green_big, icon(running, R.id.iv_car));
        assertEquals(R.drawable.ign_green_big, icon(running, R.id.iv_ignition));
        View offline = row(activity, 2);
        // Offline Charlie Van gets a yellow van and a grey power icon.
        assertEquals(R.drawable.van_yellow_big, icon(offline, R.id.iv_car));
        assertEquals(R.drawable.pwr_grey_big, icon(offline, R.id.iv_pwr));
        // Delta, which counts as no data, gets a black car.
        assertEquals(R.drawable.car_black_big, icon(row(activity, 3), R.id.iv_car));

        View noPosition = row(activity, 4);
        // Echo Car has no position, so every position field reads "NA".
        assertEquals("NA", text(noPosition, R.id.tv_time));
        assertEquals("NA", text(noPosition, R.id.tv_speed));
        assertEquals("NA", text(noPosition, R.id.tv_address));
    }

    @Test
    public void searchMatchesUniqueIdOrNameInAnyCase() {
        openDashboard();
        DeviceStatusActivity activity = openList(5);
        EditText search = activity.findViewById(R.id.et_search_device);
        // Lower case "bt-2" still finds Bravo Truck through its unique id.
        search.setText("bt-2");
        assertEquals(List.of("Bravo Truck"), names(activity));
        // Upper case "ECHO" finds Echo Car through its name.
        search.setText("ECHO");
        assertEquals(List.of("Echo Car"), names(activity));
        // Empty text brings back all five rows.
        search.setText("");
        assertEquals(5, names(activity).size());
    }

    @Test
    public void refreshReloadsTheListOnceWithNewPositionsAndTheDashboardRedraws() throws Exception {
        ActivityController<DashBoardActivity> dashboard = openDashboard();
        // The dashboard is in the background while the list refreshes, as when the user left it.
        dashboard.pause().stop();
        DeviceStatusActivity activity = openList(5);
        stopAlphaCarAndRefresh(activity);
        // All devices stay in the Total list in the same order; only Alpha Car's speed changes.
        assertEquals(List.of("Alpha Car", "Bravo Truck", "Charlie Van", "Delta", "Echo Car"), names(activity));
        assertEquals("0 km/h", text(row(activity, 0), R.id.tv_speed));
        row(activity, 0).performClick();
        // The tapped row hands over the new position 10.005, not the one loaded before.
        DeviceStatusModel tapped = shadowOf(activity).getNextStartedActivity().getParcelableExtra("deviceTypeModel");
        assertEquals("10.005", tapped.getLatitude());

        // Back in front, the dashboard shows the counts of the list's reload without loading again
        // itself.
        dashboard.restart().start().resume();
        PieChart chart = dashboard.get().findViewById(R.id.chart);
        assertEquals(List.of("Running 0", "Stop 2", "Offline 2", "No Data 1"), DashBoardActivityTest.slices(chart));
        // A count of 0 enters the chart as 0.01, while the formatter still prints it as 0.
        assertEquals(0.01f, chart.getData().getDataSet().getEntryForIndex(0).getValue(), 0f);
    }

    @Test
    public void searchAfterARefreshFiltersTheReloadedList() throws Exception {
        openDashboard();
        // Code 1 is the Running list, holding Alpha Car until the refresh.
        DeviceStatusActivity activity = openList(1);
        stopAlphaCarAndRefresh(activity);
        // After the refresh Alpha Car is stopped, so the Running list is empty.
        assertEquals(List.of(), names(activity));

        EditText search = activity.findViewById(R.id.et_search_device);
        search.setText("alpha");
        // Search works on the reloaded list, so the old Alpha Car row does not come back.
        assertEquals(List.of(), names(activity));
        search.setText("");
        assertEquals(List.of(), names(activity));
    }

    @Test
    public void geocodedAddressesRedrawTheRowsWithoutDuplicates() {
        openDashboard();
        DeviceStatusActivity activity = openList(1);
        assertEquals("Running", text(activity.findViewById(R.id.toolbar), R.id.tv_title));
        // A device with a position shows an empty address, not "NA", until its lookup is done.
        assertEquals("", text(row(activity, 0), R.id.tv_address));
        runStartedServices();
        // The address results redraw the one existing row instead of adding another.
        assertEquals(List.of("Alpha Car"), names(activity));
        assertEquals("Near 10.001,20.001", text(row(activity, 0), R.id.tv_address));
    }

    @Test
    public void tapOpensTrackingOrSaysThePositionIsMissing() {
        openDashboard();
        DeviceStatusActivity activity = openList(5);
        row(activity, 0).performClick();
        Intent tracking = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrackingActivity.class.getName(), tracking.getComponent().getClassName());
        DeviceStatusModel position = tracking.getParcelableExtra("deviceTypeModel");
        assertEquals("10.001", position.getLatitude());
        assertEquals("36.8", position.getSpeed());
        // Alpha Car's status code 1, running, and its category go along with the position.
        assertEquals(1, tracking.getIntExtra("status", 0));
        assertEquals("car", tracking.getStringExtra("category"));

        row(activity, 4).performClick();
        // Echo Car has no position, so a tap shows this alert instead of opening tracking.
        assertEquals("information is not available for this device", alertMessage());
    }

    @Test
    public void routeIconStartsNavigationOnceConfirmed() {
        openDashboard();
        // Code 2 list; its first row's position is 10.1, 20.1.
        DeviceStatusActivity activity = openList(2);
        row(activity, 0).findViewById(R.id.iv_route_redirect).performClick();
        assertEquals("Do you want to start the navigation ?", alertMessage());
        // The navigation intent starts only after OK.
        confirmAlert();
        Intent navigation = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigation.getAction());
        // The row's latitude and longitude become the maps link's destination.
        assertEquals("http://maps.google.com/maps?daddr=10.1,20.1", navigation.getDataString());
    }
}
