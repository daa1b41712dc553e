/*
 * Follows the app from its launcher screen. detect checks the connection, the permissions and the
 * launcher shortcut. Verify uses the saved user or the device id to choose between the home and
 * newold. newold sends an existing user to Login and a new one to Check, along with the kind of
 * connection. Each test starts from a device the server already knows, unless it swaps in another
 * id or a saved user. The first test also prints each screen it passes, plus the home's tabs and
 * first apps. appsPage finds the fragment of one home page and waits for its list.
 */
package com.alvemex.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start, the device check and the choice of new or existing user. The first test
 * is the README's start command: it prints each screen the app reaches and what the home shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // The known device belongs to user 1, as the first test checks.
        Device.prepare(Device.KNOWN_DEVICE);
    }

    @Test
    public void aKnownDeviceReachesTheHome() {
        // detect finishes itself once it hands over, so it is not left under the next screen.
        Activity start = Device.start(detect.class);
        assertTrue(start.isFinishing());
        System.out.println("screen: detect (launcher)");
        // Device.follow is given the screen each step should lead to: first Verify, then the home.
        Device.follow(Verify.class);
        System.out.println("screen: Verify");
        InfoActivity home = Device.follow(InfoActivity.class);
        System.out.println("screen: InfoActivity, the home, for user " + InfoActivity.userid);
        assertEquals(1, InfoActivity.userid);

        // The titles come from the pager's adapter in page order. The printed line and the
        // assertion use the same list.
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            tabs.add(pager.getAdapter().getPageTitle(i).toString());
        }
        System.out.println("home tabs: " + String.join(" | ", tabs));
        assertEquals("[Apps, Games, Books, Music]", tabs.toString());

        // Page 0 is Apps. appsPage waits for its list to fill before the names are read.
        App_Fragment apps = appsPage(home, 0);
        List<String> names = new ArrayList<>();
        for (App_Attributes app : apps.appList) {
            names.add(app.getApps_name());
        }
        System.out.println("first apps of " + tabs.get(0) + ": " + String.join(", ", names));
        assertEquals("Calculator Plus", names.get(0));
    }

    /** The home's apps page at that position, once its first apps are shown. */
    static App_Fragment appsPage(InfoActivity home, int position) {
        // Fragments are matched by the "position" argument they were created with, because the
        // pager can hold several App_Fragment pages at once. The wait ends once the fragment's
        // list has its adapter. A position with no fragment fails the test with an AssertionError.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof App_Fragment && fragment.getArguments().getInt("position") == position) {
                final App_Fragment apps = (App_Fragment) fragment;
                Device.waitFor("the apps of page " + position, () -> apps.recyclerView.getAdapter() != null);
                return apps;
            }
        }
        throw new AssertionError("no apps page " + position);
    }

    @Test
    public void theShortcutIsMadeOnce() {
        // Launching twice checks that the second start does not ask the launcher for a second
        // shortcut.
        Device.start(detect.class);
        Device.start(detect.class);
        int shortcuts = 0;
        // Robolectric records every broadcast the app sent, and only the launcher's
        // INSTALL_SHORTCUT broadcasts are counted here.
        for (Intent broadcast : shadowOf(Device.app()).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(broadcast.getAction())) {
                shortcuts++;
            }
        }
        assertEquals(1, shortcuts);
    }

    @Test
    public void withoutAConnectionTheStartSaysSo() {
        // With no active network, detect shows its dialog and opens no further screen.
        shadowOf((ConnectivityManager) Device.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Device.start(detect.class);
        assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertNull(shadowOf(Device.app()).getNextStartedActivity());
    }

    @Test
    public void anUnknownDeviceIsAskedWhetherItsUserIsNew() {
        // An id the server does not know sends Verify on to newold, which asks whether the user is
        // new.
        Device.prepare("000000000000017");
        Device.start(Verify.class);
        Device.follow(newold.class);
    }

    @Test
    public void aSavedUserGoesStraightToTheHome() {
        // A user saved in the preferences takes priority over the device id. Verify opens the home
        // as user 2 rather than as the known device's user 1.
        Device.app().getSharedPreferences("eatlapps", 0).edit().putString("userId", "2").commit();
        Device.start(Verify.class);
        Device.follow(InfoActivity.class);
        assertEquals(2, InfoActivity.userid);
    }

    @Test
    public void newOrExistingUser() {
        newold choice = Device.start(newold.class);
        // An existing user is sent to the e-mail login.
        Device.click(choice, R.id.existing);
        Device.follow(Login.class);

        // Robolectric's phone is on mobile data, its Wi-Fi is off
        choice = Device.start(newold.class);
        // With Wi-Fi off, a new user goes on with "1", the mobile path.
        Device.click(choice, R.id.newuser);
        assertEquals("1", shadowOf(Device.app()).getNextStartedActivity().getStringExtra("phone"));

        // Connecting Wi-Fi before the screen opens makes the same button open Check with "0"
        // instead.
        shadowOf((ConnectivityManager) Device.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        choice = Device.start(newold.class);
        Device.click(choice, R.id.newuser);
        Intent check = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals(Check.class.getName(), check.getComponent().getClassName());
        assertEquals("0", check.getStringExtra("phone"));

        // the Wi-Fi drops while the screen is open
        choice = Device.start(newold.class);
        // The Wi-Fi state is read at the click, not when the screen opens. So losing Wi-Fi after
        // the screen has started falls back to "1".
        shadowOf((ConnectivityManager) Device.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        Device.click(choice, R.id.newuser);
        assertEquals("1", shadowOf(Device.app()).getNextStartedActivity().getStringExtra("phone"));
    }

    @Test
    public void theStartAsksForItsPermissionsAndGoesOnOnlyWithBoth() {
        // With both permissions denied, detect has to ask for them.
        shadowOf(Device.app()).denyPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        detect start = Device.start(detect.class);
        String[] asked = shadowOf(start).getLastRequestedPermission().requestedPermissions;
        // Both permissions are asked for in one request, with external storage first.
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE), Arrays.asList(asked));
        // The request appears as the system's permission activity, and it is the only thing
        // started.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(Device.app()).getNextStartedActivity().getAction());
        assertNull(shadowOf(Device.app()).getNextStartedActivity());

        // The result has request code 1 with only storage granted. detect starts itself again
        // instead of moving on, and nothing else is started.
        start.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(detect.class.getName(), shadowOf(Device.app()).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(Device.app()).getNextStartedActivity());
    }
}
