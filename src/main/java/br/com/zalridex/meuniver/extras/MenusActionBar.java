/*
 * Collects the menu item ids under short constant names, so option-item handlers compare against
 * one place. All but HOME come from the app's R.id.
 */
package br.com.zalridex.meuniver.extras;

import br.com.zalridex.meuniver.R;

public class MenusActionBar {

    public static final int ABOUT = R.id.menu_about;
    public static final int ADD = R.id.menu_add;
    public static final int ADD_PERSON = R.id.menu_add_person;
    /**
     * The platform id that the action bar's Up button reports.
     */
    public static final int HOME = android.R.id.home;
    public static final int DELETE = R.id.menu_delete;
    public static final int EDIT = R.id.menu_edit;
    public static final int HELP = R.id.menu_help;
    public static final int SAVE = R.id.menu_save;
    public static final int SEARCH = R.id.menu_search;
    public static final int SETTINGS = R.id.menu_settings;
    public static final int SHARE = R.id.menu_share;
    public static final int UPDATE = R.id.menu_update;
}
