/*
 * Home screen whose pager holds one fragment for each tab the server lists, then a books page and
 * a music page. onCreate keeps the user id from the launching intent in a static field and starts
 * a background download of the tab list. The adapter is set only when that task ends, so the pager
 * stays empty until then. The task, the adapter and the search box share the tabs array, and each
 * uses tabs.length() as the boundary between app tabs, the books page and the music page.
 */
package com.alvemex.appstore;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;

import com.alvemex.bookstore.BookListViewerFragment;
import com.alvemex.bookstore.BookSearchActivity;
import com.alvemex.musicstore.Fragments.MusicHome;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The home: one page for each apps tab the server lists, then the books and the music store.
 */
public class InfoActivity extends AppCompatActivity {
    /**
     * Static, so other screens can read the current user's id without a reference to this
     * activity; it is 0 when the intent has no "key" extra.
     */
    public static int userid;
    ViewPager pager;
    /**
     * Starts empty, so if the download fails the pager still shows the books and music pages.
     */
    JSONArray tabs = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_activity);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.waterDark)));
        userid = getIntent().getIntExtra("key", 0);
        pager = (ViewPager) findViewById(R.id.pager);
        new getTabs().execute(JsonLinks.getTABS);
    }

    class getTabs extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... urls) {
            try {
                // Any failure, network or JSON, is only printed and leaves tabs as it was.
                tabs = new JSONObject(GetContentRequest.downloadUrl(urls[0])).getJSONArray("tabs");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread after doInBackground, whatever its outcome.
            pager.setAdapter(new StorePagerAdapter(getSupportFragmentManager()));
        }
    }

    class StorePagerAdapter extends FragmentPagerAdapter {

        StorePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // With three tabs, positions 0 to 2 are app tabs, 3 is books and 4 is music, which
            // matches getCount of 3 + 2 = 5.
            if (position < tabs.length()) {
                JSONObject tab = tabs.optJSONObject(position);
                // A tab without "url" or "caturl" passes empty strings, since optString defaults
                // to "".
                return App_Fragment.newInstance(position, tab.optString("url"), tab.optString("caturl"));
            } else if (position == tabs.length()) {
                return new BookListViewerFragment();
            }
            return new MusicHome();
        }

        @Override
        public int getCount() {
            return tabs.length() + 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position < tabs.length()) {
                return tabs.optJSONObject(position).optString("name");
            }
            return getString(position == tabs.length() ? R.string.books : R.string.music);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The query is trimmed and URL-encoded once here. On the music page, a position
                // above tabs.length(), no search starts, but the submit is still reported as
                // handled.
                String name = Uri.encode(query.trim());
                if (pager.getCurrentItem() < tabs.length()) {
                    Intent in = new Intent(InfoActivity.this, SearchResult.class);
                    in.putExtra("appname", name);
                    startActivity(in);
                } else if (pager.getCurrentItem() == tabs.length()) {
                    Intent in = new Intent(InfoActivity.this, BookSearchActivity.class);
                    in.putExtra("bookname", name);
                    startActivity(in);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_account) {
            startActivity(new Intent(this, getuserdetails.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
