/*
 * Draws a centred row of circles, one for each page of the attached ViewPager's adapter, and fills
 * the circle at currentItem. setViewPager and setCurrentItem only store their value and ask for a
 * redraw. onDraw reads the adapter's count on every frame, so nothing about the pages is cached.
 */
package com.dravilix.emoji.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one a page of its ViewPager, with the current page's dot filled.
 */
public class CirclePageIndicator extends View {

    private ViewPager viewPager;
    private int currentItem;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        invalidate();
    }

    public void setCurrentItem(int item) {
        currentItem = item;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no pager or no adapter yet, the count is zero and the loop draws nothing.
        int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        float radius = getHeight() / 4f;
        float step = radius * 3;
        // The radius is a quarter of the height, and centres sit three radii apart, which leaves a
        // gap of one radius between dots. Example: height 40, width 200 and 3 pages give radius 10
        // and step 30; the first centre is at (200 - 60) / 2 = 70, and the dots sit at 70, 100 and
        // 130.
        float x = (getWidth() - step * (count - 1)) / 2;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == currentItem ? Color.DKGRAY : Color.GRAY);
            paint.setStyle(i == currentItem ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
        }
    }
}
