package br.com.zalridex.meuniver.sliding_tabs;

import androidx.fragment.app.Fragment;

import br.com.zalridex.meuniver.fragments.Frag05Gastos_Tab01Resumo;
import br.com.zalridex.meuniver.fragments.Frag05Gastos_Tab02APagar;
import br.com.zalridex.meuniver.fragments.Frag05Gastos_Tab03Pago;
import br.com.zalridex.meuniver.fragments.Frag05Gastos_Tab04Vencido;
import br.com.zalridex.meuniver.fragments.Frag05Gastos_Tab05Acomp;

/**
 * Pairs a tab title with an index and, on construction, builds five expense-tab fragments.
 * createFragment returns the one at that index.
 */
public class PagerItemGastos {

    private final CharSequence mTitle;
    private final int position;

    private Fragment[] listFragments;

    /**
     * position must be 0 to 4; any other value makes createFragment throw
     * ArrayIndexOutOfBoundsException.
     */
    public PagerItemGastos(int position, CharSequence title) {
        this.mTitle = title;
        this.position = position;

        // All five fragments are created on every construction, even though this object only ever
        // returns one of them.
        listFragments = new Fragment[]{
                Frag05Gastos_Tab01Resumo.newInstance(),
                Frag05Gastos_Tab02APagar.newInstance(),
                Frag05Gastos_Tab03Pago.newInstance(),
                Frag05Gastos_Tab04Vencido.newInstance(),
                new Frag05Gastos_Tab05Acomp()
        };
    }

    public Fragment createFragment() {
        // Repeated calls on the same object return the same fragment instance.
        return listFragments[position];
    }

    public CharSequence getTitle() {
        return mTitle;
    }

}
