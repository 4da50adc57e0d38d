/*
 * Drives the expense screen under Robolectric: a tap on the add-cost view opens a dialog fragment
 * tagged ExpenseDialogFragment, and its slip button starts an image-capture request that the tests
 * answer through the shadow activity. One test returns a bitmap and expects it in the dialog's
 * image view, then dismisses the dialog with the deposit button. The other cancels the capture,
 * expects a toast and closes with the close icon.
 */
package fenberix.com.traccar.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import fenberix.com.traccar.AppTest;
import fenberix.com.traccar.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class ExpensesActivityTest extends AppTest {

    /**
     * Set by openDialogAndTakePhoto, which must run before any assertion reads it; each test
     * builds a fresh activity.
     */
    private ExpensesActivity activity;

    /** Opens the expense dialog and taps its slip photo button: the camera is asked for. */
    private View openDialogAndTakePhoto() {
        activity = Robolectric.buildActivity(ExpensesActivity.class).setup().get();
        activity.findViewById(R.id.iv_add_cost).performClick();
        // Fragment transactions commit asynchronously, so the tag lookup comes after idle(); done
        // straight after the tap, it may find no fragment and getView would fail.
        idle();
        View dialog = activity.getFragmentManager().findFragmentByTag("ExpenseDialogFragment").getView();
        dialog.findViewById(R.id.btn_click_slip_pic).performClick();
        return dialog;
    }

    @Test
    public void slipPhotoGoesIntoTheExpenseDialog() {
        View dialog = openDialogAndTakePhoto();
        // The expense list beneath the dialog must already hold 5 rows while the dialog is open.
        assertEquals(5, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // getNextStartedActivityForResult removes the recorded start, so this capture request is
        // consumed here.
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // receiveResult below finds the request code from this same intent object, which is how
        // the result reaches request 100.
        assertEquals(100, camera.requestCode);

        // A 4 by 4 bitmap is enough; it travels under the data extra, and assertSame checks that
        // the very same object is shown.
        Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertSame(photo, ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.iv_speedometer_pic)).getDrawable()).getBitmap());
        View deposit = dialog.findViewById(R.id.btn_deposit);
        // getCreatedFromResId tells which drawable resource the background was inflated from.
        assertEquals(R.drawable.background_button_rounded_blue, shadowOf(deposit.getBackground()).getCreatedFromResId());

        deposit.performClick();
        idle();
        assertNull(activity.getFragmentManager().findFragmentByTag("ExpenseDialogFragment"));
    }

    @Test
    public void cancelledCameraIsToldAndCloseDismisses() {
        View dialog = openDialogAndTakePhoto();
        // The cancelled result carries a null intent, and the test still expects a toast rather
        // than a crash.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(activity.getString(R.string.str_camera_cancelled), ShadowToast.getTextOfLatestToast());

        dialog.findViewById(R.id.iv_close).performClick();
        idle();
        assertNull(activity.getFragmentManager().findFragmentByTag("ExpenseDialogFragment"));
    }
}
