/*
 * Stand-in for Google Cloud Messaging (play-services-gcm, which no registry serves). Push
 * messaging is a service that commands devices, so this is a plain stand-in: registering gives
 * an id made from this app, its sender and the device, and a message's type is read from the
 * intent the way GCM delivers it.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context.getApplicationContext());
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IOException("MISSING_SENDER");
        }
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String key = context.getPackageName() + "|" + TextUtils.join(",", senderIds) + "|" + device;
        return UUID.nameUUIDFromBytes(key.getBytes("UTF-8")).toString();
    }

    /**
     * The "message_type" of a received intent; a message that names none is a plain message.
     */
    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type == null ? MESSAGE_TYPE_MESSAGE : type;
    }
}
