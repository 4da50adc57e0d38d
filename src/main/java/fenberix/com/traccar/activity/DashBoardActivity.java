/*
 * Home screen that shows device counts from ServiceUtils' shared lists as a pie chart with four
 * slices: Running, Stop, Offline and No Data. onCreate and pull-to-refresh ask ServiceUtils for
 * the device list. The spinner is stopped, and the chart built, only when DataReloadReceiver gets
 * a broadcast without the location-update flag, or in onResume when the shared reload flag is set.
 * Tapping a slice or the center view opens DeviceStatusActivity for that status. A left drawer
 * holds navigation, and back asks for confirmation before finishing.
 */
package fenberix.com.traccar.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;

import org.json.JSONObject;

import fenberix.com.traccar.R;
import fenberix.com.traccar.utils.Constant;
import fenberix.com.traccar.utils.DialogUtils;
import fenberix.com.traccar.utils.MyValueForMatter;
import fenberix.com.traccar.utils.ServiceUtils;
import fenberix.com.traccar.utils.Util;

public class DashBoardActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private Toolbar mToolbar;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private CardView cardTotal;
    private CardView cardRunning;
    private CardView cardStop;
    private CardView cardInActive;
    private CardView cardIdle;
    private TextView toolbarTitle;
    private SwipeRefreshLayout swipeRefreashLayout;
    private PieChart pieChart;
    private PieDataSet pieDataSet;
    private PieData pieData;
    private View centerView;
    /**
     * Created anew on each makePieChart call, so old slices never pile up across reloads.
     */
    private ArrayList<PieEntry> entries;
    /**
     * Registered in onResume and unregistered in onStop, so broadcasts are handled only between
     * those two calls.
     */
    private DataReloadReceiver dataReloadReceiver = new DataReloadReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // The spinner stays on until DataReloadReceiver gets a non-location broadcast; no chart is
        // built here.
        swipeRefreashLayout.setRefreshing(true);
        ServiceUtils.getDeviceList(this);
    }

    /**
     * Builds a fresh dataset from the current shared lists each call and replaces the chart's
     * data, so calling it again after a reload shows the new counts with no stale entries.
     */
    private void makePieChart() {
        pieChart.setUsePercentValues(false);
        // Placeholder only; addValuesToPieChart overwrites it with the count of the full device
        // list.
        pieChart.setCenterText("Total");
        entries = new ArrayList<>();
        addValuesToPieChart();
        pieDataSet = new PieDataSet(entries, "");
        pieData = new PieData(pieDataSet);
        pieData.setDrawValues(true);
        pieData.setValueFormatter(new MyValueForMatter());
        // Slice labels come from addValuesToPieChart and must match these cases exactly; a label
        // with no case opens nothing.
        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                Log.e("e", e.toString());
                PieEntry entry = (PieEntry) e;
                switch (entry.getLabel()) {
                    case "Running":
                        startActivity(DeviceStatusActivity.getIntent(DashBoardActivity.this, Constant.DeviceType.RUNNING));
                        break;
                    case "Stop":
                        startActivity(DeviceStatusActivity.getIntent(DashBoardActivity.this, Constant.DeviceType.STOP));
                        break;
                    case "Offline":
                        startActivity(DeviceStatusActivity.getIntent(DashBoardActivity.this, Constant.DeviceType.OFFLINE));
                        break;
                    case "No Data":
                        startActivity(DeviceStatusActivity.getIntent(DashBoardActivity.this, Constant.DeviceType.NODATA));
                        break;
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
        pieData.setValueTextSize(20);
        // Colors are handed to the slices in entry order: Running, Stop, Offline, No Data.
        pieDataSet.setColors(ColorTemplate.COLORFUL_COLORS);
        pieChart.setData(pieData);
        pieChart.animateY(2000);
    }

    /**
     * Needs entries to exist already, which makePieChart sets up first. For example, with 3
     * running, 0 stopped, 2 offline and 1 no-data device, the slices are 3, 0.01, 2 and 1, and
     * MyValueForMatter formats their values.
     */
    public void addValuesToPieChart() {
        pieChart.setCenterText("Total " + ServiceUtils.totalDeviceArrayList.size());
        pieChart.setCenterTextSize(20);

        // Empty categories get a tiny slice so their label still shows on the chart
        if (ServiceUtils.runningDeviceList.size() > 0) {
            entries.add(new PieEntry(ServiceUtils.runningDeviceList.size(), "Running"));
        } else {
            entries.add(new PieEntry(0.01f, "Running"));
        }

        if (ServiceUtils.stopDeviceList.size() > 0) {
            entries.add(new PieEntry(ServiceUtils.stopDeviceList.size(), "Stop"));
        } else {
            entries.add(new PieEntry(0.01f, "Stop"));
        }

        if (ServiceUtils.inActiveDeviceList.size() > 0) {
            entries.add(new PieEntry(ServiceUtils.inActiveDeviceList.size(), "Offline"));
        } else {
            entries.add(new PieEntry(0.01f, "Offline"));
        }

        if (ServiceUtils.noDataDeviceList.size() > 0) {
            entries.add(new PieEntry(ServiceUtils.noDataDeviceList.size(), "No Data"));
        } else {
            entries.add(new PieEntry(0.01f, "No Data"));
        }
    }

    @Override
    public void initUi() {
        mToolbar = findViewById(R.id.toolbar);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        swipeRefreashLayout = findViewById(R.id.swipe_refreash);
        centerView = findViewById(R.id.center_view);
        toolbarTitle = findViewById(R.id.tv_title);
        cardTotal = findViewById(R.id.card_total_device);
        cardRunning = findViewById(R.id.card_running_device);
        cardStop = findViewById(R.id.card_stop_device);
        cardInActive = findViewById(R.id.card_inactive_device);
        cardIdle = findViewById(R.id.card_idle_device);
        pieChart = findViewById(R.id.chart);
    }

    public static Intent getIntent(Context context) {
        return new Intent(context, DashBoardActivity.class);
    }

    @Override
    public void initListener() {
        // onClick has a case only for the center view, so taps on these cards match no case and do
        // nothing.
        cardTotal.setOnClickListener(this);
        cardRunning.setOnClickListener(this);
        cardStop.setOnClickListener(this);
        cardInActive.setOnClickListener(this);
        cardIdle.setOnClickListener(this);
        swipeRefreashLayout.setOnRefreshListener(this);
        centerView.setOnClickListener(this);
    }

    @Override
    public void setData() {
        setUpToolbar();
        setDrawerLayout();
    }

    private void setDrawerLayout() {
        drawerToggle = new ActionBarDrawerToggle(
                this,
                mDrawerLayout,
                mToolbar,
                R.string.open_drawer,
                R.string.close_drawer);

        // The toggle's own indicator is turned off and replaced by a custom navigation icon whose
        // click opens the drawer directly; syncState then matches the toggle to the drawer's
        // current open or closed state.
        mDrawerLayout.setDrawerListener(drawerToggle);

        drawerToggle.setDrawerIndicatorEnabled(false);

        mToolbar.setNavigationIcon(R.drawable.ic_menu);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        drawerToggle.syncState();
    }

    /**
     * Any exception while building the object, such as a JSON error, gives an empty string instead
     * of a thrown error.
     */
    private String makeUpdateDeviceTokenJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", "");
            jsonObject.put("device_type", 1);
            jsonObject.put("device_token", FirebaseInstanceId.getInstance().getToken());

            return jsonObject.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private void setUpToolbar() {
        setSupportActionBar(mToolbar);
        toolbarTitle.setText(getString(R.string.str_dashboard));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.center_view:
                startActivity(DeviceStatusActivity.getIntent(this, Constant.DeviceType.TOTAL));
                break;
        }
    }

    /**
     * Every listed item closes the drawer, and only the travel summary item also starts
     * ExpensesActivity. Views with no case are ignored.
     */
    public void performNavigationMenuClick(View view) {
        switch (view.getId()) {
            case R.id.ll_livetracking:
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                break;
            case R.id.ll_dashboard:
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                break;
            case R.id.ll_travel_summary:
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(this,ExpensesActivity.class));
                break;
            case R.id.ll_vehicle_status:
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                break;
        }
    }

    private JSONObject makeJSONForPosition() {
        return new JSONObject();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onStop.
        Util.registerReceiver(this, dataReloadReceiver);
        // DeviceStatusActivity.onRefresh sets this flag after asking for a reload, so returning
        // from that screen rebuilds the chart from the refreshed lists. Clearing it keeps later
        // resumes from rebuilding again.
        if (ServiceUtils.getIsDataWillReload()) {
            makePieChart();
            ServiceUtils.setIsDataWillReload(false);
        }
    }

    @Override
    public void onRefresh() {
        // The spinner started by the swipe is stopped only by DataReloadReceiver.
        ServiceUtils.getDeviceList(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Util.unregisterReceiver(this, dataReloadReceiver);
    }

    private class DataReloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Location-update broadcasts do not change device counts, so only other broadcasts
            // stop the spinner and rebuild the chart.
            boolean isLocTypes = intent.getBooleanExtra("KEY_LOCATION_UPDATE", false);
            if (!isLocTypes) {
                swipeRefreashLayout.setRefreshing(false);
                makePieChart();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; the activity finishes only when DialogUtils runs this
        // Runnable.
        DialogUtils.showAlert(this, "Do you want to exit from app?", new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }
}
