/*
 * Lists the devices of one status (Running, Stop, Offline, No Data or Total), chosen by the
 * status_type extra, by copying the matching shared list from ServiceUtils into deviceList, which
 * is handed to the recycler adapter. A search box filters that list by name or unique id against
 * the snapshot in tempList. Pull-to-refresh empties the list, asks ServiceUtils for new data and
 * sets the shared reload flag, and DataReloadReceiver refills the list when a non-location
 * broadcast arrives. onCreate depends on setContentView having already run initUi, because
 * getBundleData and the toolbar setup use those views.
 */
package fenberix.com.traccar.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import fenberix.com.traccar.R;
import fenberix.com.traccar.adapter.DeviceStatusRecyclerAdapter;
import fenberix.com.traccar.model.DeviceModel;
import fenberix.com.traccar.model.DeviceStatusModel;
import fenberix.com.traccar.utils.Constant;
import fenberix.com.traccar.utils.ServiceUtils;
import fenberix.com.traccar.utils.Util;

public class DeviceStatusActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private DeviceStatusRecyclerAdapter adapter;
    private ArrayList<DeviceStatusModel> arrayListDeviceStatusType;
    private Toolbar mToolbar;
    private ProgressDialog progressDialog;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView mToolbarTitle;
    private EditText etSearchDevice;
    /**
     * Holds one of the Constant.DeviceType values, or its default when the intent has no extras,
     * since getBundleData then skips the lookup and leaves the title unset.
     */
    private int status;
    /**
     * Unfiltered copy of the current status list; search results are rebuilt from it.
     */
    private ArrayList<DeviceModel> tempList = new ArrayList<>();
    /**
     * List passed to the adapter; it is changed in place and each change is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<DeviceModel> deviceList = new ArrayList<>();
    private DataReloadReceiver dataReloadReceiver = new DataReloadReceiver();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_status);
        // Must run before setRecyclerAdapter so the list given to the adapter is already filled,
        // and after setContentView so mToolbarTitle exists.
        getBundleData();
        setUpToolbar();
        setRecyclerAdapter();
        setUpSearchTextWatcher();
    }

    private void setUpToolbar() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.drawable.back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void initUi() {
        recyclerView = findViewById(R.id.status_recycler_view);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        mToolbar = findViewById(R.id.toolbar);
        etSearchDevice = findViewById(R.id.et_search_device);
        mToolbarTitle = findViewById(R.id.tv_title);
    }

    @Override
    public void initListener() {
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void setData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onStop, so reload broadcasts are handled only between
        // onResume and onStop.
        Util.registerReceiver(this, dataReloadReceiver);
    }

    /**
     * The extra key set here must match the one read in getBundleData.
     */
    public static Intent getIntent(Context context, int statusType) {
        Intent intent = new Intent(context, DeviceStatusActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("status_type", statusType);
        intent.putExtras(bundle);

        return intent;
    }

    private void setRecyclerAdapter() {
        adapter = new DeviceStatusRecyclerAdapter(this, deviceList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void getBundleData() {
        if (getIntent().getExtras() != null) {
            status = getIntent().getExtras().getInt("status_type");
            getDeviceListByType(status);
            // tempList is the unfiltered snapshot that search filters from. It is taken here, when
            // the screen is created, and again by DataReloadReceiver after each reload.
            tempList.clear();
            tempList.addAll(deviceList);
            switch (status) {
                case Constant.DeviceType.RUNNING:
                    mToolbarTitle.setText("Running");
                    break;
                case Constant.DeviceType.STOP:
                    mToolbarTitle.setText("Stop");
                    break;
                case Constant.DeviceType.OFFLINE:
                    mToolbarTitle.setText("Offline");
                    break;
                case Constant.DeviceType.NODATA:
                    mToolbarTitle.setText("No Data");
                    break;
                case Constant.DeviceType.TOTAL:
                    mToolbarTitle.setText("Total");
                    break;
            }
        }
    }

    /**
     * Appends rather than replaces, so callers clear deviceList first when they need a fresh list;
     * an unknown type adds nothing.
     */
    private void getDeviceListByType(int type) {
        switch (type) {
            case Constant.DeviceType.RUNNING:
                deviceList.addAll(ServiceUtils.runningDeviceList);
                break;
            case Constant.DeviceType.STOP:
                deviceList.addAll(ServiceUtils.stopDeviceList);
                break;
            case Constant.DeviceType.OFFLINE:
                deviceList.addAll(ServiceUtils.inActiveDeviceList);
                break;
            case Constant.DeviceType.NODATA:
                deviceList.addAll(ServiceUtils.noDataDeviceList);
                break;
            case Constant.DeviceType.TOTAL:
                deviceList.addAll(ServiceUtils.totalDeviceArrayList);
                break;
        }
    }

    private void setUpSearchTextWatcher() {
        etSearchDevice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied search box restores the whole snapshot instead of running the
                // substring match.
                if (s.length() == 0) {
                    deviceList.clear();
                    deviceList.addAll(tempList);
                    adapter.notifyDataSetChanged();
                } else {
                    searchDevice(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Case-insensitive substring match on unique id or name against the snapshot: the query "AB"
     * keeps a device named "cab 2" and one whose unique id is "ab100". Needs both fields to be
     * non-null, since toLowerCase is called on each.
     */
    private void searchDevice(String name) {
        deviceList.clear();
        for (int i = 0; i < tempList.size(); i++) {
            if (tempList.get(i).getUniqueId().toLowerCase().contains(name.toLowerCase())
                    || tempList.get(i).getName().toLowerCase().contains(name.toLowerCase())) {
                deviceList.add(tempList.get(i));
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // The list shows empty until the reload broadcast arrives and DataReloadReceiver refills
        // it.
        deviceList.clear();
        adapter.notifyDataSetChanged();
        ServiceUtils.getDeviceList(this);
        // Makes DashBoardActivity rebuild its chart on its next onResume.
        ServiceUtils.setIsDataWillReload(true);
    }

    private class DataReloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A device list reload appends the current shared list for this status to deviceList
            // (cleared by onRefresh) and takes the search snapshot again; a location update only
            // redraws the rows with the addresses.
            if (!intent.getBooleanExtra("KEY_LOCATION_UPDATE", false)) {
                getDeviceListByType(status);
                tempList.clear();
                tempList.addAll(deviceList);
            }
            adapter.notifyDataSetChanged();
            // Ends the pull-to-refresh spinner for either kind of broadcast.
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Util.unregisterReceiver(this, dataReloadReceiver);
    }
}
