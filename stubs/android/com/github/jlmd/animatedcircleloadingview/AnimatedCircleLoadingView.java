/*
 * Stand-in for AnimatedCircleLoadingView (com.github.jlmd), which no registry serves: a plain
 * circle, grey while loading, green when stopped well, red when stopped on a failure.
 */
package com.github.jlmd.animatedcircleloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AnimatedCircleLoadingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AnimatedCircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
        paint.setColor(Color.LTGRAY);
    }

    /**
     * Draws only a ring that never moves, while the library's view animates its loading and ends
     * stopOk and stopFailure with success or failure marks.
     */
    public void startIndeterminate() {
        paint.setColor(Color.GRAY);
        setVisibility(VISIBLE);
        invalidate();
    }

    public void stopOk() {
        paint.setColor(Color.rgb(0x2e, 0x7d, 0x32));
        invalidate();
    }

    public void stopFailure() {
        paint.setColor(Color.rgb(0xc6, 0x28, 0x28));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f - paint.getStrokeWidth();
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
