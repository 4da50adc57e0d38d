/*
 * Sends a POST with a caller-built form-encoded body on an AsyncTask worker thread and hands the
 * outcome to a GetJSONListener on the UI thread. The body is fixed at construction, and the URL is
 * the first argument to execute. getJSON returns the response text for a 200 or 201, the literal
 * string 401 for an authorization failure, and an empty string for any other status or for an
 * exception. Listeners tell these cases apart by the string alone.
 */
package fenberix.com.traccar.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

public class NetworkPostConnection extends AsyncTask<String, Void, String> {
    private static final String TAG = NetworkPostConnection.class.getSimpleName();
    GetJSONListener listener;
    private String body;
    private Context context;

    public NetworkPostConnection(Context context, String body) {
        // The context must implement GetJSONListener, or this cast throws ClassCastException.
        this.listener = (GetJSONListener) context;
        this.body = body;
        this.context = context;
    }

    public NetworkPostConnection(Context context, GetJSONListener listener, String body) {
        this.listener = listener;
        this.context = context;
        this.body = body;
    }


    @Override
    protected void onPreExecute()
    {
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
            listener.onRemoteCallComplete(mString);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String getJSON(String url) {
        HttpURLConnection con = null;

        try {
            Log.d(TAG, "URL= " + url);
            Log.d(TAG, "REQUEST= " + body);
            con = (HttpURLConnection) (new URL(url).openConnection());
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            con.setUseCaches(false);
            con.setAllowUserInteraction(false);
            // Both timeouts are 100000 ms, that is 100 seconds each for connecting and for
            // reading.
            con.setConnectTimeout(100000);
            con.setReadTimeout(100000);

            con.connect();
            //Send the POST out
            OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());

            // The body is written as given, so the caller must already have URL-encoded it; the
            // writer uses the platform default charset.
            wr.write(body);
            wr.flush();
            wr.close();


            // Codes not listed here, such as 500, leave the switch and fall through to the empty
            // result.
            switch (con.getResponseCode()) {
                case 200:
                case 201:
                    BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    // readLine drops line breaks, so a multi-line response is joined into one
                    // line.
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                    br.close();
                    Log.d(TAG, "RESPONSE => " + sb.toString());
                    return sb.toString();
                case 401:
                    return "401";
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // con stays null when opening the URL fails, hence the check before disconnecting.
            if (con != null) {
                try {
                    con.disconnect();
                } catch (Exception ex) {
                    Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        Log.d(TAG, "RESPONSE => ");
        return "";
    }

    public interface GetJSONListener {
        public void onRemoteCallComplete(String mString);
    }
}
