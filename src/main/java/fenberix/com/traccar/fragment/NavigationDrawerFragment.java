/*
 * Inflates the drawer menu, then, in the order BaseFragment fixes, makes itself the click handler
 * for four menu rows and shows the app version. Each click passes the tapped view to
 * DashBoardActivity.performNavigationMenuClick, leaving the routing to the host activity.
 */
package fenberix.com.traccar.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fenberix.com.traccar.R;
import fenberix.com.traccar.activity.DashBoardActivity;
import fenberix.com.traccar.utils.Util;

public class NavigationDrawerFragment extends BaseFragment implements View.OnClickListener
{
	@Nullable
	@Override
	public View onCreateView (LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
		return inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
	}
	
	
	
	@Override
	public void initUi (View view)
	{
	
	}
	
	@Override
	public void initListener ()
	{
	try {
		// Guards against a missing view; any error while attaching listeners is printed and the
		// remaining rows stay without one.
		if (getView() != null) {

			getView().findViewById(R.id.ll_dashboard).setOnClickListener(this);
			getView().findViewById(R.id.ll_livetracking).setOnClickListener(this);
			getView().findViewById(R.id.ll_vehicle_status).setOnClickListener(this);
			getView().findViewById(R.id.ll_travel_summary).setOnClickListener(this);
		}
	}catch (Exception e){
		e.printStackTrace();
	}
	}
	
	@Override
	public void setData ()
	{
		if (getView() != null) {
			TextView tvAppVer = getView().findViewById(R.id.tv_app_version);
			// The label is "Version: " followed by whatever Util.getAppVersion returns for the
			// host activity.
			tvAppVer.setText("Version: "+Util.getAppVersion(getActivity()));
		}
	}
	
	/**
	 * Requires the host activity to be a DashBoardActivity, or the cast fails on the first click.
	 */
	@Override
	public void onClick(View view)
	{
		((DashBoardActivity)getActivity()).performNavigationMenuClick(view);
	}
	
	
}
