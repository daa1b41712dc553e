/*
 * Shows a paged grid of books and a slider of featured books, and opens a details screen when
 * either is tapped. onCreateView picks a page size from the screen size. When online, it starts
 * two background tasks: getBooks fetches one page through JsonParserClass, and loadimages
 * downloads the featured list through downloadUrl and turns it into slides. getBooks sets
 * BookeArrayList, currentPage and totalpage in the background, and its onPostExecute reads them on
 * the main thread. Each loaded page is also appended to bookModelClasses, which grid taps index
 * into. Later pages are requested from a scroll listener that getBooks installs after each load.
 */
package com.alvemex.bookstore;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.alvemex.appstore.JsonLinks;
import com.alvemex.appstore.R;
import com.alvemex.appstore.RecyclerTouchListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookListViewerFragment extends Fragment {
    /**
     * mainProgress covers the first page load; ldmore shows while a further page is being fetched.
     */
    ProgressBar mainProgress, ldmore;
    /**
     * nItem is the page size sent to the server; currentPage is 1-based and advanced by the scroll
     * listener.
     */
    int nItem, currentPage;
    AutofitRecyclerView recyclerView;
    Toolbar mytoolbar;
    private RecycleViewAdapter GvAdapter;
    /**
     * BookeArrayList holds only the most recently fetched page, while FeaturedArrayList holds the
     * slider's books in the server's order.
     */
    private ArrayList<BookModelClass> BookeArrayList, FeaturedArrayList;
    /**
     * Accumulates every fetched page in order, so a grid position maps straight to a book here.
     */
    ArrayList<BookModelClass> bookModelClasses;
    TextView empty_view;
    ConnectionDetector cd;
    SliderLayout mDemoSlider;


    String Url = "";
    private ProgressDialog mProgressDialog;

    /**
     * Page count from the server's "total_pages"; further pages are fetched only while currentPage
     * stays within it.
     */
    private int totalpage;

    boolean loadmore = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The views must be looked up before the connection check below, because that branch
        // touches empty_view and the tasks touch the progress bars.
        View rootView = inflater.inflate(R.layout.booklist_fragment, container, false);
        cd = new ConnectionDetector(getContext());
        Initialization(rootView);
        // Masking screenLayout keeps only the size bits, so other layout flags don't affect the
        // switch.
        int screenSize = getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;
        // For example, a normal-size phone gets 12 items per page, so the first request ends in
        // "/12/1". Extra-large and undefined sizes fall to the default of 14.
        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                nItem = 10;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                nItem = 12;
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                nItem = 16;
                break;
            default:
                nItem = 14;
                break;
        }

        currentPage = 1;
        // Offline, no task runs and only the empty view is shown; nothing retries on its own.
        if (cd.isConnectingToInternet()) {
            empty_view.setVisibility(View.GONE);
            currentPage = 1;
            // Created here, just before the first fetch appends to it.
            bookModelClasses = new ArrayList<BookModelClass>();
            new getBooks().execute(nItem, currentPage);
            new loadimages().execute("http://bookstore.example/booksapi/books_fetured/");
        } else {
            empty_view.setVisibility(View.VISIBLE);
        }

        // Taps are resolved against bookModelClasses rather than the adapter, using the adapter
        // position as the list index.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                Intent goto_details = new Intent(getContext(), BookDetailsActivity.class);
                // The extra keys, including the spellings "descrption" and "uploder", are what the
                // details screen reads, so the slider's click handler uses the same set.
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
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the fragment would not receive onOptionsItemSelected for the search item.
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_search:
                // Search only shows a toast; the item still goes on to the default handling below.
                Toast.makeText(getActivity(), "Search", Toast.LENGTH_LONG).show();
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    private void Initialization(View rootView) {
        mDemoSlider = (SliderLayout) rootView.findViewById(R.id.slider);
        mainProgress = (ProgressBar) rootView.findViewById(R.id.mainprog);
        ldmore = (ProgressBar) rootView.findViewById(R.id.ldmore);
        recyclerView = (AutofitRecyclerView) rootView.findViewById(R.id.recycler_view);
        // The grid's own manager is used here and is later handed to the endless-scroll listener,
        // so both work from the same layout state.
        recyclerView.setLayoutManager(recyclerView.manager);
        empty_view = (TextView) rootView.findViewById(R.id.emptyElement);
    }

    /**
     * Builds the featured slider: the download and parsing run in the background, and the slides
     * are created afterwards on the main thread.
     */
    class loadimages extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        JSONObject jsonput, jsonresult, jsonsend;
        JSONArray booksArray;
        HashMap<String, String> url_maps;

        @Override
        protected String doInBackground(String... args) {
            try {
                jsonput = new JSONObject();
                // The whole response body is parsed as one object whose "booksitem" array lists
                // the featured books.
                jsonsend = new JSONObject(downloadUrl(args[0]));
                // The list is replaced before parsing, so a failure partway through leaves only
                // the books read so far.
                FeaturedArrayList = new ArrayList<BookModelClass>();
                booksArray = jsonsend.getJSONArray("booksitem");
                // Each entry is copied field by field, and missing keys become empty strings
                // through optString.
                for (int i = 0; i < booksArray.length(); i++) {
                    JSONObject jsonObject;
                    jsonObject = booksArray.getJSONObject(i);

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
                    FeaturedArrayList.add(bookModelClass);
                }

            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Fade);
                            mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
                            mDemoSlider.setCustomAnimation(new DescriptionAnimation());
                            // With more than one featured book the slides rotate every three
                            // seconds. With one or none, the interval is set so long that the
                            // slider effectively stays put.
                            if (FeaturedArrayList.size() > 1)
                                mDemoSlider.setDuration(3000);
                            else
                                mDemoSlider.setDuration(30000000);
                            // Iterates over FeaturedArrayList but reads banner and title from
                            // booksArray at the same index. Both come from the same array in the
                            // same order, so index i refers to the same book.
                            for (int i = 0; i < FeaturedArrayList.size(); i++) {
                                TextSliderView textSliderView = new TextSliderView(getActivity());
                                // Spaces in the banner path are replaced with %20 before it is
                                // handed to the image loader.
                                textSliderView.image(booksArray.getJSONObject(i).optString("fbanner").replaceAll(" ", "%20"))
                                        .description(booksArray.getJSONObject(i).optString("title"))
                                        .setScaleType(BaseSliderView.ScaleType.Fit)
                                        .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                            @Override
                                            public void onSliderClick(BaseSliderView slider) {
                                            }
                                        });


                                // The slide's bundle carries the book title under "extra".
                                textSliderView.bundle(new Bundle());
                                textSliderView.getBundle()
                                        .putString("extra", booksArray.getJSONObject(i).optString("title"));
                                // The loop index is copied into a final local so each slide's
                                // listener keeps its own position.
                                final int clickedPoistion = i;
                                textSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                    @Override
                                    public void onSliderClick(BaseSliderView slider) {
                                        Intent goto_details = new Intent(getActivity(), BookDetailsActivity.class);
                                        // Sends the same extras as a grid tap, read from the
                                        // featured list at this slide's position.
                                        goto_details.putExtra("name", FeaturedArrayList.get(clickedPoistion).getTitle());
                                        goto_details.putExtra("writer", FeaturedArrayList.get(clickedPoistion).getWriter());
                                        goto_details.putExtra("date", FeaturedArrayList.get(clickedPoistion).getUpload_date());
                                        goto_details.putExtra("descrption", FeaturedArrayList.get(clickedPoistion).getDetails());
                                        goto_details.putExtra("rating", FeaturedArrayList.get(clickedPoistion).getRating());
                                        goto_details.putExtra("image", FeaturedArrayList.get(clickedPoistion).getThumb());
                                        goto_details.putExtra("size", FeaturedArrayList.get(clickedPoistion).getBooksize());
                                        goto_details.putExtra("bookID", FeaturedArrayList.get(clickedPoistion).getBookID());
                                        goto_details.putExtra("BookURL", FeaturedArrayList.get(clickedPoistion).getDownloads());
                                        goto_details.putExtra("uploder", FeaturedArrayList.get(clickedPoistion).getUploadername());

                                        startActivity(goto_details);
                                    }
                                });
                                mDemoSlider.addSlider(textSliderView);
                            }
                        } catch (Exception e) {
                        }

                        // Page-change callbacks are registered but do nothing.
                        mDemoSlider.addOnPageChangeListener(new ViewPagerEx.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int position) {

                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });
                    }
                });

            } catch (Exception e) {
            }
        }
    }


    /**
     * Fetches one page of books. The page size and the page number are passed as the first and
     * second execute arguments.
     */
    private class getBooks extends AsyncTask<Integer, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Page 1 shows the full-screen spinner; later pages show the smaller load-more
            // spinner.
            if (currentPage == 1) {
                mainProgress.setVisibility(View.VISIBLE);
            } else if (currentPage > 1) {
                ldmore.setVisibility(View.VISIBLE);
            }
        }


        @Override
        protected String doInBackground(Integer... params) {

            // Making a request to url and getting response
            JsonParserClass jsonParserClass = new JsonParserClass();
            // The request path is the base URL followed by page size and page number, for example
            // base/12/3 for the third page of twelve.
            String jsonStr = jsonParserClass.makeWebServiceCall(JsonLinks.baseURL + "/" + params[0] + "/" + params[1], JsonParserClass.POST);

            try {
                // A fresh list is made before parsing so the finally block below always has a list
                // to append.
                BookeArrayList = new ArrayList<BookModelClass>();
                JSONObject jsonObj = new JSONObject(jsonStr);
                // Going through toString lets total_pages be parsed whether the server sends it as
                // a number or as a string.
                totalpage = Integer.parseInt(jsonObj.get("total_pages").toString());
                JSONArray booksArray = jsonObj.getJSONArray("booksitem");
                for (int i = 0; i < booksArray.length(); i++) {
                    JSONObject jsonObject;
                    jsonObject = booksArray.getJSONObject(i);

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


            } catch (Exception e) {
            } finally {
                // This runs even when parsing fails, so books read before the failure are still
                // appended. If the response can't be parsed at all, the empty list adds nothing.
                bookModelClasses.addAll(BookeArrayList);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                getActivity().runOnUiThread(new Runnable() {


                    @Override
                    public void run() {
                        // Page 1 builds a new adapter over this page; later pages append to the
                        // existing adapter, which must therefore already exist.
                        if (currentPage == 1) {
                            mainProgress.setVisibility(View.GONE);

                            Log.e("BookeArrayList", BookeArrayList.size() + "");

                            GvAdapter = new RecycleViewAdapter(getActivity().getApplicationContext(), BookeArrayList, 1);
                            recyclerView.setAdapter(GvAdapter);
                        } else if (currentPage > 1) {
                            ldmore.setVisibility(View.GONE);
                            GvAdapter.addToList(BookeArrayList);
                            GvAdapter.notifyDataSetChanged();
                        }

                        // A new endless-scroll listener is added after every page load, sharing
                        // the grid's layout manager.
                        recyclerView.addOnScrollListener(new EndlessScrollListenerBook(recyclerView.manager) {
                            @Override
                            public void onLoadMore(int current_page) {
                                // The library's current_page argument is ignored in favor of the
                                // fragment's own counter.
                                if (cd.isConnectingToInternet()) {
                                    // The counter is raised before the bound check. For example,
                                    // with totalpage 3, a load-more after page 3 sets currentPage
                                    // to 4 and starts no request.
                                    currentPage++;
                                    if (currentPage <= totalpage) {
                                        new getBooks().execute(nItem, currentPage);
                                    }
                                } else
                                    cd.showAlertDialog(getActivity(), "Error", "No internet connection!!!", true);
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
     * Returns the response body as one string, with line breaks dropped; that is harmless for
     * JSON.
     */
    private String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            // Connecting and reading each give up after ten seconds.
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            urlConnection.connect();
            iStream = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
            StringBuffer sb = new StringBuffer();
            String line = "";
            while ((line = br.readLine()) != null) {
                sb.append(line);

            }
            // Any error while connecting or reading is swallowed, and the method returns data as
            // it stood, empty unless this line has already run.
            data = sb.toString();
            br.close();
        } catch (Exception e) {
        } finally {
            // The stream and connection are released in finally so both are freed whether or not
            // reading succeeded. A failure to close here is thrown to the caller as IOException.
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
