package br.com.zalridex.meuniver.extras;

import br.com.zalridex.meuniver.R;

/**
 * Menu item ids gathered as constants. HOME is the platform's up button id, not an app resource.
 */
public class MenusActionBar {

    public static final int ABOUT = R.id.about;
    public static final int ADD = R.id.add;
    public static final int ADD_PERSON = R.id.add_person;
    public static final int HOME = android.R.id.home;
    public static final int DELETE = R.id.delete;
    public static final int EDIT = R.id.edit;
    public static final int HELP = R.id.help;
    public static final int SAVE = R.id.save;
    public static final int SEARCH = R.id.search;
    public static final int SETTINGS = R.id.settings;
    public static final int SHARE = R.id.share;
    public static final int UPDATE = R.id.update;
}
