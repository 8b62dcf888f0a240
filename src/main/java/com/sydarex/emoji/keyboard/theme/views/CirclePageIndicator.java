/*
 * A custom View draws one dot per adapter page, centred on a row, with the current page in the
 * selected colour. setViewPager must be called first; until then, or while the pager has no
 * adapter, nothing is drawn. Once attached, the indicator is the pager's page listener. It keeps
 * currentPage itself and redraws on selection, then hands every callback on to the outer listener
 * if one is set.
 */
package com.sydarex.emoji.keyboard.theme.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.sydarex.emoji.keyboard.theme.R;

/**
 * Draws one circle per page of its ViewPager, the current page filled. It takes the pager's page
 * change listener and hands every change on to the listener given by setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedPaint.setColor(getResources().getColor(R.color.indicator_selected));
        unselectedPaint.setColor(getResources().getColor(R.color.indicator_unselected));
        // Radius is 4 dp turned into pixels once, at construction; for example, density 2 gives 8
        // px.
        radius = 4 * getResources().getDisplayMetrics().density;
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // This claims the pager's single listener slot and replaces any listener set there before,
        // which is why outside code must register through setOnPageChangeListener here.
        pager.setOnPageChangeListener(this);
        // Reading the current item now makes the right dot filled before any page change fires.
        currentPage = pager.getCurrentItem();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        // Centres spacing is four radii, leaving a gap of two radii between dots. With width 100,
        // radius 8 and 2 pages: step 32, the first x is (100 - 32) / 2 = 34, the second 66. With 0
        // pages the loop draws nothing.
        float step = radius * 4;
        float x = (getWidth() - step * (count - 1)) / 2;
        for (int page = 0; page < count; page++) {
            canvas.drawCircle(x + page * step, getHeight() / 2f, radius,
                    page == currentPage ? selectedPaint : unselectedPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Only a selection moves the filled dot. Scroll offsets are passed on but do not change
        // the drawing.
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
