package com.alvemex.bookstore;

import android.content.Context;

/**
 * The books' name for the apps' connection detector.
 */
public class ConnectionDetector extends com.alvemex.appstore.ConnectionDetector {

    public ConnectionDetector(Context context) {
        super(context);
    }
}
