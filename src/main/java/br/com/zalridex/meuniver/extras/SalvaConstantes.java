package br.com.zalridex.meuniver.extras;

import java.util.Locale;

/**
 * Values shared by the screens while the app runs.
 */
public class SalvaConstantes {

    /** Colour of the action bars; starts at colorPrimary (#EC304A) until MainActivity reads the saved one. */
    public static int COR_ACTION_BAR = -1298358;

    /** Locale whose currency formats the expenses. */
    public static Locale MEU_LOCAL_MOEDA = Locale.getDefault();

    /** Name and date typed in the intro, stored by IntroActivity. */
    public static String ANIVERSARIO_NOME = "";
    public static String ANIVERSARIO_DATA = "";
}
