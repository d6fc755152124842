/*
 * Robolectric tests that walk the notes screens the way a user would. MainActivity is opened with
 * the "fragment" extra "6", and each next screen is built from the intent the previous one
 * started. Helpers pop the next started intent and check its target, press the latest dialog's
 * positive button and check the return to screen 6, and insert rows straight into BLOCO_NOTAS.
 * Results are checked both on the screens and by querying the table through the same DbHelper
 * database the activities use.
 */
package br.com.zalridex.meuniver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import br.com.zalridex.meuniver.activities.EditarAnotacao;
import br.com.zalridex.meuniver.activities.ExibeAnotacao;
import br.com.zalridex.meuniver.activities.NovaAnotacao;
import br.com.zalridex.meuniver.extras.DbHelper;

/** The notes screen (drawer item 6): add, show, edit and delete a note. */
@RunWith(RobolectricTestRunner.class)
public class AnotacoesTest {

    private SQLiteDatabase db;

    @Before
    public void setUp() {
        // Fetched before each test, so the test's own inserts and queries hit the database the
        // activities open through DbHelper.getDb.
        db = DbHelper.getDb(RuntimeEnvironment.getApplication());
    }

    private <T extends Activity> T abre(Class<T> tela, Intent i) {
        // setup() takes the activity through create, start, resume and visible, so its views and
        // menu are ready for clicks.
        return Robolectric.buildActivity(tela, i).setup().get();
    }

    private MainActivity abreAnotacoes() {
        return abre(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("fragment", "6"));
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so two calls read two
     * successive launches in order.
     */
    private Intent proxima(Activity a, Class<?> tela) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(tela.getName(), i.getComponent().getClassName());
        return i;
    }

    // o botão positivo do último diálogo e a volta para a tela de anotações
    private Intent confirmaEVolta(Activity a) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog handler's work is posted to the main looper, and it is run here so that the
        // activity it starts is recorded before proxima reads it.
        ShadowLooper.idleMainLooper();
        Intent volta = proxima(a, MainActivity.class);
        // "6" is the extra MainActivity uses here for the notes screen, as in abreAnotacoes.
        assertEquals("6", volta.getStringExtra("fragment"));
        return volta;
    }

    private String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private long nota(String titulo, String texto) {
        ContentValues v = new ContentValues();
        v.put("bloco_notas_titulo", titulo);
        v.put("bloco_notas_texto", texto);
        // insert returns the new row's _id, which the tests use to tell the notes apart.
        return db.insert("BLOCO_NOTAS", null, v);
    }

    @Test
    public void novaAnotacaoApareceNaLista() {
        MainActivity m = abreAnotacoes();
        // The floating button on the notes screen is what starts NovaAnotacao.
        m.findViewById(R.id.button_floating_action).performClick();
        NovaAnotacao n = abre(NovaAnotacao.class, proxima(m, NovaAnotacao.class));
        ((EditText) n.findViewById(R.id.etTituloAnotacao)).setText("Compras");
        ((EditText) n.findViewById(R.id.etTextoAnotacao)).setText("Balões e velas");
        // Saving opens a confirmation dialog, and confirmaEVolta answers it.
        shadowOf(n).clickMenuItem(R.id.menu_save);

        // The returned intent is used to rebuild MainActivity, as the app would, so the list shows
        // the state after the save.
        ListView lista = abre(MainActivity.class, confirmaEVolta(n)).findViewById(android.R.id.list);
        // position 0 is the empty header
        assertEquals(3, lista.getChildCount());
        // The new note is expected in child 1, the first row after the header.
        assertEquals("Compras", ((TextView) lista.getChildAt(1).findViewById(R.id.tituloAnotacao)).getText().toString());
        assertEquals("Balões e velas", ((TextView) lista.getChildAt(1).findViewById(R.id.textoAnotacao)).getText().toString());
    }

    @Test
    public void tocarMostraEEditarGrava() {
        nota("Primeira", "um");
        // With the header at position 0 and "Primeira" at 1, the test expects this second note at
        // position 2, so the rows are assumed to appear in insert order.
        long id = nota("Bolo", "chocolate");
        MainActivity m = abreAnotacoes();
        ListView lista = m.findViewById(android.R.id.list);
        lista.performItemClick(lista.getChildAt(2), 2, lista.getItemIdAtPosition(2));

        // The list click's intent carries the note's data, which ExibeAnotacao shows in its title
        // and body.
        ExibeAnotacao e = abre(ExibeAnotacao.class, proxima(m, ExibeAnotacao.class));
        assertEquals("Bolo", texto(e, R.id.toolbar_title_anotacao));
        assertEquals("chocolate", texto(e, R.id.tv_anotacao));
        shadowOf(e).clickMenuItem(R.id.menu_edit);

        EditarAnotacao ed = abre(EditarAnotacao.class, proxima(e, EditarAnotacao.class));
        assertEquals("Bolo", texto(ed, R.id.etTituloAnotacao));
        ((EditText) ed.findViewById(R.id.etTextoAnotacao)).setText("morango");
        // Only the text is changed, so the unchanged title "Bolo" must survive the save.
        shadowOf(ed).clickMenuItem(R.id.menu_save);
        confirmaEVolta(ed);

        // Sorted by _id, the first row is "Primeira" and the last is the edited note; a count of 2
        // shows the edit updated the row rather than inserting a new one.
        Cursor c = db.rawQuery("SELECT _id, bloco_notas_titulo, bloco_notas_texto FROM BLOCO_NOTAS ORDER BY _id", null);
        assertEquals(2, c.getCount());
        c.moveToLast();
        assertEquals(id, c.getLong(0));
        assertEquals("Bolo", c.getString(1));
        assertEquals("morango", c.getString(2));
        c.moveToFirst();
        assertEquals("um", c.getString(2));
    }

    @Test
    public void apagarRemoveSoAAnotacaoMostrada() {
        nota("Fica", "a");
        long id = nota("Sai", "b");
        // ExibeAnotacao is opened directly with the extras it reads, the id passed as a string.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ExibeAnotacao.class)
                .putExtra("etIdEdit", String.valueOf(id)).putExtra("etTituloEdit", "Sai").putExtra("etAnotacaoEdit", "b");
        ExibeAnotacao e = abre(ExibeAnotacao.class, i);
        shadowOf(e).clickMenuItem(R.id.menu_delete);
        Intent volta = confirmaEVolta(e);
        // The return intent must carry FLAG_ACTIVITY_CLEAR_TASK, so the removed note's screens
        // don't stay in the task.
        assertTrue((volta.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // Only "Fica" is left, so the delete matched the shown id alone.
        Cursor c = db.rawQuery("SELECT bloco_notas_titulo FROM BLOCO_NOTAS", null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("Fica", c.getString(0));
    }
}
