/*
 * Follows the same flow as RecyclerView_Adapter, but inflates list_item_grid into
 * RecyclerViewHolderGrid and sizes each thumbnail from the screen width. The static helpers read
 * display metrics from the system Resources, so they need no Context.
 */
package com.alvemex.musicstore.Recycler;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvemex.appstore.R;
import com.alvemex.musicstore.Model.MusicModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RecyclerView_Adapter_Grid extends RecyclerView.Adapter<RecyclerViewHolderGrid> {

    private ArrayList<MusicModel> arrayList;
    private Context context;

    public RecyclerView_Adapter_Grid(Context context, ArrayList<MusicModel> android)
    {
        this.context=context;
        this.arrayList=android;
    }

    @Override
    public int getItemCount()
    {
        // A null list gives zero items, so no row is bound.
        return (null != arrayList ? arrayList.size() : 0);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolderGrid holder, int position)
    {
        final MusicModel model =arrayList.get(position);

        // The thumbnail is resized to a square half the screen width, for example 540 by 540
        // pixels on a screen 1080 pixels wide.
        Picasso.with(context).load(model.getThumbnail()).placeholder(R.drawable.placeholder).error(R.drawable.error).resize(getScreenWidth()/2,getScreenWidth()/2).into(holder.imageview);
        holder.title.setText(model.getAlbumTitle());
        holder.artist.setText(model.getAlbumArtist());
    }

    public static int getScreenWidth() {
        // Reads the width in pixels from the system Resources, not from the adapter's context.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    @Override
    public RecyclerViewHolderGrid onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_grid,parent,false);
        RecyclerViewHolderGrid holder=new RecyclerViewHolderGrid(view);
        return holder;
    }
}
