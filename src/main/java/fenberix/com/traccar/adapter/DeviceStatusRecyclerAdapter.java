/*
 * Fills a list of device rows from a caller-owned device list and two shared tables in
 * ServiceUtils, one for live status and one for addresses, both keyed by device id. Each bind
 * reads those tables again, so a row shows NA until a status entry exists for its device. The
 * device type picks the colour of the vehicle, AC, power and ignition icons, and the category
 * picks the vehicle shape. Tapping a row opens TrackingActivity with that status. The route icon
 * asks for confirmation and then opens a maps navigation link to the device's last reported
 * position.
 */
package fenberix.com.traccar.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import fenberix.com.traccar.R;
import fenberix.com.traccar.activity.TrackingActivity;
import fenberix.com.traccar.model.DeviceModel;
import fenberix.com.traccar.model.DeviceStatusModel;
import fenberix.com.traccar.utils.Constant;
import fenberix.com.traccar.utils.DialogUtils;
import fenberix.com.traccar.utils.ServiceUtils;
import fenberix.com.traccar.utils.Util;

public class DeviceStatusRecyclerAdapter extends RecyclerView.Adapter<DeviceStatusRecyclerAdapter.DeviceStatusViewHolder>
{
	private Context context;
	/**
	 * Held by reference, so getItemCount and every lookup see whatever the caller later adds to or
	 * removes from this list; the adapter must be notified of such changes.
	 */
	private ArrayList<DeviceModel> deviceList;
	
	public DeviceStatusRecyclerAdapter(Context context, ArrayList<DeviceModel> deviceList)
	{
		this.context = context;
		this.deviceList = deviceList;
	}
	
	@Override
	public DeviceStatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(context).inflate(R.layout.device_status_single_view, parent, false);
		return new DeviceStatusViewHolder(view);
	}
	
	@Override
	public void onBindViewHolder(DeviceStatusViewHolder holder, int position)
	{
		
		// Status is fetched by the device's id, not by position, so the row reflects what the
		// shared table holds at bind time; a missing entry sends the row to the NA branch.
		DeviceStatusModel model = ServiceUtils.hashMapDeviceStatus.get(deviceList.get(position).getId());
		Log.d("Adapter Bind Position " + position, model + "");
		holder.deviceName.setText(deviceList.get(position).getName());
		
		
		if (model != null)
		{
			holder.tvDevicetime.setText(Util.formattedDateFromString("","",model.getFixTime()));
			// Speed arrives as text and is truncated, not rounded, to a whole number: "42.7"
			// parses to 42.7f and is shown as "42 km/h".
			holder.tvDeviceSpeed.setText((int) (Float.parseFloat(model.getSpeed())) + " km/h");
			// The address comes from a separate table with the same id key, so a row can have a
			// status but no address yet.
			holder.tvDeviceAddrress.setText(ServiceUtils.addressHashMap.get(deviceList.get(position).getId()));
			Log.d("Adapter Km-> "+position, model.getSpeed()+" km/h");
		}
		else
		{    System.out.println(">>>>>Position not Available Id:-"+deviceList.get(position).getId() );
				// All three text fields are reset here so that a recycled holder does not keep the
				// previous device's values.
				holder.tvDevicetime.setText("NA");
				holder.tvDeviceAddrress.setText("NA");
				holder.tvDeviceSpeed.setText("NA");
		}
		
		
		DeviceModel deviceModel = deviceList.get(position);
		// Each device type picks one colour set; within it the category picks truck or van art,
		// and any other category, including null, gets the car icon.
		switch (deviceModel.getDeviceType())
		{
			case Constant.DeviceType.RUNNING:  // Green
				if(deviceModel.getCategory()!=null && deviceModel.getCategory().equals("truck")) {
					holder.ivCar.setImageResource(R.drawable.truck_green_big);
				}else if(deviceModel.getCategory()!=null && deviceModel.getCategory().equals("van")){
					holder.ivCar.setImageResource(R.drawable.van_green_big);
				}else {
					holder.ivCar.setImageResource(R.drawable.car_green_big);
				}
					holder.ivAc.setImageResource(R.drawable.ac_green_big);
				holder.ivPower.setImageResource(R.drawable.pwr_green_big);
				holder.ivIgnition.setImageResource(R.drawable.ign_green_big);
				break;
			case Constant.DeviceType.STOP:  // Red
				if(deviceModel.getCategory()!=null && deviceModel.getCategory().equals("truck")) {
					holder.ivCar.setImageResource(R.drawable.truck_red_big);
				}else if(deviceModel.getCategory()!=null && deviceModel.getCategory().equals("van")){
					holder.ivCar.setImageResource(R.drawable.van_red_big);
				}else {
					holder.ivCar.setImageResource(R.drawable.car_red_big);
				}

				holder.ivAc.setImageResource(R.drawable.ac_red_big);
				holder.ivPower.setImageResource(R.drawable.pwr_red_big);
				holder.ivIgnition.setImageResource(R.drawable.ign_red_big);
				break;
			// No-data devices pair a black vehicle with grey AC and power icons but the red
			// ignition icon.
			case Constant.DeviceType.NODATA:  // black color
				if(deviceModel.getCategory()!=null && deviceModel.getCategory().equals("truck")) {
					holder.ivCar.setImageResource(R.drawable.truck_black_big);
				}else if(deviceModel.getCategory()!=null && deviceModel.getCategory().equals("van")){
					holder.ivCar.setImageResource(R.drawable.van_black_big);
				}else {
					holder.ivCar.setImageResource(R.drawable.car_black_big);
				}

				holder.ivAc.setImageResource(R.drawable.ac_grey_big);
				holder.ivPower.setImageResource(R.drawable.pwr_grey_big);
				holder.ivIgnition.setImageResource(R.drawable.ign_red_big);
				break;
			// Offline devices show a yellow vehicle with all three status icons grey.
			case Constant.DeviceType.OFFLINE:  // yellow color
				if(deviceModel.getCategory()!=null && deviceModel.getCategory().equals("truck")) {
					holder.ivCar.setImageResource(R.drawable.truck_yellow_big);
				}else if(deviceModel.getCategory()!=null && deviceModel.getCategory().equals("van")){
					holder.ivCar.setImageResource(R.drawable.van_yellow_big);
				}else {
					holder.ivCar.setImageResource(R.drawable.car_yellow_big);
				}

				holder.ivAc.setImageResource(R.drawable.ac_grey_big);
				holder.ivPower.setImageResource(R.drawable.pwr_grey_big);
				holder.ivIgnition.setImageResource(R.drawable.ign_grey_big);
				break;
		}
	}
	
	@Override
	public int getItemCount()
	{
		return deviceList.size();
	}
	
	/**
	 * Looks up the row's child views once per inflated row so binding does not search the layout
	 * again; as an inner class it uses the adapter's context and list directly.
	 */
	class DeviceStatusViewHolder extends RecyclerView.ViewHolder
	{
		TextView deviceUniqueId, tvDeviceSpeed, tvDevicetime, tvDeviceAddrress;
		ImageView ivAc, ivPower,  ivIgnition, ivCar,ivRouteRedirect;
		TextView deviceName;
		
		public DeviceStatusViewHolder(View itemView)
		{
			super(itemView);
			deviceUniqueId = itemView.findViewById(R.id.tv_device_unique_id);
			tvDeviceSpeed = itemView.findViewById(R.id.tv_speed);
			tvDevicetime = itemView.findViewById(R.id.tv_time);
			tvDeviceAddrress = itemView.findViewById(R.id.tv_address);
			ivAc = itemView.findViewById(R.id.iv_ac);
			ivPower = itemView.findViewById(R.id.iv_pwr);
			ivIgnition = itemView.findViewById(R.id.iv_ignition);
			ivCar = itemView.findViewById(R.id.iv_car);
			
			deviceName = itemView.findViewById(R.id.tv_device_name);
			
			// The listener is set once per holder, so it finds the current row through
			// getAdapterPosition at tap time instead of keeping a fixed position.
			itemView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// A row that is being removed or rebound has no position: the tap is ignored.
					if (getAdapterPosition() == RecyclerView.NO_POSITION)
						return;
					Intent intent = new Intent(context, TrackingActivity.class);
					// Status is read again at tap time, so the alert is shown if the table has no
					// entry for the device at that moment, even if the row was bound with values.
					DeviceStatusModel model = ServiceUtils.hashMapDeviceStatus.get(deviceList.get(getAdapterPosition()).getId());
					
					if (model != null)
					{
						intent.putExtra("deviceTypeModel", model);
					    intent.putExtra("status",deviceList.get(getAdapterPosition()).getDeviceType());
						if(deviceList.get(getAdapterPosition()).getCategory()!=null){
							intent.putExtra("category",deviceList.get(getAdapterPosition()).getCategory());
						}else{
							// A null category is sent as "car", which matches the icon used for it
							// when binding.
							intent.putExtra("category","car");
						}
						context.startActivity(intent);
					}
					else
					{
						DialogUtils.showAlert(context, "information is not available for this device");
					}
				}
			});

			View ivRouteRedirect = itemView.findViewById(R.id.iv_route_redirect);
			ivRouteRedirect.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {

					// The navigation work runs in the Runnable handed to the alert and is posted
					// to the UI thread through the context, which must therefore be an Activity or
					// the cast fails.
					DialogUtils.showAlert(context, "Do you want to start the navigation ?", new Runnable() {
						@Override
						public void run() {
							((Activity) context).runOnUiThread(new Runnable() {
								@Override
								public void run() {

									try {
										// Any exception raised while looking up the row or
										// starting the intent is printed, and the tap then has no
										// other effect.
										DeviceStatusModel model = ServiceUtils.hashMapDeviceStatus.get(deviceList.get(getAdapterPosition()).getId());

										if (model != null) {
											// The destination is "lat,lng" text; for example,
											// latitude 12.97 and longitude 77.59 give
											// daddr=12.97,77.59 in the maps link.
											String deviceLatLng = model.getLatitude() + "," + model.getLongitude();
											Intent navigation = new Intent(
													Intent.ACTION_VIEW,
													Uri.parse("http://maps.google.com/maps?daddr=" + deviceLatLng));
											context.startActivity(navigation);
										} else {
											((Activity) context).runOnUiThread(new Runnable() {
												@Override
												public void run() {
													Toast.makeText(context, "Location not available", Toast.LENGTH_SHORT).show();
												}
											});
										}
									}catch(Exception e) {
										e.printStackTrace();
									}
								}
							});

						}
					});
				}
			});
		}
	}
}
