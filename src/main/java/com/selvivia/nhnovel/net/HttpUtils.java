/*
 * Runs each request on one background thread, so requests go out one at a time in the order they
 * were submitted, and posts each answer to the activity's UI thread. A 200 status sends the body
 * to onResponse. Any other status sends the error stream's text to onErrorResponse, and so does an
 * exception's message. onErrorResponse does nothing unless it is overridden.
 */
package com.selvivia.nhnovel.net;

import android.app.Activity;

import com.selvivia.nhnovel.constant.Constant;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Posts JSON to BASE_URL + path, one request at a time, and answers on the UI thread in order. */
public class HttpUtils {
    private static final HttpUtils instance = new HttpUtils();
    /**
     * A single worker means a slow request delays every later one, including reports and catalogue
     * loads.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static HttpUtils getInstance() {
        return instance;
    }

    public interface ResponseListener {
        void onResponse(String s);

        /**
         * Empty by default, so a lambda can supply just onResponse, as the catalogue load does; a
         * failed request is then silently dropped.
         */
        default void onErrorResponse(String s) {
        }
    }

    public void sendRequestRequestParams(Activity activity, String path, String json, ResponseListener listener) {
        executor.execute(() -> {
            boolean ok = false;
            String body;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(Constant.BASE_URL + path).openConnection();
                // Enabling output makes HttpURLConnection send a POST with the JSON as its body.
                connection.setDoOutput(true);
                connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
                ok = connection.getResponseCode() == 200;
                // If the error stream is null, the read below throws, and the exception's message
                // becomes the error body.
                InputStream in = ok ? connection.getInputStream() : connection.getErrorStream();
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                in.close();
            } catch (Exception e) {
                // String.valueOf turns a null message into the text "null" instead of passing null
                // on.
                body = String.valueOf(e.getMessage());
            }
            // Copied into effectively final locals because the UI-thread lambda cannot capture the
            // reassigned ok and body.
            boolean success = ok;
            String answer = body;
            // With no listener the request is still sent, but its answer is dropped.
            if (listener != null) activity.runOnUiThread(() -> {
                if (success) listener.onResponse(answer);
                else listener.onErrorResponse(answer);
            });
        });
    }
}
