package br.com.zalridex.meuniver.sliding_tabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Tab strip for a ViewPager: one tab per page title, with an indicator under the selected tab.
 * A tab click shows its page; a page change moves the indicator and scrolls the strip to it.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final TabStrip mTabStrip;
    private ViewPager mViewPager;
    private boolean mDistributeEvenly;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // The strip fills the width, so tabs of equal weight share the whole width.
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * With true, the tabs share the width equally; otherwise each tab keeps its text's width.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    /**
     * Indicator colours, used in turn by the tabs (one colour serves all).
     */
    public void setSelectedIndicatorColors(int... colors) {
        mTabStrip.mCores = colors;
        mTabStrip.invalidate();
    }

    /**
     * Builds one tab per page title of the pager's adapter; call it after the pager has its adapter.
     */
    public void setViewPager(ViewPager viewPager) {
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        if (viewPager == null) {
            return;
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mTabStrip.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                mTabStrip.onPageScrolled(position, 0f);
                selecionaTab(position);
            }
        });
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = criaTab(adapter.getPageTitle(i));
            final int posicao = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(posicao);
                }
            });
            LinearLayout.LayoutParams lp = mDistributeEvenly
                    ? new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mTabStrip.addView(tab, lp);
        }
        mTabStrip.onPageScrolled(viewPager.getCurrentItem(), 0f);
        selecionaTab(viewPager.getCurrentItem());
    }

    private TextView criaTab(CharSequence titulo) {
        TextView tab = new TextView(getContext());
        tab.setText(titulo);
        tab.setGravity(Gravity.CENTER);
        tab.setTextColor(Color.WHITE);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setTypeface(Typeface.DEFAULT_BOLD);
        tab.setAllCaps(true);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        tab.setPadding(padding, padding, padding, padding);
        return tab;
    }

    private void selecionaTab(int position) {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            View tab = mTabStrip.getChildAt(i);
            tab.setSelected(i == position);
            // Unselected tabs are dimmed, so the selected one stands out.
            tab.setAlpha(i == position ? 1f : 0.7f);
        }
        View selecionada = mTabStrip.getChildAt(position);
        if (selecionada != null) {
            smoothScrollTo(selecionada.getLeft() - (getWidth() - selecionada.getWidth()) / 2, 0);
        }
    }

    /**
     * Row of tabs that draws the indicator under the selected tab.
     */
    private static class TabStrip extends LinearLayout {

        private final Paint mPaint = new Paint();
        private final int mAlturaIndicador;
        private int[] mCores = {Color.WHITE};
        private int mPosicao;
        private float mDeslocamento;

        TabStrip(Context context) {
            super(context);
            setWillNotDraw(false);
            mAlturaIndicador = (int) (3 * getResources().getDisplayMetrics().density);
        }

        void onPageScrolled(int position, float offset) {
            mPosicao = position;
            mDeslocamento = offset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View tab = getChildAt(mPosicao);
            if (tab == null) {
                return;
            }
            int esquerda = tab.getLeft();
            int direita = tab.getRight();
            View proxima = getChildAt(mPosicao + 1);
            if (proxima != null && mDeslocamento > 0f) {
                esquerda += (int) (mDeslocamento * (proxima.getLeft() - esquerda));
                direita += (int) (mDeslocamento * (proxima.getRight() - direita));
            }
            mPaint.setColor(mCores[mPosicao % mCores.length]);
            canvas.drawRect(esquerda, getHeight() - mAlturaIndicador, direita, getHeight(), mPaint);
        }
    }
}
