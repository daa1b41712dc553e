/*
 * Shows a store's apps as a paged list and its categories as a second list, with a two-button
 * segment choosing which list is visible. onCreateView binds the views, picks a page size from the
 * screen size and starts two AsyncTasks. getApps downloads one page of apps and fills the list;
 * getCategories downloads the category names. Both fetch through downloadUrl in doInBackground and
 * touch views only afterwards. getApps shares the currentPage, totalPage and appList fields with
 * the scroll listener, which requests further pages until totalPage is reached. Tapping a row
 * opens a details, store or category screen.
 */
package com.alvemex.appstore;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.NotificationCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import info.hoang8f.android.segmented.SegmentedGroup;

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

public class App_Fragment extends Fragment {

    /**
     * These views are filled by ButterKnife.bind in onCreateView and are null before that call.
     */
    @Bind(R.id.lv)RecyclerView recyclerView;
    @Bind(R.id.catlv)ListView catList;
    @Bind(R.id.mainprog)
    ProgressBar progressBar;
    @Bind(R.id.ldmore)
    ProgressBar ldmore;
    @Bind(R.id.segmented2)
    SegmentedGroup segmentedGroup;
    @Bind(R.id.all)
    RadioButton allSegment;
    @Bind(R.id.cat)
    RadioButton catSegment;

    /**
     * Created when page 1 finishes loading and reused afterwards, because later pages call
     * addTOList on it; page 1 must therefore complete before any later page.
     */
    AppAdapter adapter;
    ConnectionDetector connectionDetector;
    private static final String ARG_POSITION = "position";
    String url;
    String catUrl;
    /**
     * Items per page, chosen from the screen size and placed into every page request path.
     */
    int nItem;
    private int position;
    String tempJson;
    /**
     * totalPage comes from the 'total_pages' field of each response; currentPage is the 1-based
     * page last requested and decides which progress bar a load shows.
     */
    int totalPage;
    int currentPage;
    /**
     * Collects the apps from every loaded page in load order; the tap handler indexes into it by
     * row position.
     */
    List<App_Attributes> appList;
    private DatabaseConnector databaseConnector;
    private Cursor cursor;
    private LinearLayoutManager linearLayoutManager;
    String[] category;

    /**
     * Stores the position, the app list base URL and the category URL in the arguments bundle,
     * where onCreate reads them back.
     */
    public static App_Fragment newInstance(int position, String url, String catUrl) {
        App_Fragment f = new App_Fragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        b.putString("url", url);
        b.putString("caturl", catUrl);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt(ARG_POSITION);
        url = getArguments().getString("url");
        catUrl=getArguments().getString("caturl");
        Log.d("debugtag", "url : " +catUrl);
        // Keeps this instance and its fields when the hosting activity is re-created, for example
        // on rotation.
        setRetainInstance(true);
    }
    /**
     * Connect and read timeout used by downloadUrl: 10 000 ms.
     */
    int time_out=1000*10;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.app_fragment, container, false);
        ButterKnife.bind(this, rootView);
        ViewCompat.setElevation(rootView, 50);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        segmentedGroup.setTintColor(Color.DKGRAY);
        connectionDetector=new ConnectionDetector(getActivity());

        // Masking screenLayout keeps only the size class. For example, a normal-size phone gives
        // SCREENLAYOUT_SIZE_NORMAL and pages of 8 items, while xlarge or undefined sizes fall to
        // the default of 10.
        int screenSize = getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;

        switch(screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                nItem=12;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                nItem=8;
                break;
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                nItem=6;
                break;
            default:
                nItem=10;
        }
        // Paging is reset each time the view is created, then page 1 is requested; on a normal
        // screen the path ends in "/8/1".
        currentPage = 1;
        appList = new ArrayList<App_Attributes>();
        new getApps().execute(url + "/" + nItem + "/" + currentPage);
        new getCategories().execute(catUrl);

        // The segment is checked before the listener is attached, so this first check changes no
        // visibility. Afterwards the listener hides one list with INVISIBLE, which keeps its
        // layout space.
        allSegment.setChecked(true);
        segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId){
                    case R.id.all:
                        catList.setVisibility(View.INVISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);
                        break;
                    case R.id.cat:
                        recyclerView.setVisibility(View.INVISIBLE);
                        catList.setVisibility(View.VISIBLE);

                        break;
                    default:
                        break;
                }
            }
        });
        // When offline, a tap only shows a toast. A google_play_link of "0" opens App_Details with
        // the app's fields as extras. Any other value opens the package's store page through the
        // market scheme, falling back to the web page when no app handles that scheme.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

                if (connectionDetector.isConnectingToInternet()) {
                    if (appList.get(position).getGoogle_play_link().equals("0")) {

                        Intent i = new Intent(getActivity(), App_Details.class);

                        i.putExtra("apps_name", appList.get(position).getApps_name());
                        i.putExtra("apps_url", appList.get(position).getAppurl());
                        i.putExtra("image_path", appList.get(position).getImageLink());
                        i.putExtra("full_description", appList.get(position).getFullDescription());
                        i.putExtra("rating",appList.get(position).getRating());
                        // If one of these getters throws, the remaining screenshot extras are
                        // skipped, but the details screen still opens.
                        try{
                            i.putExtra("screenshotcount",appList.get(position).getScreenshotcount());
                            i.putExtra("ss1", appList.get(position).getSc1());
                            i.putExtra("ss2", appList.get(position).getSc2());
                            i.putExtra("ss3",appList.get(position).getSc3());
                            i.putExtra("ss4", appList.get(position).getSc4());
                            i.putExtra("ss5", appList.get(position).getSc5());
                        }catch(Exception e){

                        }

                        i.putExtra("version", appList.get(position).getVersion());
                        i.putExtra("apk_size", appList.get(position).getAppsize());
                        i.putExtra("id", appList.get(position).getAppid());
                        i.putExtra("key", InfoActivity.userid);
                        i.putExtra("gplay",appList.get(position).getGoogle_play_link());
                        startActivity(i);
                    } else {
                        try {
                            startActivity(new Intent("android.intent.action.VIEW",
                                    Uri.parse("market://details?id=" + appList.get(position).getPackage_name())));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent("android.intent.action.VIEW",
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + appList.get(position).getPackage_name())));
                        }

                    }
                }

                else
                    Toast.makeText(getActivity().getApplicationContext(), "Please Connect internet to downoad", Toast.LENGTH_LONG).show();
            }


            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        return rootView;

    }

    /**
     * Downloads and parses one page of apps. Its single parameter is the full page URL built from
     * url, nItem and currentPage.
     */
    public class getApps extends AsyncTask<String, String, String> {
        List<App_Attributes> aa;
        JSONArray jsonArray;
        JSONArray stlist;
        JSONObject jsonput,jsonresult,jsonsend;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Page 1 shows the main progress bar; later pages show the small load-more bar
            // instead.
            if(currentPage==1) {
                progressBar.setVisibility(View.VISIBLE);
            }
            else if(currentPage>1){
                ldmore.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected String doInBackground(String... param) {
            try {
                aa = new ArrayList<App_Attributes>();

                // The reply must be an object holding an "item" array. If that array is missing,
                // optJSONArray yields null, the loop's length call throws, and the catch below
                // leaves the page empty.
                jsonsend = new JSONObject(downloadUrl(param[0]));
                jsonArray = jsonsend.optJSONArray("item");
                // This is written on the worker thread and read by the scroll listener on the UI
                // thread. A missing field gives 0, which stops any further paging.
                totalPage = jsonsend.optInt("total_pages");

                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonresult = jsonArray.getJSONObject(i);
                    // optString returns a default value for missing keys, so every element of the
                    // array produces an item.
                    App_Attributes mn = new App_Attributes(jsonresult.optString("apps_name"), jsonresult.optString("short_description"), jsonresult.optString("apps_category_id"), jsonresult.optString("package_name"),
                            jsonresult.optString("google_play_link"), jsonresult.optString("image_path"),
                            jsonresult.optString("screenshotcount"), jsonresult.optString("apk_size"), jsonresult.optString("id"), jsonresult.optString("devInfo"), jsonresult.optString("apps_url"), jsonresult.optString("full_description"), jsonresult.optString("rating"), jsonresult.optString("ss1"),jsonresult.optString("ss2"),
                            jsonresult.optString("ss3"),jsonresult.optString("ss4"),jsonresult.optString("ss5"),jsonresult.optString("version"));

                    if(i==0){
                        Log.d("debugtag","full json: " +jsonresult);
                        Log.d("debugtag","short desc: " +mn.getShort_description() );
                    }
                    aa.add(mn); // add all apps info to arraylist
                }

                // The page is added to the shared appList only after all of it has parsed, so an
                // error partway through adds none of that page.
                appList.addAll(aa); // add all apps from all pages

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                // Because onPostExecute already runs on the UI thread, runOnUiThread runs this
                // immediately. Any exception, for instance from getActivity() once the fragment is
                // detached, is swallowed and the page is not shown.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (currentPage == 1) {
                            progressBar.setVisibility(View.GONE);
                            // The first page's list aa becomes the adapter's data. Later pages are
                            // appended to it with addTOList, followed by a full refresh.
                            adapter = new AppAdapter(getActivity(), aa);
                            recyclerView.setAdapter(adapter);
                        }
                        else if (currentPage > 1) {
                            ldmore.setVisibility(View.GONE);
                            adapter.addTOList(aa);
                            adapter.notifyDataSetChanged();
                        }

                        // A scroll listener is attached only when more than one page exists, and
                        // this runs after every page that loads.
                        if(totalPage>1)

                        recyclerView.addOnScrollListener(new EndlessScrollListener(linearLayoutManager) {
                            @Override
                            public void onLoadMore(int current_page) {
                                // When offline, currentPage is not advanced, so the next scroll
                                // retries the same page. When online, it always advances; with
                                // totalPage 3, pages 2 and 3 load, then later calls raise it to 4,
                                // 5 and beyond without making a request.
                                if(connectionDetector.isConnectingToInternet()) {

                                    currentPage++;
                                    if (currentPage <= totalPage)//load data
                                    {
                                        new getApps().execute(url + "/" + nItem + "/" + currentPage);
                                    }
                                }
                                else{

                                    connectionDetector.showAlertDialog(getActivity(), "Error", "No internet connection!!!", true );
                                }
                            }
                        });

                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * Blocks while reading the whole response body, so callers must run it off the UI thread; both
     * tasks call it from doInBackground. On any exception it shows an info dialog and returns the
     * initial value of data, and the callers' own catch blocks then handle the failed parse.
     */
    private String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);
            urlConnection = (HttpURLConnection) url.openConnection();//open connection

            urlConnection.setConnectTimeout(time_out);
            urlConnection.setReadTimeout(time_out);

            urlConnection.connect();//connect to given url

            iStream = urlConnection.getInputStream();//reads data from given url

            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

            StringBuffer sb = new StringBuffer();

            String line = "";
            // readLine drops line breaks, so the lines are joined directly; JSON parsing is
            // unaffected because line breaks between tokens are only whitespace.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            data = sb.toString();
            br.close();

        } catch (Exception e) {
            connectionDetector.showInfo(getActivity(),"Attention!!!","Message Conenction timeout.");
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

    /**
     * Fills tabAttributes and categoriesList in the same order, so a row position in the category
     * list indexes both.
     */
    class getCategories extends AsyncTask<String, String, String> {
        JSONArray jsonArray;
        JSONObject jsonsend;
        ArrayList<TabAttributes> tabAttributes = new ArrayList<TabAttributes>();
        ArrayList<String> categoriesList = new ArrayList<String>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            try {


                jsonsend = new JSONObject(downloadUrl(params[0]));
                // getJSONArray throws when "categories" is missing. The exception is caught,
                // leaving both lists empty and the category list with no rows.
                jsonArray = jsonsend.getJSONArray("categories");

                for (int i = 0; i < jsonArray.length(); i++) {

                    TabAttributes ta = new TabAttributes(jsonArray.getJSONObject(i).optString("app_category"),
                            jsonArray.getJSONObject(i).optString("appsurl"));
                    tabAttributes.add(ta);
                    categoriesList.add(jsonArray.getJSONObject(i).optString("app_category"));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Both tasks share this progress bar, so whichever task finishes first
                        // hides it.
                        progressBar.setVisibility(View.GONE);

                        // getView is overridden only to force black text on each row of the stock
                        // one-line layout.
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1, categoriesList){
                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                View view = super.getView(position, convertView, parent);
                                TextView tv = (TextView) view.findViewById(android.R.id.text1);
                                tv.setTextColor(Color.BLACK);

                                return view;
                            }
                        };

                        catList.setAdapter(adapter);

                        catList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                // Passes the name and URL from tabAttributes at the tapped
                                // position, together with the current user id.
                                Intent in = new Intent(getActivity(), SpecificCategories.class);
                                in.putExtra("name", tabAttributes.get(position).getName());
                                in.putExtra("url", tabAttributes.get(position).getUrl());
                                in.putExtra("key", InfoActivity.userid);
                                startActivity(in);

                            }
                        });

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts a notification whose tap starts broadcast with fixed id, download URL, name and
     * version extras plus the user id. Notification id 0 and request code 0 mean a later call
     * replaces the earlier one, and FLAG_UPDATE_CURRENT refreshes the extras of an existing
     * pending intent.
     */
    public void CustomNotification() {

        Intent intent = new Intent(getActivity(), broadcast.class);
        String id = "76";

        // Create a pending intent to open on notification
        intent.putExtra("id", id);
        String url1 = "http://downloads.example/files/native/Update.apk";
        intent.putExtra("apps_url", url1);
        intent.putExtra("apps_name", "native");
        intent.putExtra("version", "1.4");
        intent.putExtra("key", InfoActivity.userid);

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pIntent = PendingIntent.getActivity(getActivity(), 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // build notification

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getActivity());

        builder.setTicker("New update available");
        builder.setContentIntent(pIntent);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle("Please update your app");
        builder.setContentText("Touch to proceed");
        builder.setWhen(System.currentTimeMillis());
        // Tapping does not dismiss the notification; it stays until it is cleared.
        builder.setAutoCancel(false);
        NotificationManager notificationmanager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationmanager.notify(0, builder.build());

    }
}
