/*
 * Shows one category's apps as a vertical list that grows page by page from a JSON web service.
 * onCreate picks a page size from the screen size and starts getApps for page 1. getApps downloads
 * through downloadUrl off the main thread and appends the parsed apps to appList, then fills or
 * extends the adapter. After a non-empty page, a scroll listener asks for the next page until
 * totalPage is passed. Tapping a row opens App_Details when the app has no store link, and the
 * store otherwise.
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpecificCategories extends AppCompatActivity {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.lv)
    RecyclerView recyclerView;
    @Bind(R.id.mainprog)
    ProgressBar mainProgress;
    @Bind(R.id.ldmore)
    ProgressBar ldmore;

    /**
     * Created for the first page only; later pages are pushed into it with addTOList.
     */
    AppAdapter adapter;

    /**
     * title comes from the "name" extra and is shown in the toolbar; urllink comes from "url" and
     * is the base that every page request is built on.
     */
    String title, urllink;
    ConnectionDetector connectionDetector;
    private Cursor cursor;
    private DatabaseConnector databaseConnector;
    private int position;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Holds every page loaded so far in arrival order, so the click listener's position indexes
     * into it.
     */
    List<App_Attributes> appList;
    /**
     * 1-based page number, raised before each further request; it can end one past totalPage,
     * after which no more requests go out.
     */
    int currentPage;
    /**
     * nItem is the page size sent in each request; totalPage comes from the server's total_pages
     * and stays 0 if that key is missing.
     */
    int nItem,totalPage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchresult);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        title = getIntent().getStringExtra("name");
        urllink = getIntent().getStringExtra("url");
        getSupportActionBar().setTitle(title);
        connectionDetector = new ConnectionDetector(this);

        // Keeps only the size bits of screenLayout, so the switch below can compare them with the
        // SCREENLAYOUT_SIZE_* constants.
        int screenSize = getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;

        // Page size depends on the screen size
        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                nItem = 12;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                nItem = 8;
                break;
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                nItem = 6;
                break;
            // Extra-large screens, an undefined size and any other value fall here.
            default:
                nItem = 10;
                break;
        }
        currentPage = 1;
        appList = new ArrayList<>();
        // The request path is base/pageSize/page; on a normal-size screen the first call fetches
        // urllink + "/8/1".
        new getApps().execute(urllink+"/"+nItem+"/"+currentPage);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                if (connectionDetector.isConnectingToInternet()) {

                    // A google_play_link of "0" marks an app served by this store, whose details
                    // are passed to App_Details as extras; any other value sends the user to the
                    // store listing by package name.
                    if (appList.get(position).getGoogle_play_link().equals("0")) {
                        Intent i = new Intent(SpecificCategories.this, App_Details.class);
                        i.putExtra("apps_name", appList.get(position).getApps_name());
                        i.putExtra("apps_url", appList.get(position).getAppurl());
                        i.putExtra("image_path", appList.get(position).getImageLink());
                        i.putExtra("full_description", appList.get(position).getFullDescription());
                        i.putExtra("rating", appList.get(position).getRating());
                        // If reading one screenshot value throws, the remaining screenshot extras
                        // are skipped, but the details screen still starts.
                        try {
                            i.putExtra("screenshotcount",appList.get(position).getScreenshotcount());
                            i.putExtra("ss1",appList.get(position).getSc1());
                            i.putExtra("ss2",appList.get(position).getSc2());
                            i.putExtra("ss3",appList.get(position).getSc3());
                            i.putExtra("ss4",appList.get(position).getSc4());
                            i.putExtra("ss5",appList.get(position).getSc5());
                        }catch (Exception e){

                        }
                        i.putExtra("version", appList.get(position).getVersion());
                        i.putExtra("apk_size", appList.get(position).getAppsize());
                        i.putExtra("id", appList.get(position).getAppid());
                        i.putExtra("key", InfoActivity.userid);
                        i.putExtra("gplay", appList.get(position).getGoogle_play_link());
                        startActivity(i);

                    } else {
                        try {
                            // The market: scheme opens the store app; when no activity handles it,
                            // ActivityNotFoundException falls back to the web page for the same
                            // package.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appList.get(position).getPackage_name())));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + appList.get(position).getPackage_name())));
                        }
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
    /**
     * Fetches the body at strUrl as UTF-8 text and ends every line with \r\n. Any failure while
     * connecting or reading is swallowed and leaves the result at "", which makes the JSON parse
     * in getApps fail and the page come out empty.
     */
    private String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);
            // Creating an http connection to communicate with url
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("Accept-Charset", "UTF-8");
            urlConnection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_10_3) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/44.0.2403.155 Safari/537.36");
            // Connecting to url
            urlConnection.connect();
            // Reading data from url
            iStream = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream,"UTF-8"));
            StringBuffer sb = new StringBuffer();
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line).append("\r\n");
            }
            data = sb.toString();
            br.close();
        } catch (Exception e) {
        } finally {
            // Closing the stream can still throw IOException here; that is the only way this
            // method throws.
            if (iStream != null) iStream.close();
            if (urlConnection != null) urlConnection.disconnect();
        }
        return data;
    }

    /**
     * Loads one page, and its single argument is the full request URL. doInBackground fills apps
     * and appends them to appList; onPostExecute then updates the views on the main thread.
     */
    public class getApps extends AsyncTask<String, String, String> {

        JSONObject jsonresult,jsonsend,newJson;
       JSONArray stlist,jsonArray;
        JSONObject jsonput;

        List<App_Attributes> apps;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                apps = new ArrayList<>();
               // Expects an object with an "item" array and a "total_pages" count. If "item" is
               // missing, optJSONArray gives null and the loop throws; the exception is caught
               // below and apps stays empty.
               jsonsend= new JSONObject(downloadUrl(strings[0]));
                jsonArray  = jsonsend.optJSONArray("item");
                totalPage = jsonsend.optInt("total_pages");
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonresult = jsonArray.getJSONObject(i);
                App_Attributes app = new App_Attributes(jsonresult.optString("apps_name"), jsonresult.optString("short_description"), jsonresult.optString("apps_category_id"),
                        jsonresult.optString("package_name"), jsonresult.optString("google_play_link"), jsonresult.optString("image_path"),
                        jsonresult.optString("screenshotcount"), jsonresult.optString("apk_size"), jsonresult.optString("id"), jsonresult.optString("devInfo"),
                       jsonresult.optString("apps_url"), jsonresult.optString("full_description"), jsonresult.optString("rating"),jsonresult.optString("ss1"),
                        jsonresult.optString("ss2"),jsonresult.optString("ss3"),jsonresult.optString("ss4"),jsonresult.optString("ss5"),jsonresult.optString("version"));
            apps.add(app);


                }
                // appList is extended only after the whole page has parsed, so a failure midway
                // leaves appList as it was.
                appList.addAll(apps);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {

                SpecificCategories.this.runOnUiThread(new Runnable() {
                    public void run() {
                        mainProgress.setVisibility(View.GONE);

                        // An empty page, including one whose download or parse failed, shows the
                        // emptyElement view instead of changing the list.
                        if(apps.isEmpty()){
                            findViewById(R.id.emptyElement).setVisibility(View.VISIBLE);
                        }else {

                            // Page 1 creates the adapter and attaches it; later pages hide the
                            // load-more bar and append to the existing adapter.
                            if (currentPage == 1) {
                                adapter = new AppAdapter(SpecificCategories.this, apps);
                                recyclerView.setAdapter(adapter);
                            } else if (currentPage > 1) {
                               ldmore.setVisibility(View.GONE);
                               adapter.addTOList(apps);
                                adapter.notifyDataSetChanged();
                            }
                            recyclerView.addOnScrollListener(new EndlessScrollListener(linearLayoutManager) {
                                @Override
                                public void onLoadMore(int current_page) {
                                    if (connectionDetector.isConnectingToInternet()) {
                                        // Uses the activity's currentPage, not the argument.
                                        // Example: with totalPage 3, a scroll at page 3 raises
                                        // currentPage to 4 and sends nothing.
                                        currentPage++;
                                        if (currentPage <= totalPage) {new getApps().execute(urllink+"/"+nItem+"/"+currentPage);}

                                    } else {
                                        // Offline, currentPage is left unchanged.
                                        connectionDetector.showAlertDialog(SpecificCategories.this, "Error", "No internet connection!!!", true);

                                    }
                                }
                            });
                        }
                    }
                });

            }catch (Exception e){

            }
        }

    }


    /**
     * Replaces each decimal character reference such as "&#233;" with the code point it names, so
     * "caf&#233;" becomes "café". Other text, including hex references like "&#xE9;", is copied
     * unchanged. A number too large for int makes parseInt throw NumberFormatException, and one
     * above the Unicode range makes appendCodePoint throw IllegalArgumentException.
     */
    String decodeNumericEntities(String message) {
        StringBuffer buf = new StringBuffer();
        Pattern p = Pattern.compile("\\&#(\\d+);");
        Matcher m = p.matcher(message);
        while (m.find()) {
            int c = Integer.parseInt(m.group(1));
            // Appending an empty replacement copies the text before the match and drops the match
            // itself. The code point is then added on its own, so no $ or \ in a replacement
            // string gets interpreted.
            m.appendReplacement(buf, "");
            buf.appendCodePoint(c);
        }
        m.appendTail(buf);
        return buf.toString();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {



        // Any menu item, including the toolbar's up arrow, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
