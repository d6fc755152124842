/*
 * Callback pair for reporting that scrolling went down or up.
 */
package br.com.zalridex.meuniver.fab;

public interface ScrollDirectionListener {
    void onScrollDown();
    void onScrollUp();
}
