/*
 * Signs a user in: it validates the email and password fields, POSTs them form-encoded to the
 * session endpoint, and opens the dashboard when the reply parses as JSON. initUi pre-fills the
 * fields from SharedPreference when the remember-me flag is set, and isValid rewrites that flag on
 * each valid attempt. The click handler runs isValid, then sessionStartApiCall, which shows a
 * progress dialog and starts NetworkPostConnection. The reply arrives in onRemoteCallComplete,
 * which dismisses the dialog and either alerts or hands the text to getDataFromJson. The email and
 * password fields set by isValid are read again there, so validation must run before the request.
 */
package fenberix.com.traccar.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import fenberix.com.traccar.R;
import fenberix.com.traccar.model.SessionModel;
import fenberix.com.traccar.network.NetworkPostConnection;
import fenberix.com.traccar.utils.Constant;
import fenberix.com.traccar.utils.DialogUtils;
import fenberix.com.traccar.utils.SharedPreference;

/**
 * The activity is both the login button's click listener and the receiver of the POST result.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, NetworkPostConnection.GetJSONListener {

    private Spinner langSpinner;
    private Button loginBtn;
    private EditText etEmail;
    private EditText etPassword;
    /**
     * Filled only by isValid, with the trimmed field text. getDataFromJson saves them after a
     * successful login.
     */
    private String email, password;
    /**
     * A new dialog is created for each request and is dismissed in onRemoteCallComplete.
     */
    private ProgressDialog progressDialoge;
    private SessionModel sessionObj;
    private CheckBox rememberCheckBox;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initUi() {
        langSpinner = findViewById(R.id.language_spinner);
        loginBtn = findViewById(R.id.login_btn);
        etEmail = findViewById(R.id.et_email);
        etPassword = findViewById(R.id.et_password);
        rememberCheckBox = findViewById(R.id.chk_remember_me);
        // set data if rememberme is trued
        if (SharedPreference.getBoolean(LoginActivity.this, Constant.PrefKeyName.PASS_REMEMBER_ME)) {
            // Pre-filling happens only when the flag is true. Saved values left over from an
            // earlier remember-me login are ignored once the flag is false.
            etEmail.setText(SharedPreference.getString(LoginActivity.this, Constant.PrefKeyName.EMAIL_ID));
            etPassword.setText(SharedPreference.getString(LoginActivity.this, Constant.PrefKeyName.PASSWORD));
            rememberCheckBox.setChecked(true);
        }
    }

    @Override
    public void initListener() {
        loginBtn.setOnClickListener(this);
        // The same item layout is used for the closed spinner and its drop-down rows.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.language_arrays, R.layout.spinner_item_text);
        adapter.setDropDownViewResource(R.layout.spinner_item_text);
        langSpinner.setAdapter(adapter);
    }

    @Override
    public void setData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_btn:
                // Re-reads and trims the same text that isValid just checked, so the request uses
                // the validated values.
                if (isValid())
                    sessionStartApiCall(etEmail.getText().toString().trim(), etPassword.getText().toString().trim());
                break;
            default:
                break;
        }

    }

    /**
     * Checks the email before the password, so at most one alert is shown. Preferences are written
     * only when both fields are non-empty. Unchecking remember-me clears just the flag and leaves
     * the stored email and password in place.
     */
    private boolean isValid() {
        email = etEmail.getText().toString().trim();
        password = etPassword.getText().toString().trim();

        if (email.isEmpty()) {
            DialogUtils.showAlert(this, getString(R.string.alert_enter_email_id));
            return false;
        }
        if (password.isEmpty()) {
            DialogUtils.showAlert(this, getString(R.string.alert_enter_password));
            return false;
        }
        //store username and password if remember me selected
        if (rememberCheckBox.isChecked()) {
            SharedPreference.saveBoolean(LoginActivity.this, Constant.PrefKeyName.PASS_REMEMBER_ME, true);
            SharedPreference.saveString(LoginActivity.this, Constant.PrefKeyName.EMAIL_ID, email);
            SharedPreference.saveString(LoginActivity.this, Constant.PrefKeyName.PASSWORD, password);
        } else {
            SharedPreference.saveBoolean(LoginActivity.this, Constant.PrefKeyName.PASS_REMEMBER_ME, false);
        }
        return true;
    }

    private void sessionStartApiCall(String userName, String pwd) {
        // If encoding throws, the body stays empty and the request still goes out.
        String data = "";
        try {
            // Encode email and password before api call
            data = "email=" + URLEncoder.encode(userName, "UTF-8") + "&password=" + URLEncoder.encode(pwd, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Show dialog
        progressDialoge = DialogUtils.getProgressDialog(this);
        progressDialoge.show();
        // call the constructor of NetworkConnection class
        NetworkPostConnection networkConnection = new NetworkPostConnection(this, this, data);
        networkConnection.execute(Constant.SESSION_BASE_URL);
    }


    @Override
    public void onRemoteCallComplete(String jsonFromNet) {
        // hide dialogue if done api call
        DialogUtils.hideProgressDialog(progressDialoge);
        // A reply equal to the string "401" is treated as rejected credentials. Any other text is
        // tried as JSON.
        if (jsonFromNet.equals("401"))
            DialogUtils.showAlert(this, "Email or password is wrong");
        else
            getDataFromJson(jsonFromNet);
    }

    private void getDataFromJson(String jsonFromNet) {
        //create JSONObject from string
        try {
            // The opt* getters return defaults for missing keys: "" for strings, false for
            // booleans, NaN for doubles and 0 for ints. Only text that is not a JSON object
            // reaches the catch.
            JSONObject jsonObject = new JSONObject(jsonFromNet);
            // Set all Parameters
            sessionObj = new SessionModel();
            sessionObj.setId(jsonObject.optString("id"));
            sessionObj.setName(jsonObject.optString("name"));
            sessionObj.setEmail(jsonObject.optString("email"));
            sessionObj.setPhone(jsonObject.optString("phone"));
            sessionObj.setReadOnly(jsonObject.optBoolean("readonly"));
            sessionObj.setAdmin(jsonObject.optBoolean("admin"));
            sessionObj.setMap(jsonObject.optString("map"));
            sessionObj.setDistanceUnit(jsonObject.optString("distanceUnit"));
            sessionObj.setSpeedUnit(jsonObject.optString("speedUnit"));
            sessionObj.setLatitude(jsonObject.optDouble("latitude"));
            sessionObj.setLongitude(jsonObject.optDouble("longitude"));
            sessionObj.setZoom(jsonObject.optInt("zoom"));
            sessionObj.setTwelveHourFormat(jsonObject.optBoolean("twelveHourFormat"));
            sessionObj.setCoordinateFormat(jsonObject.optString("coordinateFormat"));
            sessionObj.setDisable(jsonObject.optBoolean("disabled"));
            sessionObj.setExpirationTime(jsonObject.optString("expirationTime"));
            sessionObj.setDeviceLimit(jsonObject.optString("deviceLimit"));
            sessionObj.setUserLimit(jsonObject.optString("userLimit"));
            sessionObj.setDeviceReadOnly(jsonObject.optString("deviceReadonly"));
            sessionObj.setToken(jsonObject.optString("token"));
            sessionObj.setTimeZone(jsonObject.optString("timezone"));
            sessionObj.setPassword(jsonObject.optString("password"));
            //storein session
            SharedPreference.saveString(LoginActivity.this, Constant.PrefKeyName.EMAIL_ID, email);
            SharedPreference.saveString(LoginActivity.this, Constant.PrefKeyName.PASSWORD, password);
            // open next activity
            startActivity(DashBoardActivity.getIntent(this));
            // Finishing removes the login screen from the back stack, so Back on the dashboard
            // does not return here.
            finish();
        } catch (JSONException e) {
            // No session in the reply (no connection, or an error page): say so
            e.printStackTrace();
            DialogUtils.showAlert(this, "Login failed, please try again");
        }
    }
}
