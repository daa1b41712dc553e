package com.alvemex.musicstore.Recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * The music store's name for the apps' row tap listener.
 */
public class RecyclerTouchListener extends com.alvemex.appstore.RecyclerTouchListener {

    public RecyclerTouchListener(Context context, RecyclerView recyclerView, ClickListener clickListener) {
        super(context, recyclerView, clickListener);
    }
}
