/*
 * Shows an expense-entry dialog with a transparent window background. After the host activity is
 * created, it looks up its views and makes itself the click handler for the photo, deposit and
 * close buttons. The photo button asks the hosting BaseActivity to launch the camera, and
 * setImageBitmap later shows the captured slip photo and restyles the deposit button. Close and
 * deposit both just dismiss the dialog.
 */
package fenberix.com.traccar.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import fenberix.com.traccar.R;
import fenberix.com.traccar.activity.BaseActivity;

public class ExpenseDialogFragment extends DialogFragment implements View.OnClickListener
{

	private ImageView ivSpeedometerPic;
	/**
	 * Set to true once setImageBitmap has shown a photo.
	 */
	private boolean isSlipPhotoClicked=false;
	private Spinner sprCostType;
	private EditText etPrice;
	
	public
	@Nullable
	@Override
	View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.dialog_expense, container, false);
	}
	
	
	@Override
	public void onDismiss(DialogInterface dialog)
	{
		super.onDismiss(dialog);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// getView() is usable here because onCreateView has already returned the inflated layout.
		initUI();
		initialiseListener();
		setData();
	}
	
	private void initUI()
	{
		ivSpeedometerPic=getView().findViewById(R.id.iv_speedometer_pic);
		sprCostType=getView().findViewById(R.id.spr_cost_type);
		etPrice=getView().findViewById(R.id.et_price);
	}
	
	private void setData()
	{
	
	}
	
	private void initialiseListener()
	{
		getView().findViewById(R.id.btn_click_slip_pic).setOnClickListener(this);
		getView().findViewById(R.id.btn_deposit).setOnClickListener(this);
		getView().findViewById(R.id.iv_close).setOnClickListener(this);
		
	}
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		 Dialog dialog = super.onCreateDialog(savedInstanceState);
		// Replaces the window's default background with a transparent one, so only the inflated
		// layout's own background is drawn.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return dialog;
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.iv_close:
				dismiss();
				break;
			case R.id.btn_deposit:
				dismiss();
				break;
			case R.id.btn_click_slip_pic:
				((BaseActivity)getActivity()).launchCamera();
				break;
			
			default:
				break;
		}
	}
	
	
	/**
	 * Must be called only after the view exists, since it uses getView() and the image view found
	 * in initUI.
	 */
	public void setImageBitmap(Bitmap bitmap){
		isSlipPhotoClicked=true;
		getView().findViewById(R.id.btn_deposit).setBackgroundResource(R.drawable.background_button_rounded_blue);
		// FIT_XY stretches the photo to fill the view, ignoring its aspect ratio.
		ivSpeedometerPic.setScaleType(ImageView.ScaleType.FIT_XY);
		ivSpeedometerPic.setImageBitmap(bitmap);
	}
}
