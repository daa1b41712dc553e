package com.alvemex.appstore;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.io.File;
import java.io.IOException;

import storeserver.StoreServer;

/**
 * Starts the store server's stand-in (stubs/server) on 127.0.0.1:80 before the first test; the
 * build's hosts setting points the app's host names there. One started by hand is used as it is.
 */
public class StoreServerListener extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        try {
            StoreServer.start(new File("stubs/server"), 80);
        } catch (IOException e) {
            System.out.println("store server stand-in not started here (" + e + "); using the one on port 80");
        }
    }
}
