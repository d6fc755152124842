/*
 * Drives the supplier screens under Robolectric, end to end. Rows go straight into the FORNECEDOR
 * table, and MainActivity opens on its supplier list. Each further screen is built from the very
 * intent that the previous screen's tap or menu item recorded. Results are checked on the widgets,
 * on the intents handed to the system (dialer, e-mail, browser, map) and, for deletion, on the row
 * count read back through the same database handle.
 */
package br.com.zalridex.meuniver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import br.com.zalridex.meuniver.activities.EditarFornecedor;
import br.com.zalridex.meuniver.activities.ExibeFornecedor;
import br.com.zalridex.meuniver.extras.DbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** My suppliers: the list (Frag03Fornecedores), the view (ExibeFornecedor) and the editor. */
@RunWith(RobolectricTestRunner.class)
public class SuppliersTest {

    /**
     * Handle from DbHelper.getDb, shared by setUp and contaFornecedores, so counts read the same
     * database the activities write.
     */
    SQLiteDatabase db;

    @Before
    public void setUp() {
        db = DbHelper.getDb(RuntimeEnvironment.getApplication());
        // Two suppliers with ids 7 and 8; the tests take row 0 of the list to be id 7 and row 1 to
        // be id 8. Id 7 has two phones, which the dial test needs for its two-item choice, while
        // id 8 has an empty second phone.
        db.execSQL("INSERT INTO FORNECEDOR VALUES (7, 'Doces da Ana', 'Doces', ' ', 'Rua A, 10, Centro', '1111', '2222', 'ana@doces.example', 'doces.example')");
        db.execSQL("INSERT INTO FORNECEDOR VALUES (8, 'Som Total', 'Som', ' ', 'Rua B', '3333', '', 'som@x.example', 'som.example')");
    }

    /** Opens "My suppliers" as the drawer's item 3 does and lays out its rows. */
    ListView abreLista(FragmentActivity[] host) {
        // host is an out-parameter: the caller gets the activity back to read the intents it
        // starts, while the list itself is returned. Extra "fragment" = "3" selects the supplier
        // list.
        host[0] = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("fragment", "3")).setup().get();
        // Runs the work posted during setup, such as the fragment transaction, before the list is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Drops intents started while launching, so the next getNextStartedActivity yields only
        // what the test's own tap starts.
        shadowOf(host[0]).clearNextStartedActivities();
        ListView lv = host[0].findViewById(android.R.id.list);
        // Lays out the rows; without it getChildAt in texto would find no children.
        shadowOf(lv).populateItems();
        return lv;
    }

    /**
     * Text of view id inside laid-out row pos; pos must be below getChildCount, or getChildAt
     * gives null.
     */
    String texto(ListView lv, int pos, int id) {
        return ((TextView) lv.getChildAt(pos).findViewById(id)).getText().toString();
    }

    /** Taps the first row of the list and opens ExibeFornecedor with the intent the tap started. */
    ExibeFornecedor exibe() {
        FragmentActivity[] host = new FragmentActivity[1];
        ListView lv = abreLista(host);
        // Row 0 is "Doces da Ana" (id 7), so every test built on exibe works on that supplier.
        shadowOf(lv).performItemClick(0);
        Intent i = shadowOf(host[0]).getNextStartedActivity();
        return Robolectric.buildActivity(ExibeFornecedor.class, i).setup().get();
    }

    @Test
    public void listaMostraFornecedoresSalvosEToqueAbreExibeFornecedor() {
        FragmentActivity[] host = new FragmentActivity[1];
        ListView lv = abreLista(host);
        // Only the two rows from setUp are listed.
        assertEquals(2, lv.getChildCount());
        // The list row shows the first phone, "3333", not the empty second one.
        assertEquals("Som Total", texto(lv, 1, R.id.empresaFornecedor));
        assertEquals("Som", texto(lv, 1, R.id.servicoFornecedor));
        assertEquals("3333", texto(lv, 1, R.id.telefoneFornecedor));

        shadowOf(lv).performItemClick(0);
        Intent i = shadowOf(host[0]).getNextStartedActivity();
        assertEquals(ExibeFornecedor.class.getName(), i.getComponent().getClassName());
        ExibeFornecedor a = Robolectric.buildActivity(ExibeFornecedor.class, i).setup().get();
        assertEquals("Doces da Ana", ((TextView) a.findViewById(R.id.toolbar_title_fornec)).getText().toString());
        assertEquals("Rua A, 10, Centro", ((TextView) a.findViewById(R.id.tv_EnderecoFornec)).getText().toString());
        // The detail screen shows the second phone in its own field.
        assertEquals("2222", ((TextView) a.findViewById(R.id.tv_Phon02Fornec)).getText().toString());
    }

    @Test
    public void exibeFornecedorAbreDiscadorEmailSiteEMapa() {
        ExibeFornecedor a = exibe();
        a.findViewById(R.id.imgTelefoneFornec).performClick();
        AlertDialog escolha = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The phone icon offers a choice of two entries, matching the two stored phones "1111" and
        // "2222".
        assertEquals(2, escolha.getListView().getAdapter().getCount());
        // Item 1 is the second phone, so the dialer gets tel:2222; ACTION_DIAL only fills in the
        // dialer and places no call.
        shadowOf(escolha).clickOnItem(1);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, i.getAction());
        assertEquals("tel:2222", i.getDataString());

        a.findViewById(R.id.imgEmailFornec).performClick();
        i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, i.getAction());
        assertEquals("ana@doces.example", i.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        a.findViewById(R.id.imgSiteFornec).performClick();
        assertEquals("http://doces.example", shadowOf(a).getNextStartedActivity().getDataString());

        a.findViewById(R.id.imgLocalizarEndFornec).performClick();
        // The address is URL-encoded into a geo query: each space becomes %20 and the comma %2C.
        assertEquals("geo:0,0?q=Rua%20A%2C%2010%2C%20Centro", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void apagarPerguntaERemoveOFornecedor() {
        ExibeFornecedor a = exibe();
        shadowOf(a).clickMenuItem(R.id.menu_delete);
        // The menu item only asks: the row is still there until the positive button is pressed.
        assertEquals(2, contaFornecedores());
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the deletion and navigation posted by the dialog run before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, contaFornecedores());
        // After deleting, MainActivity is started again on fragment "3", the supplier list.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("3", i.getStringExtra("fragment"));
    }

    @Test
    public void editarSalvaEAListaMostraAMudanca() {
        ExibeFornecedor a = exibe();
        shadowOf(a).clickMenuItem(R.id.menu_edit);
        // The editor is built from the intent the edit menu started, and it comes prefilled with
        // id 7's first phone.
        EditarFornecedor e = Robolectric.buildActivity(EditarFornecedor.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("1111", ((TextView) e.findViewById(R.id.etPhon01Fornec)).getText().toString());
        ((TextView) e.findViewById(R.id.etEmpresaFornec)).setText("Doces da Bia");
        // Saving asks for confirmation; only the positive button below writes and leaves.
        shadowOf(e).clickMenuItem(R.id.menu_save);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = shadowOf(e).getNextStartedActivity();
        assertEquals("3", i.getStringExtra("fragment"));
        // The editor finishes itself after starting the list again.
        assertTrue(e.isFinishing());

        // A fresh MainActivity reads the database again: row 0 has the new name with its phone
        // unchanged, and row 1 still shows the other supplier.
        ListView lv = abreLista(new FragmentActivity[1]);
        assertEquals("Doces da Bia", texto(lv, 0, R.id.empresaFornecedor));
        assertEquals("1111", texto(lv, 0, R.id.telefoneFornecedor));
        assertEquals("Som Total", texto(lv, 1, R.id.empresaFornecedor));
    }

    /**
     * Counts every row in FORNECEDOR and closes the cursor before returning.
     */
    int contaFornecedores() {
        Cursor c = db.rawQuery("SELECT _id FROM FORNECEDOR", null);
        int n = c.getCount();
        c.close();
        return n;
    }
}
