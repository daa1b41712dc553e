/*
 * Sends a request with the chosen method and no body to a URL and returns the reply text through
 * GetContentRequest.read. It uses ten-second connect and read timeouts and always disconnects.
 */
package com.alvemex.bookstore;

import android.util.Log;

import com.alvemex.appstore.GetContentRequest;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Calls a web service URL and returns its reply as text, or null when the call fails.
 */
public class JsonParserClass {
    public final static int GET = 1;
    public final static int POST = 2;

    public String makeWebServiceCall(String url, int requestmethod) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any value other than POST, including GET and unknown codes, sends a GET.
            connection.setRequestMethod(requestmethod == POST ? "POST" : "GET");
            return GetContentRequest.read(connection);
        } catch (Exception e) {
            Log.d("JsonParserClass", "call to " + url + " failed: " + e);
            // Every failure is logged and turned into null, so callers must check for null before
            // parsing.
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
