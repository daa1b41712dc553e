/*
 * An activity that lists search results for the app name passed in the "appname" extra. It
 * requests results page by page, with the page size chosen from the screen size, and appends each
 * page to appList and the adapter. The first page shows the main spinner and later pages show the
 * ldmore footer spinner. After each non-empty page a scroll listener is added that asks for the
 * next page until totalPage is reached. Tapping a row opens App_Details or the Play Store, but
 * only while a connection is detected.
 */
package com.alvemex.appstore;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResult extends AppCompatActivity {

    @Bind(R.id.lv)
    RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    @Bind(R.id.mainprog)
    ProgressBar pb;
    @Bind(R.id.ldmore)
    ProgressBar ldmore;

    @Bind(R.id.toolbar)
    Toolbar toolbar;


    AppAdapter adapter;
    ConnectionDetector connectionDetector;
    /**
     * Holds all results loaded so far, in the same order as the adapter rows, because click
     * positions index into it.
     */
    List<App_Attributes> appList;
    String appname;
    String tempJson;
    /**
     * totalPage comes from each response's total_pages; currentPage starts at 1 and is advanced by
     * the scroll listener.
     */
    int totalPage, currentPage;
    /**
     * nItem is the page size; time_out is the connect and read timeout, in milliseconds, for
     * downloadUrl.
     */
    int nItem,time_out=10000;

    private Cursor cursor;
    private int position;
    private DatabaseConnector databaseConnector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchresult);
        // Fills the @Bind fields through the generated view binder, so it must run before toolbar
        // or recyclerView is used.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        appname=getIntent().getStringExtra("appname");
        // The intent must carry appname. Each "%20" is removed only from the title, so "my%20app"
        // is shown as "myapp" while the raw value is still sent in the request.
        getSupportActionBar().setTitle("Search Result for "+appname.replaceAll("%20",""));

        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);


        connectionDetector = new ConnectionDetector(this);

        //for tablet and mobile
        switch (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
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

        currentPage = 1;
        appList = new ArrayList<>();
        // The arguments are page size and page number as strings, which doInBackground appends to
        // the search URL.
        new getApps().execute(String.valueOf(nItem), String.valueOf(currentPage));

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

                if (connectionDetector.isConnectingToInternet()) {

                    // A google_play_link of exactly "0" sends the row's fields as extras to
                    // App_Details; any other value opens the Play Store page for its package name.
                    if (appList.get(position).getGoogle_play_link().equals("0")) {
                        Intent intent = new Intent(SearchResult.this, App_Details.class);

                        intent.putExtra("apps_name", appList.get(position).getApps_name());
                        intent.putExtra("apps_url", appList.get(position).getAppurl());
                        intent.putExtra("image_path", appList.get(position).getImageLink());
                        intent.putExtra("full_description", appList.get(position).getFullDescription());
                        intent.putExtra("rating", appList.get(position).getRating());

                        // If a screenshot getter throws, the remaining screenshot extras are
                        // skipped but the details screen still opens.
                        try {
                            intent.putExtra("screenshotcount", appList.get(position).getScreenshotcount());
                            intent.putExtra("ss1", appList.get(position).getSc1());
                            intent.putExtra("ss2", appList.get(position).getSc2());
                            intent.putExtra("ss3", appList.get(position).getSc3());
                            intent.putExtra("ss4", appList.get(position).getSc4());
                            intent.putExtra("ss5", appList.get(position).getSc5());
                        } catch (Exception e) {

                        }


                        intent.putExtra("version", appList.get(position).getVersion());
                        intent.putExtra("apk_size", appList.get(position).getAppsize());

                        intent.putExtra("id", appList.get(position).getAppid());
                        intent.putExtra("key",InfoActivity.userid);
                        intent.putExtra("gplay", appList.get(position).getGoogle_play_link());
                        startActivity(intent);

                    }
                else {
                        try{
                   Intent viewIntent =
                            new Intent("android.intent.action.VIEW",
                                    Uri.parse("market://details?id=" + appList.get(position).getPackage_name()));
                    startActivity(viewIntent);
                }catch(ActivityNotFoundException e) { //if play store was not installed jump to playwebstore
                    startActivity(new Intent("android.intent.action.VIEW",Uri.parse("http://play.google.com/store/apps/details?id="+appList.get(position).getPackage_name())));      }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please Connect internet to downoad", Toast.LENGTH_LONG).show();

                }

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));



    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle presses on the action bar items
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;

        }
        return result;
    }

    public class getApps extends AsyncTask<String, String, String> {
        /**
         * Holds only the current page's items. It is reset in doInBackground and handed to the
         * adapter, while appList keeps the running total.
         */
        List<App_Attributes> aa = new ArrayList<App_Attributes>();
        JSONObject jsonsend, jsonresult, jsonput, newJson;
        JSONArray jsonArray, stlist;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Later pages show the footer spinner; the first page shows the main one.
            if (currentPage > 1) {
                ldmore.setVisibility(View.VISIBLE);
            } else if (currentPage == 1) {

                pb.setVisibility(View.VISIBLE);

            }
        }


        @Override
        protected String doInBackground(String... strings) {


            try {
                aa = new ArrayList<>();
                jsonput = new JSONObject();
                newJson = new JSONObject();
                // The body repeats page size, page and name from the fields. The URL uses the
                // strings passed to execute, which are the same values at both call sites.
                jsonput.put("limit", nItem);
                jsonput.put("pageNumber", currentPage);

                jsonput.put("apps_name",appname);


                // For appname game, 8 items and page 2, the URL ends in game/8/2.
                jsonsend = JsonPostClient.SendHttpPost(JsonLinks.searchApps + appname + "/" + strings[0] + "/" + strings[1], jsonput);
                // If item is missing, jsonArray is null and the loop's length call throws into the
                // catch, so the page adds nothing.
                jsonArray = jsonsend.optJSONArray("item");
                totalPage = jsonsend.optInt("total_pages");
                for (int j = 0; j < jsonArray.length(); j++) {
                    jsonresult = jsonArray.getJSONObject(j);
                    App_Attributes mn = new App_Attributes(jsonresult.optString("apps_name"),
                            jsonresult.optString("short_description"), jsonresult.optString("apps_category_id"),
                            jsonresult.optString("package_name"), jsonresult.optString("google_play_link"),
                            jsonresult.optString("image_path"), jsonresult.optString("screenshotcount"), jsonresult.optString("apk_size")
                            , jsonresult.optString("id"), jsonresult.optString("devInfo"), jsonresult.optString("apps_url")
                            , jsonresult.optString("full_description"), jsonresult.optString("rating"), jsonresult.optString("ss1"),
                            jsonresult.optString("ss2"), jsonresult.optString("ss3"), jsonresult.optString("ss4"), jsonresult.optString("ss5"), jsonresult.optString("version"));
                    aa.add(mn);
                }
                // The page is appended only after it has fully parsed, so a failure mid-page
                // leaves appList unchanged.
                appList.addAll(aa);


            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }


        @Override
        protected void onPostExecute(final String s) {
            super.onPostExecute(s);

            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pb.setVisibility(View.GONE);
                        // matches("") is true only for an empty name, so a first result without
                        // apps_name is treated as no results.
                        if (appList.isEmpty() || appList.get(0).getApps_name().matches("")) {
                            findViewById(R.id.emptyElement).setVisibility(View.VISIBLE);
                        } else {
                            // Page 1 creates the adapter; later pages append to it, which relies
                            // on the adapter from page 1 existing.
                            if (currentPage == 1) {
                                adapter = new AppAdapter(SearchResult.this, aa);
                                recyclerView.setAdapter(adapter);
                            } else if (currentPage > 1) {
                                ldmore.setVisibility(View.GONE);
                                adapter.addTOList(aa);
                                adapter.notifyDataSetChanged();
                            }

                            if (totalPage > 1) {
                            }

                            // Each completed page adds another scroll listener. onLoadMore
                            // increments currentPage before the bound check: with totalPage 3 and
                            // currentPage 3 it becomes 4 and no request is sent.
                            recyclerView.addOnScrollListener(new EndlessScrollListener(linearLayoutManager) {
                                @Override
                                public void onLoadMore(int current_page) {
                                    if (connectionDetector.isConnectingToInternet()) {
                                        currentPage++;
                                        if (currentPage <= totalPage) {
                                            new getApps().execute(String.valueOf(nItem), String.valueOf(currentPage));
                                        }
                                    } else
                                        connectionDetector.showAlertDialog(SearchResult.this, "Error", "No internet connection!!!", true);
                                }
                            });
                        }
                    }

                });
            } catch (Exception e) {
            }
        }
    }



    /**
     * Reads the whole response to strUrl into one string, joining lines with no separator. On any
     * failure it shows a timeout notice and returns an empty string, unless the body was already
     * fully read. The finally block closes the stream and disconnects either way.
     */
    private String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(time_out);//set the connection timeout to 10 seconds
            urlConnection.setReadTimeout(time_out);//set the socket timeout
            urlConnection.connect();
            iStream = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
            StringBuffer sb = new StringBuffer();

            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            data = sb.toString();
            br.close();

        }
        catch (Exception e) {
            connectionDetector.showInfo(this, "Attention!!!", "Message Conenction timeout.");
        } finally {
            if (iStream != null) {
                iStream.close();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return data;
    }


}
