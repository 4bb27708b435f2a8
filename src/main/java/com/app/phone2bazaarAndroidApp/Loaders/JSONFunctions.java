/*
 * Every public request method ends in request, which runs send on a shared thread pool and posts
 * the outcome through a main-looper Handler, so the listener is always called on the UI thread.
 * send opens an HttpURLConnection, adds a Bearer header when a token is given and a URL-encoded
 * form body when params is non-null, then reads the whole reply as UTF-8. resolve can redirect any
 * URL through a system property. An IOException at any step becomes a null response.
 */
package com.app.phone2bazaarAndroidApp.Loaders;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.app.phone2bazaarAndroidApp.Utils.AppData;
import com.app.phone2bazaarAndroidApp.Utils.SettingSharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the app's requests off the main thread and hands each reply body, whatever its HTTP
 * status, to the listener on the main thread together with the caller's request code. The body is
 * null when no reply came.
 */
public class JSONFunctions {

    /**
     * requestCode is returned unchanged, so one listener can tell its requests apart.
     */
    public interface OnJSONResponseListener {
        void getJSONResponseResult(String response, int requestCode);
    }

    /**
     * When this system property is set, it replaces the part of every request URL up to and
     * including API_PATH, so that the app can be pointed at a server on this machine.
     */
    public static final String BACKEND_URL = "backend.url";
    private static final String API_PATH = "/backend/api/";
    /**
     * Static, so all instances share it; a cached pool reuses idle threads and makes new ones as
     * needed, so requests do not wait behind each other.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    private final OnJSONResponseListener listener;
    /**
     * Bound to the main looper, so posted callbacks run on the UI thread whichever thread built
     * this object.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public JSONFunctions(OnJSONResponseListener listener) {
        this.listener = listener;
    }

    public static boolean isInternetOn(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when there is no default network, which counts as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void makeHttpRequest(String url, String method, int requestCode) {
        // No params means no body is written, even when method is POST.
        request(url, method, null, null, requestCode);
    }

    /**
     * The params go as a form body. Every caller passes false for flag.
     */
    public void makeHttpRequest(String url, String method, Map<String, String> params, boolean flag, int requestCode) {
        request(url, method, params, null, requestCode);
    }

    /**
     * Posts to a path under AppData.commonUrl with the stored token and no body.
     */
    public void makeHeaderPOSTRequest(String path, int requestCode, Context context) {
        // The token is read from preferences on each call; a null token leaves out the
        // Authorization header.
        request(AppData.commonUrl + path, "POST", null, new SettingSharedPreferences(context).getToken(), requestCode);
    }

    public void makeHeaderBodyPOSTRequest(String path, Map<String, String> params, int requestCode, Context context) {
        request(AppData.commonUrl + path, "POST", params, new SettingSharedPreferences(context).getToken(), requestCode);
    }

    static String resolve(String url) {
        String base = System.getProperty(BACKEND_URL);
        // No slash is inserted. For example, with base B and a URL ending
        // "/backend/api/customer/otplogin", the result is B followed by "customer/otplogin", so B
        // should end with a slash.
        int at = url.indexOf(API_PATH);
        if (base == null || at < 0) {
            return url;
        }
        // Only the first occurrence of API_PATH counts.
        return base + url.substring(at + API_PATH.length());
    }

    private void request(String url, String method, Map<String, String> params, String token, int requestCode) {
        executor.execute(() -> {
            String body = null;
            try {
                // body can also be null without an exception, when the server sends an error
                // status with no body.
                body = send(resolve(url), method, params, token);
            } catch (IOException e) {
                e.printStackTrace();
            }
            final String response = body;
            // Posted even after a failure, so the caller always gets a callback and can dismiss
            // its progress dialog.
            handler.post(() -> listener.getJSONResponseResult(response, requestCode));
        });
    }

    private static String send(String url, String method, Map<String, String> params, String token) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // 15 seconds to connect and 30 seconds for each read before an IOException.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod(method);
            connection.setRequestProperty("Accept", "application/json");
            if (token != null) {
                connection.setRequestProperty("Authorization", "Bearer " + token);
            }
            if (params != null) {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    // A null value is sent as an empty string rather than the text "null".
                    String value = entry.getValue() == null ? "" : entry.getValue();
                    form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
                }
                // setDoOutput must come before getOutputStream, or that call throws.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes("UTF-8"));
                }
            }
            // getResponseCode sends the request. A status of 400 or more is read from the error
            // stream, so the server's JSON error text still reaches the listener.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            // getErrorStream returns null when an error reply has no body.
            if (in == null) {
                return null;
            }
            try (InputStream stream = in) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = stream.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString("UTF-8");
            }
        } finally {
            // Runs after a normal return and after an exception, so the connection is always
            // released.
            connection.disconnect();
        }
    }
}
