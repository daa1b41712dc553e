/*
 * Scales, shifts and fades each page by its offset from the centre: 0 is centred, and -1 or 1 is a
 * full page away.
 */
package com.alvemex.musicstore.Pager;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shrinks and fades a banner page as it scrolls away from the centre.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            // off screen
            page.setAlpha(0f);
            return;
        }
        // At position 0.1 the scale is max(0.85, 0.9) = 0.9 and the alpha is 0.5 + 0.05 / 0.15 *
        // 0.5 ≈ 0.67; from 0.15 outward a page stays at 0.85 and alpha 0.5.
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        float horizontalMargin = page.getWidth() * (1 - scale) / 2;
        float verticalMargin = page.getHeight() * (1 - scale) / 2;
        page.setTranslationX(position < 0 ? horizontalMargin - verticalMargin / 2 : -horizontalMargin + verticalMargin / 2);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
