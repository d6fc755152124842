/*
 * Draws the dots from the pager's adapter count and redraws when the pager reports a newly
 * selected page.
 */
package br.com.zalridex.meuniver.extras;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Row of dots under a ViewPager, one per page, the current page's dot filled white.
 */
public class PageIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * Stays null until setViewPager; onDraw draws nothing while it is null.
     */
    private ViewPager mViewPager;
    private int mAtual = 0;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PageIndicator(Context context) {
        super(context);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Call after the pager has its adapter. */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // Starts on the pager's current page, because onPageSelected reports only later changes.
        mAtual = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(this);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a pager or an adapter there is no count, so nothing is drawn.
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        int total = mViewPager.getAdapter().getCount();
        // Dot radius is a quarter of the height and centres are three radii apart. With height 40,
        // width 200 and 3 pages, the radius is 10 and the step 30. x is then (200 − 60) / 2 = 70,
        // so the dots are centred at 70, 100 and 130.
        float raio = getHeight() / 4f;
        float passo = raio * 3;
        float x = (getWidth() - passo * (total - 1)) / 2f;
        for (int i = 0; i < total; i++) {
            // 0x80FFFFFF is white at about half alpha.
            mPaint.setColor(i == mAtual ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(x + i * passo, getHeight() / 2f, raio, mPaint);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mAtual = position;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
