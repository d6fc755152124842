/*
 * Runs the app's main screen. It reads counts of pending tasks, suppliers and guests from the app
 * database, applies the saved party color to the action bar and status bar, and builds a
 * MaterialDrawer side menu whose items swap fragments inside R.id.rl_fragment_container. Drawer
 * clicks, the optional "fragment" intent extra and the back button all drive one piece of state,
 * mItemDrawerSelected, which records the screen on display and decides where back goes. A purchase
 * flag read at creation is checked again on each resume so the remove-ads entry can be dropped
 * once a purchase becomes active. The class also serves the premium library as a banner host and
 * relaunch listener, and it asks for runtime permissions when a relaunch completes.
 */
package br.com.zalridex.meuniver;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import br.com.zalridex.meuniver.activities.Configuracoes;
import br.com.zalridex.meuniver.extras.DbHelper;
import br.com.zalridex.meuniver.extras.AppContext;
import br.com.zalridex.meuniver.extras.PhUtils;
import br.com.zalridex.meuniver.extras.SalvaConstantes;
import br.com.zalridex.meuniver.fragments.Frag00Inicio;
import br.com.zalridex.meuniver.fragments.Frag01Convidados_ViewPagerFragment;
import br.com.zalridex.meuniver.fragments.Frag02Tarefas_ViewPagerFragment;
import br.com.zalridex.meuniver.fragments.Frag03Fornecedores;
import br.com.zalridex.meuniver.fragments.Frag04BuscarFornecedores;
import br.com.zalridex.meuniver.fragments.Frag05Gastos_ViewPagerFragment;
import br.com.zalridex.meuniver.fragments.Frag06Anotacoes;
import br.com.zalridex.meuniver.fragments.Frag07Calculadora;
import br.com.zalridex.meuniver.fragments.Frag08FeedFanpage;
import br.com.zalridex.meuniver.fragments.Frag09MeuNiver15;
import br.com.zalridex.meuniver.fragments.Frag10FaleConosco;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.accountswitcher.AccountHeader;
import com.mikepenz.materialdrawer.accountswitcher.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.zipoapps.premiumhelper.PremiumHelper;
import com.zipoapps.premiumhelper.ui.relaunch.OnRelaunchListener;
import com.zipoapps.premiumhelper.ui.relaunch.RelaunchResult;
import com.zipoapps.premiumhelper.util.BannerVisibilityHandler;

import timber.log.Timber;

/**
 * Implements the premium library callbacks: OnRelaunchListener for onRelaunchComplete, and
 * BannerActivity so BannerVisibilityHandler can reach the banner view, the drawer layout and the
 * purchase state through the getters at the bottom.
 */
public class MainActivity extends AppCompatActivity implements OnRelaunchListener, BannerVisibilityHandler.BannerActivity {
    /**
     * Built once in onCreate. onResume, setFragmentList, onBackPressed and getDrawerLayout use it
     * without null checks, so they rely on onCreate having finished first.
     */
    public Drawer navigationDrawerLeft;
    public Toolbar mToolbar;
    /**
     * Index of the screen now on display, updated on each fragment swap. 0 means the home
     * fragment, and onBackPressed also treats -4 as a special value that leads back to supplier
     * search instead of home.
     */
    public int mItemDrawerSelected = 0;
    /**
     * Starting screen used in onCreate when the intent carries no "fragment" extra.
     * setLastPosition overwrites it with whichever position gets opened there.
     */
    private int ultimaPosicaoMenu = 0;
    /**
     * Opened in onCreate and closed there again before the drawer is built, so only code that runs
     * before that close may query through this field.
     */
    private SQLiteDatabase bancoDados = null;
    /**
     * Set by buscarDadosCorNiver, then read and closed by mudarCorActionBar. It is meant to live
     * only between those two calls.
     */
    private Cursor cursorCorActionBar;
    /**
     * Current theme color. It starts from SalvaConstantes.COR_ACTION_BAR and is replaced by the
     * stored color when one exists. The themed drawer items and the darkened status bar color all
     * derive from it.
     */
    private int cor = SalvaConstantes.COR_ACTION_BAR;
    private static final int PERMISSION_REQUEST_CODE = 1234;
    /**
     * Purchase state taken at creation. onResume compares it with the live state to detect a
     * purchase made while the activity was in the background.
     */
    private boolean isPremium = false;

    //Criação do Menu
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The shared-element exit transition is set before super.onCreate and setContentView, so
        // the window already carries it before any content is attached.
        Transition transition = TransitionInflater.from(this).inflateTransition(R.transition.transitions);
        getWindow().setSharedElementExitTransition(transition);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        mToolbar = (Toolbar) findViewById(R.id.tb_main);
        mToolbar.setTitle(getString(R.string.meu_niver));
        mToolbar.setTitleTextColor(Color.WHITE);
        // Must come before mudarCorActionBar, which paints the background through
        // getSupportActionBar() and needs the toolbar installed as the action bar.
        setSupportActionBar(mToolbar);

        isPremium = hasActivePurchase();

        //abre o banco e cria a tabela da cor do aniversário
        bancoDados = DbHelper.getDb(this);
        // Creates the color table on first run, so the query in buscarDadosCorNiver finds a table
        // (possibly empty) instead of failing.
        bancoDados.execSQL("CREATE TABLE IF NOT EXISTS ANIVERSARIO_COR (_id INTEGER PRIMARY KEY, aniversario_cor TEXT);");

        //Aramazena o numero de tarefas pendentes para colocar no contador das tarefas
        Cursor cursorTotalTarefas = bancoDados.rawQuery("SELECT DISTINCT _id FROM TAREFA Where TAREFA_CHECK = 0 ;", null);
        // Counts the distinct ids of rows with TAREFA_CHECK = 0. That count becomes the badge text
        // on the tasks item.
        int totalTarefas = cursorTotalTarefas.getCount();

        //Aramazena o numero de fornecedores para colocar no contador dos fornecedores
        Cursor cursorTotalFornecedores = bancoDados.rawQuery("SELECT DISTINCT _id FROM FORNECEDOR;", null);
        // Number of distinct supplier ids, later shown as the suppliers badge.
        int totalFornecedores = cursorTotalFornecedores.getCount();

        //Armazena a quantidade de convidados marcados
        int qtdFamilias;
        int qtdCriancas = 0;
        int qtdAcompanhantes = 0;
        int totalConvidados;

        // The guest total is rows plus companions plus children. For example, 10 rows whose
        // convidado_qtd_acompanhantes sum to 5 and whose convidado_convite_situacao sum to 3 give
        // 18, shown as 18 followed by 10 families and 3 children in parentheses.
        Cursor cursorConvidados = bancoDados.rawQuery("SELECT DISTINCT _id FROM CONVIDADO", null);
        // SUM without GROUP BY yields exactly one row, so moveToFirst succeeds even on an empty
        // table. There SUM gives NULL, which getInt reads as 0, leaving the total equal to the row
        // count.
        Cursor cursorQtdAcomp = bancoDados.rawQuery("SELECT  SUM(convidado_qtd_acompanhantes) as qtd_acomp from CONVIDADO", null);
        cursorQtdAcomp.moveToFirst();
        Cursor cursorQtdCrianca = bancoDados.rawQuery("SELECT  SUM(convidado_convite_situacao) as qtd_crianca from CONVIDADO", null);
        cursorQtdCrianca.moveToFirst();

        // The alias is always part of the result columns, so this check passes whenever the query
        // itself returned a cursor.
        if (cursorQtdAcomp.getColumnIndex("qtd_acomp")!=-1){
            qtdAcompanhantes = cursorQtdAcomp.getInt(cursorQtdAcomp.getColumnIndex("qtd_acomp"));
        }

        if (cursorQtdCrianca.getColumnIndex("qtd_crianca")!=-1){
            qtdCriancas = cursorQtdCrianca.getInt(cursorQtdCrianca.getColumnIndex("qtd_crianca"));
        }

        totalConvidados = cursorConvidados.getCount() + qtdAcompanhantes + qtdCriancas;
        // The row count doubles as the family count shown in the guest item description.
        qtdFamilias = cursorConvidados.getCount();
        // All five cursors are closed before the database is closed further down.
        cursorTotalTarefas.close();
        cursorTotalFornecedores.close();
        cursorConvidados.close();
        cursorQtdAcomp.close();
        cursorQtdCrianca.close();

        // Runs while bancoDados is still open. If it ran after the close, the query in
        // buscarDadosCorNiver would throw, be caught, and the default color from SalvaConstantes
        // would be used instead.
        mudarCorActionBar();

        //fecha banco
        bancoDados.close();

        // Header Drawer
        AccountHeader headerDrawer = new AccountHeaderBuilder()
                .withActivity(this)
                .withCompactStyle(true)
                .withSavedInstance(savedInstanceState)
                .withThreeSmallProfileImages(false)
                .withHeaderBackground(R.drawable.background_tc)
                .build();

        // Transformar cor em um HSV
        float[] hsv = new float[3]; // vetor para os 3 valores de HSV
        // Darkens the theme color for the status bar by scaling the HSV value by 0.88. A color at
        // full brightness 1.0 drops to 0.88, while hue and saturation stay the same.
        Color.colorToHSV(cor, hsv);

        // Diminuindo o valor (brilho)
        hsv[2] *= 0.88f;

        // Convertendo de volta para uma cor RGB
        int corBackground = Color.HSVToColor(hsv);

        // Create the Drawer Left
        navigationDrawerLeft = new DrawerBuilder()
                .withActivity(this)
                .withToolbar(mToolbar)
                .withStatusBarColor(corBackground)
                .withDisplayBelowToolbar(false)
                .withActionBarDrawerToggleAnimated(true)
                .withActionBarDrawerToggle(true)
                .withSavedInstance(savedInstanceState)
                .withSelectedItem(0)
                .withAccountHeader(headerDrawer)
                .build();

        //Cria os itens do menu
        navigationDrawerLeft.addItem(

                new PrimaryDrawerItem()
                        .withName(getString(R.string.meu_niver))
                        .withSelectedColor(android.R.color.transparent)
                        .withSelectedTextColor(cor)
                        .withTintSelectedIcon(true)
                        .withSelectedIconColor(cor)
                        .withIdentifier(0)
                        .withIcon(R.drawable.ic_meuniver_menu_grey));

        // Guest item description: total heads first, then in parentheses the number of guest rows
        // labelled as families and the summed children count.
        navigationDrawerLeft.addItem(

                new PrimaryDrawerItem()
                        .withName(getString(R.string.meus_convidados))
                        .withDescription(totalConvidados+" ("+qtdFamilias+" " + AppContext.getContext().getString(R.string.ph__famlias_)+" "+qtdCriancas+" "+ getString(R.string.crian_as) + ") ")
                        .withSelectedColor(android.R.color.transparent)
                        .withSelectedTextColor(cor)
                        .withTintSelectedIcon(true)
                        .withSelectedIconColor(cor)
                        .withIdentifier(1)
                        .withIcon(R.drawable.ic_group_grey));

        // The badge shows the pending task count as text, so zero pending tasks still displays
        // "0".
        navigationDrawerLeft.addItem(


                new PrimaryDrawerItem()
                        .withName(getString(R.string.minhas_tarefas))
                        .withSelectedColor(android.R.color.transparent)
                        .withSelectedTextColor(cor)
                        .withTintSelectedIcon(true)
                        .withSelectedIconColor(cor)
                        .withBadge(totalTarefas + "")
                        .withIdentifier(2)
                        .withIcon(R.drawable.ic_checkbox_multiple_grey));

        navigationDrawerLeft.addItem(

                new PrimaryDrawerItem()
                        .withName(getString(R.string.meus_fornecedores))
                        .withSelectedColor(android.R.color.transparent)
                        .withSelectedTextColor(cor)
                        .withTintSelectedIcon(true)
                        .withSelectedIconColor(cor)
                        .withBadge(totalFornecedores+"")
                        .withIdentifier(3)
                        .withIcon(R.drawable.ic_work_grey)
        );


        // Dividers take up entries in the drawer list like any other item. This matters because
        // the click listener below branches on list position.
        navigationDrawerLeft.addItem(new DividerDrawerItem());

        navigationDrawerLeft.addItem(

                new PrimaryDrawerItem()
                        .withName(getString(R.string.controle_gastos))
                        .withSelectedColor(android.R.color.transparent)
                        .withSelectedTextColor(cor)
                        .withTintSelectedIcon(true)
                        .withSelectedIconColor(cor)
                        .withIdentifier(5)
                        .withIcon(R.drawable.ic_coins_black));



        navigationDrawerLeft.addItem(

                new PrimaryDrawerItem()
                        .withName(getString(R.string.anotacoes))
                        .withSelectedColor(android.R.color.transparent)
                        .withSelectedTextColor(cor)
                        .withTintSelectedIcon(true)
                        .withSelectedIconColor(cor)
                        .withIdentifier(6)
                        .withIcon(R.drawable.ic_txt_grey)

        );

        navigationDrawerLeft.addItem(


                new PrimaryDrawerItem()
                        .withName(getString(R.string.calculadora))
                        .withSelectedColor(android.R.color.transparent)
                        .withSelectedTextColor(cor)
                        .withTintSelectedIcon(true)
                        .withSelectedIconColor(cor)
                        .withIdentifier(7)
                        .withIcon(R.drawable.ic_food_grey)
        );

        navigationDrawerLeft.addItem(new DividerDrawerItem());



        // Share and settings use the secondary text color resource when selected, rather than the
        // theme color.
        navigationDrawerLeft.addItem(


                new PrimaryDrawerItem()
                        .withName(getString(R.string.share))
                        .withSelectedColor(android.R.color.transparent)
                        .withSelectedTextColorRes(R.color.colorSecondaryText)
                        .withTintSelectedIcon(true)
                        .withSelectedIconColorRes(R.color.colorSecondaryText)
                        .withIdentifier(12)
                        .withIcon(R.drawable.ic_share_black));



        navigationDrawerLeft.addItem(

                new PrimaryDrawerItem()
                        .withName(getString(R.string.configuracoes))
                        .withSelectedColor(android.R.color.transparent)
                        .withSelectedTextColorRes(R.color.colorSecondaryText)
                        .withTintSelectedIcon(true)
                        .withSelectedIconColorRes(R.color.colorSecondaryText)
                        .withIdentifier(13)
                        .withIcon(R.drawable.ic_settings_grey));

        // Added last and only for users without an active purchase. onResume relies on it being
        // the final item when it removes it after a purchase.
        if (!hasActivePurchase()) {
            navigationDrawerLeft.addItem(
                    new PrimaryDrawerItem()
                            .withName(getString(R.string.remove_ads))
                            .withSelectedColor(android.R.color.transparent)
                            .withSelectedTextColor(cor)
                            .withTintSelectedIcon(true)
                            .withSelectedIconColor(cor)
                            .withIdentifier(33)
                            .withIcon(R.drawable.ic_remove_ads));
        }

        // Dispatches on the position the drawer passes rather than on item identifiers, except for
        // the remove-ads entry, which is matched by identifier 33. Fragment branches replace the
        // container, copy the clicked item's name into the toolbar and store the position in
        // mItemDrawerSelected. The share, settings and premium branches leave the title and the
        // stored position untouched.
        navigationDrawerLeft.setOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
            @Override
            public boolean onItemClick(AdapterView<?> parent, View view, int position, long id, IDrawerItem drawerItem) {
                // A fresh fragment instance is created on each click, so the screen restarts even
                // when the same item is clicked again.
                FragmentManager fragmentManager = getSupportFragmentManager();
                if (position == 0) {
                    fragmentManager.beginTransaction().replace(R.id.rl_fragment_container, new Frag00Inicio()).commit();
                    mToolbar.setTitle(((PrimaryDrawerItem) drawerItem).getName());
                    mItemDrawerSelected = position;

                }  else if (position == 1) {
                    fragmentManager.beginTransaction().replace(R.id.rl_fragment_container, new Frag01Convidados_ViewPagerFragment()).commit();
                    mToolbar.setTitle(((PrimaryDrawerItem) drawerItem).getName());
                    mItemDrawerSelected = position;

               } else if (position == 2) {
                    fragmentManager.beginTransaction().replace(R.id.rl_fragment_container, new Frag02Tarefas_ViewPagerFragment()).commit();
                    mToolbar.setTitle(((PrimaryDrawerItem) drawerItem).getName());
                    mItemDrawerSelected = position;

               } else if (position == 3) {
                    fragmentManager.beginTransaction().replace(R.id.rl_fragment_container, new Frag03Fornecedores()).commit();
                    mToolbar.setTitle(((PrimaryDrawerItem) drawerItem).getName());
                    mItemDrawerSelected = position;

               } else if (position == 4) {
                    fragmentManager.beginTransaction().replace(R.id.rl_fragment_container, new Frag04BuscarFornecedores()).commit();
                    mToolbar.setTitle(((PrimaryDrawerItem) drawerItem).getName());
                    mItemDrawerSelected = position;

               } else if (position == 5) {
                    fragmentManager.beginTransaction().replace(R.id.rl_fragment_container, new Frag05Gastos_ViewPagerFragment()).commit();
                    mToolbar.setTitle(((PrimaryDrawerItem) drawerItem).getName());
                    mItemDrawerSelected = position;

               } else if (position == 6) {
                    fragmentManager.beginTransaction().replace(R.id.rl_fragment_container, new Frag06Anotacoes()).commit();
                    mToolbar.setTitle(((PrimaryDrawerItem) drawerItem).getName());
                    mItemDrawerSelected = position;

               } else if (position == 7) {
                    fragmentManager.beginTransaction().replace(R.id.rl_fragment_container, new Frag07Calculadora()).commit();
                    mToolbar.setTitle(((PrimaryDrawerItem) drawerItem).getName());
                    mItemDrawerSelected = position;

               } else if (position == 8) {
                    fragmentManager.beginTransaction().replace(R.id.rl_fragment_container, new Frag08FeedFanpage()).commit();
                    mToolbar.setTitle(((PrimaryDrawerItem) drawerItem).getName());
                    mItemDrawerSelected = position;

               } else if (position == 9) {

                   // Sharing goes through PhUtils and does not change the current fragment or the
                   // stored position.
                   PhUtils.shareMyApp(MainActivity.this);

               } else if (position == 10) {
                   // The settings screen opens with NEW_TASK and CLEAR_TASK. This clears the
                   // current task, so this activity is removed when Configuracoes starts.
                   Intent intent = new Intent(MainActivity.this, Configuracoes.class);
                   intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                   startActivity(intent);

               } else if (drawerItem != null && drawerItem.getIdentifier() == 33) {
                   // The string is passed to PhUtils as the source tag of this premium offering.
                   PhUtils.showPremiumOffering(MainActivity.this, "drawer-become-premium");

               }

                // Returning false tells MaterialDrawer the click was not consumed, so its default
                // handling, which closes the drawer, still runs.
                return false;
            }
        });


        // Hides only the scrollbar of the drawer's list; scrolling still works.
        navigationDrawerLeft.getListView().setVerticalScrollBarEnabled(false);

        // After a recreation the home fragment is always loaded, and mItemDrawerSelected keeps its
        // initial 0, so the back button treats the screen as home.
        if (savedInstanceState != null) {

            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.rl_fragment_container, new Frag00Inicio()).commit();

        } else {

            // Fragment inicial pode vir pela intent
            Intent intent = getIntent();
            // The extra is a decimal string naming a setFragmentList case; for example "2" opens
            // tasks. Integer.parseInt throws NumberFormatException for any text that is not a
            // number.
            String intentBD = intent.getStringExtra("fragment");


            if (intentBD != null) {
                // The position is recorded first, then opened, so ultimaPosicaoMenu matches the
                // screen shown.
                setLastPosition(Integer.parseInt(intentBD));
                setFragmentList(Integer.parseInt(intentBD));

            } else {
                // Without an extra, ultimaPosicaoMenu is still 0 here, so the home screen opens.
                setLastPosition(ultimaPosicaoMenu);
                setFragmentList(ultimaPosicaoMenu);
            }

        }

        // Marca a introdução como concluída
        PremiumHelper.getInstance().setIntroComplete(true);

       // Handler to make banner visible
        BannerVisibilityHandler.INSTANCE.attachHandlerToActivity(this);




    }

    //está função e usada para atualizar os icones do drawer menu sem fechar e abrir novamente.
    @Override
    public void onResume() {
        super.onResume();
        // Fires only on the change from not premium to premium, so the drawer item is removed at
        // most once per activity instance.
        if (!isPremium && hasActivePurchase()) {

            isPremium = true;
            try {
                // Removes the last drawer item by index. That item is the remove-ads entry,
                // because onCreate added it last when the user had no purchase. Any failure is
                // logged through Timber and otherwise ignored.
                navigationDrawerLeft.removeItem(navigationDrawerLeft.getDrawerItems().size() - 1);

            } catch (Exception e) {
                Timber.e(e);

            }
        }
    }


    /**
     * Lets other code set the screen marker directly, including the value -4 that onBackPressed
     * handles specially.
     */
    public void setItemDrawerSelected(int item) {
        mItemDrawerSelected = item;
    }

    /**
     * Only stores the value. Nothing is opened until setFragmentList is called.
     */
    public void setLastPosition(int position) {
        ultimaPosicaoMenu = position;
    }

    //Muda a classe do fragment
    private void setFragmentList(int position) {

        FragmentManager fragmentManager = getSupportFragmentManager();

        // Each case selects the drawer item by identifier, replaces the fragment, sets the title
        // from a fixed string resource and records the position. Positions with no case, such as
        // 10, change nothing. Example: 5 shows Frag05Gastos_ViewPagerFragment with the
        // controle_gastos title.
        switch (position) {

            case 0:
                // Here the title comes from string resources rather than from the clicked item,
                // unlike the click listener.
                navigationDrawerLeft.setSelectionByIdentifier(0);
                fragmentManager.beginTransaction().replace(R.id.rl_fragment_container, new Frag00Inicio()).commit();
                mToolbar.setTitle(getString(R.string.meu_niver));
                mItemDrawerSelected = 0;
                break;

            case 1:
                navigationDrawerLeft.setSelectionByIdentifier(1);
                fragmentManager.beginTransaction().replace(R.id.rl_fragment_container, new Frag01Convidados_ViewPagerFragment()).commit();
                mToolbar.setTitle(getString(R.string.meus_convidados));
                mItemDrawerSelected = 1;
                break;

            case 2:
                navigationDrawerLeft.setSelectionByIdentifier(2);
                fragmentManager.beginTransaction().replace(R.id.rl_fragment_container, new Frag02Tarefas_ViewPagerFragment()).commit();
                mToolbar.setTitle(getString(R.string.minhas_tarefas));
                mItemDrawerSelected = 2;
                break;

            case 3:
                navigationDrawerLeft.setSelectionByIdentifier(3);
                fragmentManager.beginTransaction().replace(R.id.rl_fragment_container, new Frag03Fornecedores()).commit();
                mToolbar.setTitle(getString(R.string.meus_fornecedores));
                mItemDrawerSelected = 3;
                break;

            case 4:
                navigationDrawerLeft.setSelectionByIdentifier(4);
                fragmentManager.beginTransaction().replace(R.id.rl_fragment_container, new Frag04BuscarFornecedores()).commit();
                mToolbar.setTitle(getString(R.string.buscar_fornecedores));
                mItemDrawerSelected = 4;
                break;

            case 5:
                navigationDrawerLeft.setSelectionByIdentifier(5);
                fragmentManager.beginTransaction().replace(R.id.rl_fragment_container, new Frag05Gastos_ViewPagerFragment()).commit();
                mToolbar.setTitle(getString(R.string.controle_gastos));
                mItemDrawerSelected = 5;
                break;

            case 6:
                navigationDrawerLeft.setSelectionByIdentifier(6);
                fragmentManager.beginTransaction().replace(R.id.rl_fragment_container, new Frag06Anotacoes()).commit();
                mToolbar.setTitle(getString(R.string.anotacoes));
                mItemDrawerSelected = 6;
                break;

            case 7:
                navigationDrawerLeft.setSelectionByIdentifier(7);
                fragmentManager.beginTransaction().replace(R.id.rl_fragment_container, new Frag07Calculadora()).commit();
                mToolbar.setTitle(getString(R.string.calculadora));
                mItemDrawerSelected = 7;
                break;

            case 8:

                navigationDrawerLeft.setSelectionByIdentifier(8);
                fragmentManager.beginTransaction().replace(R.id.rl_fragment_container, new Frag08FeedFanpage()).commit();
                mToolbar.setTitle(getString(R.string.feed_fanpage));
                mItemDrawerSelected = 8;

                break;

            case 9:

                navigationDrawerLeft.setSelectionByIdentifier(9);
                fragmentManager.beginTransaction().replace(R.id.rl_fragment_container, new Frag09MeuNiver15()).commit();
                mToolbar.setTitle(getString(R.string.ver_anuncio));
                mItemDrawerSelected = 9;
                break;

            case 11:
                navigationDrawerLeft.setSelectionByIdentifier(11);
                fragmentManager.beginTransaction().replace(R.id.rl_fragment_container, new Frag10FaleConosco()).commit();
                mToolbar.setTitle(getString(R.string.fale_conosco));
                mItemDrawerSelected = 11;
                break;
        }
    }

    //Muda a cor do ActionBar
    public void mudarCorActionBar() {

        // Depends on buscarDadosCorNiver leaving cursorCorActionBar on its first row when it
        // returns true.
        if (buscarDadosCorNiver()) {

            // pega a posição da coluna
            int posicao = cursorCorActionBar.getColumnIndex("aniversario_cor");
            // The column is declared TEXT but read with getInt, so the stored value is converted
            // to an integer by SQLite when it is read.
            cor = cursorCorActionBar.getInt(posicao);
            // Writes the loaded color back to SalvaConstantes, so other code reading that field
            // sees the same color.
            SalvaConstantes.COR_ACTION_BAR = cor;
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(cor));

        } else {
            // With no stored row, or when the query failed, the value already in SalvaConstantes
            // is kept and applied.
            cor = SalvaConstantes.COR_ACTION_BAR;
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(cor));
        }
        // Closes the cursor left by buscarDadosCorNiver. The field is null only if no query in
        // this instance has returned a cursor.
        if (cursorCorActionBar != null) cursorCorActionBar.close();
    }

    /**
     * Returns true and leaves cursorCorActionBar on the first row when the table has at least one
     * row. Returns false for an empty table or for any exception, such as a closed database. With
     * several rows, only the first row's color is used.
     */
    private boolean buscarDadosCorNiver() {
        String[] colunas;
        try {

            colunas = new String[]{"aniversario_cor"};
            String bAniversario = "ANIVERSARIO_COR";
            cursorCorActionBar = bancoDados.query(bAniversario, colunas, null, null, null, null, null, null);

            if (cursorCorActionBar.getCount() != 0) {
                cursorCorActionBar.moveToFirst();
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            return false;
        }


    }

    /**
     * Works in two stages. If none of storage write, fine location, coarse location and phone
     * state is granted, it asks for those four plus contacts, Wi-Fi change, camera and usage stats
     * in one request with code 123. Otherwise it handles only the first of the four that is still
     * missing, in that order. When a rationale should be shown, it shows a toast and opens this
     * app's details settings with request code 789; otherwise it requests that single permission.
     */
    public void checkPermissionsOK() {
        //verifica se tem permissoes
        //se não tiver ele pede
        if (ActivityCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.READ_CONTACTS,
                            Manifest.permission.CHANGE_WIFI_STATE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.PACKAGE_USAGE_STATS}
                    , 123);

        }else {
            if (ActivityCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Permission is not granted
                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(this, AppContext.getContext().getString(R.string.ph_por_favor_conceda_as_p), Toast.LENGTH_LONG).show();
                    // Builds a package URI from this app's package name, which points the settings
                    // screen at this app's own page.
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // setFlags replaces the NEW_TASK flag added just before, so the intent ends up
                    // carrying only CLEAR_TOP.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, 789);
                } else {
                    // No explanation needed, we can request the permission.
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
                }
            }else if(ActivityCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Permission is not granted
                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_FINE_LOCATION)) {
                    Toast.makeText(this, AppContext.getContext().getString(R.string.ph_por_favor_conceda_as_p), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, 789);
                } else {
                    // No explanation needed, we can request the permission.
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 123);
                }
            }else if(ActivityCompat.checkSelfPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    Toast.makeText(this, AppContext.getContext().getString(R.string.ph_por_favor_conceda_as_p), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, 789);
                } else {
                    // No explanation needed, we can request the permission.
                    requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 123);
                }
            }else if(ActivityCompat.checkSelfPermission(this,Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // Permission is not granted
                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_PHONE_STATE)) {
                    Toast.makeText(this, AppContext.getContext().getString(R.string.ph_por_favor_conceda_as_p), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, 789);
                } else {
                    // No explanation needed, we can request the permission.
                    requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 123);
                }
            }
        }
    }

    /**
     * Example: from tasks (2), back goes home and sets 0. From -4 it goes to supplier search and
     * sets 4, so a second press then goes home. From home (0) the activity finishes.
     */
    @Override
    public void onBackPressed() {

       //Clicar Voltar no aparelho

       if (mItemDrawerSelected != 0 && mItemDrawerSelected != -4) {

           // Selects the home item by identifier so the drawer highlight matches the fragment
           // being loaded.
           navigationDrawerLeft.setSelectionByIdentifier(0);
           getSupportFragmentManager().beginTransaction().replace(R.id.rl_fragment_container, new Frag00Inicio()).commit();
           mToolbar.setTitle(getString(R.string.meu_niver));
           mItemDrawerSelected = 0;


       } else if (mItemDrawerSelected == -4){

           navigationDrawerLeft.setSelectionByIdentifier(4);
           getSupportFragmentManager().beginTransaction().replace(R.id.rl_fragment_container, new Frag04BuscarFornecedores()).commit();
           mToolbar.setTitle(getString(R.string.buscar_fornecedores));
           mItemDrawerSelected = 4;

       } else {

           // Reached only when mItemDrawerSelected is 0.
           finish();

       }
    }

    @Override
    public void onRelaunchComplete(@NonNull RelaunchResult relaunchResult) {
        // The permission check runs each time the premium library reports a relaunch as complete.
        checkPermissionsOK();

    }

    @NonNull
    @Override
    public View getBanner() {
        // The @NonNull contract assumes the inflated activity_main layout contains a view with id
        // banner.
        return findViewById(R.id.banner);
    }

    /**
     * Delegates to PhUtils. onCreate and onResume also call it directly to decide whether the
     * remove-ads item exists.
     */
    @Override
    public boolean hasActivePurchase() {
        return PhUtils.hasActivePurchase();
    }

    @NonNull
    @Override
    public DrawerLayout getDrawerLayout() {
        // Hands out the DrawerLayout created by MaterialDrawer. It is valid only after onCreate
        // has built navigationDrawerLeft.
        return navigationDrawerLeft.getDrawerLayout();
    }

    @NonNull
    @Override
    public AppCompatActivity getActivity() {
        // Gives the banner handler this activity itself as its host.
        return this;
    }




}
