/*
 * Single-method callback that hands its implementer a position and a total.
 */
package br.com.zalridex.meuniver.interfaces;

public interface LimitExceededListener {

    void limitExceeded(int position, int total);

}
