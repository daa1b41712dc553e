/*
 * Shows the shared StaticElements.MusicArrayList in a two-column grid built in code, with no
 * layout inflated. On a tap it records the chosen row and the album id in static fields of
 * StaticElements, then swaps SingleAlbumFragment into the activity's placeholder. The fragment
 * gets the thumbnail and the position as a string.
 */
package com.alvemex.musicstore.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvemex.appstore.R;
import com.alvemex.musicstore.Recycler.RecyclerTouchListener;
import com.alvemex.musicstore.Recycler.RecyclerView_Adapter_Grid;
import com.alvemex.musicstore.util.StaticElements;

/**
 * Every album of the store in a grid of two columns; a tap opens the album.
 */
public class AllAlbumFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final RecyclerView all_recycler = new RecyclerView(getActivity());
        all_recycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        all_recycler.setAdapter(new RecyclerView_Adapter_Grid(getActivity(), StaticElements.MusicArrayList));

        all_recycler.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), all_recycler, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // list_code and list_position are set before the album opens, so they describe
                // this tap when the next screen starts.
                StaticElements.list_code = 4;
                StaticElements.list_position = position;

                String url = StaticElements.MusicArrayList.get(position).getAlbumURL();
                // The album id is the last path segment of its URL: ".../album/123" gives "123",
                // and a URL with no '/' gives the whole string, since lastIndexOf returns -1.
                StaticElements.albumIDD = url.substring(url.lastIndexOf('/') + 1);

                FragmentTransaction singleAlbumtransaction = getActivity().getSupportFragmentManager().beginTransaction();
                singleAlbumtransaction.replace(R.id.your_placeholder, SingleAlbumFragment.newInstance(StaticElements.MusicArrayList.get(position).getThumbnail(), position + ""), null);
                // The back button then returns to this grid instead of leaving the activity.
                singleAlbumtransaction.addToBackStack(null);
                singleAlbumtransaction.commit();
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        return all_recycler;
    }
}
