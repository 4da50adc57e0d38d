/*
 * Fixes the setup order for subclasses: once the view exists, initUi runs, then initListener, then
 * setData, so later steps can use views found earlier.
 */
package fenberix.com.traccar.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

public abstract class BaseFragment extends Fragment
{
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		initUi(view);
		initListener();
		setData();
	}
	public abstract void initUi(View view);
	
	public abstract void initListener();
	
	public abstract void setData();
}
