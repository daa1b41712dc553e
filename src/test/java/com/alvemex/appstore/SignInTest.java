/*
 * Drives the sign-in screens under Robolectric and checks each outcome against the store server. A
 * fresh device on Wi-Fi or on mobile data gets a user, and the server ties that user to the
 * device's id. A device with no id is refused. The e-mail login checks its fields, refuses a wrong
 * password and can remember itself. Each test runs on its own newly made device id, so users made
 * by one test do not carry over. The helpers build the Check intent, fill the login form and read
 * the user back from the server and from the app's preferences.
 */
package com.alvemex.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A new user by device or by mobile number, and the log in by e-mail.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * The id has fifteen digits: "35" followed by the nanosecond clock modulo 10^13, zero-padded
     * to 13 digits. For example, a clock of 123456789 gives 350000123456789. JUnit makes a new
     * instance for each test, so each test starts as a fresh device.
     */
    private final String device = "35" + String.format("%013d", System.nanoTime() % 10000000000000L);

    @Before
    public void setUp() {
        Device.prepare(device);
    }

    /**
     * The "phone" extra tells Check which connection the user came from. StartTest shows that
     * newold sends "0" on Wi-Fi and "1" on mobile data.
     */
    private static Intent check(String phone) {
        return new Intent(Device.app(), Check.class).putExtra("phone", phone);
    }

    private int userOfDevice() throws Exception {
        // This is the server's own answer for this IMEI, so a test can check that the app and the
        // server agree on the user.
        JSONObject ask = new JSONObject().put("IMEI1", device);
        return JsonPostClient.SendHttpPost("http://appstore.example/apiinfo/imeicheck2", ask).getInt("userId");
    }

    private String savedUser() {
        // Mode 0 is MODE_PRIVATE. An empty string means no user was saved.
        return Device.app().getSharedPreferences("eatlapps", 0).getString("userId", "");
    }

    @Test
    public void aNewDeviceOnWifiGetsItsOwnUser() throws Exception {
        // On Wi-Fi ("0"), Check goes straight on to the home without a number screen in between.
        Device.start(Check.class, check("0"));
        Device.follow(InfoActivity.class);
        int user = InfoActivity.userid;
        // InfoActivity.userid is static, so it holds the user of the home opened most recently.
        assertTrue(user > 0);
        assertEquals(user, userOfDevice());
        assertEquals(String.valueOf(user), savedUser());

        // the same device again is the same user
        Device.start(Check.class, check("0"));
        Device.follow(InfoActivity.class);
        assertEquals(user, InfoActivity.userid);
    }

    @Test
    public void aDeviceWithoutAnIdIsNotSignedIn() {
        // The shadowed TelephonyManager now reports no device id, so Check has nothing to register
        // with. It must stop with a toast before it saves any user.
        shadowOf((TelephonyManager) Device.app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(null);
        Device.start(Check.class, check("0"));
        assertEquals("Not working", ShadowToast.getTextOfLatestToast());
        assertEquals("", savedUser());
    }

    @Test
    public void onMobileTheNumberSignsIn() throws Exception {
        Device.start(Check.class, check("1"));
        // On mobile data ("1"), the number screen comes between Check and the home.
        Device.follow(getnumber.class);
        Device.follow(InfoActivity.class);
        int user = InfoActivity.userid;
        // The user made through the number is still bound to the device id on the server.
        assertEquals(user, userOfDevice());
    }

    private static Login login(String email, String password) {
        // The helper fills the form without pressing the button, so each test decides when and
        // whether to submit.
        Login login = Device.start(Login.class);
        Device.type(login, R.id.loginEmail, email);
        Device.type(login, R.id.loginPassword, password);
        return login;
    }

    @Test
    public void loginByEmail() throws Exception {
        Login login = login("karima@example.com", "karima99");
        Device.click(login, R.id.btnLogin);
        Device.follow(InfoActivity.class);
        // This account is user 2 in the server's data. The login must therefore also save "2" and
        // bind this device to it.
        assertEquals(2, InfoActivity.userid);
        assertEquals("2", savedUser());
        assertEquals(2, userOfDevice());
    }

    @Test
    public void loginChecksItsFieldsBeforeAsking() {
        // An empty password is caught on the screen itself and reported in the login_error text.
        Login login = login("karima@example.com", "");
        Device.click(login, R.id.btnLogin);
        assertEquals("Please enter username and password", Device.text(login, R.id.login_error));

        // An address without '@' fails the e-mail check.
        login = login("karima.example.com", "karima99");
        Device.click(login, R.id.btnLogin);
        assertEquals("invalid email", Device.text(login, R.id.login_error));

        // a domain of several parts, with capitals, is a valid address and goes to the server
        login = login("karima@Mail.example.com", "karima99");
        // This address passes the check but matches no account, so the server's refusal appears as
        // the "Error" dialog.
        Device.click(login, R.id.btnLogin);
        assertEquals("Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        // A '#' in the password is refused by the screen, with a dialog of its own.
        login = login("karima@example.com", "kar#ma99");
        Device.click(login, R.id.btnLogin);
        assertEquals("Special characters not allowed in password", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // None of the four attempts may have opened another screen.
        assertEquals(null, shadowOf(Device.app()).getNextStartedActivity());
    }

    @Test
    public void aWrongPasswordIsRefused() {
        Login login = login("karima@example.com", "wrong99");
        Device.click(login, R.id.btnLogin);
        // A refused login shows the dialog, writes the reason under the form and keeps the screen
        // open for another try.
        assertEquals("Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals("Wrong username/password or account not actiaved yet", Device.text(login, R.id.login_error));
        assertFalse(login.isFinishing());
    }

    @Test
    public void aRememberedLoginFillsTheForm() {
        Login login = login("karima@example.com", "karima99");
        // Ticking the box before the login asks the app to remember the e-mail and password.
        login.findViewById(R.id.saveLoginCheckBox).performClick();
        Device.click(login, R.id.btnLogin);
        Device.follow(InfoActivity.class);

        Login again = Device.start(Login.class);
        // A later Login opens already filled in, and its e-mail field is disabled.
        assertEquals("karima@example.com", Device.text(again, R.id.loginEmail));
        assertEquals("karima99", Device.text(again, R.id.loginPassword));
        assertFalse(again.findViewById(R.id.loginEmail).isEnabled());
    }
}
