/*
 * Robolectric tests that drive the registration, account view and account update screens through a
 * Device helper: it starts activities, types into fields, clicks buttons and reads view text. Each
 * check reads the latest alert dialog, the latest toast or the text of an error view. Some tests
 * reach a remote server, so their results depend on its data. They use time-based e-mails and
 * device ids so that every run creates new records.
 */
package com.alvemex.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Registration, my account and the update of the account's details.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        Device.prepare(Device.KNOWN_DEVICE);
    }

    /**
     * Starts a registration screen and fills it, so each check begins on a newly started form.
     */
    private static registration form(String name, String email, String password, String confirm, boolean agree) {
        return fill(Device.start(registration.class), name, email, password, confirm, agree);
    }

    /** registration and updatedetails share their form's fields. */
    private static <T extends Activity> T fill(T form, String name, String email, String password, String confirm, boolean agree) {
        Device.type(form, R.id.registerName, name);
        Device.type(form, R.id.registerEmail, email);
        Device.type(form, R.id.registerPassword, password);
        Device.type(form, R.id.conf, confirm);
        ((CheckBox) form.findViewById(R.id.checkBox1)).setChecked(agree);
        return form;
    }

    /**
     * Reads the title of whichever alert dialog was shown last, so it belongs right after the
     * click expected to raise that dialog.
     */
    private static String dialogTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    @Test
    public void registerANewEmailThenTheSameAgain() {
        // System.nanoTime makes the address new on every run, so the first registration can
        // succeed and the second, with the same address, must be refused as a duplicate.
        String email = "reader" + System.nanoTime() + "@Mail.example.com";
        Device.click(form("Nila Akter", email, "nila2026", "nila2026", true), R.id.btnRegister);
        assertEquals("Registration Successfull!!", dialogTitle());

        registration again = form("Nila Akter", email, "nila2026", "nila2026", true);
        Device.click(again, R.id.btnRegister);
        assertEquals("Email already exist!!", dialogTitle());
        // A duplicate is reported both in a dialog and in the form's error text.
        assertEquals("Email already exist!!", Device.text(again, R.id.register_error));
    }

    @Test
    public void registeringWithoutAgreeingIsRefused() {
        registration form = form("Nila Akter", "nila" + System.nanoTime() + "@example.com", "nila2026", "nila2026", false);
        Device.click(form, R.id.btnRegister);
        assertEquals("Please Check agree", dialogTitle());
        assertEquals("You must agree in order to proceed.", Device.text(form, R.id.register_error));
    }

    @Test
    public void registrationChecksItsFields() {
        // Each case breaks one field of an otherwise valid form, so the message shows which check
        // fired: an empty e-mail, a malformed e-mail, a mismatched confirmation, then a special
        // character in the password.
        registration form = form("Nila Akter", "", "nila2026", "nila2026", true);
        Device.click(form, R.id.btnRegister);
        assertEquals("Please enter all fields", Device.text(form, R.id.register_error));

        form = form("Nila Akter", "nila@example", "nila2026", "nila2026", true);
        Device.click(form, R.id.btnRegister);
        assertEquals("invalid email", Device.text(form, R.id.register_error));

        form = form("Nila Akter", "nila@example.com", "nila2026", "nila2027", true);
        Device.click(form, R.id.btnRegister);
        assertEquals("Password does not match", Device.text(form, R.id.register_error));

        form = form("Nila Akter", "nila@example.com", "nila@2026", "nila@2026", true);
        Device.click(form, R.id.btnRegister);
        // The special-character check reports through the dialog's message, not the error view.
        assertEquals("Special characters not allowed in password", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void myAccountShowsTheStoredDetails() {
        // The test expects user "1" on the server to hold the details asserted below.
        Device.app().getSharedPreferences("eatlapps", 0).edit().putString("userId", "1").commit();
        assertMyAccountShows("Rahim Uddin", "rahim@example.com", "8801711000001");
    }

    private static void assertMyAccountShows(String name, String email, String mobile) {
        Device.start(getuserdetails.class);
        // The test expects getuserdetails to open showuserdedtails for a user with details, and
        // then reads that screen's fields.
        showuserdedtails details = Device.follow(showuserdedtails.class);
        assertEquals(name, Device.text(details, R.id.name));
        assertEquals(email, Device.text(details, R.id.email));
        assertEquals(mobile, Device.text(details, R.id.mobile));
    }

    @Test
    public void aUserWithoutDetailsFillsThemIn() throws Exception {
        // Registers a new device id to get a user without details. If the call fails, SendHttpPost
        // returns null and getString throws, which fails the test.
        JSONObject newUser = JsonPostClient.SendHttpPost("http://api-host.example/apiinfo/imeiauth2",
                new JSONObject().put("IMEI1", "86" + System.nanoTime()));
        Device.app().getSharedPreferences("eatlapps", 0).edit().putString("userId", newUser.getString("userId")).commit();

        Device.start(getuserdetails.class);
        // For this new user the test expects updatedetails to open instead of the details view.
        updatedetails form = fill(Device.follow(updatedetails.class), "Jamal Hossain", "jamal@mail.example.com", "jamal2026", "jamal2026", true);
        Device.type(form, R.id.mobile, "8801911222333");
        Device.click(form, R.id.btnRegister);
        assertEquals("CHECK MAIL TO VERIFY YOUR ACCOUNT", ShadowToast.getTextOfLatestToast());
        // A successful update shows the verification toast and closes the form.
        assertTrue(form.isFinishing());

        // Reading the account back confirms that the update reached the server.
        assertMyAccountShows("Jamal Hossain", "jamal@mail.example.com", "8801911222333");
    }

    @Test
    public void updateChecksItsFields() {
        // One form is reused: each step fixes the last error and leaves the next rule broken, so
        // the checks are reached in order, ending with the unticked box.
        updatedetails form = fill(Device.start(updatedetails.class), "", "jamal@example.com", "jamal2026", "jamal2026", false);
        Device.click(form, R.id.btnRegister);
        assertEquals("Please enter all fields", Device.text(form, R.id.register_error));

        Device.type(form, R.id.registerName, "Jamal Hossain");
        Device.type(form, R.id.registerEmail, "jamal@example");
        Device.click(form, R.id.btnRegister);
        assertEquals("invalid email", Device.text(form, R.id.register_error));

        Device.type(form, R.id.registerEmail, "jamal@example.com");
        // Only the case differs, so a mismatch here shows that the comparison is case-sensitive.
        Device.type(form, R.id.conf, "Jamal2026");
        Device.click(form, R.id.btnRegister);
        assertEquals("Password does not match", Device.text(form, R.id.register_error));

        Device.type(form, R.id.conf, "jamal2026");
        Device.click(form, R.id.btnRegister);
        assertEquals("Please tick in the check box in order to continue", Device.text(form, R.id.register_error));
    }

    @Test
    public void anUnknownUserCannotBeUpdated() {
        // The test assumes no user 999999 exists on the server, so the update must fail with a
        // toast.
        Device.app().getSharedPreferences("eatlapps", 0).edit().putString("userId", "999999").commit();
        updatedetails form = fill(Device.start(updatedetails.class), "Ghost", "ghost@example.com", "ghost2026", "ghost2026", true);
        Device.click(form, R.id.btnRegister);
        assertEquals("Failed To update information", ShadowToast.getTextOfLatestToast());
    }
}
