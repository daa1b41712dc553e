/*
 * Hosts the music section: sets a colored action bar with an up arrow, and on first creation
 * places a MusicSectionFragment in the placeholder under the tag "MusicFragment".
 */
package com.alvemex.musicstore;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.alvemex.appstore.R;
import com.alvemex.musicstore.Fragments.MusicSectionFragment;

public class MusicActivity extends AppCompatActivity {

    Fragment mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.music_main);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#673AB7")));
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);

        // On recreation no new transaction runs, so the placeholder does not get a second
        // fragment; mContent is read from the saved bundle instead.
        if (savedInstanceState != null) {
            mContent = getSupportFragmentManager().getFragment(savedInstanceState, "MusicFragment");
        } else {
            mContent = new MusicSectionFragment();

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            ft.replace(R.id.your_placeholder, mContent, "MusicFragment");
            ft.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the up arrow, closes the activity.
        finish();
        return super.onOptionsItemSelected(item);
    }

}
