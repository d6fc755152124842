/*
 * Drives the party calculator by opening MainActivity with the "fragment" extra set to "7", after
 * seeding the adult and child pickers with guest rows written straight into the shared SQLite
 * database. calcula sets the pickers, presses Calcular and builds ExibeCalculadora from the intent
 * that click started. The result tests then read that screen's text views and press its save and
 * share buttons. The pickers are driven through their children: index 0 steps down, 1 shows the
 * value and 2 steps up.
 */
package br.com.zalridex.meuniver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import br.com.zalridex.meuniver.activities.ExibeCalculadora;
import br.com.zalridex.meuniver.extras.DbHelper;
import br.com.zalridex.meuniver.extras.NumberPickerMLK;

/** The party calculator (drawer item 7), its result screen and its pickers. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    /**
     * Both handles are fetched again before each test; data inserted through db shows up in the
     * calculator, so this is the database the screens read and write.
     */
    private Application app;
    private SQLiteDatabase db;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        db = DbHelper.getDb(app);
    }

    /**
     * Opens MainActivity on drawer item 7 and idles the main Looper so the calculator has loaded.
     * It then clears the started-activity queue, so a later getNextStartedActivity returns only
     * what the test's own clicks start.
     */
    private FragmentActivity abreCalculadora() {
        FragmentActivity a = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("fragment", "7")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(a).clearNextStartedActivities();
        return a;
    }

    private NumberPickerMLK picker(FragmentActivity a, int id) {
        return a.findViewById(id);
    }

    /**
     * Inserts one guest named x; the three parameters bind in order to the three named columns
     * after the name, and rows whose last value is "89" or null are not counted as confirmed by
     * the calculator.
     */
    private void convidado(int adultos, int criancas, String situacao) {
        db.execSQL("INSERT INTO CONVIDADO (convidado_nome, convidado_qtd_acompanhantes, convidado_convite_situacao, convidado_convite_situacao_descricao) VALUES ('x', ?, ?, ?)",
                new Object[]{adultos, criancas, situacao});
    }

    @Test
    public void adultosECriancasVemDosConvidadosConfirmados() {
        // Only the first two rows count: adults are 1 + 2 + 1 + 0 = 4 (each guest plus companions)
        // and children are 1 + 3 = 4.
        convidado(2, 1, "1");
        convidado(0, 3, "1");
        convidado(5, 5, "89");
        convidado(4, 4, null);
        FragmentActivity a = abreCalculadora();
        // two confirmed guests plus their two adult companions; their four children
        assertEquals(4, picker(a, R.id.numberpicker_adultos).getValue());
        assertEquals(4, picker(a, R.id.numberpicker_criancas).getValue());
    }

    /**
     * Sets both pickers, raises the cake amount by one step, presses Calcular and builds the
     * result activity from the exact intent the click started, so it gets the extras the
     * calculator sent.
     */
    private ExibeCalculadora calcula(int adultos, int criancas) {
        FragmentActivity a = abreCalculadora();
        picker(a, R.id.numberpicker_adultos).setValue(adultos);
        picker(a, R.id.numberpicker_criancas).setValue(criancas);
        // one step up of the cake picker: 100 g + 10 g per adult
        picker(a, R.id.numberpicker_bolo).getChildAt(2).performClick();
        a.findViewById(R.id.btCalcular).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ExibeCalculadora.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(ExibeCalculadora.class, i).setup().get();
    }

    private String s(int id) {
        return app.getString(id);
    }

    @Test
    public void dezAdultosEQuatroCriancasDaoAsQuantidades() {
        // Each child counts as half an adult. Cake is 10 × 110 + 4 × 55 = 1320 g, shown as 1.3;
        // sweets are 60 + 12 = 72; soft drink is 6000 + 1200 ml = 7.2 l. Disposables use all 14
        // people, so napkins are 14 × 4 = 56.
        ExibeCalculadora e = calcula(10, 4);
        // per adult 110 g cake, 6 sweets, 12 savouries, 2 sandwiches, 600/300/300 ml drinks (a
        // child half of it); per person 2 plates, 3 cups, 1 spoon, 1 fork, 4 napkins
        String esperado = "1.3" + s(R.string.ph__kg_de_bolo_) + "\n72" + s(R.string.ph__docinhos_)
                + "\n144" + s(R.string.ph__salgadinhos_) + "\n24" + s(R.string.ph__sanduiches_)
                + "\n7.2" + s(R.string.ph__litros_de_refrigerant) + "\n3.6" + s(R.string.ph__litros_de_suco_)
                + "\n3.6" + s(R.string.ph__litros_de_gua_) + "\n---------------------"
                + "\n28" + s(R.string.ph__pratinhos_) + "\n42" + s(R.string.ph__copos_de_220ml_)
                + "\n14" + s(R.string.ph__colheres) + "\n14" + s(R.string.ph__garfos_)
                + "\n56" + s(R.string.ph__guardanapos_) + "\n";
        assertEquals(esperado, ((TextView) e.findViewById(R.id.tv_calculo_itens)).getText().toString());
        // The title joins the prefix string, the adult count, the middle string, the child count
        // and the closing string, with no spaces added by code.
        assertEquals(s(R.string.ph_quantidade_para_uma_fe) + 10 + s(R.string.ph__adulto_s__e_) + 4 + s(R.string.ph__criana_s__),
                ((TextView) e.findViewById(R.id.toolbar_title_calculo_itens)).getText().toString());
    }

    @Test
    public void salvarGuardaOCalculoComoAnotacao() {
        ExibeCalculadora e = calcula(10, 4);
        // One save click writes exactly one BLOCO_NOTAS row, whose title and text equal the
        // toolbar title and the item list as shown.
        e.findViewById(R.id.ll_save_note).performClick();
        Cursor c = db.rawQuery("SELECT bloco_notas_titulo, bloco_notas_texto FROM BLOCO_NOTAS", null);
        assertTrue(c.moveToFirst());
        assertEquals(((TextView) e.findViewById(R.id.toolbar_title_calculo_itens)).getText().toString(), c.getString(0));
        assertEquals(((TextView) e.findViewById(R.id.tv_calculo_itens)).getText().toString(), c.getString(1));
        assertEquals(1, c.getCount());
    }

    @Test
    public void compartilharEnviaOTexto() {
        ExibeCalculadora e = calcula(10, 4);
        // Sharing starts a chooser that wraps an ACTION_SEND. Its text is the title, a blank line,
        // then the item list starting with the cake amount.
        e.findViewById(R.id.ll_share_note).performClick();
        Intent chooser = shadowOf(e).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent envio = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        String texto = envio.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(texto.startsWith(((TextView) e.findViewById(R.id.toolbar_title_calculo_itens)).getText() + "\n\n1.3"));
        assertTrue(texto.contains("56" + s(R.string.ph__guardanapos_)));
    }

    @Test
    public void pickerParaNosLimites() {
        FragmentActivity a = abreCalculadora();
        NumberPickerMLK sanduiche = picker(a, R.id.numberpicker_sanduiche);
        // Twelve up-clicks from the sandwich picker's start: the value stops at 10, the shown text
        // matches it, and the toast formats the limit 10 into notes_limite_picker.
        for (int i = 0; i < 12; i++) {
            sanduiche.getChildAt(2).performClick();
        }
        assertEquals(10, sanduiche.getValue());
        assertEquals("10", ((TextView) sanduiche.getChildAt(1)).getText().toString());
        assertEquals(app.getString(R.string.notes_limite_picker, 10), ShadowToast.getTextOfLatestToast());
        // no guests: the adult picker starts at 0 and does not go below it
        NumberPickerMLK adultos = picker(a, R.id.numberpicker_adultos);
        adultos.getChildAt(0).performClick();
        assertEquals(0, adultos.getValue());
    }
}
