/*
 * Checks the login screen under Robolectric: login fills the email, password and remember-me
 * views, then taps the login button. A good login must finish the activity and start the
 * dashboard. With remember-me on, it must also store the trimmed email and the password, so a new
 * login activity starts prefilled and lists the language_arrays resource in its spinner. Empty
 * fields show an alert at once. A wrong password shows an alert only later, and nothing is
 * started.
 */
package fenberix.com.traccar.activity;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import fenberix.com.traccar.AppTest;
import fenberix.com.traccar.R;
import fenberix.com.traccar.utils.SharedPreference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {

    /**
     * Each call builds a new activity, so one test can log in several times; the login may still
     * be pending when this returns.
     */
    private LoginActivity login(String email, String password, boolean rememberMe) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_email)).setText(email);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        ((CheckBox) activity.findViewById(R.id.chk_remember_me)).setChecked(rememberMe);
        activity.findViewById(R.id.login_btn).performClick();
        return activity;
    }

    @Test
    public void loginOpensDashboardAndRememberMeFillsTheNextStart() {
        // The email has spaces on both sides, and the stored value checked below has them trimmed,
        // while the password is kept as typed.
        final LoginActivity activity = login(" driver@test.local ", "pw1", true);
        // The login completes later, so the test waits for the activity to finish instead of
        // asserting straight after the click.
        waitUntil(activity::isFinishing);
        // getNextStartedActivity removes the first intent this activity started, which must target
        // the dashboard.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DashBoardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("driver@test.local", SharedPreference.getString(activity, "email_id"));
        assertEquals("pw1", SharedPreference.getString(activity, "password"));

        // A second activity must read back what the first saved; this is why remember-me is true
        // above.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("driver@test.local", ((EditText) again.findViewById(R.id.et_email)).getText().toString());
        assertEquals("pw1", ((EditText) again.findViewById(R.id.et_password)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.chk_remember_me)).isChecked());
        Spinner languages = again.findViewById(R.id.language_spinner);
        String[] expected = again.getResources().getStringArray(R.array.language_arrays);
        // The spinner items are copied out one by one, so they can be compared in order with the
        // resource array.
        String[] shown = new String[languages.getCount()];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = languages.getItemAtPosition(i).toString();
        }
        assertArrayEquals(expected, shown);
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() {
        LoginActivity activity = login("", "pw1", false);
        assertEquals(activity.getString(R.string.alert_enter_email_id), alertMessage());
        // A password of one space is refused as empty, and the alert is read straight after the
        // click with no wait.
        activity = login("driver@test.local", " ", false);
        assertEquals(activity.getString(R.string.alert_enter_password), alertMessage());

        // Clearing the recorded dialogs lets the wait below see only dialogs from the
        // wrong-password attempt, not the two alerts above.
        ShadowAlertDialog.reset();
        final LoginActivity wrong = login("driver@test.local", "wrong", false);
        // ProgressDialog is a subclass of AlertDialog and may show first, so it is skipped until
        // the message alert appears.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        assertEquals("Email or password is wrong", alertMessage());
        // Null means no activity was started, so the failed login stays on this screen.
        assertNull(shadowOf(wrong).getNextStartedActivity());
    }
}
