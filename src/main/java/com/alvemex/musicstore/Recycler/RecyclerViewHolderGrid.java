/*
 * Does the same lookups as RecyclerViewHolder for a list_item_grid row, taking the image from
 * icon_grid; the views are found once when the holder is built and reused on every bind.
 */
package com.alvemex.musicstore.Recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvemex.appstore.R;

public class RecyclerViewHolderGrid extends RecyclerView.ViewHolder {

    public TextView artist, title;
    public ImageView imageview;

    public RecyclerViewHolderGrid(View view) {
        super(view);
        this.title = (TextView) view.findViewById(R.id.rv_tv_album);
        this.artist = (TextView) view.findViewById(R.id.rv_tv_artist);
        this.imageview = (ImageView) view.findViewById(R.id.icon_grid);
    }
}
