/*
 * Shows paged search results for the term passed in the "bookname" extra. onCreate sets the page
 * size from the screen size and, when online, starts getBooks for page 1. getBooks fetches and
 * parses one page in the background into BookeArrayList and appends it to bookModelClasses. On the
 * UI thread it then creates the adapter for page 1 or appends to it for later pages. The scroll
 * listener it adds asks for the next page until totalpage is passed, and a tap opens
 * BookDetailsActivity with the tapped entry's fields. currentPage, totalpage and both lists are
 * shared by these steps.
 */
package com.alvemex.bookstore;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvemex.appstore.EndlessScrollListener;
import com.alvemex.appstore.JsonLinks;
import com.alvemex.appstore.R;
import com.alvemex.appstore.RecyclerTouchListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookSearchActivity extends AppCompatActivity {
    Toolbar mytoolbar;
    AutofitRecyclerView searchListView;
    ProgressBar mainProgress, ldmore;
    ConnectionDetector cd;
    /**
     * Page size sent to the server as the first path number; set once in onCreate from the screen
     * size.
     */
    int nItem;
    ArrayList<BookModelClass> bookModelClasses;
    RecycleViewAdapter adapter;
    TextView empty_view;
    LinearLayoutManager linearLayoutManager;
    /**
     * Page last requested, starting at 1; getBooks reads it to pick the spinner and to decide
     * whether to create the adapter or extend it, so it must be set before each execute.
     */
    int currentPage;
    /**
     * Entries of the most recent page only; a new list replaces it on each fetch.
     */
    private ArrayList<BookModelClass> BookeArrayList;
    /**
     * Page count reported by the server, used by onLoadMore as the upper bound.
     */
    private int totalpage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.booksearchactivity);
        final String URLL = getIntent().getStringExtra("bookname");
        mytoolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mytoolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">EATL BOOK STORE</font>"));
        Log.e("URLL", URLL);
        Initialization();
        cd = new ConnectionDetector(getApplicationContext());
        // Masking keeps only the size bits of screenLayout: small screens get 6 items per page,
        // normal 8, large 12, and any other size, such as xlarge, gets 10.
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                nItem = 6;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                nItem = 8;
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                nItem = 12;
                break;
            default:
                nItem = 10;
                break;
        }
        currentPage=1;
        // When offline no fetch runs, and only the message is shown.
        if (cd.isConnectingToInternet()) {
            empty_view.setVisibility(View.GONE);
            currentPage = 1;
            bookModelClasses = new ArrayList<>();
            new getBooks().execute(nItem, currentPage);
        } else {
            empty_view.setVisibility(View.VISIBLE);
            empty_view.setText("Check internet connection !!!");
        }
        searchListView.addOnItemTouchListener(new RecyclerTouchListener(this, searchListView,
                new RecyclerTouchListener.ClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        Intent goto_details = new Intent(BookSearchActivity.this, BookDetailsActivity.class);
                        // position indexes bookModelClasses, which grows by each loaded page in
                        // the same order as the adapter's list.
                        goto_details.putExtra("name", bookModelClasses.get(position).getTitle());
                        goto_details.putExtra("writer", bookModelClasses.get(position).getWriter());
                        goto_details.putExtra("date", bookModelClasses.get(position).getUpload_date());
                        goto_details.putExtra("descrption", bookModelClasses.get(position).getDetails());
                        goto_details.putExtra("rating", bookModelClasses.get(position).getRating());
                        goto_details.putExtra("image", bookModelClasses.get(position).getThumb());
                        goto_details.putExtra("size", bookModelClasses.get(position).getBooksize());
                        goto_details.putExtra("bookID", bookModelClasses.get(position).getBookID());
                        goto_details.putExtra("BookURL", bookModelClasses.get(position).getDownloads());
                        goto_details.putExtra("uploder", bookModelClasses.get(position).getUploadername());
                        startActivity(goto_details);
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));
    }

    /**
     * Finds the views and gives the list a vertical LinearLayoutManager; the same manager instance
     * is later passed to EndlessScrollListener.
     */
    private void Initialization() {
        searchListView = (AutofitRecyclerView) findViewById(R.id.serchView);
        mainProgress = (ProgressBar) findViewById(R.id.mainprog);
        ldmore = (ProgressBar) findViewById(R.id.ldmore);
        empty_view = (TextView) findViewById(R.id.emptyElement);


        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        searchListView.setLayoutManager(linearLayoutManager);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads one page, with params holding the page size and then the page number. Results pass
     * through the activity's fields, not the return value, which is always null.
     */
    private class getBooks extends AsyncTask<Integer, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Page 1 uses the full-screen spinner, and later pages use the small load-more one.
            if (currentPage == 1) {
                mainProgress.setVisibility(View.VISIBLE);
            } else if (currentPage > 1) {
                ldmore.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected String doInBackground(Integer... params) {
            // getting JSON string from URL
            JsonParserClass jsonParserClass = new JsonParserClass();
            // URL shape is BookSearchURL/<bookname>/<size>/<page>. For example, "novel", 8 and 2
            // give ".../novel/8/2". The search term comes encoded for a path from the home.
            String url = JsonLinks.BookSearchURL + "/" + getIntent().getStringExtra("bookname") + "/" + params[0] + "/" + params[1];
            // The search is sent as a POST with all of its values in the URL path.
            String json = jsonParserClass.makeWebServiceCall(url, JsonParserClass.POST);

            try {

                // Reset first, so a failed request or parse leaves an empty page rather than the
                // previous one.
                BookeArrayList = new ArrayList<>();
                JSONObject jsonObj = new JSONObject(json);
                // Going through toString accepts total_pages as a JSON number or a numeric string,
                // so 5 and "5" both give 5. A missing key throws into the catch before any book is
                // read.
                totalpage = Integer.parseInt(jsonObj.get("total_pages").toString());

                JSONArray booksArray = jsonObj.getJSONArray("booksitem");
                // A missing key gives an empty field; an entry that is not an object throws into the
                // catch and ends parsing for this page.
                for (int i = 0; i < booksArray.length(); i++) {
                    JSONObject jsonObject = booksArray.getJSONObject(i);
                    BookModelClass bookModelClass = new BookModelClass();
                    bookModelClass.setTitle(jsonObject.optString("title"));
                    bookModelClass.setUserid(jsonObject.optString("userid"));
                    bookModelClass.setUploadername(jsonObject.optString("uploadername"));
                    bookModelClass.setBigimages(jsonObject.optString("bigimages"));
                    bookModelClass.setDownloads(jsonObject.optString("downloads"));
                    bookModelClass.setThumb(jsonObject.optString("thumb"));
                    bookModelClass.setBooksize(jsonObject.optString("booksize"));
                    bookModelClass.setUpload_date(jsonObject.optString("upload_date"));
                    bookModelClass.setWriter(jsonObject.optString("writer"));
                    bookModelClass.setRating(jsonObject.optString("cRating"));
                    bookModelClass.setDetails(jsonObject.optString("details"));
                    bookModelClass.setBookID(jsonObject.optString("bookid"));
                    BookeArrayList.add(bookModelClass);
                }

            } catch (Exception c) {
            } finally {
                // bookModelClasses gets the entries of this page that parsed, as the adapter does.
                bookModelClasses.addAll(BookeArrayList);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // onPostExecute already runs on the UI thread, so this Runnable runs at once.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (BookeArrayList.size() == 0) {
                            empty_view.setText("No Item to Show !!!");
                            empty_view.setVisibility(View.VISIBLE);
                        }
                        if (currentPage == 1) {

                            mainProgress.setVisibility(View.GONE);

                            // Chooser 2 selects the search row layout. The adapter keeps this
                            // page's list, and later pages are appended to it through addToList.
                            adapter = new RecycleViewAdapter(getApplicationContext(), BookeArrayList, 2);
                            searchListView.setAdapter(adapter);

                        } else if (currentPage > 1) {

                            ldmore.setVisibility(View.GONE);

                            adapter.addToList(BookeArrayList);
                            adapter.notifyDataSetChanged();

                        }

                        //add endless scroll listener
                        searchListView.addOnScrollListener(new EndlessScrollListener(linearLayoutManager) {
                            @Override
                            public void onLoadMore(int current_page) {
                                // The current_page argument is not used; the activity's own
                                // currentPage drives paging.
                                if (cd.isConnectingToInternet()) {
                                    // The page is advanced before the bound check. For example,
                                    // with totalpage 3, scrolling at page 3 moves currentPage to
                                    // 4, and no request is made.
                                    currentPage = currentPage + 1;
                                    //if there is more data
                                    if (currentPage <= totalpage) {
                                        // fetch new items
                                        new getBooks().execute(nItem, currentPage);
                                    }
                                } else {
                                    // When offline, a dialog is shown and currentPage is left
                                    // unchanged.
                                    cd.showAlertDialog(BookSearchActivity.this, "Error", "No internet connection!!!", true);
                                }
                            }
                        });

                    }
                });
            } catch (Exception c) {
                c.printStackTrace();
            }
        }
    }
}
