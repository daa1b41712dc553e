/*
 * Shows the music home screen: a banner pager with a dot indicator and three horizontal album rows
 * (top, trending, recent), each drawn from a list held in StaticElements. ParseJsonData fetches
 * the catalogue with a POST to JSONlinks.AllMusic on a worker thread and rebuilds the static album
 * lists and the per-album song lists. Its onPostExecute then rebinds the three row adapters and
 * ends the loading animation. A fetch starts when the view is created while MusicArrayList is
 * still null, and again on each refresh tap. Tapping a row records the row code, position and
 * album ID in StaticElements, then swaps in SingleAlbumFragment on the back stack.
 */
package com.alvemex.musicstore.Fragments;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvemex.appstore.R;
import com.alvemex.musicstore.Model.AlbumModel;
import com.alvemex.musicstore.Model.MusicModel;
import com.alvemex.musicstore.Pager.BannerAdapter;
import com.alvemex.musicstore.Pager.ZoomOutPageTransformer;
import com.alvemex.musicstore.Recycler.RecyclerTouchListener;
import com.alvemex.musicstore.Recycler.RecyclerView_Adapter;
import com.alvemex.musicstore.util.JSONfields;
import com.alvemex.musicstore.util.JSONlinks;
import com.alvemex.musicstore.util.Jparser;
import com.alvemex.musicstore.util.StaticElements;
import com.github.jlmd.animatedcircleloadingview.AnimatedCircleLoadingView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MusicSectionFragment extends Fragment {

    // Declare Variables
    public static String TAG = "TAG";
    /**
     * The three adapters pair with recyclerView, trending_recycler and new_recycler in that order.
     * Each is replaced by a new instance after a load so that it wraps the new list objects.
     */
    private RecyclerView_Adapter adapter;
    private RecyclerView_Adapter adapter2;
    private RecyclerView_Adapter adapter3;
    /**
     * Its page count is read once, in setUiPageViewController, and fixes how many indicator dots
     * exist.
     */
    BannerAdapter bannerAdapter;

    private RecyclerView recyclerView;
    private RecyclerView trending_recycler;
    private RecyclerView new_recycler;
    private RecyclerView all_recycler;

    private AnimatedCircleLoadingView circleLoadingView;
    // While a load refills the shared lists, taps on the old rows are ignored.
    private boolean loading;

    private static String navigateFrom;

    private ViewPager bannerPager;
    private LinearLayout pager_indicator;
    /**
     * One ImageView per banner page, indexed by pager position; onPageSelected depends on that
     * match.
     */
    private ImageView[] dots;
    private int dotsCount;

    private TextView topAlbums;
    private TextView trending;
    private TextView recentReleases;
    private TextView allAlbums;
    private Button refresh;
    private Button allAlbumButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment object is kept when the activity is recreated, so adapters and other fields
        // outlive the views. View references are reassigned in onViewCreated each time.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_music_section, container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        refresh = (Button) view.findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap starts a full reload. The static lists are replaced and the rows are
                // rebound when it ends.
                new ParseJsonData()
                        .execute(JSONlinks.AllMusic);
            }
        });

        allAlbumButton = (Button) view.findViewById(R.id.allview);
        allAlbumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "All Albums");

                LoadAllAlbumFragment();
            }
        });

        circleLoadingView = (AnimatedCircleLoadingView) view.findViewById(R.id.circle_loading_view);
        bannerPager = (ViewPager) view.findViewById(R.id.bannerPager);
        pager_indicator = (LinearLayout) view.findViewById(R.id.viewPagerCountDots);
        topAlbums = (TextView) view.findViewById(R.id.tv_top_albums);
        trending = (TextView) view.findViewById(R.id.tv_trending);
        recentReleases = (TextView) view.findViewById(R.id.tv_recent_releases);
        allAlbums = (TextView) view.findViewById(R.id.tv_all_albums);

        // doInBackground assigns MusicArrayList before anything else, so after any load, failed or
        // not, it is non-null. Later view creations, for example on returning from the back stack,
        // reuse the stored lists, and only refresh fetches again.
        if (StaticElements.MusicArrayList == null) {
            new ParseJsonData()
                    .execute(JSONlinks.AllMusic);
        }

        Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(),  "custom_font.ttf");
        topAlbums.setTypeface(custom_font);
        trending.setTypeface(custom_font);
        recentReleases.setTypeface(custom_font);
        allAlbums.setTypeface(custom_font);

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Integer arithmetic, multiplying before dividing. A width of 1080 gives 1350; a width of
        // 1081 gives 5405 / 4 = 1351 after truncation.
        int height = metrics.widthPixels * 5/4;

        // The height is set before the view's first layout pass, so the pass uses the new value.
        bannerPager.getLayoutParams().height = height;

        bannerAdapter = new BannerAdapter(getActivity());
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every dot is reset before the selected one is marked, so exactly one shows as
                // selected. Position indexes dots, so the pager's page count must still equal
                // dotsCount from setup.
                for (int i = 0; i < dotsCount; i++) {
                    dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
                }

                dots[position].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));

                if (position + 1 == dotsCount) {
                }

                // The zoom-out transformer is installed on the first page selection and set again
                // on each later one. Before any selection, the pager draws pages without it.
                bannerPager.setPageTransformer(false,new ZoomOutPageTransformer());


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });




        // Must come after bannerAdapter is assigned, because it reads getCount from it.
        setUiPageViewController();

        initViews(view);
        // Adapters are bound to whatever lists StaticElements holds at this moment, and again when
        // a load ends. initViews must run first so the recycler fields point at this view's
        // widgets.
        populatRecyclerView();

    }

    /**
     * Tells the three album adapters and the banner adapter that their data changed. Adapters must
     * already exist, so this relies on populatRecyclerView having run in onViewCreated.
     */
    public void reload() {

        adapter.notifyDataSetChanged();
        adapter2.notifyDataSetChanged();
        adapter3.notifyDataSetChanged();
        bannerAdapter.notifyDataSetChanged();

    }

    /**
     * Replaces the activity's placeholder container with AllAlbumFragment. Because the transaction
     * is on the back stack, Back brings this fragment back, and onViewCreated runs again against
     * the stored lists.
     */
    private void LoadAllAlbumFragment() {
        AllAlbumFragment allAlbumFragment = new AllAlbumFragment();

        FragmentTransaction allAlbumTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        allAlbumTransaction.replace(R.id.your_placeholder, allAlbumFragment, null);
        allAlbumTransaction.addToBackStack(null);
        allAlbumTransaction.commit();
    }

    private void initViews(View v) {

        // navigateFrom is static and set here just before its read below, so the top row takes the
        // horizontal LinearLayoutManager branch.
        navigateFrom = "horizontal";

        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        // Tells RecyclerView that adapter content changes don't alter its own size, so it can skip
        // re-measuring itself on updates.
        recyclerView.setHasFixedSize(true);

        if (navigateFrom.equals("horizontal")) {
            RecyclerView.LayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(horizontalLayoutManager);
        } else {
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2,
                    StaggeredGridLayoutManager.VERTICAL));
        }

        trending_recycler = (RecyclerView) v.findViewById(R.id.recycler_view_trending);
        trending_recycler.setHasFixedSize(true);

        RecyclerView.LayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        trending_recycler.setLayoutManager(horizontalLayoutManager);

        new_recycler = (RecyclerView) v.findViewById(R.id.recycler_view_new);
        new_recycler.setHasFixedSize(true);
        RecyclerView.LayoutManager horizontalLayoutManager2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        new_recycler.setLayoutManager(horizontalLayoutManager2);
    }

    private void populatRecyclerView() {

        // The adapter wraps the list object StaticElements holds right now. A later load assigns
        // new list objects, and this adapter keeps showing the old one until onPostExecute
        // rebinds.
        adapter = new RecyclerView_Adapter(getActivity(), StaticElements.TOPALBUMSArrayList);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Touch listeners are added only here. This runs once per onViewCreated against newly
        // found recyclers, so each recycler gets one listener.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                if (loading) return;
                // Code 1 marks the top-albums row. Together with list_position it records which
                // static list and which row were tapped.
                StaticElements.list_code = 1;
                StaticElements.list_position = position;

                String url = StaticElements.TOPALBUMSArrayList.get(position).getAlbumURL();
                // The album ID is the text after the last '/'. For example, "x/album/42" yields
                // "42". If the URL has no '/', lastIndexOf returns -1 and the whole URL is used.
                String albumID = url.substring(url.lastIndexOf('/') + 1);
                StaticElements.albumIDD = albumID;

                SingleAlbumFragment singleAlbumFragment = new SingleAlbumFragment();

                FragmentTransaction singleAlbumtransaction = getActivity().getSupportFragmentManager().beginTransaction();
                // Passes the tapped album's thumbnail and its row position as text, so position 3
                // becomes "3".
                singleAlbumtransaction.replace(R.id.your_placeholder, singleAlbumFragment.newInstance(StaticElements.TOPALBUMSArrayList.get(position).getThumbnail(), position + "" ), null);
                singleAlbumtransaction.addToBackStack(null);
                singleAlbumtransaction.commit();

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

         adapter2 = new RecyclerView_Adapter(getActivity(), StaticElements.TrendingArrayList);
        trending_recycler.setAdapter(adapter2);
        adapter2.notifyDataSetChanged();

        trending_recycler.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), trending_recycler, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                if (loading) return;
                // Code 2 marks the trending row; position indexes TrendingArrayList, the list
                // adapter2 shows.
                StaticElements.list_code = 2;
                StaticElements.list_position = position;

                String url = StaticElements.TrendingArrayList.get(position).getAlbumURL();
                String albumID = url.substring(url.lastIndexOf('/') + 1);
                StaticElements.albumIDD = albumID;

                SingleAlbumFragment singleAlbumFragment = new SingleAlbumFragment();

                FragmentTransaction singleAlbumtransaction = getActivity().getSupportFragmentManager().beginTransaction();
                singleAlbumtransaction.replace(R.id.your_placeholder, singleAlbumFragment.newInstance(StaticElements.TrendingArrayList.get(position).getThumbnail(), position + ""), null);
                singleAlbumtransaction.addToBackStack(null);
                singleAlbumtransaction.commit();

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
         adapter3 = new RecyclerView_Adapter(getActivity(), StaticElements.RecentArrayList);
        new_recycler.setAdapter(adapter3);
        adapter3.notifyDataSetChanged();

        new_recycler.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), new_recycler, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                if (loading) return;
                // Code 3 marks the recent-releases row; position indexes RecentArrayList, the list
                // adapter3 shows.
                StaticElements.list_code = 3;
                StaticElements.list_position = position;

                String url = StaticElements.RecentArrayList.get(position).getAlbumURL();
                String albumID = url.substring(url.lastIndexOf('/') + 1);
                StaticElements.albumIDD = albumID;

                SingleAlbumFragment singleAlbumFragment = new SingleAlbumFragment();

                FragmentTransaction singleAlbumtransaction = getActivity().getSupportFragmentManager().beginTransaction();
                singleAlbumtransaction.replace(R.id.your_placeholder, singleAlbumFragment.newInstance(StaticElements.RecentArrayList.get(position).getThumbnail(), position + ""), null);
                singleAlbumtransaction.addToBackStack(null);
                singleAlbumtransaction.commit();
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    private void setUiPageViewController() {

        // The dot count is taken once from the banner adapter; later changes to its page count
        // don't add or remove dots.
        dotsCount = bannerAdapter.getCount();
        dots = new ImageView[dotsCount];

        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(getActivity());
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes raw pixels, so the 4-pixel gap on each side of a dot doesn't scale
            // with screen density.
            params.setMargins(4, 0, 4, 0);

            pager_indicator.addView(dots[i], params);
        }

        // The first page is selected at start, so its dot is marked here; onPageSelected handles
        // later changes.
        dots[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker. The
     * String result is always null, so the outcome is read from the static lists instead.
     */
    private class ParseJsonData extends AsyncTask<String, Void, String> {

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Cleared before rebinding, so taps on the rebound rows are handled again.
            loading = false;

            // The load put new lists into StaticElements: the adapters show those.
            recyclerView.setAdapter(adapter = new RecyclerView_Adapter(getActivity(), StaticElements.TOPALBUMSArrayList));
            trending_recycler.setAdapter(adapter2 = new RecyclerView_Adapter(getActivity(), StaticElements.TrendingArrayList));
            new_recycler.setAdapter(adapter3 = new RecyclerView_Adapter(getActivity(), StaticElements.RecentArrayList));
            reload();
            // An empty top albums list means loading failed
            if (adapter.getItemCount() == 0) {
                circleLoadingView.stopFailure();
                // The Handler is created on the main thread, so its runnable runs there. The 2000
                // ms delay lets the success or failure animation play before the view is hidden.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        circleLoadingView.setVisibility(View.INVISIBLE);
                    }
                }, 2000);
            } else {
                circleLoadingView.stopOk();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        circleLoadingView.setVisibility(View.INVISIBLE);
                    }
                }, 2000);
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set on the main thread before the worker starts, so row taps are ignored for the
            // whole load.
            loading = true;
            circleLoadingView.startIndeterminate();

        }

        @Override
        protected String doInBackground(String... params) {
            // New list objects are assigned rather than the old ones cleared, so adapters still
            // bound to the old lists keep their rows until onPostExecute rebinds them. Each
            // clear() acts on a new, already empty list.
            StaticElements.MusicArrayList = new ArrayList<MusicModel>();
            StaticElements.MusicArrayList.clear();
            StaticElements.TOPALBUMSArrayList = new ArrayList<MusicModel>();
            StaticElements.TOPALBUMSArrayList.clear();
            StaticElements.TrendingArrayList = new ArrayList<MusicModel>();
            StaticElements.TrendingArrayList.clear();
            StaticElements.RecentArrayList = new ArrayList<MusicModel>();
            StaticElements.RecentArrayList.clear();

            Jparser jsonParserClass = new Jparser();

            // params[0] is the URL. The try below catches every exception and does nothing, so a
            // bad response or a missing field ends parsing and leaves whatever albums were already
            // added.
            String jsonString = jsonParserClass.makeWebServiceCall(params[0], Jparser.POST);
            try {
                // Locate the array name in JSON
                JSONObject jsonObj = new JSONObject(jsonString);

                // The page count is converted through toString before parseInt, so it parses
                // whether the JSON holds it as a number or as a numeric string.
                StaticElements.totalpage = Integer.parseInt(jsonObj.get(JSONfields.JsonPageCount).toString());
                JSONArray songArray = jsonObj.getJSONArray(JSONfields.JsonArray);

                for (int i = 0; i < songArray.length(); i++) {

                    JSONObject jsonObject = songArray.getJSONObject(i);

                    MusicModel ModelClass = new MusicModel();

                    JSONArray TrackNameArray = null;

                    // These song lists are recreated for each album, so each holds only the
                    // current album's tracks. After the loop, the static fields point at the last
                    // album's lists.
                    StaticElements.SongArrayList = new ArrayList<AlbumModel>();
                    StaticElements.SongArrayList.clear();

                    StaticElements.TOPALBUMSArrayListSongs = new ArrayList<AlbumModel>();
                    StaticElements.TOPALBUMSArrayListSongs.clear();
                    StaticElements.TrendingArrayListSongs = new ArrayList<AlbumModel>();
                    StaticElements.TrendingArrayListSongs.clear();
                    StaticElements.RecentArrayListSongs = new ArrayList<AlbumModel>();
                    StaticElements.RecentArrayListSongs.clear();

                    // Retrive JSON Objects
                    ModelClass.setAlbumID(jsonObject.getString(JSONfields.AlbumID));
                    ModelClass.setAlbumTitle(jsonObject.getString(JSONfields.AlbumTitle));
                    ModelClass.setAlbumArtist(jsonObject.getString(JSONfields.AlbumArtist));
                    ModelClass.setAlbumURL(jsonObject.getString(JSONfields.AlbumURL));
                    ModelClass.setThumbnail(jsonObject.getString(JSONfields.Thumbnail));

                    ModelClass.setTopAlbum(jsonObject.getString(JSONfields.TOPAlbum));
                    ModelClass.setTrendAlbum(jsonObject.getString(JSONfields.TRENDAlbum));
                    ModelClass.setRecentAlbum(jsonObject.getString(JSONfields.RecentAlbum));

                    // A flag counts only when its text is exactly "1". One album can carry several
                    // flags, and then the same MusicModel object goes into each matching list.
                    if (jsonObject.getString(JSONfields.TOPAlbum).equals("1")) {
                        StaticElements.TOPALBUMSArrayList.add(ModelClass);
                    }
                    if (jsonObject.getString(JSONfields.TRENDAlbum).equals("1")) {
                        StaticElements.TrendingArrayList.add(ModelClass);
                    }
                    if (jsonObject.getString(JSONfields.RecentAlbum).equals("1")) {
                        StaticElements.RecentArrayList.add(ModelClass);
                    }

                    Log.d(TAG, "jsonitem " + ModelClass.getAlbumTitle());

                    // The album's "songdata" entry is read as text and parsed into its own array
                    // of tracks.
                    TrackNameArray = new JSONArray(songArray.getJSONObject(i).getString("songdata"));

                    for (int i2 = 0; i2 < TrackNameArray.length(); i2++) {

                        AlbumModel albumModel = new AlbumModel();
                        albumModel.setMusicID(TrackNameArray.getJSONObject(i2).getString(JSONfields.songID));
                        albumModel.setSongTitle(TrackNameArray.getJSONObject(i2).getString(JSONfields.songTitle));
                        albumModel.setSongLink(TrackNameArray.getJSONObject(i2).getString(JSONfields.songLink));
                        // Set the JSON Objects into the array
                        StaticElements.SongArrayList.add(albumModel);

                        // The same AlbumModel object goes into SongArrayList and into each
                        // category list whose flag is set, so all of them hold this album's tracks
                        // in the same order.
                        if (jsonObject.getString(JSONfields.TOPAlbum).equals("1")) {
                            StaticElements.TOPALBUMSArrayListSongs.add(albumModel);
                            Log.d("LOLO", "      " + albumModel.getSongTitle());
                        }
                        if (jsonObject.getString(JSONfields.TRENDAlbum).equals("1")) {
                            StaticElements.TrendingArrayListSongs.add(albumModel);
                        }
                        if (jsonObject.getString(JSONfields.RecentAlbum).equals("1")) {
                            StaticElements.RecentArrayListSongs.add(albumModel);
                        }
                    }

                    // Later calls overwrite earlier ones, so recent wins over trending, which wins
                    // over top. For example, with top and recent both "1", the song list is
                    // RecentArrayListSongs. With no flag set, SongArrayList stays, and all of
                    // these lists hold the same tracks.
                    ModelClass.setSongList(StaticElements.SongArrayList);


                    if (jsonObject.getString(JSONfields.TOPAlbum).equals("1")) {
                        ModelClass.setSongList(StaticElements.TOPALBUMSArrayListSongs);
                        for (int i2 = 0; i2 < StaticElements.TOPALBUMSArrayListSongs.size(); i2++) {
                            Log.d("LOLO", "LOLO " + StaticElements.TOPALBUMSArrayListSongs.get(i2).getSongTitle());
                        }
                    }
                    if (jsonObject.getString(JSONfields.TRENDAlbum).equals("1")) {
                        ModelClass.setSongList(StaticElements.TrendingArrayListSongs);
                    }
                    if (jsonObject.getString(JSONfields.RecentAlbum).equals("1")) {
                        ModelClass.setSongList(StaticElements.RecentArrayListSongs);
                    }

                    // Every album is added here once its fields and song list are set, whatever
                    // its flags.
                    StaticElements.MusicArrayList.add(ModelClass);
                }
                Log.d(TAG, "jsonCount " + StaticElements.MusicArrayList.size());

                for (int i = 0; i < StaticElements.MusicArrayList.get(2).getSongList().size(); i++) {
                    Log.d(TAG, "All the songs " + StaticElements.MusicArrayList.get(2).getSongList().get(i).getSongTitle());
                }

            } catch (Exception e) {

            }

            // The guard skips this logging when no album is flagged as top.
            if (!StaticElements.TOPALBUMSArrayList.isEmpty()) {
                for (int i = 0; i < StaticElements.TOPALBUMSArrayList.get(0).getSongList().size(); i++) {
                    Log.d("LOLO", "Finally:  " + StaticElements.TOPALBUMSArrayList.get(0).getSongList().get(i).getSongTitle());
                }
            }
            // onPostExecute ignores this value and judges success by the top-albums adapter's item
            // count.
            return null;
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Only logs when the activity is recreated from saved state; nothing is restored here.
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null){
            Log.d(TAG, "onActivityCreated: Fragment " );
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing is written to the bundle. Data survives in StaticElements and in the retained
        // fragment instance.
        super.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState: Fragment" );

    }

}
