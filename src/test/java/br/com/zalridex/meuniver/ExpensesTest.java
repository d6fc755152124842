/*
 * Robolectric tests of the expense screens: MainActivity opened with the "fragment" extra "5",
 * then NovoGasto, ExibeGasto and EditarGasto. Rows are seeded with insere, and results are checked
 * on the views and by reading GASTO and ORCAMENTO directly. Helpers follow each started intent
 * (proxima), press the latest dialog's positive button (confirma) and check the return to screen 5
 * (volta). A tab's list is reached by clicking its title in the tab strip, then finding the
 * matching ListFragment among Frag05Gastos_ViewPagerFragment's child fragments. Values are typed
 * as digit strings whose last two digits are cents, and are shown with '.' for thousands and ','
 * for decimals.
 */
package br.com.zalridex.meuniver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;

import br.com.zalridex.meuniver.activities.EditarGasto;
import br.com.zalridex.meuniver.activities.ExibeGasto;
import br.com.zalridex.meuniver.activities.NovoGasto;
import br.com.zalridex.meuniver.extras.DbHelper;
import br.com.zalridex.meuniver.fragments.Frag05Gastos_Tab02APagar;
import br.com.zalridex.meuniver.fragments.Frag05Gastos_Tab03Pago;
import br.com.zalridex.meuniver.fragments.Frag05Gastos_Tab04Vencido;
import br.com.zalridex.meuniver.fragments.Frag05Gastos_Tab05Acomp;
import br.com.zalridex.meuniver.fragments.Frag05Gastos_ViewPagerFragment;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The expense jobs, from drawer screen "5" (MainActivity "fragment" extra) and the intents it builds. */
@RunWith(RobolectricTestRunner.class)
public class ExpensesTest {

    private SQLiteDatabase db;

    @Before
    public void abreBanco() {
        // The same database the screens open through DbHelper, used for seeding and for checking
        // rows.
        db = DbHelper.getDb(RuntimeEnvironment.getApplication());
    }

    @Test
    public void novoGastoEmTresParcelasGeraLinhasMensaisETotais() {
        MainActivity main = abreGastos();
        // On the expense screen the static floating button is what starts NovoGasto.
        main.findViewById(R.id.button_floating_action_static).performClick();
        NovoGasto novo = Robolectric.buildActivity(NovoGasto.class, proxima(main, NovoGasto.class)).setup().get();

        // description and value are required
        shadowOf(novo).clickMenuItem(R.id.menu_save);
        // With both fields empty, the error shows on the description's TextInputLayout, and
        // nothing is saved.
        assertNotNull(((TextInputLayout) novo.findViewById(R.id.ti_dsc_gasto_layout)).getError());
        ((EditText) novo.findViewById(R.id.etDescricaoGasto)).setText("Buffet");
        EditText valor = novo.findViewById(R.id.etValorGasto);
        shadowOf(novo).clickMenuItem(R.id.menu_save);
        // Once the description is filled but the value is still empty, the error moves to the
        // value's own EditText.
        assertNotNull(valor.getError());
        // Neither rejected save may have written a row.
        assertEquals(0, conta("SELECT * FROM GASTO"));

        // the value stops at 18 characters, the widest that a double keeps to the cent
        valor.setText("12345678901234");
        valor.append("5");
        assertEquals("123.456.789.012,34", valor.getText().toString());
        valor.setText("30000");
        // "30000" reads as 30000 cents, which is shown as 300,00.
        assertEquals("300,00", valor.getText().toString());
        ((Spinner) novo.findViewById(R.id.spinnerNumParcelaGasto)).setSelection(2);
        novo.findViewById(R.id.etDataVencimentoGasto).performClick();
        // Clicking the due-date field opens a DatePickerDialog, which is taken as the latest
        // dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // a first due date on the 31st: each installment stays in its own month
        picker.updateDate(2030, 0, 31);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The date listener runs on the main looper, so it is idled before the save reads the
        // field.
        idle();
        shadowOf(novo).clickMenuItem(R.id.menu_save);

        // Ordering by _id gives the installments in the order they were written.
        Cursor c = db.rawQuery("SELECT gasto_codigo, gasto_valor, gasto_vencimento, gasto_parcela_descricao FROM GASTO ORDER BY _id", null);
        assertEquals(3, c.getCount());
        // February 2030 has 28 days, so the 31st is clamped to 28/02, and March goes back to the
        // 31st; each date comes from the first due date, not from the installment before it.
        String[] vencimentos = {"31/01/2030", "28/02/2030", "31/03/2030"};
        c.moveToFirst();
        long codigo = c.getLong(0);
        for (int i = 0; i < 3; i++, c.moveToNext()) {
            assertEquals(codigo, c.getLong(0));
            assertEquals(100.0, c.getDouble(1), 0.001);
            assertEquals(vencimentos[i], c.getString(2));
            // Each row's installment label is its 1-based index over the count, giving "1/3",
            // "2/3" and "3/3".
            assertEquals((i + 1) + "/3", c.getString(3));
        }
        // The save asks for confirmation before going back to screen 5.
        confirma();
        volta(novo);

        MainActivity resumo = abreGastos();
        // The whole 300,00 is unpaid and due in 2030, so it counts as to pay, with nothing paid or
        // overdue.
        assertEquals("300,00", texto(resumo, R.id.tvGastos));
        assertEquals("300,00", texto(resumo, R.id.tvGatosAPagar));
        assertEquals("0,00", texto(resumo, R.id.tvGastosPago));
        assertEquals("0,00", texto(resumo, R.id.tvGatosVencidos));
    }

    @Test
    public void orcamentoGravadoEmOrcamentoESaldoNegativoEmVermelho() {
        // A single unpaid 3.000,00 expense due in 2099, so it is not overdue.
        insere(1, "Buffet", 3000, "01/01/2099", 0, 1, "1/1");
        MainActivity main = abreGastos();
        main.findViewById(R.id.llOrcamento).performClick();
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        // Tapping llOrcamento opens a dialog whose content view is the EditText used for the
        // amount.
        EditText input = (EditText) shadowOf(dialogo).getView();
        input.setText("137790");
        // "137790" is read as cents and formatted as 1.377,90.
        assertEquals("1.377,90", input.getText().toString());
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // The budget is stored as a plain double in the ORCAMENTO row with _id 1.
        assertEquals(1377.9, valor("SELECT orcamento_valor FROM ORCAMENTO WHERE _id = 1"), 0.001);
        volta(main);
        // thousands keep Brazil's separators whatever the device's language (here en-US)
        MainActivity resumo = abreGastos();
        assertEquals("1.377,90", texto(resumo, R.id.tvOrcamento));
        TextView saldoFinal = resumo.findViewById(R.id.tvSaldoFinal);
        // The final balance matches the 1.377,90 budget minus the 3.000,00 expense, -1.622,10, and
        // it is drawn in red because it is negative.
        assertEquals("-1.622,10", saldoFinal.getText().toString());
        assertEquals(Color.RED, saldoFinal.getCurrentTextColor());
        // Nothing is paid here, and the current balance shows the whole budget.
        assertEquals("1.377,90", texto(resumo, R.id.tvSaldoAtual));
    }

    @Test
    public void abasSeparamAPagarPagoVencidoETodos() {
        // Unpaid and due in 2020, so this is the one overdue row; the id is kept to check the
        // click's extra.
        long vencido = insere(1, "Aluguel", 150, "01/01/2020", 0, 1, "1/1");
        // Two installments under code 2: the first is paid, the second is unpaid and due in the
        // future.
        insere(2, "Bolo", 40, "01/01/2099", 1, 2, "1/2");
        insere(2, "Bolo", 60, "01/02/2099", 0, 2, "2/2");
        MainActivity main = abreGastos();

        ListView aPagar = lista(main, 1, Frag05Gastos_Tab02APagar.class);
        // The tab to pay holds both unpaid rows, the overdue Aluguel included, with Aluguel first.
        assertEquals(2, aPagar.getAdapter().getCount());
        assertEquals("Aluguel", textoLinha(aPagar, 0, R.id.textoDescricaoGasto));
        ListView pago = lista(main, 2, Frag05Gastos_Tab03Pago.class);
        assertEquals(1, pago.getAdapter().getCount());
        assertEquals("40,00", textoLinha(pago, 0, R.id.textoValorGasto));
        // The cursors are kept so that, after moving away, the test can check they were closed.
        Cursor cursorAPagar = ((SimpleCursorAdapter) aPagar.getAdapter()).getCursor();
        Cursor cursorPago = ((SimpleCursorAdapter) pago.getAdapter()).getCursor();

        // one tab at a time, as a swipe goes: the tabs left behind lose their views and cursors
        lista(main, 3, Frag05Gastos_Tab04Vencido.class);
        ListView todos = lista(main, 4, Frag05Gastos_Tab05Acomp.class);
        assertTrue(cursorAPagar.isClosed());
        assertTrue(cursorPago.isClosed());
        // The all-expenses tab holds one row per gasto_codigo, so the two Bolo installments make a
        // single row.
        assertEquals(2, todos.getAdapter().getCount());
        // The row order is not assumed, so Bolo's row is found by its description.
        int bolo = textoLinha(todos, 0, R.id.tvDescricaoAcomp).equals("Bolo") ? 0 : 1;
        // Bolo's total of 100,00 is the 40,00 paid plus the 60,00 still to pay; Aluguel's 150,00
        // shows as overdue.
        assertEquals("100,00", textoLinha(todos, bolo, R.id.tvTotalGastoAcomp));
        assertEquals("40,00", textoLinha(todos, bolo, R.id.tvGastoPagoAcomp));
        assertEquals("60,00", textoLinha(todos, bolo, R.id.tvGastoAPagarAcomp));
        assertEquals("150,00", textoLinha(todos, 1 - bolo, R.id.tvGastoVencidoAcomp));

        // Returning to tab 3 rebuilds its list, which holds only the row dated 2020.
        ListView vencidos = lista(main, 3, Frag05Gastos_Tab04Vencido.class);
        assertEquals(1, vencidos.getAdapter().getCount());
        assertEquals("150,00", textoLinha(vencidos, 0, R.id.textoValorGasto));
        View linha = vencidos.getAdapter().getView(0, null, vencidos);
        // A fresh row view and the adapter's item id are used for the click, and the started
        // ExibeGasto must carry that row's _id as text in "etIdGasto".
        vencidos.performItemClick(linha, 0, vencidos.getAdapter().getItemId(0));
        assertEquals(String.valueOf(vencido), proxima(main, ExibeGasto.class).getStringExtra("etIdGasto"));
    }

    @Test
    public void pagoNaExibicaoMoveParaAbaPago() {
        long id = insere(1, "Convites", 80, "01/01/2099", 0, 1, "1/1");
        ExibeGasto exibe = exibe(id);
        exibe.findViewById(R.id.checkBoxPagoGasto).performClick();
        // Moving the main looper's clock ahead 200 ms runs delayed work posted after the checkbox
        // click, which is what writes gasto_pago.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, (int) valor("SELECT gasto_pago FROM GASTO WHERE _id = ?", "" + id));
        volta(exibe);

        MainActivity main = abreGastos();
        // Once it is marked paid, the row leaves the tab to pay and shows under paid.
        assertEquals(0, lista(main, 1, Frag05Gastos_Tab02APagar.class).getAdapter().getCount());
        assertEquals(1, lista(main, 2, Frag05Gastos_Tab03Pago.class).getAdapter().getCount());
    }

    @Test
    public void apagarParcelaSoEstaOuTodasEGastoUnico() {
        // Three installments share code 7, and the single expense under code 8 has only one
        // installment.
        long p1 = insere(7, "Decoracao", 100, "01/01/2099", 0, 3, "1/3");
        long p2 = insere(7, "Decoracao", 100, "01/02/2099", 0, 3, "2/3");
        insere(7, "Decoracao", 100, "01/03/2099", 0, 3, "3/3");
        long unico = insere(8, "Som", 50, "01/01/2099", 0, 1, "1/1");

        // NEGATIVE on the installments question deletes only this installment, so 3 rows become 2.
        apaga(p1, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, conta("SELECT * FROM GASTO WHERE gasto_codigo = 7"));
        // POSITIVE deletes every installment left under code 7, leaving only the single expense.
        apaga(p2, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, conta("SELECT * FROM GASTO WHERE gasto_codigo = 7"));
        assertEquals(1, conta("SELECT * FROM GASTO"));
        // -99 tells apaga that no installments question is expected for a one-installment expense.
        apaga(unico, -99);
        assertEquals(0, conta("SELECT * FROM GASTO"));
    }

    @Test
    public void editarPeloMenuGravaSoEstaLinha() {
        long id = insere(9, "Buffet", 150, "10/05/2099", 0, 2, "1/2");
        long outra = insere(9, "Buffet", 150, "10/06/2099", 0, 2, "2/2");
        ExibeGasto exibe = exibe(id);
        shadowOf(exibe).clickMenuItem(R.id.menu_edit);
        EditarGasto editar = Robolectric.buildActivity(EditarGasto.class, proxima(exibe, EditarGasto.class)).setup().get();

        EditText descricao = editar.findViewById(R.id.etDescricaoGasto);
        EditText valor = editar.findViewById(R.id.etValorGasto);
        assertEquals("Buffet", descricao.getText().toString());
        assertEquals("150,00", valor.getText().toString());
        descricao.setText("Buffet infantil");
        // "17500" is entered as cents, which is 175,00.
        valor.setText("17500");
        ((android.widget.CheckBox) editar.findViewById(R.id.checkBoxPagoGasto)).setChecked(true);
        shadowOf(editar).clickMenuItem(R.id.menu_save);
        confirma();

        Cursor c = db.rawQuery("SELECT gasto_descricao, gasto_valor, gasto_pago, gasto_vencimento FROM GASTO WHERE _id = ?", new String[]{"" + id});
        c.moveToFirst();
        assertEquals("Buffet infantil", c.getString(0));
        assertEquals(175.0, c.getDouble(1), 0.001);
        assertEquals(1, c.getInt(2));
        // The due date is unchanged, and the other installment keeps 150,00, so the edit writes
        // only this row.
        assertEquals("10/05/2099", c.getString(3));
        assertEquals(150.0, valor("SELECT gasto_valor FROM GASTO WHERE _id = ?", "" + outra), 0.001);
        volta(editar);
    }

    // --- helpers ---

    private MainActivity abreGastos() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("fragment", "5");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Idling runs the work posted while the screen starts, before its started activities are
        // cleared.
        idle();
        // what the start itself opens is not this test's
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /** The list of tab {@code aba}, opened by a click on its title in the tab strip. */
    private ListView lista(MainActivity main, int aba, Class<? extends ListFragment> tipo) {
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.mTabs)).getChildAt(0)).getChildAt(aba).performClick();
        // The click is on child aba of mTabs' first child, the row of tabs, and idling lets the
        // pager show that tab's fragment.
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Frag05Gastos_ViewPagerFragment) {
                for (Fragment aba2 : f.getChildFragmentManager().getFragments()) {
                    // The fragment is matched by its class among the child fragments the pager
                    // fragment has attached.
                    if (tipo.isInstance(aba2)) return ((ListFragment) aba2).getListView();
                }
            }
        }
        // Thrown when no fragment of the given type is attached after the click.
        throw new AssertionError("aba " + aba + " sem lista");
    }

    private ExibeGasto exibe(long id) {
        // The id is passed as a string, the form ExibeGasto reads from "etIdGasto".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExibeGasto.class).putExtra("etIdGasto", "" + id);
        return Robolectric.buildActivity(ExibeGasto.class, intent).setup().get();
    }

    /** Delete from the view's menu: "Sim", then {@code segunda} on the installments question (if asked). */
    private void apaga(long id, int segunda) {
        ExibeGasto exibe = exibe(id);
        shadowOf(exibe).clickMenuItem(R.id.menu_delete);
        AlertDialog pergunta = ShadowAlertDialog.getLatestAlertDialog();
        // The first dialog is the delete question, answered "Sim" with its positive button.
        pergunta.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        if (segunda != -99) {
            AlertDialog parcelas = ShadowAlertDialog.getLatestAlertDialog();
            // A second dialog must be a new one, not the delete question again.
            assertTrue(parcelas != pergunta);
            parcelas.getButton(segunda).performClick();
            idle();
        }
        // Every delete path must end back on screen 5.
        volta(exibe);
    }

    private void confirma() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The screen went back to the expenses: MainActivity with "fragment" 5. */
    private void volta(android.app.Activity de) {
        // Consumes the next started intent and requires it to open screen 5.
        Intent intent = proxima(de, MainActivity.class);
        assertEquals("5", intent.getStringExtra("fragment"));
    }

    private Intent proxima(android.app.Activity de, Class<?> alvo) {
        // getNextStartedActivity removes the intent it returns, so each call checks the next
        // launch.
        Intent intent = shadowOf(de).getNextStartedActivity();
        assertEquals(alvo.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * The supplier and payment method are fixed; pago is 0 or 1, and the row's _id is returned.
     */
    private long insere(int codigo, String descricao, double valor, String vencimento, int pago, int parcelas, String parcela) {
        ContentValues v = new ContentValues();
        v.put("gasto_codigo", codigo);
        v.put("gasto_descricao", descricao);
        v.put("gasto_fornecedor", "Loja");
        v.put("gasto_valor", valor);
        v.put("gasto_vencimento", vencimento);
        v.put("gasto_forma_pgto", "A vista");
        v.put("gasto_parcela", parcelas);
        v.put("gasto_parcela_descricao", parcela);
        v.put("gasto_pago", pago);
        return db.insert("GASTO", null, v);
    }

    private int conta(String sql) {
        Cursor c = db.rawQuery(sql, null);
        // Returns the number of rows the query yields, and closes the cursor after counting.
        int n = c.getCount();
        c.close();
        return n;
    }

    private double valor(String sql, String... args) {
        Cursor c = db.rawQuery(sql, args);
        // Reads the first column of the first row as a double; args fill the query's ?
        // placeholders in order.
        c.moveToFirst();
        return c.getDouble(0);
    }

    private static String texto(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static String textoLinha(ListView lista, int pos, int id) {
        ListAdapter a = lista.getAdapter();
        // A new row view is built each time with no view to recycle, so rows that are not laid out
        // on screen can be read too.
        return ((TextView) a.getView(pos, null, lista).findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs only the main-looper tasks due now; delayed ones need idleFor, as in
        // pagoNaExibicaoMoveParaAbaPago.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
