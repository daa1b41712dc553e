/*
 * Tests the books side of the home against the store server. It covers the Books tab's paged list,
 * featured slider and row taps; the search screen; a book's details and reviews; posting a review;
 * the download into EATLBOOKS; the PDF viewer; and the check for an already downloaded file. Each
 * test opens the home as the known device. booksTab switches the pager to the Books page, and
 * details taps a row there and returns the intent for BookDetailsActivity, which the tests then
 * start themselves. Review counts are read straight from the server, so the screen is checked
 * against live data rather than fixed numbers. The download test swaps in ShadowPdfRenderer so the
 * viewer can open the file under Robolectric.
 */
package com.alvemex.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alvemex.appstore.Device;
import com.alvemex.appstore.InfoActivity;
import com.alvemex.appstore.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * The books tab, its search, a book's details, its download and the viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class BooksTest {
    /**
     * This is the home opened before each test. booksTab and the search helper use its pager and
     * toolbar.
     */
    private InfoActivity home;

    @Before
    public void setUp() {
        Device.prepare(Device.KNOWN_DEVICE);
        // The home is opened directly with "key" 1, skipping detect and Verify.
        home = Device.start(InfoActivity.class, new Intent(Device.app(), InfoActivity.class).putExtra("key", 1));
    }

    private BookListViewerFragment booksTab() {
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(2);
        // Page 2 is the Books tab (the pages are Apps, Games, Books, Music). Going idle lets the
        // pager attach it before its fragment is looked up.
        Device.idle();
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BookListViewerFragment) {
                return (BookListViewerFragment) fragment;
            }
        }
        throw new AssertionError("no books tab");
    }

    private static void scrollToEnd(RecyclerView list) {
        // Scrolling to the last row makes the list ask for its next page, and going idle lets that
        // load finish.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Device.idle();
    }

    @Test
    public void theBooksTabPagesThroughTheBooksWithTheFeaturedOnes() {
        final BookListViewerFragment books = booksTab();
        Device.waitFor("the books", () -> books.recyclerView.getAdapter() != null);
        // The first page holds 12 books.
        assertEquals(12, books.recyclerView.getAdapter().getItemCount());
        scrollToEnd(books.recyclerView);
        // One scroll loads the remaining 2, for 14 in all.
        assertEquals(14, books.bookModelClasses.size());
        assertEquals(14, books.recyclerView.getAdapter().getItemCount());
        scrollToEnd(books.recyclerView);
        // A second scroll adds nothing once every book is loaded.
        assertEquals(14, books.recyclerView.getAdapter().getItemCount());

        Set<String> featured = new HashSet<>();
        // Six steps of the slider cycle through its featured books more than once. The set drops
        // the repeats, leaving exactly three titles.
        for (int i = 0; i < 6; i++) {
            featured.add(books.mDemoSlider.getCurrentSlider().getDescription());
            books.mDemoSlider.moveNextPosition(false);
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList("Gitanjali", "Pather Panchali", "Devdas")), featured);

        // Row 13 is the fourteenth and last book. Its id, "14", is one more than the row index, as
        // it is for every other row used in these tests.
        Device.tapRow(books.recyclerView, 13);
        Intent details = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals(BookDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Shesher Kobita", details.getStringExtra("name"));
        assertEquals("14", details.getStringExtra("bookID"));
    }

    @Test
    public void withoutAConnectionTheBooksTabSaysSo() {
        // With no network, the tab shows its empty view and never sets an adapter.
        shadowOf((ConnectivityManager) Device.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        BookListViewerFragment books = booksTab();
        assertEquals(View.VISIBLE, books.empty_view.getVisibility());
        assertEquals(null, books.recyclerView.getAdapter());
    }

    private void searchFromTheHome(String name) {
        booksTab();
        // The search box is the action view of the action_search item in the home's toolbar.
        // Passing true submits the query as well as filling it in.
        SearchView search = (SearchView) MenuItemCompat.getActionView(((Toolbar) home.findViewById(R.id.action_bar)).getMenu().findItem(R.id.action_search));
        search.setQuery(name, true);
    }

    @Test
    public void searchingOnTheBooksTabListsTheMatches() {
        searchFromTheHome("kobita");
        // Submitting opens BookSearchActivity, and the test then starts it with that same intent.
        Intent query = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals(BookSearchActivity.class.getName(), query.getComponent().getClassName());
        BookSearchActivity result = Device.start(BookSearchActivity.class, query);
        assertEquals(1, result.bookModelClasses.size());
        Device.tapRow(result.searchListView, 0);
        Intent details = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals("Shesher Kobita", details.getStringExtra("name"));
    }

    @Test
    public void aSearchWithoutMatchesSaysSo() {
        // The "bookname" extra is the query the search screen runs.
        BookSearchActivity result = Device.start(BookSearchActivity.class, new Intent(Device.app(), BookSearchActivity.class).putExtra("bookname", "zzzz"));
        assertEquals("No Item to Show !!!", result.empty_view.getText().toString());
        assertEquals(View.VISIBLE, result.empty_view.getVisibility());
        // An adapter is still set, so the list is empty rather than missing.
        assertEquals(0, result.searchListView.getAdapter().getItemCount());
    }

    private Intent details(int position) {
        final BookListViewerFragment books = booksTab();
        // The helper waits for the first page of books so that the tapped row exists. It returns
        // the intent the tap started, not a running screen.
        Device.waitFor("the books", () -> books.recyclerView.getAdapter() != null);
        Device.tapRow(books.recyclerView, position);
        return shadowOf(Device.app()).getNextStartedActivity();
    }

    private static int reviews(String bookId) throws Exception {
        // Counts the book's reviews as the server holds them, using the length of the "item" array
        // in its review JSON.
        return new JSONObject(new JsonParserClass().makeWebServiceCall("http://appstore.example/booksapi/reviewjson/" + bookId, JsonParserClass.GET))
                .getJSONArray("item").length();
    }

    @Test
    public void theDetailsShowTheBookItsRatingAndReviews() throws Exception {
        BookDetailsActivity details = Device.start(BookDetailsActivity.class, details(0));
        assertEquals("Gitanjali", Device.text(details, R.id.tv_bookname));
        assertEquals("Rabindranath Tagore", Device.text(details, R.id.tv_writer));
        assertEquals("2026-02-02", Device.text(details, R.id.tv_date));
        assertEquals("0.5 MB", Device.text(details, R.id.tv_size));
        assertEquals("Uploader Name : Karima Begum", Device.text(details, R.id.tv_uploder));
        assertTrue(Device.text(details, R.id.tv_description).startsWith("Gitanjali by Rabindranath Tagore"));
        assertTrue(((RatingBar) details.findViewById(R.id.ratingBar_show)).getRating() >= 4);
        // Each review adds two views to mother_layout, so the layout holds twice the server's
        // count.
        assertEquals(reviews("1") * 2, ((LinearLayout) details.findViewById(R.id.mother_layout)).getChildCount());
    }

    @Test
    public void aBookWithoutReviewsSaysSo() throws Exception {
        // Row 5 is book 6, which has no reviews, so the layout holds only a single notice.
        BookDetailsActivity details = Device.start(BookDetailsActivity.class, details(5));
        LinearLayout reviews = (LinearLayout) details.findViewById(R.id.mother_layout);
        assertEquals(1, reviews.getChildCount());
        assertEquals("No comments to available ", ((TextView) reviews.getChildAt(0)).getText().toString());
    }

    @Test
    public void aSubmittedReviewReachesTheStore() throws Exception {
        BookDetailsActivity details = Device.start(BookDetailsActivity.class, details(7));
        // The count is taken before submitting, so the test holds however many reviews earlier
        // runs left behind.
        int before = reviews("8");
        ((RatingBar) details.findViewById(R.id.ratingBar_provide)).setRating(4);
        Device.type(details, R.id.et_review, "A forest of stories");
        Device.click(details, R.id.btn_submit);
        assertEquals("Your review has been submitted", ShadowToast.getTextOfLatestToast());
        JSONArray after = new JSONObject(new JsonParserClass().makeWebServiceCall("http://appstore.example/booksapi/reviewjson/8", JsonParserClass.GET)).getJSONArray("item");
        assertEquals(before + 1, after.length());
        // The new review is appended, so it sits at index before, which is the old count.
        assertEquals("A forest of stories", after.getJSONObject(before).getString("Review"));
        assertEquals("4", after.getJSONObject(before).getString("Rating"));
    }

    @Test
    @Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
    public void downloadABookThenOpenIt() {
        // The screen is built through a controller rather than started, so the same screen can be
        // paused while the viewer is open and resumed afterwards.
        ActivityController<BookDetailsActivity> screen = Robolectric.buildActivity(BookDetailsActivity.class, details(2)).setup();
        BookDetailsActivity details = screen.get();
        Device.idle();
        assertEquals("DOWNLOAD", Device.text(details, R.id.btn_download));
        Device.click(details, R.id.btn_download);
        // A toast of "1" marks the finished download. The file is saved under the book's id, which
        // is 3 for row 2.
        Device.waitFor("the download", () -> "1".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "EATLBOOKS/3.pdf").length() > 0);

        Intent viewer = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals(BookPdfViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // The details screen is paused and stopped, as it would be while the viewer is in front of
        // it.
        screen.pause().stop();
        BookPdfViewerActivity reader = Device.start(BookPdfViewerActivity.class, viewer);
        assertEquals("Devdas", reader.getSupportActionBar().getTitle());
        assertFalse(reader.isFinishing());
        // The viewer shows exactly one ImageView, the page rendered through ShadowPdfRenderer.
        assertEquals(1, countImages(reader.findViewById(android.R.id.content)));

        // back from the viewer, the same screen opens the book
        screen.restart().resume();
        assertEquals("OPEN", Device.text(details, R.id.btn_download));
        assertTrue(details.findViewById(R.id.btn_download).isEnabled());
        Device.click(details, R.id.btn_download);
        Intent reopen = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals(BookPdfViewerActivity.class.getName(), reopen.getComponent().getClassName());
        assertEquals("3", reopen.getStringExtra("BookID"));
    }

    @Test
    public void aFailedDownloadSaysSo() {
        // The "BookURL" extra is replaced with a file the server does not have, so the download
        // fails.
        BookDetailsActivity details = Device.start(BookDetailsActivity.class, details(2).putExtra("BookURL", "http://downloads.example/files/missing.pdf"));
        Device.click(details, R.id.btn_download);
        Device.waitFor("the failed download", () -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        // A failed download must not open the viewer.
        assertEquals(null, shadowOf(Device.app()).getNextStartedActivity());
    }

    private static int countImages(View view) {
        // Counts the ImageViews in a view tree: 1 for an ImageView itself, the sum over its
        // children for a ViewGroup, and 0 for any other view.
        if (view instanceof ImageView) {
            return 1;
        }
        int count = 0;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                count += countImages(((android.view.ViewGroup) view).getChildAt(i));
            }
        }
        return count;
    }

    @Test
    public void aDownloadedBookIsKnownByItsExactNumber() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "EATLBOOKS");
        folder.mkdirs();
        // An empty file is enough to make the check pass for 12.
        new FileOutputStream(new File(folder, "12.pdf")).close();
        assertTrue(UtilityClass.DoesBookExists("12"));
        // "2" must not match 12.pdf, so the check compares the whole number rather than the end of
        // the file name.
        assertFalse(UtilityClass.DoesBookExists("2"));
    }
}
