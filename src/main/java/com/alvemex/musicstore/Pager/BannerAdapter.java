/*
 * Pager adapter that creates a centre-cropped ImageView for each drawable in BANNERS when the
 * pager asks for a page, and removes it when the page is destroyed. The view itself serves as the
 * page's key object.
 */
package com.alvemex.musicstore.Pager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvemex.appstore.R;

/**
 * The pages of the music store's banner, each an image.
 */
public class BannerAdapter extends PagerAdapter {
    /**
     * The page count follows this array's length, which holds one image here.
     */
    private static final int[] BANNERS = {R.drawable.banner};
    private Context context;

    public BannerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return BANNERS.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the same view it added to the container.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(BANNERS[position]);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
