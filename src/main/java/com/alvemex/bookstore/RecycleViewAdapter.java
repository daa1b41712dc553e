package com.alvemex.bookstore;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvemex.appstore.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * One adapter for two row layouts: chooser 1 is the grid item, and any other value is the search
 * row.
 */
public class RecycleViewAdapter extends RecyclerView.Adapter<RecycleViewAdapter.ViewHolder> {

    int adapter_chooser;
    Typeface tf;
    ArrayList<BookModelClass> data = new ArrayList<>();
    private Context context;

    public RecycleViewAdapter(Context context, ArrayList<BookModelClass> data, int adapter_chooser) {
        this.context = context;
        // The list passed in is kept, not copied, so addToList also grows the caller's list.
        this.data = data;
        this.adapter_chooser = adapter_chooser;
        if (!data.isEmpty()) {
            Log.e("Data---1", data.get(0).getTitle());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //This method is called when the layout manager decides that it needs
        //a new view to be created.It creates the required ViewHolder objects. each ViewHolder is of the same type and style.

        View itemLayoutGrid = LayoutInflater.from(parent.getContext()).inflate(R.layout.bookitem, null);
        View itemLayoutViewSearch = LayoutInflater.from(parent.getContext()).inflate(R.layout.booksearchitem, null);

        // create ViewHolder
        ViewHolder viewHolder;
        // The holder is built with the same chooser that onBindViewHolder checks. The other
        // layout's view fields stay null.
        if (adapter_chooser == 1) {
            viewHolder = new ViewHolder(itemLayoutGrid, 1);
        } else {
            viewHolder = new ViewHolder(itemLayoutViewSearch, 2);
        }

        return viewHolder;
    }

    // This method is called when RecyclerView needs to show some data at a specified position.
    //The RecyclerView calls this method and the app populates the View held by a ViewHolder object with data.
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        if (adapter_chooser == 1) {
            try {
                viewHolder.name.setText(data.get(position).getTitle());
                viewHolder.writer.setText(data.get(position).getWriter());
                // Picasso loads the thumb URL in the background and sets the image when it
                // arrives.
                Picasso.with(context).load(data.get(position).getThumb())
                        .into(viewHolder.imageView);
            } catch (Exception ex) {

            }

        } else {
            try {
                viewHolder.nameSearch.setText(data.get(position).getTitle());
                viewHolder.writerSearch.setText(data.get(position).getWriter());
                Picasso.with(context).load(data.get(position).getThumb())
                        .into(viewHolder.imageViewSearch);
            } catch (Exception ex) {

            }
        }

    }

    @Override
    public int getItemCount() {
        //Returns the total number of items in the data set hold by the adapter.
        return data.size();
    }

    /**
     * Appends only. Callers must notify the adapter afterwards, as BookSearchActivity does with
     * notifyDataSetChanged.
     */
    public void addToList(ArrayList<BookModelClass> data) {
        this.data.addAll(data);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        //Grid
        public TextView name, writer;
        public ImageView imageView;
        //Search
        public TextView nameSearch, writerSearch;
        public ImageView imageViewSearch;

        /**
         * Looks up only the views of the chosen layout.
         */
        public ViewHolder(View itemLayoutGrid, int chooser) {
            super(itemLayoutGrid);
            // get the reference of item view's
            if (chooser == 1) {
                name = (TextView) itemLayoutGrid.findViewById(R.id.et_grid_singlecell_title);
                writer = (TextView) itemLayoutGrid.findViewById(R.id.et_grid_singlecell_writer);
                imageView = (ImageView) itemLayoutGrid.findViewById(R.id.imv_image);
            } else {

                nameSearch = (TextView) itemLayoutGrid.findViewById(R.id.tv_search_title);
                writerSearch = (TextView) itemLayoutGrid.findViewById(R.id.tv_search_author);
                imageViewSearch = (ImageView) itemLayoutGrid.findViewById(R.id.imv_search_image);
            }
        }
    }

}
