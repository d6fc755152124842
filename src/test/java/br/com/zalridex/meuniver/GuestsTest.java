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
import br.com.zalridex.meuniver.extras.ELContext;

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

    private Application app;
    private SQLiteDatabase db;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ELContext.setContext(app);
        try {
            app.getAssets().open("files/DBMEUNIVER_en.db").close();
        } catch (java.io.IOException semBanco) {
            // Until the bundled database lands, the two tables are made as PLAN.md lists them.
            app.getDatabasePath("x").getParentFile().mkdirs();
            SQLiteDatabase n = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("DBMEUNIVER_en.db"), null);
            n.execSQL("CREATE TABLE CONVIDADO (_id INTEGER PRIMARY KEY, convidado_nome TEXT, convidado_endereco TEXT, "
                    + "convidado_telefone_1 TEXT, convidado_telefone_2 TEXT, convidado_email TEXT, "
                    + "convidado_categoria_descricao TEXT, convidado_qtd_acompanhantes TEXT, "
                    + "convidado_convite_situacao TEXT, convidado_convite_situacao_descricao TEXT)");
            n.execSQL("CREATE TABLE GRUPO_CONVIDADOS (_id INTEGER PRIMARY KEY, grupo_convidados_descricao TEXT)");
            n.close();
        }
        db = DbHelper.getDb(app);
        db.execSQL("DELETE FROM CONVIDADO");
        db.execSQL("INSERT INTO GRUPO_CONVIDADOS (grupo_convidados_descricao) VALUES ('Amigos'), ('Família')");
        // Ana and Bia (Família) wait; Caio (Amigos) is confirmed.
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
        String v = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return v;
    }

    /** The guest tabs, as the drawer's item 1 shows them. */
    private ViewPager abreConvidados() {
        AppCompatActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("fragment", "1")).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).clearNextStartedActivities();
        return (ViewPager) activity.findViewById(R.id.mPager);
    }

    private static ExpandableListView lv(ViewPager pager, int tab, int idLista) {
        Fragment f = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        return (ExpandableListView) f.getView().findViewById(idLista);
    }

    /** Headings and guests of one tab, as "Família (5): Ana Bia". */
    private List<String> lista(ViewPager pager, int tab, int idLista) {
        ExpandableListView lv = lv(pager, tab, idLista);
        ExpandableListAdapter a = lv.getExpandableListAdapter();
        List<String> r = new ArrayList<>();
        for (int g = 0; g < a.getGroupCount(); g++) {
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
        Intent i = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("1", i.getStringExtra("fragment"));
    }

    @Test
    public void abasAgrupamPorCategoriaComTotalDePessoas() {
        ViewPager pager = abreConvidados();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) pager.getRootView().findViewById(R.id.mTabs)).getChildAt(0);
        assertEquals("A confirmar", ((TextView) tabs.getChildAt(0)).getText().toString());
        // Família: Ana + 2 adults + 1 child, Bia alone = 5; Amigos: Caio + 1 adult = 2.
        assertEquals(List.of("Família (5): Ana Bia"),
                lista(pager, 0, R.id.expandableListViewConvidadosAconfirmar));
        assertEquals(List.of("Amigos (2): Caio"),
                lista(pager, 1, R.id.expandableListViewConvidadosConfirmados));
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void tocarEConfirmarPassaConvidadoParaConfirmados() {
        // A tap on Ana (group 0, child 0) opens her details.
        ExpandableListView lista = lv(abreConvidados(), 0, R.id.expandableListViewConvidadosAconfirmar);
        lista.performItemClick(lista.getExpandableListAdapter().getChildView(0, 0, false, null, lista), 1, 1);
        Intent i = shadowOf((android.app.Activity) lista.getContext()).getNextStartedActivity();
        ExibeConvidado tela = Robolectric.buildActivity(ExibeConvidado.class, i).setup().get();
        assertEquals("Ana", texto(tela.getWindow().getDecorView(), R.id.toolbar_title));
        assertFalse(((android.widget.CheckBox) tela.findViewById(R.id.checkBoxConvConfirm)).isChecked());
        tela.findViewById(R.id.checkBoxConvConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        voltouAosConvidados(tela);
        ViewPager pager = abreConvidados();
        assertEquals(List.of("Família (1): Bia"), lista(pager, 0, R.id.expandableListViewConvidadosAconfirmar));
        assertEquals(List.of("Amigos (2): Caio", "Família (4): Ana"),
                lista(pager, 1, R.id.expandableListViewConvidadosConfirmados));
    }

    @Test
    public void nomeVazioERecusado() {
        NovoConvidado tela = Robolectric.buildActivity(NovoConvidado.class).setup().get();
        shadowOf(tela).clickMenuItem(R.id.menu_save);
        assertNotNull(((TextInputLayout) tela.findViewById(R.id.ti_nome_conv_layout)).getError());
        assertEquals("3", valor("SELECT COUNT(*) FROM CONVIDADO"));
    }

    @Test
    public void adicionarGravaNovoConvidadoNoGrupoCriado() {
        ViewPager pager = abreConvidados();
        Fragment aba = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        aba.getView().findViewById(R.id.button_floating_action).performClick();
        Intent novo = shadowOf(aba.getActivity()).getNextStartedActivity();
        assertEquals(NovoConvidado.class.getName(), novo.getComponent().getClassName());

        // "+" stores the group and reopens the form, whose spinner then offers it.
        NovoConvidado tela = Robolectric.buildActivity(NovoConvidado.class, novo).setup().get();
        tela.findViewById(R.id.btAddGrupoConvidado).performClick();
        AlertDialog grupo = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(grupo).getView()).setText("Vizinhos");
        confirmaDialogo();
        tela = Robolectric.buildActivity(NovoConvidado.class, shadowOf(tela).getNextStartedActivity()).setup().get();
        Spinner sp = (Spinner) tela.findViewById(R.id.spinnerGrupoConvidado);
        sp.setSelection(((android.widget.ArrayAdapter<String>) sp.getAdapter()).getPosition("Vizinhos"));
        ((EditText) tela.findViewById(R.id.etNomeConvidado)).setText("Duda");
        ((EditText) tela.findViewById(R.id.etQtdAcompConvidado)).setText("3");
        shadowOf(tela).clickMenuItem(R.id.menu_save);
        confirmaDialogo();
        assertEquals("Vizinhos|3", valor("SELECT convidado_categoria_descricao || '|' || convidado_qtd_acompanhantes "
                + "FROM CONVIDADO WHERE convidado_nome = 'Duda'"));
        voltouAosConvidados(tela);
    }

    @Test
    public void editarCarregaEGravaOConvidado() {
        EditarConvidado tela = Robolectric.buildActivity(EditarConvidado.class,
                new Intent(app, EditarConvidado.class).putExtra("idConvidado", "3")).setup().get();
        EditText nome = (EditText) tela.findViewById(R.id.etNomeConvidado);
        assertEquals("Caio", nome.getText().toString());
        assertEquals("Amigos", ((Spinner) tela.findViewById(R.id.spinnerGrupoConvidado)).getSelectedItem());
        nome.setText("Caio Lima");
        shadowOf(tela).clickMenuItem(R.id.menu_save);
        confirmaDialogo();
        assertEquals("Caio Lima|Amigos", valor("SELECT convidado_nome || '|' || convidado_categoria_descricao "
                + "FROM CONVIDADO WHERE _id = 3"));
        voltouAosConvidados(tela);
    }

    @Test
    public void apagarRemoveOConvidado() {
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
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        Intent i = shadowOf(tela).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, i.getAction());
        assertEquals("tel:2222", i.getDataString());

        tela.findViewById(R.id.imgSmsConvidado).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        i = shadowOf(tela).getNextStartedActivity();
        assertEquals("smsto:1111", i.getDataString());
        assertTrue(i.hasExtra("sms_body"));

        tela.findViewById(R.id.imgEmailConvidado).performClick();
        i = shadowOf(tela).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, i.getAction());
        assertEquals("Ana@x.com", i.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
