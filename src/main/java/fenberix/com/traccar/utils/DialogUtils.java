/*
 * Builds the app's dialogs: a plain alert, a confirm alert whose OK runs a Runnable, and a
 * progress dialog that the caller shows and later passes back to hideProgressDialog.
 */
package fenberix.com.traccar.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtils {

    /**
     * One OK button with a null listener, so a tap only closes the dialog.
     */
    public static void showAlert(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Asks to confirm: OK runs the action, Cancel only closes the dialog.
     */
    public static void showAlert(Context context, String message, final Runnable onConfirm) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs on the main thread after the tap; a null onConfirm would throw
                        // here, not when the dialog is built.
                        onConfirm.run();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static ProgressDialog getProgressDialog(Context context) {
        // Not shown yet; the caller must call show() on the returned dialog.
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        // Neither back nor a tap outside closes it, so it stays up until dismiss or
        // hideProgressDialog is called.
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    public static void hideProgressDialog(ProgressDialog progressDialog) {
        // Does nothing for a null or already hidden dialog, so calling it twice or before show()
        // is harmless.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
