/*
 * Exercises the task checklist that MainActivity shows for extra "fragment" = "2": a pending tab
 * and a done tab, each an ExpandableListView grouped by category, plus the task editor. Expected
 * values are read from the TAREFA table through valor rather than written out, so the tests follow
 * whatever tasks the database already holds. Checking or unchecking a task writes TAREFA_CHECK at
 * once and restarts MainActivity on fragment "2". The tests replay that recorded intent with
 * abreTarefas(Intent) to see the new state, including the drawer badge read by contador.
 */
package br.com.zalridex.meuniver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import br.com.zalridex.meuniver.activities.EditarTarefa;
import br.com.zalridex.meuniver.extras.DbHelper;

/** The task checklist (drawer item 2) over the bundled seed tasks. */
@RunWith(RobolectricTestRunner.class)
public class TasksTest {

    /**
     * Opened before each test by abreBanco; used both to set up state and to read back what the
     * screens wrote.
     */
    private SQLiteDatabase db;

    @Before
    public void abreBanco() {
        db = DbHelper.getDb(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds MainActivity from any intent, so an intent the app recorded can be replayed as the
     * next screen.
     */
    private Activity abreTarefas(Intent it) {
        return Robolectric.buildActivity(MainActivity.class, it).setup().get();
    }

    private Activity abreTarefas() {
        return abreTarefas(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("fragment", "2"));
    }

    /**
     * Asks the adapter for the child view directly, with no convertView, so the group need not be
     * expanded or laid out; grupo and filho count from 0.
     */
    private View item(Activity a, int lista, int grupo, int filho) {
        ExpandableListView l = a.findViewById(lista);
        return l.getExpandableListAdapter().getChildView(grupo, filho, false, null, l);
    }

    private String texto(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private int contador(Activity a) {
        // Finds the drawer item whose identifier is 2, the tasks entry, and parses its badge; a
        // badge that is not a number throws NumberFormatException.
        for (IDrawerItem i : ((MainActivity) a).navigationDrawerLeft.getDrawerItems()) {
            if (i.getIdentifier() == 2) return Integer.parseInt(((PrimaryDrawerItem) i).getBadge());
        }
        // A drawer with no tasks entry fails the test.
        throw new AssertionError("sem item de tarefas");
    }

    private void ok(AlertDialog d) {
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what the button posted to the main thread, such as database writes or navigation.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first column of the first row as text, with args bound in order to the ? marks.
     * Numbers come back as strings, so TAREFA_CHECK reads "1", not 1.
     */
    private String valor(String sql, String... args) {
        Cursor c = db.rawQuery(sql, args);
        c.moveToFirst();
        String s = c.getString(0);
        c.close();
        return s;
    }

    @Test
    public void abasListamPendentesEConcluidasPorCategoria() {
        String id = valor("SELECT MAX(_id) FROM TAREFA");
        // Marks the highest-id task done straight in the database; the test then expects it to be
        // the only done task.
        db.execSQL("UPDATE TAREFA SET TAREFA_CHECK = 1 WHERE _id = ?", new Object[]{id});
        // The pending count is taken after the update, so it already excludes that task.
        int pendentes = Integer.parseInt(valor("SELECT COUNT(*) FROM TAREFA WHERE TAREFA_CHECK = 0"));

        Activity a = abreTarefas();

        ExpandableListAdapter p = ((ExpandableListView) a.findViewById(R.id.expandableListViewTarefasPendentes)).getExpandableListAdapter();
        int filhos = 0;
        // Child ids are task _ids: the loop sums every child across groups and checks that none is
        // the task just marked done.
        for (int g = 0; g < p.getGroupCount(); g++) {
            filhos += p.getChildrenCount(g);
            for (int c = 0; c < p.getChildrenCount(g); c++) {
                assertFalse(id.equals("" + p.getChildId(g, c)));
            }
        }
        assertEquals(pendentes, filhos);
        View primeira = item(a, R.id.expandableListViewTarefasPendentes, 0, 0);
        // Child ids are longs, turned into strings here to bind into valor's queries.
        String idPrimeira = "" + p.getChildId(0, 0);
        // The first line of a row is TAREFA_DESCRICAO and the second is TAREFA_DICA.
        assertEquals(valor("SELECT TAREFA_DESCRICAO FROM TAREFA WHERE _id = ?", idPrimeira), texto(primeira, R.id.text01Tarefas));
        assertEquals(valor("SELECT TAREFA_DICA FROM TAREFA WHERE _id = ?", idPrimeira), texto(primeira, R.id.text02Tarefas));

        ExpandableListView feitas = a.findViewById(R.id.expandableListViewTarefasConcluidas);
        // One done task gives one group in the done tab, titled with that task's
        // TAREFA_CATEGORIA_DESCRICAO.
        assertEquals(1, feitas.getExpandableListAdapter().getGroupCount());
        assertEquals(valor("SELECT TAREFA_CATEGORIA_DESCRICAO FROM TAREFA WHERE _id = ?", id),
                texto(feitas.getExpandableListAdapter().getGroupView(0, true, null, feitas), R.id.tvGroup));
        View feita = item(a, R.id.expandableListViewTarefasConcluidas, 0, 0);
        assertEquals(valor("SELECT TAREFA_DESCRICAO FROM TAREFA WHERE _id = ?", id), texto(feita, R.id.text01Tarefas));
        // Done rows show their checkbox ticked.
        assertTrue(((android.widget.CheckBox) feita.findViewById(R.id.checkBoxTarefa)).isChecked());
    }

    @Test
    public void marcarEDesmarcarMoveTarefaEntreAbas() {
        Activity a = abreTarefas();
        ExpandableListView l = a.findViewById(R.id.expandableListViewTarefasPendentes);
        String id = "" + l.getExpandableListAdapter().getChildId(0, 0);
        // Badge before the click; the replay below must show it one lower, so the badge counts
        // pending tasks.
        int pendentes = contador(a);

        // Clicking the checkbox of the first pending row writes the change and restarts the
        // screen, with no dialog in between.
        item(a, R.id.expandableListViewTarefasPendentes, 0, 0).findViewById(R.id.checkBoxTarefa).performClick();

        assertEquals("1", valor("SELECT TAREFA_CHECK FROM TAREFA WHERE _id = ?", id));
        // The restart intent goes back to MainActivity with fragment "2", and the test reuses it.
        Intent volta = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), volta.getComponent().getClassName());
        assertEquals("2", volta.getStringExtra("fragment"));

        Activity b = abreTarefas(volta);
        assertEquals(pendentes - 1, contador(b));
        ExpandableListView feitas = b.findViewById(R.id.expandableListViewTarefasConcluidas);
        // In the replayed screen, the task is the first child of the done tab.
        assertEquals(id, "" + feitas.getExpandableListAdapter().getChildId(0, 0));

        item(b, R.id.expandableListViewTarefasConcluidas, 0, 0).findViewById(R.id.checkBoxTarefa).performClick();
        // Unchecking sets TAREFA_CHECK back to 0 and restarts the screen the same way.
        assertEquals("0", valor("SELECT TAREFA_CHECK FROM TAREFA WHERE _id = ?", id));
        assertEquals("2", shadowOf(b).getNextStartedActivity().getStringExtra("fragment"));
    }

    @Test
    public void tocarTarefaAbreEdicaoQueGravaEVolta() {
        Activity a = abreTarefas();
        ExpandableListView l = a.findViewById(R.id.expandableListViewTarefasPendentes);
        String id = "" + l.getExpandableListAdapter().getChildId(0, 0);
        // performItemClick needs the flat position: group 0, child 0 is packed first and then
        // mapped to its place among the visible rows.
        int pos = l.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        // The id argument is the task _id, the same value the adapter reports as the child id.
        l.performItemClick(item(a, R.id.expandableListViewTarefasPendentes, 0, 0), pos, Long.parseLong(id));

        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(EditarTarefa.class.getName(), it.getComponent().getClassName());
        // The editor gets the task _id as a String extra "idTarefa".
        assertEquals(id, it.getStringExtra("idTarefa"));
        EditarTarefa e = Robolectric.buildActivity(EditarTarefa.class, it).setup().get();
        String descricao = valor("SELECT TAREFA_DESCRICAO FROM TAREFA WHERE _id = ?", id);
        assertEquals(descricao, ((EditText) e.findViewById(R.id.etDescricaoTarefa)).getText().toString());

        // descrição vazia: recusada, nada gravado
        ((EditText) e.findViewById(R.id.etDescricaoTarefa)).setText("");
        // An empty description puts an error on its TextInputLayout and leaves the stored
        // description as it was.
        shadowOf(e).clickMenuItem(R.id.menu_save);
        assertNotNull(((TextInputLayout) e.findViewById(R.id.ti_dsc_tarefa_layout)).getError());
        assertEquals(descricao, valor("SELECT TAREFA_DESCRICAO FROM TAREFA WHERE _id = ?", id));

        // "+" inclui uma categoria e reabre a tela
        e.findViewById(R.id.btAddGrupoTarefa).performClick();
        // The "+" button opens a dialog whose view is a single EditText for the category name.
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(d).getView()).setText("Buffet");
        ok(d);
        // Confirming inserts the name into CATEGORIA_TAREFAS; its _id is kept to compare with the
        // task's category below.
        String idCategoria = valor("SELECT _id FROM CATEGORIA_TAREFAS WHERE categoria_tarefas_descricao = ?", "Buffet");
        assertNotNull(idCategoria);

        // Confirming also starts EditarTarefa again; the test builds the new screen from that
        // intent and fills in the description once more below.
        e = Robolectric.buildActivity(EditarTarefa.class, shadowOf(e).getNextStartedActivity()).setup().get();
        Spinner s = e.findViewById(R.id.spinnerGrupoTarefa);
        // The spinner's adapter holds category names, so getPosition finds the new category by
        // name.
        s.setSelection(((ArrayAdapter<String>) s.getAdapter()).getPosition("Buffet"));
        ((EditText) e.findViewById(R.id.etDescricaoTarefa)).setText("Contratar o buffet");
        shadowOf(e).clickMenuItem(R.id.menu_save);

        // Save writes before any confirmation: description, category id and category name are all
        // in TAREFA before the dialog below is answered.
        assertEquals("Contratar o buffet", valor("SELECT TAREFA_DESCRICAO FROM TAREFA WHERE _id = ?", id));
        assertEquals(idCategoria, valor("SELECT TAREFA_CATEGORIA FROM TAREFA WHERE _id = ?", id));
        assertEquals("Buffet", valor("SELECT TAREFA_CATEGORIA_DESCRICAO FROM TAREFA WHERE _id = ?", id));
        // The dialog shown after saving only leads back; its positive button starts MainActivity
        // on fragment "2".
        ok((AlertDialog) ShadowAlertDialog.getLatestDialog());
        Intent volta = shadowOf(e).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), volta.getComponent().getClassName());
        assertEquals("2", volta.getStringExtra("fragment"));
    }
}
