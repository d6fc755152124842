/*
 * Button styled as a round floating "+". setColorNormal builds its normal and pressed backgrounds.
 * attachToListView installs a scroll listener that compares each scroll position with the previous
 * one. On a change of direction, the listener calls hide or show.
 */
package br.com.zalridex.meuniver.fab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;

/**
 * Round "+" button floating over a list; it hides while the list scrolls down and shows again
 * when it scrolls up.
 */
public class FloatingActionButton extends Button {

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Text set in the layout is kept; only an empty label becomes "+".
        if (getText().length() == 0) {
            setText("+");
        }
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        setTypeface(Typeface.DEFAULT_BOLD);
        setGravity(Gravity.CENTER);
        setPadding(0, 0, 0, 0);
        setColorNormal(Color.parseColor("#EF697C"));
    }

    /**
     * Fills the round background with the given colour; a pressed button is drawn darker.
     */
    public void setColorNormal(int color) {
        // The pressed colour is the same hue with its HSV value times 0.8 and the same alpha: a
        // value of 1.0 becomes 0.8, and 0.5 becomes 0.4.
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f;
        StateListDrawable fundo = new StateListDrawable();
        // The pressed state is added before the empty state set because StateListDrawable takes
        // the first match, and an empty set matches every state.
        fundo.addState(new int[]{android.R.attr.state_pressed}, circulo(Color.HSVToColor(Color.alpha(color), hsv)));
        fundo.addState(new int[]{}, circulo(color));
        setBackground(fundo);
    }

    private static GradientDrawable circulo(int color) {
        GradientDrawable circulo = new GradientDrawable();
        circulo.setShape(GradientDrawable.OVAL);
        circulo.setColor(color);
        return circulo;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        // INVISIBLE keeps the button's space in the layout, so the views around it do not move
        // when it hides.
        setVisibility(View.INVISIBLE);
    }

    /**
     * Follows the list's scrolling: hidden on scroll down, shown on scroll up.
     */
    public void attachToListView(AbsListView listView) {
        final ScrollDirectionListener direcao = new ScrollDirectionListener() {
            @Override
            public void onScrollDown() {
                hide();
            }

            @Override
            public void onScrollUp() {
                show();
            }
        };
        // setOnScrollListener replaces any scroll listener the list already had.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int mUltimoPrimeiro;
            private int mUltimoTopo;
            // Starts false, so the first upward scroll calls nothing, and the first downward
            // scroll hides the button.
            private boolean mDescendo;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // An empty list has no child 0; its top is then taken as 0.
                View primeira = view.getChildAt(0);
                int topo = primeira == null ? 0 : primeira.getTop();
                // onScroll can repeat without movement; mudou makes such calls change nothing.
                boolean mudou = firstVisibleItem != mUltimoPrimeiro || topo != mUltimoTopo;
                // The list moves down when the first visible row's index grows, or when the same
                // row's top decreases. For example, row 3 with top −20 followed by row 3 with top
                // −40 counts as down.
                boolean descendo = firstVisibleItem > mUltimoPrimeiro
                        || (firstVisibleItem == mUltimoPrimeiro && topo < mUltimoTopo);
                // One call per change of direction, as ScrollDirectionListener says.
                if (mudou && descendo != mDescendo) {
                    mDescendo = descendo;
                    if (descendo) {
                        direcao.onScrollDown();
                    } else {
                        direcao.onScrollUp();
                    }
                }
                // Stored on every call, including calls without a change of direction, so the next
                // comparison is against the latest position.
                mUltimoPrimeiro = firstVisibleItem;
                mUltimoTopo = topo;
            }
        });
    }
}
