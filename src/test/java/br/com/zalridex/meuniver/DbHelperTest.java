/*
 * Checks how DbHelper chooses its database file from the default Locale and what seed data that
 * file holds. Each test sets Locale.setDefault before calling getDb, then checks which
 * DBMEUNIVER_<language>.db file exists in the app's database path. The @After method puts the
 * locale back so that other tests don't run under pt-BR or it-IT.
 */
package br.com.zalridex.meuniver;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import br.com.zalridex.meuniver.extras.DbHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Primeira abertura do banco: DbHelper copia o banco do idioma do aparelho (inglês fora do
 * conjunto) com as linhas iniciais, e depois abre a cópia sem copiar de novo.
 */
@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

    /**
     * Captured when the test instance is built, before any test changes the default.
     */
    private final Locale localeOriginal = Locale.getDefault();
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void restauraLocale() {
        Locale.setDefault(localeOriginal);
    }

    @Test
    public void copiaOBancoDoIdiomaComAsLinhasIniciais() {
        // pt-BR is expected to map to the "pt" file, so only the language part of the locale picks
        // the file.
        Locale.setDefault(new Locale("pt", "BR"));
        SQLiteDatabase db = DbHelper.getDb(context);
        assertTrue(context.getDatabasePath("DBMEUNIVER_pt.db").exists());

        Cursor c = db.rawQuery("SELECT aniversario_nome_aniversariante, aniversario_data FROM ANIVERSARIO WHERE _id = 1", null);
        assertTrue(c.moveToFirst());
        // The seeded birthday row holds a single space, not an empty string, in both the name and
        // the date.
        assertEquals(" ", c.getString(0));
        assertEquals(" ", c.getString(1));
        c.close();

        // This counts seed tasks that are unchecked, have a tip, and whose stored category
        // description matches the joined CATEGORIA_TAREFAS row.
        c = db.rawQuery("SELECT COUNT(*) FROM TAREFA t JOIN CATEGORIA_TAREFAS k ON k._id = t.TAREFA_CATEGORIA"
                + " WHERE t.TAREFA_CHECK = 0 AND t.TAREFA_DICA <> '' AND k.categoria_tarefas_descricao = t.TAREFA_CATEGORIA_DESCRICAO", null);
        c.moveToFirst();
        assertTrue(c.getInt(0) >= 10);
        c.close();

        c = db.rawQuery("SELECT _id FROM GRUPO_CONVIDADOS", null);
        assertTrue(c.getCount() >= 3);
        c.close();

        // A cópia é aberta como está: o que o app gravou continua lá na próxima abertura.
        db.execSQL("UPDATE ANIVERSARIO SET aniversario_nome_aniversariante = ? WHERE _id IN (1)", new Object[]{"Ana"});
        // Closing and calling getDb again checks that the reopened file still holds "Ana", so the
        // second open did not copy the seed file over it.
        db.close();
        db = DbHelper.getDb(context);
        c = db.rawQuery("SELECT aniversario_nome_aniversariante FROM ANIVERSARIO WHERE _id = 1", null);
        c.moveToFirst();
        assertEquals("Ana", c.getString(0));
        c.close();
        db.close();
    }

    @Test
    public void idiomaForaDoConjuntoUsaOIngles() {
        // Italian is not one of the shipped files, so the English file is created and no "it" file
        // is.
        Locale.setDefault(new Locale("it", "IT"));
        SQLiteDatabase db = DbHelper.getDb(context);
        assertTrue(context.getDatabasePath("DBMEUNIVER_en.db").exists());
        assertFalse(context.getDatabasePath("DBMEUNIVER_it.db").exists());

        Cursor c = db.rawQuery("SELECT _id FROM ANIVERSARIO WHERE _id = 1", null);
        assertEquals(1, c.getCount());
        c.close();
        db.close();
    }
}
