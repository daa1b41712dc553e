/*
 * Opens an HTTP connection to a URL, reads the reply body line by line as UTF-8 and returns it as
 * one string. downloadUrl owns and closes its connection, while read only consumes a stream, so
 * other callers can pass it connections they set up themselves.
 */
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
            // Ten seconds each for connecting and for reading; a timeout reaches the caller as an
            // IOException.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            return read(connection);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The body of a connection's reply, as UTF-8 text.
     */
    public static String read(HttpURLConnection connection) throws IOException {
        // HttpURLConnection's getInputStream throws for error statuses such as 404, so an error
        // page is never returned as a body.
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
        try {
            StringBuilder body = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line endings, so every line is rejoined with '\n': a body
                // "a\r\nb" comes back as "a\nb\n".
                body.append(line).append('\n');
            }
            return body.toString();
        } finally {
            reader.close();
        }
    }
}
