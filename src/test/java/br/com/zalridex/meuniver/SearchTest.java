/*
 * Runs the supplier search end to end over HTTP. Each test starts a ServidorFestas on a free port,
 * points the app at it through the meuniver.servidor system property and marks the intro complete.
 * busca fills the category and region spinners and presses Buscar. espera then polls the main
 * Looper until a dialog appears or the list has cards, because the reply arrives on another
 * thread. abrePagina builds on busca by tapping the first card and opening ExibeFornecedorServidor
 * from the started intent. DataUrl's width choice is checked on its own.
 */
package br.com.zalridex.meuniver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.zipoapps.premiumhelper.PremiumHelper;

import br.com.zalridex.meuniver.activities.ExibeFornecedorServidor;
import br.com.zalridex.meuniver.extras.DataUrl;
import br.com.zalridex.meuniver.extras.DbHelper;
import festas.ServidorFestas;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Supplier search against the stand-in server of stubs/festas, started on a free local port. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Replaced when servidorForaDoArOfereceTentarDeNovo restarts the server, so para stops
     * whichever instance is current.
     */
    private ServidorFestas servidor;

    @Before
    public void inicia() throws Exception {
        // Port 0 lets the server take any free port; porta() reports the one chosen, which goes
        // into the base address the app reads.
        servidor = ServidorFestas.start(0);
        System.setProperty("meuniver.servidor", "http://127.0.0.1:" + servidor.porta());
        PremiumHelper.getInstance().setIntroComplete(true); // quem busca fornecedores já passou pela intro
    }

    @After
    public void para() throws Exception {
        // Clearing the property keeps this address from reaching later tests in the same JVM.
        servidor.stop();
        System.clearProperty("meuniver.servidor");
    }

    @Test
    public void buscaListaSoOsFornecedoresDaCategoriaERegiao() throws Exception {
        MainActivity a = busca(1, 1); // Buffet em São Paulo: um é de outra região, outro de outra categoria
        RecyclerView rv = lista(a);
        // A single card shows that both the category and the region filter apply.
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Buffet Alegria", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_model)).getText().toString());
        assertEquals("São Paulo - SP", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_brand)).getText().toString());
    }

    @Test
    public void semResultadoOfereceOutraPesquisa() throws Exception {
        // Category position 4 with region 0 returns no suppliers, so an error dialog replaces the
        // list. Its positive button goes back to the search form, with spCategoria present again
        // and drawer item 4 still selected.
        MainActivity a = busca(4, 0);
        AlertDialog d = dialogo();
        assertEquals(a.getString(R.string.erro_encontrar_fornecedores_cadastrados), shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(a.findViewById(R.id.spCategoria));
        assertEquals(4, a.mItemDrawerSelected);
    }

    @Test
    public void servidorForaDoArOfereceTentarDeNovo() throws Exception {
        // The port is kept before stopping, so the restarted server answers on the address already
        // stored in the system property.
        int porta = servidor.porta();
        servidor.stop();
        MainActivity a = busca(0, 1);
        AlertDialog d = dialogo();
        assertEquals(a.getString(R.string.erro_conexao_servidor), shadowOf(d).getMessage().toString());
        assertEquals(a.getString(R.string.ph_voltar), d.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        servidor = ServidorFestas.start(porta);
        // Positive repeats the same search. The adapter only appears once the new reply is
        // delivered, hence the wait; category 0 with region 1 gives two suppliers.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecyclerView rv = a.findViewById(R.id.rv_list);
        espera(() -> rv.getAdapter() != null);
        assertEquals(2, rv.getAdapter().getItemCount());
    }

    @Test
    public void toqueAbreAPaginaDoFornecedor() throws Exception {
        ExibeFornecedorServidor p = abrePagina(3, 1); // Foto Clique: 10 fotos, endereço, site e YouTube
        // The page gets its photo URLs in the pvimages extra, already resolved to a width folder.
        String[] fotos = p.getIntent().getStringArrayExtra("pvimages");
        assertEquals(10, fotos.length);
        assertTrue(fotos[9], fotos[9].endsWith("/app_festas/img_fornec/395/foto_clique_10.jpg"));
        assertEquals("Foto Clique", ((TextView) p.findViewById(R.id.tv_model)).getText().toString());
        // Address, website and YouTube exist for this supplier and are shown; it has no Facebook
        // link, so that icon is GONE.
        assertEquals(View.VISIBLE, p.findViewById(R.id.tv_endereco).getVisibility());
        assertEquals(View.VISIBLE, p.findViewById(R.id.iv_website).getVisibility());
        assertEquals(View.VISIBLE, p.findViewById(R.id.iv_youtube).getVisibility());
        assertEquals(View.GONE, p.findViewById(R.id.iv_facebook).getVisibility());
    }

    @Test
    public void salvarGuardaEmFornecedor() throws Exception {
        ExibeFornecedorServidor p = abrePagina(1, 1);
        // Saving copies the service, address and site into the local FORNECEDOR table, found here
        // by company name.
        p.findViewById(R.id.ll_save).performClick();
        try (Cursor c = DbHelper.getDb(p).rawQuery("SELECT fornecedor_servico, fornecedor_endereco, fornecedor_site"
                + " FROM FORNECEDOR WHERE fornecedor_empresa = ?", new String[]{"Buffet Alegria"})) {
            assertTrue(c.moveToFirst());
            assertEquals("Buffet", c.getString(0));
            assertEquals("Rua das Flores, 120 - Vila Mariana, São Paulo - SP", c.getString(1));
            assertEquals("www.buffetalegria.example", c.getString(2));
        }
    }

    @Test
    public void orcamentoExigeNomeETelefone() throws Exception {
        ExibeFornecedorServidor p = abrePagina(1, 1);
        p.findViewById(R.id.ll_email).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        View ok = d.getButton(DialogInterface.BUTTON_POSITIVE);

        // With the name empty, the positive click sets an error on the name field and the dialog
        // stays open.
        ok.performClick();
        assertTrue(d.isShowing());
        assertNotNull(((TextInputLayout) d.findViewById(R.id.ti_editText1Nome)).getError());

        ((EditText) d.findViewById(R.id.editText1Nome)).setText("Ana");
        // With a name but no phone, the error moves to the phone field.
        ok.performClick();
        assertTrue(d.isShowing());
        assertNotNull(((TextInputLayout) d.findViewById(R.id.ti_editText2Telefone)).getError());

        ((EditText) d.findViewById(R.id.editText2Telefone)).setText("11 99999-0000");
        // With both fields filled, the dialog closes and an ACTION_SENDTO e-mail starts, addressed
        // to the supplier and carrying the name in its body.
        ok.performClick();
        assertFalse(d.isShowing());
        Intent email = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("contato@buffetalegria.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("Ana"));
    }

    @Test
    public void larguraDaImagemSegueATela() {
        // The __w-…__ segment lists the widths on offer. getUrlCustom keeps the smallest listed
        // width not below the given one (320 → 395, 593 → 593, 720 → 790) and the largest when
        // none is big enough (1440 → 1185). URLs without the segment come back unchanged.
        String url = "http://h/img_fornec/__w-395-593-790-1185__/a_1.jpg";
        assertEquals("http://h/img_fornec/395/a_1.jpg", DataUrl.getUrlCustom(url, 320));
        assertEquals("http://h/img_fornec/593/a_1.jpg", DataUrl.getUrlCustom(url, 593));
        assertEquals("http://h/img_fornec/790/a_1.jpg", DataUrl.getUrlCustom(url, 720));
        assertEquals("http://h/img_fornec/1185/a_1.jpg", DataUrl.getUrlCustom(url, 1440));
        assertEquals("http://h/a_1.jpg", DataUrl.getUrlCustom("http://h/a_1.jpg", 720));
    }

    /** Opens "fragment" 4, picks the category and region by position and searches. */
    private MainActivity busca(int categoria, int regiao) throws Exception {
        // Idling after the click runs its main-thread work, so the request is sent before espera
        // starts polling.
        MainActivity a = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("fragment", "4")).setup().get();
        ((Spinner) a.findViewById(R.id.spCategoria)).setSelection(categoria);
        ((Spinner) a.findViewById(R.id.spRegiao)).setSelection(regiao);
        a.findViewById(R.id.btBuscar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Waits for whichever outcome comes first: an error dialog, or at least one card laid out
        // in the list.
        espera(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                || ((RecyclerView) a.findViewById(R.id.rv_list)).getChildCount() > 0);
        return a;
    }

    private RecyclerView lista(MainActivity a) {
        RecyclerView rv = a.findViewById(R.id.rv_list);
        // Fails at once if no adapter was set, which means the search never delivered a result
        // list.
        assertNotNull(rv.getAdapter());
        return rv;
    }

    /** Searches, taps the first card and opens the page from the intent the app started. */
    private ExibeFornecedorServidor abrePagina(int categoria, int regiao) throws Exception {
        MainActivity a = busca(categoria, regiao);
        // Drops the intents left over from the search, so the next one read is the one the card
        // tap starts.
        shadowOf(a).clearNextStartedActivities();
        View card = lista(a).getChildAt(0);
        // The touch lands 10 px inside the first card, in the list's coordinates. An ACTION_DOWN
        // and an ACTION_UP 50 ms apart at the same point reach the list's touch handling as a tap.
        float x = card.getLeft() + 10, y = card.getTop() + 10;
        long t = SystemClock.uptimeMillis();
        lista(a).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        lista(a).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent pagina = shadowOf(a).getNextStartedActivity();
        assertEquals(ExibeFornecedorServidor.class.getName(), pagina.getComponent().getClassName());
        return Robolectric.buildActivity(ExibeFornecedorServidor.class, pagina).setup().get();
    }

    private static AlertDialog dialogo() {
        // Takes the latest AlertDialog and fails unless it is still showing.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        return d;
    }

    /** Volley answers on its own thread and delivers on the main Looper. */
    private static void espera(BooleanSupplier pronto) throws InterruptedException {
        // Runs at most 250 rounds of 20 ms, about five seconds. The real sleep gives the network
        // thread time, and idling the main Looper delivers its callback; after that the check
        // fails with the message.
        for (int i = 0; i < 250 && !pronto.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("sem resposta do servidor", pronto.getAsBoolean());
    }
}
