/*
 * Exercises the home screen's app lists. It covers paging in the first tab's RecyclerView, binding
 * a row for an app without a picture, and where a row tap leads. It also covers the category list,
 * and search from the toolbar through SearchResult's own paging and empty view. Before each test,
 * setUp starts InfoActivity with key 1, and each test reaches a tab through StartTest.appsPage.
 * Paging is driven by scrolling to the last row and idling the main looper, where Device.prepare
 * routed the background loads.
 */
package com.alvemex.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * The home's apps pages, their categories and the search.
 */
@RunWith(RobolectricTestRunner.class)
public class AppsTest {
    /**
     * A fresh home screen for each test, used by tab(), search() and the menu test.
     */
    private InfoActivity home;

    @Before
    public void setUp() {
        Device.prepare(Device.KNOWN_DEVICE);
        // Key 1 here is checked later to be passed on from a row tap into App_Details.
        home = Device.start(InfoActivity.class, new Intent(Device.app(), InfoActivity.class).putExtra("key", 1));
    }

    private App_Fragment tab(int position) {
        return StartTest.appsPage(home, position);
    }

    private static void scrollToEnd(RecyclerView list) {
        // Scrolling to the last adapter position is what brings the next page, and idle runs the
        // queued load so the new rows are in the adapter on return.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Device.idle();
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndNoFurther() {
        App_Fragment apps = tab(0);
        RecyclerView list = apps.recyclerView;
        // The first page holds 8 apps, and one scroll to the end adds 4 for a total of 12. Two
        // further scrolls must leave the count at 12, so nothing is requested or added past the
        // last page.
        assertEquals(8, apps.appList.size());
        scrollToEnd(list);
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("Typing Tutor", apps.appList.get(11).getApps_name());
        scrollToEnd(list);
        scrollToEnd(list);
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void aRecycledRowOfAnAppWithoutAPictureShowsNone() {
        App_Fragment apps = tab(0);
        // A hand-built app whose fields include empty strings, and the test relies on it having no
        // picture.
        App_Attributes torch = new App_Attributes("Torch", "A light", "1", "com.alvemex.torch", "0", "", "0", "1.1", "5",
                "", "", "", "4", "", "", "", "", "", "1.0");
        AppAdapter adapter = new AppAdapter(home, Collections.singletonList(torch));
        AppAdapter.AppViewHolder row = adapter.onCreateViewHolder(apps.recyclerView, 0);
        ImageView picture = (ImageView) row.itemView.findViewById(R.id.appimage);
        // the row showed another app's picture before
        picture.setImageResource(R.mipmap.ic_launcher);
        // Binding must clear the picture left from the row's earlier use. After onBindViewHolder
        // the ImageView must hold no drawable, not the launcher icon set just before.
        adapter.onBindViewHolder(row, 0);
        assertNull(picture.getDrawable());
    }

    @Test
    public void aTapOpensTheAppsDetailsOrItsPlayPage() {
        App_Fragment apps = tab(0);
        // Row 0 opens App_Details with the app's name and id, plus the key 1 that setUp gave the
        // home screen.
        Device.tapRow(apps.recyclerView, 0);
        Intent details = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals(App_Details.class.getName(), details.getComponent().getClassName());
        assertEquals("Calculator Plus", details.getStringExtra("apps_name"));
        assertEquals("1", details.getStringExtra("id"));
        assertEquals(1, details.getIntExtra("key", 0));

        Device.tapRow(apps.recyclerView, 1);
        Intent play = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("market://details?id=com.example.chessmaster", play.getDataString());
    }

    @Test
    public void theCategoriesOpenTheirApps() {
        App_Fragment apps = tab(0);
        // The category segment swaps the views: the category list becomes visible and the app list
        // INVISIBLE, not GONE.
        apps.catSegment.performClick();
        assertEquals(View.VISIBLE, apps.catList.getVisibility());
        assertEquals(View.INVISIBLE, apps.recyclerView.getVisibility());

        ListView categories = apps.catList;
        assertEquals(2, categories.getAdapter().getCount());
        assertEquals("Education", categories.getAdapter().getItem(1));
        // Position 1 is Education. Device.follow fails unless the screen started next is
        // SpecificCategories, and otherwise starts it.
        categories.performItemClick(null, 1, 1);
        SpecificCategories category = Device.follow(SpecificCategories.class);
        assertEquals("Education", category.getSupportActionBar().getTitle());
        assertEquals(6, category.appList.size());
        assertEquals("Chess Master", category.appList.get(0).getApps_name());

        apps.allSegment.performClick();
        assertEquals(View.VISIBLE, apps.recyclerView.getVisibility());
    }

    private SearchView search() {
        Menu menu = ((Toolbar) home.findViewById(R.id.action_bar)).getMenu();
        // The SearchView is the action view of the search item in the toolbar's menu, and it is
        // cast and used as the app's support SearchView.
        return (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
    }

    @Test
    public void searchingFromTheHomeListsTheMatches() {
        // Submitting starts SearchResult with the query URL-encoded, with spaces as %20. The title
        // shows the query without spaces, so "chess master" becomes "chessmaster".
        search().setQuery("chess master", true);
        Intent query = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals("chess%20master", query.getStringExtra("appname"));
        SearchResult result = Device.start(SearchResult.class, query);
        assertEquals("Search Result for chessmaster", result.getSupportActionBar().getTitle());
        assertEquals(1, result.appList.size());
        assertEquals(View.GONE, result.findViewById(R.id.emptyElement).getVisibility());
    }

    @Test
    public void aSearchPagesThroughItsMatchesOnePageAScroll() {
        // The single letter "a" matches 27 apps, served 8 per page. Each scroll brings the totals
        // 8, 16, 24 and then 27 with a last page of 3, and one more scroll adds nothing.
        SearchResult result = Device.start(SearchResult.class, new Intent(Device.app(), SearchResult.class).putExtra("appname", "a"));
        assertEquals(8, result.appList.size());
        assertPages(result, 16, "Racing Road");
        assertPages(result, 24, "Memory Match");
        assertPages(result, 27, "Block Stack");
        scrollToEnd(result.recyclerView);
        assertEquals(27, result.appList.size());
        assertEquals("Ninja Jump", result.appList.get(26).getApps_name());
    }

    /** One scroll to the end brings the next page alone, appended after the earlier ones. */
    private static void assertPages(SearchResult result, int shown, String firstOfThePage) {
        // The size before the scroll is the index of the first app of the newly appended page,
        // which shows the page went on the end rather than replacing the earlier ones.
        int before = result.appList.size();
        scrollToEnd(result.recyclerView);
        assertEquals(shown, result.recyclerView.getAdapter().getItemCount());
        assertEquals(firstOfThePage, result.appList.get(before).getApps_name());
    }

    @Test
    public void aSearchWithoutMatchesShowsTheEmptyView() {
        SearchResult result = Device.start(SearchResult.class, new Intent(Device.app(), SearchResult.class).putExtra("appname", "zzzz"));
        assertEquals(View.VISIBLE, result.findViewById(R.id.emptyElement).getVisibility());
        // With no matches the list is never given an adapter, so getAdapter returns null while the
        // empty view is shown.
        assertNull(result.recyclerView.getAdapter());
    }

    @Test
    public void theMenuOpensMyAccount() {
        // The account item in the home menu must start getuserdetails.
        shadowOf(home).clickMenuItem(R.id.action_account);
        assertEquals(getuserdetails.class.getName(), shadowOf(Device.app()).getNextStartedActivity().getComponent().getClassName());
    }
}
