/*
 * Feeds a RecyclerView from a list of MusicModel: onCreateViewHolder inflates list_item into a
 * RecyclerViewHolder, and onBindViewHolder fills it with the album's title, artist and thumbnail
 * loaded by Picasso.
 */
package com.alvemex.musicstore.Recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvemex.appstore.R;
import com.alvemex.musicstore.Model.MusicModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RecyclerView_Adapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private ArrayList<MusicModel> arrayList;
    private Context context;

    public RecyclerView_Adapter(Context context, ArrayList<MusicModel> android)
    {
        this.context=context;
        // The list is kept by reference, not copied, so edits the caller makes to it reach the
        // adapter.
        this.arrayList=android;
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as zero items, so no row is bound and arrayList.get is not reached.
        return (null != arrayList ? arrayList.size() : 0);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position)
    {
        final MusicModel model =arrayList.get(position);

        // Picasso shows the placeholder drawable while loading and the error drawable if loading
        // fails, and scales the image to 200 by 200 pixels.
        Picasso.with(context).load(model.getThumbnail()).placeholder(R.drawable.placeholder).error(R.drawable.error).resize(200,200).into(holder.imageview);
        holder.artist.setText(model.getAlbumArtist());
        holder.title.setText(model.getAlbumTitle());
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item,parent,false);
        RecyclerViewHolder holder=new RecyclerViewHolder(view);
        return holder;
    }

}
