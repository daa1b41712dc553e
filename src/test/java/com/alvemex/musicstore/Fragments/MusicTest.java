/*
 * Robolectric tests for the music part of the store. setUp() clears the four StaticElements lists
 * and then reaches MusicActivity the way a user does: from the InfoActivity home, through the
 * pager's music tab and its button. Each test then reads whichever fragment is in
 * R.id.your_placeholder: the store's three album lists, an album's songs, or the all-albums grid.
 * They check the album titles each list shows, the refresh, which list opened an album
 * (StaticElements.list_code and albumIDD), and the songs it shows. They also check playback,
 * through another app's player or the album's own MediaPlayer, and the buy button.
 */
package com.alvemex.musicstore.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvemex.appstore.Device;
import com.alvemex.appstore.InfoActivity;
import com.alvemex.appstore.R;
import com.alvemex.musicstore.MusicActivity;
import com.alvemex.musicstore.util.StaticElements;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The music tab, the music store's lists and banner, all albums and an album.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {
    /**
     * The link the first album's first song is expected to carry; the in-app playback test also
     * registers media info for it so ShadowMediaPlayer will accept it as a data source.
     */
    private static final String SONG = "http://downloads.example/files/song.mp3";
    private MusicActivity music;

    @Before
    public void setUp() {
        Device.prepare(Device.KNOWN_DEVICE);
        // a new process: nothing loaded yet
        StaticElements.MusicArrayList = null;
        StaticElements.TOPALBUMSArrayList = null;
        StaticElements.TrendingArrayList = null;
        StaticElements.RecentArrayList = null;
        // The lists are cleared before this call, so every test's MusicActivity loads its albums
        // itself rather than finding the previous test's lists.
        music = openFromTheHome();
    }

    /**
     * Starts InfoActivity with extra "key" = 1, moves the pager to page index 3 and presses that
     * page's R.id.loadgoddamnmusic button. It returns the MusicActivity that Device.follow reports
     * for the press.
     */
    private static MusicActivity openFromTheHome() {
        InfoActivity home = Device.start(InfoActivity.class, new Intent(Device.app(), InfoActivity.class).putExtra("key", 1));
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(3);
        // Lets the main looper run the pager's pending work before its fragments are searched.
        Device.idle();
        MusicHome tab = null;
        // If no MusicHome is attached, tab stays null and the click below throws
        // NullPointerException. If there are several, the last one found is used.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MusicHome) {
                tab = (MusicHome) fragment;
            }
        }
        tab.getView().findViewById(R.id.loadgoddamnmusic).performClick();
        return Device.follow(MusicActivity.class);
    }

    /**
     * The store screen, an album and the all-albums grid replace each other in this placeholder,
     * so callers fetch the view again after each navigation instead of keeping one.
     */
    private View screen() {
        return music.getSupportFragmentManager().findFragmentById(R.id.your_placeholder).getView();
    }

    private List<String> albumsIn(int list) {
        RecyclerView albums = (RecyclerView) screen().findViewById(list);
        // A RecyclerView creates its child views only during layout, so it is measured and laid
        // out at exactly 2000 × 400 px first. getChildCount() counts only attached children, so an
        // album that would fall beyond that width would be missing from the result.
        albums.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        albums.layout(0, 0, 2000, 400);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < albums.getChildCount(); i++) {
            titles.add(((TextView) albums.getChildAt(i).findViewById(R.id.rv_tv_album)).getText().toString());
        }
        return titles;
    }

    @Test
    public void theStoreShowsTheAlbumsOfEachList() {
        assertEquals("[Monsoon Songs, River Tunes]", albumsIn(R.id.recycler_view).toString());
        assertEquals("[Monsoon Songs, City Lights]", albumsIn(R.id.recycler_view_trending).toString());
        assertEquals("[City Lights, New Dawn]", albumsIn(R.id.recycler_view_new).toString());
        // Five albums are loaded while each list above shows two of them.
        assertEquals(5, StaticElements.MusicArrayList.size());
        // The loading circle is only expected to be hidden after the main looper's clock has moved
        // on two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.INVISIBLE, screen().findViewById(R.id.circle_loading_view).getVisibility());
    }

    @Test
    public void refreshLoadsTheAlbumsAgain() {
        RecyclerView top = (RecyclerView) screen().findViewById(R.id.recycler_view);
        // Empties the shared list and tells the adapter, so the titles seen after the refresh can
        // only come from a new load.
        StaticElements.TOPALBUMSArrayList.clear();
        top.getAdapter().notifyDataSetChanged();
        assertEquals("[]", albumsIn(R.id.recycler_view).toString());
        screen().findViewById(R.id.refresh).performClick();
        // Lets the reload started by the refresh finish and post its result before the list is
        // read again.
        Device.idle();
        assertEquals("[Monsoon Songs, River Tunes]", albumsIn(R.id.recycler_view).toString());
    }

    /**
     * Each row is built through the adapter's getView with no view to reuse, so every song is read
     * whether or not the ListView has laid it out.
     */
    private List<String> songs() {
        ListView songs = (ListView) screen().findViewById(R.id.singleAlbumList);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < songs.getAdapter().getCount(); i++) {
            titles.add(((TextView) songs.getAdapter().getView(i, null, songs).findViewById(R.id.songName)).getText().toString());
        }
        return titles;
    }

    /**
     * Taps the row and idles, so the transaction that puts the album in the placeholder has run
     * before screen() is read.
     */
    private void openAlbum(int list, int position) {
        Device.tapRow((RecyclerView) screen().findViewById(list), position);
        Device.idle();
    }

    @Test
    public void eachListOpensItsOwnAlbum() {
        // list_code tells which list opened the album: 1 for the top list, 2 for trending, 3 for
        // new, and 4 for the all-albums grid below. Position 1 is River Tunes (id "2") here, City
        // Lights (id "3") in trending and New Dawn (id "4") in new.
        openAlbum(R.id.recycler_view, 1);
        assertEquals(1, StaticElements.list_code);
        assertEquals("2", StaticElements.albumIDD);
        assertEquals("[River 1, River 2]", songs().toString());
        // Pops the album immediately so that screen() is the store again before the next list is
        // tapped.
        music.getSupportFragmentManager().popBackStackImmediate();

        openAlbum(R.id.recycler_view_trending, 1);
        assertEquals(2, StaticElements.list_code);
        assertEquals("3", StaticElements.albumIDD);
        assertEquals("[City 1, City 2, City 3]", songs().toString());
        music.getSupportFragmentManager().popBackStackImmediate();

        openAlbum(R.id.recycler_view_new, 1);
        assertEquals(3, StaticElements.list_code);
        assertEquals("4", StaticElements.albumIDD);
        assertEquals("[New 1, New 2]", songs().toString());
    }

    @Test
    public void allAlbumsOpensAnyAlbum() {
        screen().findViewById(R.id.allview).performClick();
        Device.idle();
        // After "all" is tapped, the placeholder fragment's whole view is the grid itself.
        RecyclerView grid = (RecyclerView) screen();
        assertEquals(5, grid.getAdapter().getItemCount());
        // Position 4 is the fifth and last album: id "5", opened with list_code 4.
        Device.tapRow(grid, 4);
        assertEquals(4, StaticElements.list_code);
        assertEquals("5", StaticElements.albumIDD);
        assertEquals("[Folk 1, Folk 2, Folk 3]", songs().toString());
    }

    @Test
    public void anAlbumPlaysItsSongsAndSellsItself() {
        openAlbum(R.id.recycler_view, 0);
        ListView songs = (ListView) screen().findViewById(R.id.singleAlbumList);
        // Robolectric does not check by default that an activity can handle the intent, so the
        // song's ACTION_VIEW intent is just recorded and read back below.
        songs.performItemClick(null, 0, 0);
        Intent play = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(SONG, play.getDataString());
        assertEquals("audio/mp3", play.getType());

        screen().findViewById(R.id.buynowButton).performClick();
        Intent shop = shadowOf(Device.app()).getNextStartedActivity();
        // The shop URL ends in the album's id, 1 for the first album in the top list.
        assertEquals("http://albumshop.example/album/index/1", shop.getDataString());
        // a second tap lets the first tap's connection go
        screen().findViewById(R.id.buynowButton).performClick();
        assertEquals(1, shadowOf(Device.app()).getBoundServiceConnections().size());
    }

    @Test
    public void withoutAPlayerTheSongPlaysHere() {
        // With activity checking on, starting an intent that nothing resolves throws
        // ActivityNotFoundException, so no outside player can take the song and the album has to
        // play it itself.
        shadowOf(Device.app()).checkActivities(true);
        // MediaInfo(2000, 0) gives the stream a 2000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SONG), new ShadowMediaPlayer.MediaInfo(2000, 0));
        openAlbum(R.id.recycler_view, 0);
        ((ListView) screen().findViewById(R.id.singleAlbumList)).performItemClick(null, 1, 1);
        assertEquals("Playing Audio", ShadowToast.getTextOfLatestToast());
        SingleAlbumFragment album = (SingleAlbumFragment) music.getSupportFragmentManager().findFragmentById(R.id.your_placeholder);
        // the stream is readied off the UI thread, and the Stop dialog waits for it
        assertEquals(ShadowMediaPlayer.State.PREPARING, shadowOf(album.mp).getState());
        assertNull(ShadowDialog.getLatestDialog());
        // Runs the prepare callback, which should start the player and then show the dialog.
        Device.idle();
        MediaPlayer first = album.mp;
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(first).getState());
        AlertDialog playing = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(playing.isShowing());
        // The negative button is the dialog's Stop button.
        playing.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Device.idle();
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(first).getState());

        // the next song lets the first player go
        ((ListView) screen().findViewById(R.id.singleAlbumList)).performItemClick(null, 0, 0);
        Device.idle();
        // END is the state after release(), so the first player is expected to be released once
        // the second song starts.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        MediaPlayer second = album.mp;
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(second).getState());

        // the screen turns while the song plays: the album keeps the player that plays it
        music.recreate();
        Device.idle();
        assertEquals(second, album.mp);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(second).getState());
    }
}
