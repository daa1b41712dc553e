package com.alvemex.appstore;

import android.os.Build;

/**
 * The device's maker and model, as sent to the server with the device id.
 */
public class GetPhoneIdentity {

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return model;
        }
        return manufacturer + " " + model;
    }
}
