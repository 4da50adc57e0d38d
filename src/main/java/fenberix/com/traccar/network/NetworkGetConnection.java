/*
 * Runs an HTTP GET on an AsyncTask worker thread with a Basic Authorization header built from the
 * email and password saved in SharedPreference, then hands the response body to a GetJSONListener
 * on the UI thread. A caller constructs the task, which reads the credentials once, and then calls
 * execute(url). doInBackground passes the first argument to getJSON, and onPostExecute forwards
 * the result. A status other than 200, or an exception, reaches the listener as an empty string.
 */
package fenberix.com.traccar.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.loopj.android.http.Base64;
import com.loopj.android.http.HttpGet;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import fenberix.com.traccar.utils.Constant;
import fenberix.com.traccar.utils.SharedPreference;

/**
 * Performs an authenticated GET request in the background.
 */
public class NetworkGetConnection extends AsyncTask<String, Void, String> {

    private static final String TAG = NetworkGetConnection.class.getSimpleName();
    GetJSONListener listener;
    private JSONObject obj;
    private String email, password;
    private Context context;


    public NetworkGetConnection(Context context, JSONObject obj) {
        // The context itself must implement GetJSONListener, otherwise this cast throws
        // ClassCastException.
        this(context, (GetJSONListener) context, obj);
    }

    public NetworkGetConnection(Context context, GetJSONListener listener, JSONObject obj) {
        this.listener = listener;
        this.context = context;
        this.obj = obj;
        // Credentials are read and trimmed once here, so preference changes made after
        // construction do not affect this task.
        this.email = SharedPreference.getString(context, Constant.PrefKeyName.EMAIL_ID).trim();
        this.password = SharedPreference.getString(context, Constant.PrefKeyName.PASSWORD).trim();
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... PARAM) {
        return getJSON(PARAM[0]);
    }

    @Override
    protected void onPostExecute(String mString) {
        super.onPostExecute(mString);
        try {
            // Exceptions thrown by the listener are printed and swallowed, so they do not escape
            // onPostExecute.
            listener.onRemoteCallComplete(mString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public String getJSON(String url) {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            // Example: email user and password pw give user:pw, which is sent as Basic
            // dXNlcjpwdw==.
            String authStringEnc = "Basic " + getBase64(email + ":" + password);
            HttpGet httpGet = new HttpGet(url);
            httpGet.addHeader("Content-Type", "application/json");
            httpGet.addHeader("Accept", "application/json");
            httpGet.addHeader("Authorization", authStringEnc.trim());

            HttpResponse httpResponse = httpClient.execute(httpGet);

            // Only a 200 returns the body; a 201 or 401 falls through to the empty result.
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                return EntityUtils.toString(httpResponse.getEntity());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The body is read into a string before this runs, so closing the connection manager
            // here on every path does not cut off the returned data.
            httpClient.getConnectionManager().shutdown();
        }
        Log.d(TAG, "RESPONSE => ");


        return "";
    }

    public static String getBase64(String value) {
        try {
            // NO_WRAP keeps the output on one line; if encoding throws, the unencoded input is
            // returned instead.
            return Base64.encodeToString(value.getBytes(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return value;
        }

    }


    public interface GetJSONListener {
        public void onRemoteCallComplete(String mString);
    }
}
