/*
 * Supplies the song rows of the selected album to a ListView. Row count and the lookups the
 * fragment does by position come from the list passed to the constructor, while each row's title
 * is read again from the StaticElements list chosen by list_code and list_position, so both must
 * refer to the same album. Rows are recycled through a ViewHolder kept in each view's tag, and an
 * empty list yields one "No Data" row.
 */
package com.alvemex.musicstore.List;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvemex.appstore.R;
import com.alvemex.musicstore.Model.AlbumModel;
import com.alvemex.musicstore.Model.SongListModel;
import com.alvemex.musicstore.util.StaticElements;

import java.util.ArrayList;

public class SongListCustomAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<AlbumModel> data;
    public Resources res;
    SongListModel tempValues=null;
    int i = 0;
    /**
     * Static, so every adapter instance shares it and each constructor replaces it.
     */
    private static LayoutInflater inflater = null;

    /**
     * The fragment reads each song's link from this list by row position.
     */
    public ArrayList<AlbumModel> getList ()
    {
        return data;
    }
    public SongListCustomAdapter (Activity a, ArrayList<AlbumModel> songs, Resources resLocal) {

        activity = a;
        data = songs;
        res = resLocal;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // One row is kept to show "No Data" for an empty list
        if(data.size()<=0)
            return 1;

        return data.size();
    }

    /**
     * Returns the position itself rather than the element; getItemId does the same.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Caches the row's TextViews so findViewById runs only when a row is first inflated.
     */
    public static class ViewHolder {
        public TextView text;
        public TextView text1;

    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        final ViewHolder holder;

        // A null convertView means a new row: it is inflated, looked up and given the custom font
        // once, then reused.
        if(convertView==null){
            // With a null parent the root's layout params from the XML are not applied.
            vi = inflater.inflate(R.layout.song_row_item, null);
            holder = new ViewHolder();
            holder.text = (TextView)vi.findViewById(R.id.songName);
            Typeface custom_font = Typeface.createFromAsset(activity.getAssets(),  "custom_font.ttf");
            holder.text.setTypeface(custom_font);
            holder.text1 = (TextView)vi.findViewById(R.id.sometext);

            Log.d("TAG", "getView: HEREeeeee ");
            vi.setTag(holder);
        }
        else{
            // A recycled row brings its holder back; its title is overwritten below.
            holder = (ViewHolder)vi.getTag();
        }
        if(data.size()<=0)
        {
            holder.text.setText("No Data");
        }
        else {
            tempValues=null;
            // The title comes from StaticElements, not from data; if list_code is outside 1 to 4,
            // a recycled row keeps its previous text.
            if (StaticElements.list_code==1)
            {
                holder.text.setText(StaticElements.TOPALBUMSArrayList.get(StaticElements.list_position).getSongList().get(position).getSongTitle());
            }
            else if (StaticElements.list_code==2)
            {
                holder.text.setText(StaticElements.TrendingArrayList.get(StaticElements.list_position).getSongList().get(position).getSongTitle());
            }
            else if (StaticElements.list_code==3)
            {
                holder.text.setText(StaticElements.RecentArrayList.get(StaticElements.list_position).getSongList().get(position).getSongTitle());
            }
            else if (StaticElements.list_code==4)
            {
                holder.text.setText(StaticElements.MusicArrayList.get(StaticElements.list_position).getSongList().get(position).getSongTitle());
            }
        }
        return vi;
    }

}
