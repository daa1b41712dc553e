package com.alvemex.appstore;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL with GET and returns the body as text.
 */
public class GetContentRequest {

    public static String downloadUrl(String myurl) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(myurl).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("GET");
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder body = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                body.append(line).append('\n');
            }
            reader.close();
            return body.toString();
        } finally {
            connection.disconnect();
        }
    }
}
