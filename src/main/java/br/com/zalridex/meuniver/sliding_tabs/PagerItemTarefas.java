/*
 * Pairs a tab title with one of the two task-list fragments, chosen by the position given to the
 * constructor. Each instance builds both fragments, but it only hands out the one at its position.
 */
package br.com.zalridex.meuniver.sliding_tabs;

import androidx.fragment.app.Fragment;

import br.com.zalridex.meuniver.fragments.Frag02TarefasConcluidas;
import br.com.zalridex.meuniver.fragments.Frag02TarefasPendentes;

public class PagerItemTarefas {

    private final CharSequence mTitle;
    /**
     * Used as the index into listFragments, so only 0 or 1 is valid; any other value makes
     * createFragment throw ArrayIndexOutOfBoundsException.
     */
    private final int position;

    private Fragment[] listFragments;

    public PagerItemTarefas(int position, CharSequence title) {
        this.mTitle = title;
        this.position = position;

        // Position 0 is the pending tab, 1 the done tab.
        listFragments = new Fragment[]{
                Frag02TarefasPendentes.newInstance(),
                Frag02TarefasConcluidas.newInstance()
        };
    }

    /**
     * Returns the same instance on every call.
     */
    public Fragment createFragment() {
        return listFragments[position];
    }

    public CharSequence getTitle() {
        return mTitle;
    }

}
