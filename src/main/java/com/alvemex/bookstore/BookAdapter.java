/*
 * Supplies list rows for BookModelClass items, inflating one of two layouts chosen once by the
 * constructor's viewType. Type 1 gives a title-and-writer cell in the "light.ttf" font, and type 2
 * a search row that also names the uploader. Both load the thumbnail with Picasso, and addToList
 * appends further items to the same backing list.
 */
package com.alvemex.bookstore;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvemex.appstore.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BookAdapter extends BaseAdapter {
    /**
     * After construction this is the caller's own list, not a copy, so addToList also grows the
     * caller's list and outside changes show here.
     */
    ArrayList<BookModelClass> data = new ArrayList<>();
    private Context context;
    /**
     * Only 1 and 2 are handled; any other value makes getView return null.
     */
    int viewType;
    public BookAdapter(Context context, ArrayList<BookModelClass> data, int viewType) {
        this.context = context;
        this.data = data;
        this.viewType=viewType;
    }
    @Override
    public int getCount() {
        return data.size();
    }
    @Override
    public Object getItem(int position) {
        // Returns null for every position, and getItemId returns 0, so items have to be looked up
        // in the list itself.
        return null;
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View child = null;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Because viewType is fixed per adapter, a recycled convertView always has the layout this
        // branch expects, so it is reused without re-inflating.
        if (viewType==1)
        {
            if (convertView == null)
            {
                child = inflater.inflate(R.layout.bookitem, null);
            }
            else {
                child = convertView;
            }
            // The font is created from assets on each call, once per bound row.
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "light.ttf");
            TextView name = (TextView) child.findViewById(R.id.et_grid_singlecell_title);
            TextView writer = (TextView) child.findViewById(R.id.et_grid_singlecell_writer);
            ImageView imageView=(ImageView)child.findViewById(R.id.imv_image);
            // Binding errors are swallowed, so a recycled row can keep the previous item's text; its
            // image is cleared.
            try{
                name.setText(data.get(position).getTitle());
                name.setTypeface(tf,Typeface.BOLD);
                writer.setText(data.get(position).getWriter());
                writer.setTypeface(tf);
                Picasso.with(context).load(data.get(position).getThumb()).into(imageView);
            }catch (Exception e){
                Picasso.with(context).load((String) null).into(imageView);
            }
        }
        else if(viewType==2)
        {
            if (convertView == null)
            {
                child = inflater.inflate(R.layout.booksearchitem, null);
            }
            else {
                child = convertView;
            }
            TextView bookName= (TextView)child.findViewById(R.id.tv_search_title);
            TextView Author= (TextView) child.findViewById(R.id.tv_search_author);
            TextView uploder= (TextView) child.findViewById(R.id.tv_search_uploder);
            ImageView imageView=(ImageView)child.findViewById(R.id.imv_search_image);
            // Unlike type 1, a failure here only logs, leaving a recycled row's old image in
            // place.
            try {
                bookName.setText(data.get(position).getTitle());
                Author.setText(data.get(position).getWriter());
                uploder.setText(data.get(position).getUploadername());
                Picasso.with(context).load(data.get(position).getThumb()).into(imageView);
            }catch (Exception e){e.printStackTrace();}



        }
        return child;
    }

    /**
     * Appends without calling notifyDataSetChanged, so the list shows the new rows only after that
     * is called.
     */
    public void addToList(ArrayList<BookModelClass> data){
        this.data.addAll(data);
    }
}
