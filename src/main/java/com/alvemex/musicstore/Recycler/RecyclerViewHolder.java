/*
 * Caches the title, artist and image views of one inflated list_item row, so RecyclerView_Adapter
 * can fill them on each bind without looking them up again.
 */
package com.alvemex.musicstore.Recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvemex.appstore.R;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    public TextView artist,title;
    public ImageView imageview;

    public RecyclerViewHolder(View view) {
        super(view);
        this.title= (TextView) view.findViewById(R.id.rv_tv_album);
        this.artist = (TextView) view.findViewById(R.id.rv_tv_artist);
        this.imageview = (ImageView) view.findViewById(com.wang.avi.R.id.icon);
    }
}
