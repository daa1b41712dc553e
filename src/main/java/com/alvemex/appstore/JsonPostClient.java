package com.alvemex.appstore;

import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Posts a JSON object to the store's server and parses its JSON reply.
 */
public class JsonPostClient {
    private static final String TAG = "JsonPostClient";

    /**
     * Sends jsonObjSend as the request body. Returns the parsed reply, or null when the call or
     * the parse fails; callers read the reply inside a catch of NullPointerException.
     */
    public static JSONObject SendHttpPost(String url, JSONObject jsonObjSend) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty("Accept", "application/json");
            OutputStream out = connection.getOutputStream();
            out.write(jsonObjSend.toString().getBytes("UTF-8"));
            out.close();

            return new JSONObject(GetContentRequest.read(connection));
        } catch (Exception e) {
            Log.d(TAG, "POST " + url + " failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
