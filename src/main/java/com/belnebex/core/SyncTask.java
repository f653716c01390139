/*
 * Sends one POST request to the configured sync URL on a background thread and hands the response
 * text to a listener. A caller creates the task with an action id, may add body parameters and a
 * listener, then executes it. doInBackground puts request metadata in the URL query, and puts app,
 * device and user fields, the pending mediation events and the extra parameters in a URL-encoded
 * form body. The events are taken from MediationEventsGate before sending and handed back to it if
 * anything fails. A 200 response yields the body text; any failure yields null, which
 * onPostExecute passes on unchanged.
 */
package com.belnebex.core;

import android.net.Uri;
import android.os.AsyncTask;

import com.belnebex.mediation.MediationEventsGate;
import com.belnebex.utils.UtilsApplication;
import com.belnebex.utils.UtilsConnectivity;
import com.belnebex.utils.UtilsDateTime;
import com.belnebex.utils.UtilsString;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class SyncTask extends AsyncTask<String, Void, String> {
    private static final String TAG = "Core.SyncTask";
    /**
     * Sent as the action query parameter; only the public constructor sets it.
     */
    private String syncActionId = null;
    /**
     * Created on the first accepted parameter; null means the body carries only the fixed fields.
     */
    private HashMap<String, String> postParams = null;
    private SyncTaskListener syncTaskListener = null;

    /**
     * Shared by all instances and sent as reqSeq, so the first run in the process sends 1 and the
     * third sends 3.
     */
    private static int syncTaskIndex = 0;

    /**
     * Keeps every task bound to an action id.
     */
    @SuppressWarnings("unused")
    private SyncTask() {}

    public SyncTask(String _action){
        this.syncActionId = _action;
    }

    void setSyncTaskListener(SyncTaskListener syncTaskListener){
        this.syncTaskListener = syncTaskListener;
    }

    /**
     * Drops a null or empty name and a null value, but an empty value is kept; a repeated name
     * overwrites the earlier value because the map keeps one entry per key.
     */
    void putPostParam(String name, String value){
        if(UtilsString.isNullOrEmpty(name) || value == null)
            return;

        if(this.postParams == null)
            this.postParams = new HashMap<>();

        this.postParams.put(name, value);
    }

    @Override
    protected String doInBackground(String... params) {
        // Incremented before the config checks, so a run that fails validation still uses up a
        // sequence number.
        syncTaskIndex++;

        HttpURLConnection urlConnection = null;
        // The gate events this request takes; they go back to the gate if it fails
        String eventsStack = null;

        try{
            // Validate middleware config
            if(UtilsString.isNullOrEmpty(Cfg.BelneBex_AppId))
                throw new Exception("BelneBex_AppId is undefined");

            if(UtilsString.isNullOrEmpty(Cfg.BelneBex_AppSecret))
                throw new Exception("BelneBex_appSecret is undefined");

            // Each run gets a fresh timestamp and a random 12-character reqId, alongside fixed API
            // and client version strings.
            Uri.Builder uriBuilder = Uri.parse(Cfg.BelneBex_SyncUrl).buildUpon()
                    .appendQueryParameter("apiver", "7.0.0")
                    .appendQueryParameter("cliver", "7.0.9")
                    .appendQueryParameter("action", this.syncActionId)
                    .appendQueryParameter("appId", Cfg.BelneBex_AppId)
                    .appendQueryParameter("reqTs", UtilsDateTime.getDateTimeNow())
                    .appendQueryParameter("reqId", UtilsString.generateRandomString(12))
                    .appendQueryParameter("reqSeq", String.valueOf(syncTaskIndex))
                    .appendQueryParameter("sid", Sync.getInstance().getSessionId());
            String syncRequestUrl = uriBuilder.build().toString();
            Logger.debug(TAG, "doInBackground", "Request URL is: " + syncRequestUrl);

            URL urlMethod = new URL(syncRequestUrl);
            urlConnection = (HttpURLConnection) urlMethod.openConnection();

            // Request parameters
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(10000);
            urlConnection.setRequestProperty("Accept-Encoding", "identity");
            urlConnection.setDoInput(true);
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);

            // From here on, any failure, including a non-200 status, returns this exact string to
            // the gate in the catch block.
            eventsStack = MediationEventsGate.getInstance().getEventsStackString();
            // A builder with no scheme or path serves only to URL-encode pairs; getEncodedQuery
            // then yields a string such as "appSecret=...&platform=android&...".
            uriBuilder = new Uri.Builder()
                    .appendQueryParameter("appSecret", Cfg.BelneBex_AppSecret)
                    .appendQueryParameter("appBundleId", UtilsApplication.getBundleId())
                    .appendQueryParameter("appVersion", UtilsApplication.getVersion())
                    .appendQueryParameter("platform", "android")
                    .appendQueryParameter("oslvl", UtilsApplication.getOsLevel())
                    .appendQueryParameter("osver", UtilsApplication.getOsVersion())
                    .appendQueryParameter("devmod", UtilsApplication.getDeviceModel())
                    .appendQueryParameter("connection", UtilsConnectivity.getConnectionType())
                    .appendQueryParameter("uiid", User.getInstance().getUserInnerId())
                    .appendQueryParameter("usid", User.getInstance().getUserServerId())
                    .appendQueryParameter("ucid", User.getInstance().getUserCustomId())
                    .appendQueryParameter("gaid", User.getInstance().getGoogleAdId())
                    .appendQueryParameter("evque", eventsStack);
            // Extra pairs go after the fixed ones; a name equal to a fixed field adds a second
            // pair instead of replacing it.
            if(postParams != null)
                for(Map.Entry<String, String> postParam : postParams.entrySet())
                    uriBuilder.appendQueryParameter(postParam.getKey(), postParam.getValue());

            String postDataQuery = uriBuilder.build().getEncodedQuery();

            OutputStream postDataOutputStream = urlConnection.getOutputStream();
            // The body is encoded as UTF-8, and closing the writer also closes the stream below
            // it.
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(postDataOutputStream, "UTF-8"));
            writer.write(postDataQuery);
            writer.flush();
            writer.close();
            postDataOutputStream.close();

            // Send query
            urlConnection.connect();

            // Process the server response
            if(urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                final DataInputStream streamDataReader = new DataInputStream(urlConnection.getInputStream());
                final int bufferLength = 1024;
                final byte[] bufferBytes = new byte[bufferLength];
                final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int readBytesCount = 0;

                // A read may fill less than the 1024-byte buffer, so only readBytesCount bytes of
                // each chunk are copied, until read returns -1 at end of stream.
                while ((readBytesCount = streamDataReader.read(bufferBytes, 0, bufferLength)) != -1)
                    baos.write(bufferBytes, 0, readBytesCount);

                final byte[] resultBytes = baos.toByteArray();
                baos.close();

                // The bytes are decoded with the platform default charset.
                return new String(resultBytes);
            }
            else
                throw new Exception("ResponseCode is not 200");
        }
        catch(Exception e){
            // Only the message is logged; the task then falls through to return null.
            Logger.debug(TAG, "doInBackground", e.getLocalizedMessage());
            if (eventsStack != null)
                MediationEventsGate.getInstance().restoreEventsStackString(eventsStack);
        }
        finally {
            // Runs on success as well, after the return value from the 200 branch is computed.
            if (urlConnection != null)
                urlConnection.disconnect();
        }

        return null;
    }

    @Override
    protected void onPostExecute(String syncResponse) {

        if(this.syncTaskListener != null)
            this.syncTaskListener.onReceiveResponse(this, syncResponse);
    }
}
