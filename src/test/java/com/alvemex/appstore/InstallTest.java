/*
 * Checks app installs end to end. It covers the in-app download screen (broadcast) saving an apk
 * to external storage and handing it to the package installer, and the system DownloadManager path
 * (downloader). It also covers the screens being destroyed in each way they can end, the local
 * menu database, and the update notification. Downloads go to a server and are awaited with
 * Device.waitFor, while installs are simulated with PACKAGE_ADDED and PACKAGE_REMOVED broadcasts.
 * The server's download counter is read before and after, through AppDetailsTest.downloads, to
 * show each install is counted exactly once.
 */
package com.alvemex.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Download and install, the system download, the local menu store and the update
 * notice.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallTest {

    /**
     * Like AppDetailsTest, prepares the device and sets the static user id before every test.
     */
    @Before
    public void setUp() {
        Device.prepare(Device.KNOWN_DEVICE);
        InfoActivity.userid = 2;
    }

    private static Intent installerStarted() {
        // Takes the next started Intent from the queue and asserts that it is an ACTION_VIEW with
        // the apk MIME type. If nothing was started, getAction throws a NullPointerException.
        Intent installer = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        return installer;
    }

    @Test
    public void downloadAndInstallAnApp() throws Exception {
        final App_Details details = AppDetailsTest.details(AppDetailsTest.tapOn(0, 0));
        int before = AppDetailsTest.downloads("1");
        Device.click(details, R.id.downloadButton);
        // The button must already be disabled right after the click, before the download screen
        // has even started.
        assertFalse(details.findViewById(R.id.downloadButton).isEnabled());
        Intent download = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals(broadcast.class.getName(), download.getComponent().getClassName());

        broadcast screen = Device.start(broadcast.class, download);
        // The apk is saved as a hidden file, a dot followed by the app name, at the root of
        // external storage.
        final File apk = new File(Environment.getExternalStorageDirectory(), ".Calculator Plus.apk");
        Device.waitFor("the download", () -> "Added to my apps".equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog only needs to have been shown at some point, not to be showing still
        // once the success toast arrived.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof ProgressDialog));
        assertTrue(apk.length() > 0);
        assertEquals(Uri.fromFile(apk), installerStarted().getData());
        // The download must raise the server's counter by exactly one.
        assertEquals(before + 1, AppDetailsTest.downloads("1"));

        // Stands in for the installer finishing. The ADDED broadcast must make the screen delete
        // the apk and finish itself.
        Device.app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.alvemex.calculator")));
        Device.idle();
        assertFalse(apk.exists());
        assertTrue(screen.isFinishing());
    }

    private static Intent download(String url) {
        // Builds the Intent broadcast reads: the app id, the apk URL, the name and key 2.
        return new Intent(Device.app(), broadcast.class).putExtra("id", "1").putExtra("apps_url", url)
                .putExtra("apps_name", "Calculator Plus").putExtra("key", 2);
    }

    @Test
    public void aFailedDownloadSaysSoAndAFileIsInstalledAsItIs() {
        // A URL the server does not have must end in the error toast and must start no installer.
        Device.start(broadcast.class, download("http://downloads.example/files/missing.apk"));
        Device.waitFor("the failed download", () -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(Device.app()).getNextStartedActivity());

        // a path without a scheme is a file on the device
        Device.start(broadcast.class, download("/sdcard/Calculator.apk"));
        // peekNextStartedActivity waits without taking the Intent, so installerStarted can still
        // consume it below.
        Device.waitFor("the installer", () -> shadowOf(Device.app()).peekNextStartedActivity() != null);
        assertEquals(Uri.fromFile(new File("/sdcard/Calculator.apk")), installerStarted().getData());
    }

    private static Intent systemDownload() {
        return new Intent(Device.app(), downloader.class).putExtra("id", "3")
                .putExtra("apps_url", "http://downloads.example/files/app.apk").putExtra("title", "Notes Lite").putExtra("key", 2);
    }

    @Test
    @Config(shadows = ShadowLegacyStorageRequest.class)
    public void theDownloadScreensAreDestroyedHoweverTheyEnd() {
        List<Activity> destroyed = new ArrayList<>();
        // Records every activity reported to onActivityDestroyed through a dynamic proxy of the
        // callbacks interface. The proxy returns null for every method, which matches their void
        // returns.
        Device.app().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{Application.ActivityLifecycleCallbacks.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onActivityDestroyed")) destroyed.add((Activity) args[0]);
                    return null;
                }));
        for (ActivityController<? extends Activity> screen : Arrays.asList(
                Robolectric.buildActivity(broadcast.class, download("http://downloads.example/files/app.apk")).setup(),
                Robolectric.buildActivity(downloader.class, systemDownload()).setup())) {
            Activity turned = screen.get();
            // Recreating, as on a configuration change, must destroy the old instance of each
            // download screen.
            screen.recreate();
            assertTrue(destroyed.contains(turned));
        }

        // destroyed in the background, without finishing
        ActivityController<broadcast> background = Robolectric.buildActivity(broadcast.class, download("http://downloads.example/files/app.apk")).setup();
        // The screen goes through pause, stop and destroy without finish ever being called, as the
        // system may do to a screen in the background.
        background.pause().stop().destroy();
        assertTrue(destroyed.contains(background.get()));

        // an update over an installed app: its package is removed, then added again
        ActivityController<broadcast> update = Robolectric.buildActivity(broadcast.class, download("http://downloads.example/files/app.apk")).setup();
        // An update sends REMOVED and then ADDED for the same package. The screen must still
        // finish on the ADDED, and must be destroyed afterwards.
        Device.app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.alvemex.calculator")));
        Device.app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.alvemex.calculator")));
        Device.idle();
        assertTrue(update.get().isFinishing());
        update.pause().stop().destroy();
        assertTrue(destroyed.contains(update.get()));
    }

    @Test
    @Config(shadows = ShadowLegacyStorageRequest.class)
    public void aSystemDownloadIsCountedAndInstalled() throws Exception {
        // This test needs ShadowLegacyStorageRequest because downloader saves into a folder of its
        // own, which Robolectric's request would otherwise refuse.
        int before = AppDetailsTest.downloads("3");
        DownloadManager system = (DownloadManager) Device.app().getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(system);
        // another app's download that failed
        long other = system.enqueue(new DownloadManager.Request(Uri.parse("http://downloads.example/files/other.apk")));
        shadowOf(shadow.getRequest(other)).setStatus(DownloadManager.STATUS_FAILED);

        downloader screen = Device.start(downloader.class, systemDownload());
        // There are two requests, the other app's and the screen's own. The cursor's second row is
        // the screen's, and its id and URI are read from that row.
        assertEquals(2, shadow.getRequestCount());
        Cursor queued = system.query(new DownloadManager.Query());
        queued.moveToFirst();
        queued.moveToNext();
        long id = queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID));
        assertEquals("http://downloads.example/files/app.apk", queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_URI)));
        shadowOf(shadow.getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);

        // Sends DOWNLOAD_COMPLETE with that id, as the system would, after the request has been
        // marked successful. The screen must then count the download and start the installer.
        screen.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        Device.idle();
        assertEquals("Added to my apps", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, AppDetailsTest.downloads("3"));
        // The destination is the eatl folder under external storage, using the same hidden-file
        // naming, as the shadow resolves it.
        assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "eatl/.Notes Lite.apk")), installerStarted().getData());
    }

    @Test
    public void theMenuStoreKeepsMenusAndSubmenus() {
        DatabaseConnector store = new DatabaseConnector(Device.app());
        // Adds two menus and one submenu under each, with each submenu linked to its parent by the
        // menu's name.
        store.insertMenu("Tools");
        store.insertMenu("Games");
        store.insertSubMenu("Calculators", "Tools");
        store.insertSubMenu("Puzzles", "Games");

        Cursor menus = store.getMenus();
        assertEquals(2, menus.getCount());
        menus.moveToFirst();
        // Games comes back first although Tools was inserted first. Column 0 holds the row id used
        // for updates, and column 1 the name.
        assertEquals("Games", menus.getString(1));
        store.updateMenu(menus.getLong(0), "Fun");
        menus.close();

        // Only the one submenu whose parent is Tools is expected here.
        Cursor tools = store.getunpaidSubmenus("Tools");
        assertEquals(1, tools.getCount());
        tools.moveToFirst();
        assertEquals("Calculators", tools.getString(1));
        store.updateSubMenu(tools.getLong(0), "Converters");
        tools.close();

        // The renames must be stored, so reading both tables again shows the new names.
        Cursor submenus = store.getSubMenus();
        submenus.moveToFirst();
        assertEquals("Converters", submenus.getString(1));
        submenus.close();
        Cursor renamed = store.getMenus();
        renamed.moveToFirst();
        assertEquals("Fun", renamed.getString(1));
        renamed.close();

        // After both deletes, both tables must read as empty.
        store.deleteMenus();
        store.deleteSubMenus();
        assertEquals(0, store.getMenus().getCount());
        assertEquals(0, store.getSubMenus().getCount());
        store.close();
    }

    @Test
    public void theUpdateNoticeOpensTheDownload() {
        InfoActivity home = Device.start(InfoActivity.class, new Intent(Device.app(), InfoActivity.class).putExtra("key", 2));
        // CustomNotification is called directly on the first tab's fragment, and the notice it
        // posts is read back under id 0.
        StartTest.appsPage(home, 0).CustomNotification();
        NotificationManager notifications = (NotificationManager) Device.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(notifications).getNotification(0);
        assertEquals("Please update your app", shadowOf(notice).getContentTitle());
        // The notice's PendingIntent holds an Intent for broadcast carrying the update's apk URL.
        // Starting that Intent must download the update as .native.apk and start the installer.
        Intent open = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(broadcast.class.getName(), open.getComponent().getClassName());
        assertEquals("http://downloads.example/files/native/Update.apk", open.getStringExtra("apps_url"));

        Device.start(broadcast.class, open);
        Device.waitFor("the update's download", () -> shadowOf(Device.app()).peekNextStartedActivity() != null);
        File apk = new File(Environment.getExternalStorageDirectory(), ".native.apk");
        assertTrue(apk.length() > 0);
        assertEquals(Uri.fromFile(apk), installerStarted().getData());
    }
}
