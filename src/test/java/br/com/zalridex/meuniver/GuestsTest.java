/*
 * Exercises the guest screens end to end under Robolectric. setUp empties the CONVIDADO table and
 * inserts three known guests through the same database the app opens. Each test then builds
 * MainActivity, ExibeConvidado, NovoConvidado or EditarConvidado, clicks views, menu items and
 * dialog buttons, and checks the result both on screen and with SQL through valor. Screens hand
 * over to each other by intents, so a test reads the intent one screen started and builds the next
 * activity from it. voltouAosConvidados checks that save, confirm and delete each end by starting
 * the guest tabs again.
 */
package br.com.zalridex.meuniver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import br.com.zalridex.meuniver.activities.EditarConvidado;
import br.com.zalridex.meuniver.activities.ExibeConvidado;
import br.com.zalridex.meuniver.activities.NovoConvidado;
import br.com.zalridex.meuniver.extras.DbHelper;
import br.com.zalridex.meuniver.extras.AppContext;

import com.google.android.material.textfield.TextInputLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The guest jobs: tabs, add, view (confirm, call, SMS, e-mail, delete) and edit. */
@RunWith(RobolectricTestRunner.class)
public class GuestsTest {

    /**
     * Both are set again in setUp for every test; db is the app's own database, so rows inserted
     * here are what the screens read.
     */
    private Application app;
    private SQLiteDatabase db;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The context is registered first, before DbHelper hands out the database.
        AppContext.setContext(app);
        db = DbHelper.getDb(app);
        // Wiping the table first gives each test the same three rows, whatever earlier tests added
        // or removed.
        db.execSQL("DELETE FROM CONVIDADO");
        // Ana and Bia (Família) wait; Caio (Amigos) is confirmed; both groups are seed groups.
        novo(1, "Ana", "Família", "2", "1", null);
        novo(2, "Bia", "Família", "0", "", "89");
        novo(3, "Caio", "Amigos", "1", "0", "1");
    }

    private void novo(int id, String nome, String grupo, String adultos, String criancas, String situacao) {
        db.execSQL("INSERT INTO CONVIDADO (_id, convidado_nome, convidado_categoria_descricao, convidado_telefone_1, "
                + "convidado_telefone_2, convidado_email, convidado_qtd_acompanhantes, convidado_convite_situacao, "
                + "convidado_convite_situacao_descricao) VALUES (?,?,?,?,?,?,?,?,?)",
                new Object[]{id, nome, grupo, "1111", "2222", nome + "@x.com", adultos, criancas, situacao});
    }

    private String valor(String sql, String... args) {
        Cursor c = db.rawQuery(sql, args);
        // Only the first column of the first row is read; with no row the result is null, which
        // apagarRemoveOConvidado relies on.
        String v = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return v;
    }

    /** The guest tabs, as the drawer's item 1 shows them. */
    private ViewPager abreConvidados() {
        AppCompatActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("fragment", "1")).setup().visible().get();
        // Idling runs work the activity posted during setup. Clearing the started intents means
        // later getNextStartedActivity calls see only intents the test itself caused.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).clearNextStartedActivities();
        return (ViewPager) activity.findViewById(R.id.mPager);
    }

    private static ExpandableListView lv(ViewPager pager, int tab, int idLista) {
        // getView must be non-null here, so this works only for tabs whose view the pager has
        // already built.
        Fragment f = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        return (ExpandableListView) f.getView().findViewById(idLista);
    }

    /** Headings and guests of one tab, as "Família (5): Ana Bia". */
    private List<String> lista(ViewPager pager, int tab, int idLista) {
        ExpandableListView lv = lv(pager, tab, idLista);
        ExpandableListAdapter a = lv.getExpandableListAdapter();
        List<String> r = new ArrayList<>();
        for (int g = 0; g < a.getGroupCount(); g++) {
            // Fresh views are requested (convertView null) and the group is drawn as expanded; the
            // heading text already carries the person count.
            StringBuilder s = new StringBuilder(texto(a.getGroupView(g, true, null, lv), R.id.tvGroup) + ":");
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                s.append(" ").append(texto(a.getChildView(g, c, false, null, lv), R.id.text01Convidados));
            }
            r.add(s.toString());
        }
        return r;
    }

    private static String texto(android.view.View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private ExibeConvidado exibe(String id) {
        return Robolectric.buildActivity(ExibeConvidado.class,
                new Intent(app, ExibeConvidado.class).putExtra("idConvidado", id)).setup().get();
    }

    private void confirmaDialogo() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void voltouAosConvidados(AppCompatActivity activity) {
        // Saving, confirming and deleting all end by starting MainActivity on fragment "1", the
        // guest tabs.
        Intent i = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("1", i.getStringExtra("fragment"));
    }

    @Test
    public void abasAgrupamPorCategoriaComTotalDePessoas() {
        ViewPager pager = abreConvidados();
        // The tab strip's first child holds one view per tab, in pager order.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) pager.getRootView().findViewById(R.id.mTabs)).getChildAt(0);
        assertEquals("A confirmar", ((TextView) tabs.getChildAt(0)).getText().toString());
        // Família: Ana + 2 adults + 1 child, Bia alone = 5; Amigos: Caio + 1 adult = 2.
        assertEquals(List.of("Família (5): Ana Bia"),
                lista(pager, 0, R.id.expandableListViewConvidadosAconfirmar));
        assertEquals(List.of("Amigos (2): Caio"),
                lista(pager, 1, R.id.expandableListViewConvidadosConfirmados));
        // Tapping the second tab must switch the pager to page 1.
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());

        // a tab whose view is made again (detached, then attached) lists each guest once
        for (int tab = 0; tab < 2; tab++) {
            Fragment f = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
            // commitNow runs each transaction at once, so the view is rebuilt before the lists are
            // read again; a guest listed twice would break the expected strings.
            f.getParentFragmentManager().beginTransaction().detach(f).commitNow();
            f.getParentFragmentManager().beginTransaction().attach(f).commitNow();
        }
        assertEquals(List.of("Família (5): Ana Bia"),
                lista(pager, 0, R.id.expandableListViewConvidadosAconfirmar));
        assertEquals(List.of("Amigos (2): Caio"),
                lista(pager, 1, R.id.expandableListViewConvidadosConfirmados));
    }

    @Test
    public void tocarEConfirmarPassaConvidadoParaConfirmados() {
        // A tap on Ana (group 0, child 0) opens her details.
        ExpandableListView lista = lv(abreConvidados(), 0, R.id.expandableListViewConvidadosAconfirmar);
        // Position 1 and id 1 go with Ana's child view. The intent the list starts is then built
        // as the details screen.
        lista.performItemClick(lista.getExpandableListAdapter().getChildView(0, 0, false, null, lista), 1, 1);
        Intent i = shadowOf((android.app.Activity) lista.getContext()).getNextStartedActivity();
        ExibeConvidado tela = Robolectric.buildActivity(ExibeConvidado.class, i).setup().get();
        assertEquals("Ana", texto(tela.getWindow().getDecorView(), R.id.toolbar_title));
        assertFalse(((android.widget.CheckBox) tela.findViewById(R.id.checkBoxConvConfirm)).isChecked());
        tela.findViewById(R.id.checkBoxConvConfirm).performClick();
        // idleFor advances the looper clock 200 ms so that work the checkbox posts with a delay
        // also runs before the return intent is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        voltouAosConvidados(tela);
        ViewPager pager = abreConvidados();
        // Ana's four people leave Família, so 5 - 4 = 1, and a Família (4) heading appears after
        // Amigos on the confirmed tab.
        assertEquals(List.of("Família (1): Bia"), lista(pager, 0, R.id.expandableListViewConvidadosAconfirmar));
        assertEquals(List.of("Amigos (2): Caio", "Família (4): Ana"),
                lista(pager, 1, R.id.expandableListViewConvidadosConfirmados));
    }

    @Test
    public void nomeVazioERecusado() {
        NovoConvidado tela = Robolectric.buildActivity(NovoConvidado.class).setup().get();
        // Saving with the name empty must set an error on the name field and write nothing, so the
        // count stays at the three seeded rows.
        shadowOf(tela).clickMenuItem(R.id.menu_save);
        assertNotNull(((TextInputLayout) tela.findViewById(R.id.ti_nome_conv_layout)).getError());
        assertEquals("3", valor("SELECT COUNT(*) FROM CONVIDADO"));
    }

    @Test
    public void adicionarGravaNovoConvidadoNoGrupoCriado() {
        ViewPager pager = abreConvidados();
        Fragment aba = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        // The floating button on the first tab opens the new-guest form.
        aba.getView().findViewById(R.id.button_floating_action).performClick();
        Intent novo = shadowOf(aba.getActivity()).getNextStartedActivity();
        assertEquals(NovoConvidado.class.getName(), novo.getComponent().getClassName());

        // "+" stores the group and reopens the form, whose spinner then offers it.
        NovoConvidado tela = Robolectric.buildActivity(NovoConvidado.class, novo).setup().get();
        tela.findViewById(R.id.btAddGrupoConvidado).performClick();
        AlertDialog grupo = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(grupo).getView()).setText("Padrinhos");
        confirmaDialogo();
        // Confirming the group starts the form again; building that intent gives a spinner that
        // now offers Padrinhos.
        tela = Robolectric.buildActivity(NovoConvidado.class, shadowOf(tela).getNextStartedActivity()).setup().get();
        Spinner sp = (Spinner) tela.findViewById(R.id.spinnerGrupoConvidado);
        // getPosition finds the new group by its text instead of a fixed index.
        sp.setSelection(((android.widget.ArrayAdapter<String>) sp.getAdapter()).getPosition("Padrinhos"));
        ((EditText) tela.findViewById(R.id.etNomeConvidado)).setText("Duda");
        ((EditText) tela.findViewById(R.id.etQtdAcompConvidado)).setText("3");
        shadowOf(tela).clickMenuItem(R.id.menu_save);
        // Save asks for confirmation before it writes.
        confirmaDialogo();
        // The row is checked with SQL: the group name and the count 3 joined by a bar.
        assertEquals("Padrinhos|3", valor("SELECT convidado_categoria_descricao || '|' || convidado_qtd_acompanhantes "
                + "FROM CONVIDADO WHERE convidado_nome = 'Duda'"));
        voltouAosConvidados(tela);
    }

    @Test
    public void editarCarregaEGravaOConvidado() {
        // Edit, from Caio's details.
        ExibeConvidado exibe = exibe("3");
        // The edit menu item starts EditarConvidado for Caio, which is built from the intent the
        // details screen started.
        shadowOf(exibe).clickMenuItem(R.id.menu_edit);
        EditarConvidado tela = Robolectric.buildActivity(EditarConvidado.class,
                shadowOf(exibe).getNextStartedActivity()).setup().get();
        EditText nome = (EditText) tela.findViewById(R.id.etNomeConvidado);
        assertEquals("Caio", nome.getText().toString());
        // The spinner must preselect Caio's stored group.
        assertEquals("Amigos", ((Spinner) tela.findViewById(R.id.spinnerGrupoConvidado)).getSelectedItem());
        nome.setText("Caio Lima");
        shadowOf(tela).clickMenuItem(R.id.menu_save);
        confirmaDialogo();
        // The form doesn't show the confirmation: Caio stays confirmed.
        assertEquals("Caio Lima|Amigos|1", valor("SELECT convidado_nome || '|' || convidado_categoria_descricao "
                + "|| '|' || convidado_convite_situacao_descricao FROM CONVIDADO WHERE _id = 3"));
        voltouAosConvidados(tela);
    }

    @Test
    public void apagarRemoveOConvidado() {
        // Bia is deleted after the confirmation dialog; the lookup by _id then finds no row, so
        // valor gives null.
        ExibeConvidado tela = exibe("2");
        shadowOf(tela).clickMenuItem(R.id.menu_delete);
        confirmaDialogo();
        assertNull(valor("SELECT _id FROM CONVIDADO WHERE _id = 2"));
        voltouAosConvidados(tela);
    }

    @Test
    public void ligarSmsEEmailAbremOsAppsDoAparelho() {
        ExibeConvidado tela = exibe("1");
        tela.findViewById(R.id.imgTelefoneConvidado).performClick();
        // Item 1 of the phone choice is the second number, 2222; item 0 of the SMS choice below is
        // the first, 1111.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        Intent i = shadowOf(tela).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, i.getAction());
        assertEquals("tel:2222", i.getDataString());

        tela.findViewById(R.id.imgSmsConvidado).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        i = shadowOf(tela).getNextStartedActivity();
        assertEquals("smsto:1111", i.getDataString());
        // The SMS intent must carry a body extra; its text is not checked.
        assertTrue(i.hasExtra("sms_body"));

        tela.findViewById(R.id.imgEmailConvidado).performClick();
        // E-mail opens with no choice dialog and must put the address first in EXTRA_EMAIL.
        i = shadowOf(tela).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, i.getAction());
        assertEquals("Ana@x.com", i.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
