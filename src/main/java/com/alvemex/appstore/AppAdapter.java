/*
 * Feeds a list of App_Attributes entries into a RecyclerView, inflating each row from the app_card
 * layout and filling it with the app's name, short description and a Picasso-loaded image. The
 * constructor keeps the caller's list by reference. addTOList, getItemCount and onBindViewHolder
 * all work on that same list object, with binding reading the entry at the position the
 * RecyclerView asks for.
 */
package com.alvemex.appstore;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class AppAdapter extends RecyclerView.Adapter<AppAdapter.AppViewHolder> {

    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Both names point at the very list handed to the constructor; no copy is made.
     */
    private List<App_Attributes> td,temporaryList;
    private int lastPosition = 0;

    public AppAdapter(Activity context, List<App_Attributes> dataList) {
        activity = context;
        this.temporaryList = dataList;
        this.td = temporaryList;
        inflater = LayoutInflater.from(activity);
    }

    //Appends items to the recycler view's data
    public void addTOList(List<App_Attributes> apps_attributesList)
    {
        // Appends onto the constructor's list itself, so the caller's own list grows as well.
        td.addAll(apps_attributesList);
    }


    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is still
        // passed so the card's layout params are resolved against it.
        View view = inflater.inflate(R.layout.app_card, parent, false);
        AppViewHolder viewHolder = new AppViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position)
    {
        holder.appname.setText(td.get(position).getApps_name());
        holder.shortDescription.setText(td.get(position).getShort_description());
        holder.appname.setTypeface(null, Typeface.BOLD);

        // A null or empty image link makes the load throw; catching it keeps the row's text bound
        // and clears the picture a recycled row still shows.
        // Picasso load failures happen later and are not caught here.
        try {
            // Spaces become %20 so the link forms a valid URL, e.g. "my app.png" is requested as
            // "my%20app.png".
            Picasso.with(activity).load(td.get(position).getImageLink().replaceAll(" ", "%20")).into(holder.img);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Picasso.with(activity).load((String) null).into(holder.img);
        }

    }

    @Override
    public int getItemCount()
    {
        return td.size();
    }


    static class AppViewHolder extends RecyclerView.ViewHolder
    {
        private TextView appname, shortDescription;
        private ImageView img;

        public AppViewHolder(View itemView)
        {
            super(itemView);
            // The views are looked up once when the row is created, so each later bind only sets
            // values.
            appname = (TextView) itemView.findViewById(R.id.appname);
            shortDescription = (TextView) itemView.findViewById(R.id.shortDescription);
            img = (ImageView) itemView.findViewById(R.id.appimage);
        }
    }

}
