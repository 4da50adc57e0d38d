/*
 * Base screen that turns setContentView into a fixed setup sequence: after the layout is inflated
 * it calls initUi, then initListener, then setData. Views looked up in initUi are therefore ready
 * for the other two hooks and for any code after setContentView in a subclass's onCreate. It also
 * starts the system camera for a result under a shared request code.
 */
package fenberix.com.traccar.activity;

import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;

import fenberix.com.traccar.utils.Constant;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initUi();
        initListener();
        setData();
    }

    public abstract void initUi();

    public abstract void initListener();

    public abstract void setData();

    public void launchCamera() {
        Intent captureImageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Subclasses must check this request code in onActivityResult to get the photo.
        startActivityForResult(captureImageIntent, Constant.RequestType.CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
