/*
 * Sends a push message to the app as a broadcast and lets GcmBroadcastReceiver hand it on. It then
 * runs GCMNotificationIntentService on the intent it was given and reads back the newest
 * notification held by Robolectric's NotificationManager. The message helper builds one message
 * for a fixed app, and each test changes its type and fields: 2 for a new app, 1 for an update and
 * 4 to start a download. Each test then checks where the notification's content intent leads, or,
 * for type 4, which screen was started at once.
 */
package com.alvemex.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alvemex.appstore.App_Details;
import com.alvemex.appstore.Device;
import com.alvemex.appstore.downloader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * A push message reaches GCMNotificationIntentService through GcmBroadcastReceiver, and
 * becomes the notification for its type.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Before
    public void setUp() {
        Device.prepare(Device.KNOWN_DEVICE);
    }

    /** A message as the push service delivers it; MAIN_THREAD is a type shown without waiting. */
    private static Intent message(String type, String text) {
        // RECEIVE is the action the receiver picks up. Every app field the service may copy into
        // an intent is filled in, and the tests override only type, version and google_play_link.
        return new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("message_type", "MAIN_THREAD")
                .putExtra("type", type)
                .putExtra("message", text)
                .putExtra("image_path", "http://downloads.example/files/icon.png")
                .putExtra("apps_id", "5")
                .putExtra("id", "5")
                .putExtra("apps_name", "Torch")
                .putExtra("apps_url", "http://downloads.example/files/app.apk")
                .putExtra("full_description", "A bright light")
                .putExtra("rating", "0")
                .putExtra("screenshotcount", "0")
                .putExtra("version", "2")
                .putExtra("apk_size", "0.3")
                .putExtra("package_name", "com.alvemex.torch")
                .putExtra("google_play_link", "0");
    }

    /** Broadcasts the message and runs the service the receiver hands it to. */
    private static Notification deliver(Intent message) {
        // Going idle lets the receiver run before the service it started is looked for.
        Device.app().sendBroadcast(message);
        Device.idle();
        Intent handed = shadowOf(Device.app()).getNextStartedService();
        assertEquals(GCMNotificationIntentService.class.getName(), handed.getComponent().getClassName());
        // handleIntent runs the service's work on the test thread, so its notification already
        // exists when this call returns.
        IntentServiceController<GCMNotificationIntentService> service = Robolectric.buildIntentService(GCMNotificationIntentService.class, handed).create().handleIntent();
        // destroyed, the service ends its worker thread
        Thread worker = ((Looper) ReflectionHelpers.getField(service.get(), "mServiceLooper")).getThread();
        // mServiceLooper is IntentService's own looper. Destroying the service quits it, and the
        // join with a five-second limit checks that its thread has actually ended.
        service.destroy();
        try {
            worker.join(5000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        assertFalse(worker.isAlive());
        NotificationManager manager = (NotificationManager) Device.app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Returns the newest notification, or null when the message produced none.
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    @Test
    public void aNewAppMessageOpensItsDetails() {
        Notification notice = deliver(message("2", "New app: Torch"));
        // The message text becomes the notification's title.
        assertEquals("New app: Torch", shadowOf(notice).getContentTitle());
        // A google_play_link of "0" means there is no Play page, so the notification opens
        // App_Details with the app's name and id.
        Intent open = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(App_Details.class.getName(), open.getComponent().getClassName());
        assertEquals("Torch", open.getStringExtra("apps_name"));
        assertEquals("5", open.getStringExtra("id"));
    }

    @Test
    public void aNewPlayAppMessageOpensItsPlayPage() {
        Notification notice = deliver(message("2", "New game").putExtra("google_play_link", "market://details?id=com.alvemex.torch"));
        Intent open = shadowOf(notice.contentIntent).getSavedIntent();
        // Any other link opens as a view of that link itself.
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("market://details?id=com.alvemex.torch", open.getDataString());
    }

    @Test
    public void anUpdateMessageOpensTheDownloadOnlyForANewerVersion() {
        Notification notice = deliver(message("1", "Update: Torch 2"));
        Intent open = shadowOf(notice.contentIntent).getSavedIntent();
        // An update opens the downloader with the apk address, and the message text as its title.
        assertEquals(downloader.class.getName(), open.getComponent().getClassName());
        assertEquals("http://downloads.example/files/app.apk", open.getStringExtra("apps_url"));
        assertEquals("Update: Torch 2", open.getStringExtra("title"));

        // The version 1 update posts nothing new, so the newest notification is still the one from
        // the version 2 update.
        assertEquals(notice, deliver(message("1", "Update: Torch 1").putExtra("version", "1")));
    }

    @Test
    public void aStartDownloadMessageStartsTheDownloadAtOnce() {
        // Type 4 posts no notification and starts the downloader straight away.
        assertEquals(null, deliver(message("4", "Torch")));
        Intent started = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals(downloader.class.getName(), started.getComponent().getClassName());
        assertEquals("5", started.getStringExtra("id"));
        // The NEW_TASK flag is required because the downloader is started from a service rather
        // than from an activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
