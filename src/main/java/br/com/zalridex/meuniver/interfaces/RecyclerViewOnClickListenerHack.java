/*
 * Callback pair for a list item's plain click and long press, each passing the touched view and
 * the item's position.
 */
package br.com.zalridex.meuniver.interfaces;

import android.view.View;

/**
 * Custom implementation of an OnItemClickListener
 */

public interface RecyclerViewOnClickListenerHack {

    void onClickListener(View view, int position);

    void onLongPressClickListener(View view, int position);
    
}
