/*
 * Performs one blocking HTTP GET, turns the outcome into one value (a parsed JSONObject, the raw
 * body or the thrown exception), and posts delivery to the main thread, where the request leaves
 * the in-flight set before its listener is called.
 */
package app.network.queue;

import android.os.Handler;
import android.os.Looper;

import app.network.NetworkRequest;
import app.network.ResponseType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Runs a request on an executor thread: an HTTP GET, the body parsed for its response type, and the
 * answer or the failure handed to the request's listener on the main thread.
 */
public class RequestRunnable implements Runnable {
    public final NetworkRequest request;

    public RequestRunnable(NetworkRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        Object result;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
            // Connecting and reading each give up after 8000 ms, and the timeout exception then
            // goes to onError.
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            try {
                int code = connection.getResponseCode();
                // Any status outside 200 to 299 counts as failure, e.g. 404 becomes an IOException
                // naming the code and URL.
                if (code < 200 || code >= 300) {
                    throw new IOException("HTTP " + code + " for " + request.url);
                }
                String body = read(connection.getInputStream());
                result = request.responseType == ResponseType.JSON_OBJECT ? new JSONObject(body) : body;
            } finally {
                // Runs even when reading or JSON parsing throws, so the connection is released in
                // those cases too.
                connection.disconnect();
            }
        } catch (Exception e) {
            result = e;
        }
        final Object answer = result;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Removed before the listener check, so a request with no listener still leaves
                // the set; a String answer reaches neither callback.
                RequestQueue.getInstance().currentRequests.remove(request);
                NetworkRequest.JsonObjectListener listener = request.jsonObjectListener;
                if (listener == null) {
                    return;
                }
                if (answer instanceof JSONObject) {
                    listener.onResponse((JSONObject) answer);
                } else if (answer instanceof Exception) {
                    listener.onError((Exception) answer);
                }
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        // Bytes are decoded only after all have been read, so a multi-byte character split across
        // two 4096-byte reads still decodes whole.
        return out.toString("UTF-8");
    }
}
