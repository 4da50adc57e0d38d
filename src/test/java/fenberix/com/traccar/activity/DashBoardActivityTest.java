/*
 * Checks the dashboard against the five devices of the shared server data: the pie chart's slice
 * counts and centre text, the ServiceUtils lists behind them, the slice and centre taps that open
 * a status list, the side drawer, and the back confirmation. Each test opens a fresh dashboard
 * after logging in and waits until its load finishes.
 */
package fenberix.com.traccar.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageButton;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import fenberix.com.traccar.AppTest;
import fenberix.com.traccar.R;
import fenberix.com.traccar.model.DeviceModel;
import fenberix.com.traccar.utils.ServiceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DashBoardActivityTest extends AppTest {

    /**
     * Renders each slice as label plus the chart's own formatted value, for example "Running 1",
     * so the assertions see the numbers the chart would print.
     */
    static List<String> slices(PieChart chart) {
        List<String> slices = new ArrayList<>();
        PieData data = chart.getData();
        // Entries are read in data set order, which is also the clockwise order of the slices.
        for (int i = 0; i < data.getDataSet().getEntryCount(); i++) {
            PieEntry entry = data.getDataSet().getEntryForIndex(i);
            slices.add(entry.getLabel() + " " + data.getValueFormatter().getFormattedValue(entry.getValue(), entry, 0, null));
        }
        return slices;
    }

    private static List<String> ids(List<DeviceModel> devices) {
        List<String> ids = new ArrayList<>();
        for (DeviceModel device : devices) {
            ids.add(device.getId());
        }
        return ids;
    }

    @Test
    public void chartCountsTheDevicesByStatus() {
        PieChart chart = openDashboard().get().findViewById(R.id.chart);
        // Of five devices: one running, one stopped, two offline and one with no data; the centre
        // shows their total.
        assertEquals(List.of("Running 1", "Stop 1", "Offline 2", "No Data 1"), slices(chart));
        assertEquals("Total 5", chart.getCenterText());
        // online and moving, online at speed 0, offline, any other status
        assertEquals(List.of("1"), ids(ServiceUtils.runningDeviceList));
        assertEquals(List.of("2"), ids(ServiceUtils.stopDeviceList));
        assertEquals(List.of("3", "5"), ids(ServiceUtils.inActiveDeviceList));
        assertEquals(List.of("4"), ids(ServiceUtils.noDataDeviceList));
    }

    @Test
    public void anOnlineDeviceWithoutAPositionCountsAsStopped() throws Exception {
        // Device 6 is online but no position in the data has deviceId 6.
        addDevice("{\"id\": 6, \"name\": \"Foxtrot\", \"uniqueId\": \"FX-600\", \"status\": \"online\"}");
        PieChart chart = openDashboard().get().findViewById(R.id.chart);
        // It joins Stop, raising that slice from 1 to 2 while the other slices keep their counts.
        assertEquals(List.of("Running 1", "Stop 2", "Offline 2", "No Data 1"), slices(chart));
        assertEquals(List.of("2", "6"), ids(ServiceUtils.stopDeviceList));
    }

    @Test
    public void sliceAndCentreOpenTheirStatusList() {
        DashBoardActivity activity = openDashboard().get();
        PieChart chart = activity.findViewById(R.id.chart);
        // Offline (2 of 5 devices) runs from 144 to 288 degrees clockwise from 12 o'clock: its
        // middle lies straight below the centre.
        float x = chart.getWidth() / 2f;
        // Running and Stop take 1/5 each, 72 degrees apiece, so Offline spans 144 to 288 degrees;
        // a point 0.35 of the smaller side below the centre sits at 180 degrees, inside that span.
        float y = chart.getHeight() / 2f + Math.min(chart.getWidth(), chart.getHeight()) * 0.35f;
        long now = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point and time count as a tap, which the chart turns into a
        // selected slice.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        Intent offline = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceStatusActivity.class.getName(), offline.getComponent().getClassName());
        // 4 is the Offline status code the slice passes to the list.
        assertEquals(4, offline.getIntExtra("status_type", 0));

        activity.findViewById(R.id.center_view).performClick();
        // The centre opens the list with code 5, all devices, which the list screen titles
        // "Total".
        assertEquals(5, shadowOf(activity).getNextStartedActivity().getIntExtra("status_type", 0));
    }

    @Test
    public void drawerShowsVersionAndOpensTravelSummary() {
        DashBoardActivity activity = openDashboard().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The toolbar's ImageButton child is its navigation button, which opens the drawer.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // The drawer only slides while drawn, so each check draws a frame first; drawFrame always
        // returns true, so the && only puts the draw before the test.
        waitUntil(() -> drawFrame(activity) && drawer.isDrawerOpen(Gravity.LEFT));
        // The drawer prefixes the package's versionName, here 1.0, with "Version: ".
        assertEquals("Version: 1.0", text(drawer, R.id.tv_app_version));

        activity.findViewById(R.id.ll_travel_summary).performClick();
        // The drawer closes before the next screen is checked.
        waitUntil(() -> drawFrame(activity) && !drawer.isDrawerOpen(Gravity.LEFT));
        assertEquals(ExpensesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeLeaving() {
        DashBoardActivity activity = openDashboard().get();
        // Back opens a confirm alert instead of finishing at once.
        activity.onBackPressed();
        assertEquals("Do you want to exit from app?", alertMessage());
        assertFalse(activity.isFinishing());
        // Only the OK of that alert finishes the activity.
        confirmAlert();
        assertTrue(activity.isFinishing());
    }
}
