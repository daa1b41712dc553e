/*
 * Shows one album: its art, loaded from the location passed as the first argument, and its songs,
 * taken from one of four shared album lists in StaticElements picked by list_code and indexed by
 * list_position. Tapping a song first offers its link to any app that views audio and, if none
 * starts, streams it in a MediaPlayer with a dialog whose Stop button halts it. The buy button
 * binds a custom tabs service, builds a tabs intent and opens the album page keyed by
 * StaticElements.albumIDD. Because the instance is retained, mp and the service connection outlive
 * view rebuilds; the connection is unbound in onDetach and the player released in onDestroy.
 */
package com.alvemex.musicstore.Fragments;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsServiceConnection;
import android.support.customtabs.CustomTabsSession;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvemex.appstore.R;
import com.alvemex.musicstore.List.SongListCustomAdapter;
import com.alvemex.musicstore.Model.SongListModel;
import com.alvemex.musicstore.util.StaticElements;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SingleAlbumFragment extends Fragment {
    CustomTabsIntent customTabsIntent;
    /**
     * Set only inside onCustomTabsServiceConnected, so it stays null until that callback has run.
     */
    CustomTabsSession mCustomTabsSession;
    CustomTabsClient mClient;
    CustomTabsServiceConnection mCustomTabsServiceConnection;
    /**
     * Holds the album art location handed to Picasso in onViewCreated.
     */
    private String mParam1;
    private String mParam2;
    ListView listView;
    /**
     * Package whose custom tabs service is bound when the buy button is clicked.
     */
    public static final String CUSTOM_TAB_PACKAGE_NAME = "com.android.chrome";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private ArrayList<SongListModel> songlist=new ArrayList<>();
    SongListCustomAdapter songListCustomAdapter;
    Button buy;
    /**
     * Shared by the item click listener, the dialog's Stop button and onDestroy, which all read
     * the field at the time they run.
     */
    MediaPlayer mp;
    /**
     * The values go into the arguments Bundle so they survive recreation of the fragment; onCreate
     * reads them back.
     */
    public static SingleAlbumFragment newInstance(String param1, String param2) {
        SingleAlbumFragment fragment = new SingleAlbumFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Resources.getSystem() reports the whole display in pixels, not this fragment's window; the
     * width sizes the album art and the list height.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
    public SingleAlbumFragment() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this object across activity configuration changes, so onCreate runs once while
        // onViewCreated runs for each rebuilt view and fields such as mp carry over.
        setRetainInstance(true);

        // With no arguments, as after the empty constructor, both parameters stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_single_album, container, false);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView imageView= (ImageView) view.findViewById(R.id.singleAlbumArt);
        Log.d("dposition"," "+ StaticElements.list_position);
        TextView tv= (TextView) view.findViewById(R.id.songlisttitle);
        // Loaded on every view creation; createFromAsset throws if the asset file is absent.
        Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "custom_font.ttf");
        tv.setTypeface(custom_font);
        listView= (ListView) view.findViewById(R.id.singleAlbumList);
        buy= (Button) view.findViewById(R.id.buynowButton);
        Log.d("TAG", "screen width and its half "+getScreenWidth()+" ");
        // The bitmap is decoded as a square of the full screen width while the view is shown at
        // half that, e.g. a 1080 px wide screen gives a 1080x1080 image in a 540x540 view.
        Picasso.with(getActivity())
                .load(mParam1).placeholder(R.drawable.placeholder).error(R.drawable.error)
                .resize(getScreenWidth(), getScreenWidth()) // resizes the image to these dimensions (in pixel). does not respect aspect ratio
                .into(imageView);

        // Changing the layout params here takes effect because the view has not been laid out yet.
        view.findViewById(R.id.singleAlbumArt).getLayoutParams().width =getScreenWidth()/2;
        view.findViewById(R.id.singleAlbumArt).getLayoutParams().height =getScreenWidth()/2;
        // list_code picks the source list: 1 top albums, 2 trending, 3 recent, 4 music. For any
        // other value the adapter keeps whatever it held before, null on a fresh instance.
        if (StaticElements.list_code==1)
        {
            songListCustomAdapter= new SongListCustomAdapter(getActivity(), StaticElements.TOPALBUMSArrayList.get(StaticElements.list_position).getSongList(),getResources());
            for (int i=0;i<StaticElements.TOPALBUMSArrayList.size();i++ )
            {
                for (int j = 0; j<  StaticElements.TOPALBUMSArrayList.get(StaticElements.list_position).getSongList().size(); j++){
                    Log.d("TopAlbum","Song list "+StaticElements.TOPALBUMSArrayList.get(StaticElements.list_position).getSongList().get(j).getSongTitle());
                }
            }
        }
        else if (StaticElements.list_code==2)
        {
            songListCustomAdapter=new SongListCustomAdapter(getActivity(),StaticElements.TrendingArrayList.get(StaticElements.list_position).getSongList(),getResources());
        }
        else if (StaticElements.list_code==3)
        {
            songListCustomAdapter=new SongListCustomAdapter(getActivity(),StaticElements.RecentArrayList.get(StaticElements.list_position).getSongList(),getResources());
        }
        else if (StaticElements.list_code==4)
        {
            songListCustomAdapter=new SongListCustomAdapter(getActivity(),StaticElements.MusicArrayList.get(StaticElements.list_position).getSongList(),getResources());
        }
        // The instance is retained, so a player from before the view was rebuilt is kept.
        if (mp == null) mp=new MediaPlayer();
        // A new dialog is built for each view; being non-cancelable, it can only be closed through
        // its Stop button, which dismisses it after the click.
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle("Playing audio");
        alertDialog.setCancelable(false);
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Stop", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads mp at click time, so it stops whichever player the item listener
                        // assigned last.
                        mp.stop();

                    }
                });
        // The list is given a fixed height equal to the screen width in pixels.
        listView.getLayoutParams().height =getScreenWidth();
        listView.setAdapter(songListCustomAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                Log.d("PLATYpuss", ": "+songListCustomAdapter.getList().get(position).getSongLink());

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // ACTION_VIEW with the audio/mp3 type lets any app registered for that type take
                // the link; when none matches, startActivity throws and the catch below plays the
                // song here instead.
                intent.setDataAndType(Uri.parse(songListCustomAdapter.getList().get(position).getSongLink()), "audio/mp3");
                try {
                    getActivity().startActivity(intent);
                }catch (Exception e)
                {
                    e.printStackTrace();
                    // No app handles the link, so play it in place
                    try {
                        // The last player is released and a fresh one is assigned to mp so the
                        // dialog's Stop button acts on the one now playing. It starts once the
                        // stream is ready, off the UI thread, and only then shows the dialog.
                        mp.release();
                        mp= new MediaPlayer();
                        // The song link is used directly as a network data source.
                        mp.setDataSource(songListCustomAdapter.getList().get(position).getSongLink());
                        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer player) {
                                player.start();
                                alertDialog.show();
                            }
                        });
                        // prepareAsync returns at once, so the toast below appears before playback
                        // begins; onPrepared starts the player later.
                        mp.prepareAsync();
                        Toast.makeText(getActivity(), "Playing Audio", Toast.LENGTH_SHORT).show();
                    }catch (Exception e1){
                        // Failures from setDataSource or prepareAsync are only logged and no
                        // dialog is shown.
                        e1.printStackTrace();
                    }

                }
            }
        });
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("TAG", "buy now clicked");
                Toast.makeText(getActivity(), "Redirecting to the store", Toast.LENGTH_SHORT).show();
                Log.d("My link","http://albumshop.example/cart/add_item/album/"+ StaticElements.albumIDD+"/download");

                // A new connection is made on every click; the last one is let go first.
                if (mCustomTabsServiceConnection != null) getActivity().unbindService(mCustomTabsServiceConnection);
                mCustomTabsServiceConnection = new CustomTabsServiceConnection() {
                    @Override
                    public void onCustomTabsServiceConnected(ComponentName componentName,CustomTabsClient customTabsClient) {
                        //Pre-warming
                        mClient = customTabsClient;
                        // Asks the bound service to initialise itself ahead of the launch.
                        mClient.warmup(0L);
                        mCustomTabsSession = mClient.newSession(null);
                    }
                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                        // Only the client is cleared; the session obtained from it stays in
                        // mCustomTabsSession.
                        mClient = null;

                    }
                };

                // Binding to the service
                try{
                    // The connection callback arrives asynchronously, so the builder below
                    // receives whatever session an earlier callback stored, null on the first
                    // click.
                    CustomTabsClient.bindCustomTabsService(getActivity(), CUSTOM_TAB_PACKAGE_NAME, mCustomTabsServiceConnection);
                    // Building the Intent
                    customTabsIntent = new CustomTabsIntent.Builder(mCustomTabsSession)
                            .setToolbarColor(ContextCompat.getColor(
                                    getActivity(), R.color.colorAccent))
                            .setShowTitle(true)
                            .build();
                }catch (Exception e){

                }
                // Opens the album page for StaticElements.albumIDD in the tab built above.
                customTabsIntent.launchUrl(getActivity(), Uri.parse("http://albumshop.example/album/index/"+ StaticElements.albumIDD));
            }
        });

    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        // Unbinds before super.onDetach, while getActivity() still returns the host activity.
        if (mCustomTabsServiceConnection != null) getActivity().unbindService(mCustomTabsServiceConnection);
        mCustomTabsServiceConnection = null;
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the player currently in mp is released here; earlier ones were released when the
        // item listener replaced them.
        if (mp != null) mp.release();
    }

}
