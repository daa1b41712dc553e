/*
 * Shows a start screen with one button that opens MusicActivity. onCreateView inflates the layout,
 * then onViewCreated finds the button in it and sets up the click handler.
 */
package com.alvemex.musicstore.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alvemex.appstore.R;
import com.alvemex.musicstore.MusicActivity;

public class MusicHome extends Fragment {

    Button go;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only valid after onCreateView has returned the inflated layout, which holds this button.
        go = (Button) view.findViewById(R.id.loadgoddamnmusic);

        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getActivity(), MusicActivity.class);
                startActivity(in);
            }
        });
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.activity_home, container, false);
    }
}
