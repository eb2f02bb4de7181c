/*
 * Performs a blocking GET, reads the whole body into memory, decodes it as UTF-8 and parses it as
 * one JSON object. Every failure is logged and turned into null: a connect or read error, a status
 * that makes getInputStream throw, or a body that is not an object. It blocks the calling thread
 * for up to the two timeouts.
 */
package hk.lorvodex.bible;

import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class JSONParser {
    private static final String TAG = "JSONParser";

    /** Fetches url with GET and parses the body; null on any failure. */
    public JSONObject getJSONFromUrl(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Ten seconds for the connection and ten seconds per read, so a dead server cannot
            // hang the caller indefinitely.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // For error statuses such as 404, getInputStream throws, and the outer catch returns
            // null.
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                // read returns -1 at end of stream, which ends the loop.
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
                // A body like "not json" makes the JSONObject constructor throw JSONException,
                // which also ends in null.
                return new JSONObject(body.toString("UTF-8"));
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            Log.d(TAG, "getJSONFromUrl " + url + " >> " + e);
            return null;
        }
    }
}
