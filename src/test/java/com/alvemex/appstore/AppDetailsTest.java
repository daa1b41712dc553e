/*
 * Drives the app-details screen through Robolectric the way a user reaches it. A home screen is
 * started with key 2, a row of an apps tab is tapped, and the Intent that tap asked for is
 * replayed into App_Details. The static helpers tapOn, details and downloads are also called from
 * InstallTest, so their behaviour is part of that test's contract too. The rating test runs
 * App_Details, then the rating screen, then App_Details again, and reads the reviews the second
 * time from the server.
 */
package com.alvemex.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * An app's details, its reviews and rating it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDetailsTest {

    /**
     * Runs before every test. Device.prepare grants the permissions, sets the device id and moves
     * AsyncTask work onto the main looper. InfoActivity.userid is a static field that outlives any
     * one activity, so it is set again here each time.
     */
    @Before
    public void setUp() {
        Device.prepare(Device.KNOWN_DEVICE);
        InfoActivity.userid = 2;
    }

    /** The intent a tap on the app in its tab's list gives. */
    static Intent tapOn(int tab, int position) {
        // Device.start idles the main looper, so the tab's first page of apps has loaded before a
        // row is tapped.
        InfoActivity home = Device.start(InfoActivity.class, new Intent(Device.app(), InfoActivity.class).putExtra("key", 2));
        App_Fragment apps = StartTest.appsPage(home, tab);
        Device.tapRow(apps.recyclerView, position);
        // getNextStartedActivity returns the Intent the tap asked for without starting it, or null
        // when the tap started nothing, and the caller decides what to do with it.
        return shadowOf(Device.app()).getNextStartedActivity();
    }

    static App_Details details(Intent tap) {
        // The local is final because the wait condition below captures it. waitFor treats a
        // visible download count as the sign that the reviews reached the screen, and fails after
        // about 15 seconds.
        final App_Details details = Device.start(App_Details.class, tap);
        Device.waitFor("the reviews", () -> details.downCount.getVisibility() == View.VISIBLE);
        return details;
    }

    static int downloads(String appId) throws Exception {
        // Reads the counter from the server directly rather than from a screen, taking
        // downloadcount from the first entry of the common array. Tests compare its value before
        // and after a download.
        JSONObject reviews = new JSONObject(GetContentRequest.downloadUrl(JsonLinks.reviewApps + appId));
        return reviews.getJSONArray("common").getJSONObject(0).getInt("downloadcount");
    }

    private static int reviews(App_Details details) {
        // Assumes two container children per review, since the rating test reads a review as the
        // second-to-last child. For example, 4 children give 2 reviews, and an odd count rounds
        // down.
        return ((LinearLayout) details.findViewById(R.id.container)).getChildCount() / 2;
    }

    @Test
    public void theDetailsShowTheApp() throws Exception {
        final App_Details details = details(tapOn(0, 0));
        assertEquals("Calculator Plus", Device.text(details, R.id.appTitleTv));
        assertEquals("2.5 MB", Device.text(details, R.id.appSizeTv));
        assertEquals("1.1", Device.text(details, R.id.versionValueTv));
        assertTrue(Device.text(details, R.id.appDescriptionTv).contains("Made for phones in Bangladesh."));
        assertEquals(2, reviews(details));
        assertEquals("(2)", Device.text(details, R.id.ratingCount));
        // The expected count is read live from the server, so only the "Download : " format is
        // fixed here.
        assertEquals("Download : " + downloads("1"), Device.text(details, R.id.downloadCount));
        assertEquals(" Alvemex Labs \n Email:dev@alvemex.example", Device.text(details, R.id.devDetails));
        assertTrue(((RatingBar) details.findViewById(R.id.appRatingBar)).getRating() >= 4);

        // Screenshots load asynchronously, so the test waits for the third ImageView to get a
        // drawable. It then checks that the fourth stayed empty, which means exactly three were
        // set.
        Device.waitFor("three screenshots", () -> ((ImageView) details.findViewById(R.id.scrImgView3)).getDrawable() != null);
        assertNull(((ImageView) details.findViewById(R.id.scrImgView4)).getDrawable());
    }

    @Test
    public void aSmallAppWithoutReviews() {
        App_Details details = details(tapOn(0, 4));
        assertEquals("Torch", Device.text(details, R.id.appTitleTv));
        assertEquals("307.2 KB", Device.text(details, R.id.appSizeTv));
        assertEquals("Rating Not available", Device.text(details, R.id.noreview));
        assertEquals("(0)", Device.text(details, R.id.ratingCount));
        assertEquals(0, reviews(details));
    }

    @Test
    public void rateAnAppAndSeeTheReview() {
        // The tap Intent is kept so that App_Details can be opened a second time after rating,
        // which downloads the reviews again.
        Intent tap = tapOn(0, 6);
        App_Details details = details(tap);
        int before = reviews(details);
        // Setting stars on the input bar alone is expected to start the rating screen, with the
        // value passed as the string "4.0".
        details.inputRatingBar.setRating(4);
        Intent rate = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals(rating.class.getName(), rate.getComponent().getClassName());
        assertEquals("4.0", rate.getStringExtra("rating"));

        rating window = Device.start(rating.class, rate);
        // System.nanoTime makes the comment differ on every run, so a review left on the server by
        // an earlier run cannot match it.
        String comment = "Converts well " + System.nanoTime();
        ((EditText) window.findViewById(R.id.comments)).setText(comment);
        Device.click(window, R.id.ok);
        assertEquals("Thank you for rating this app", ShadowToast.getTextOfLatestToast());
        assertTrue(window.isFinishing());

        App_Details again = details(tap);
        // Exactly one review is expected to be added, and it must be the newest child in the list.
        assertEquals(before + 1, reviews(again));
        LinearLayout container = (LinearLayout) again.findViewById(R.id.container);
        View last = container.getChildAt(container.getChildCount() - 2);
        assertNotNull(findText(last, comment));
        assertNotNull(findText(last, "Karima Begum"));
    }

    /**
     * Searches depth-first for a TextView whose text equals the string exactly. It descends only
     * into LinearLayout children, so text inside any other ViewGroup is not found and null is
     * returned.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof LinearLayout) {
            for (int i = 0; i < ((LinearLayout) view).getChildCount(); i++) {
                TextView found = findText(((LinearLayout) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aRatingNeedsStars() {
        rating window = Device.start(rating.class, new Intent(Device.app(), rating.class).putExtra("rating", "3.0").putExtra("id", "7"));
        ((RatingBar) window.findViewById(R.id.ratenow)).setRating(0);
        Device.click(window, R.id.ok);
        assertEquals("You must rate to proceed", ShadowToast.getTextOfLatestToast());
    }
}
