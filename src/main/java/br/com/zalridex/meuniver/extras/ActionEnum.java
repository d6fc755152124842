/*
 * Names one of two actions, INCREMENT or DECREMENT, for callers to choose between.
 */
package br.com.zalridex.meuniver.extras;

public enum ActionEnum {
    INCREMENT, DECREMENT
}
