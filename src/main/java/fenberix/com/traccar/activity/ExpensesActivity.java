/*
 * Shows an expenses list and lets the user add a cost through ExpenseDialogFragment, which opens
 * from the add icon under a fixed tag. When a camera result comes back, the photo is handed to
 * that dialog if it is still attached under the same tag. Creating the views and adapter in initUi
 * and attaching them in setData relies on BaseActivity running these hooks in that order.
 */
package fenberix.com.traccar.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import fenberix.com.traccar.R;
import fenberix.com.traccar.adapter.ExpensesRecyclerAdapter;
import fenberix.com.traccar.fragment.ExpenseDialogFragment;
import fenberix.com.traccar.utils.Constant;

public class ExpensesActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private ExpensesRecyclerAdapter expRecyclerAdapter;
    private LinearLayoutManager linearLayoutManager;
    private ImageView ivAddCost;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expenses);
    }

    @Override
    public void initUi() {
        linearLayoutManager = new LinearLayoutManager(this);
        ivAddCost = findViewById(R.id.iv_add_cost);
        recyclerView = findViewById(R.id.recycler_view);
        // The adapter gets only the context; no list is passed here.
        expRecyclerAdapter = new ExpensesRecyclerAdapter(this);
    }

    @Override
    public void initListener() {
        ivAddCost.setOnClickListener(this);
    }

    @Override
    public void setData() {
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(expRecyclerAdapter);
    }

    public static Intent getIntent(Context context) {
        return new Intent(context, ExpensesActivity.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_cost:
                ExpenseDialogFragment expenseDialogFragment = new ExpenseDialogFragment();
                // This tag must match the one onActivityResult looks up to deliver the photo.
                expenseDialogFragment.show(getFragmentManager(), "ExpenseDialogFragment");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera request code used by BaseActivity.launchCamera()
        if (requestCode == Constant.RequestType.CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                // Without an output location, the camera returns a small bitmap in the "data"
                // extra. data is assumed non-null on RESULT_OK.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                // If the dialog was dismissed in the meantime, the photo is dropped.
                if (getFragmentManager().findFragmentByTag("ExpenseDialogFragment") != null) {
                    ExpenseDialogFragment expenseDialogFragment = (ExpenseDialogFragment) getFragmentManager().findFragmentByTag("ExpenseDialogFragment");
                    expenseDialogFragment.setImageBitmap(bitmap);

                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(this, getString(R.string.str_camera_cancelled), Toast.LENGTH_SHORT).show();
            } else {
                // Only unexpected result codes for the camera request reach super; results for any
                // other request code are not passed on at all.
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
