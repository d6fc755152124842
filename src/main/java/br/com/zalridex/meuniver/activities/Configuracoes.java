/*
 * Lets the user edit the birthday person's name and date and pick a bar color, kept in the SQLite
 * tables ANIVERSARIO (row _id 1) and ANIVERSARIO_COR. onCreate opens the database and loads the
 * saved color into corActionBar before building the views, then fills the name and date through
 * buscarDados and mostrarDados. The date and color dialogs only change on-screen fields and
 * corActionBar; nothing is written until the save menu item runs gravarOuAtualizarRegistro. A
 * confirmed delete-all wipes several tables. Save, delete-all and the home button each leave
 * through onBackPressed, which starts MainActivity again.
 */
package br.com.zalridex.meuniver.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.zalridex.meuniver.MainActivity;
import br.com.zalridex.meuniver.R;
import br.com.zalridex.meuniver.extras.ColorPicker;
import br.com.zalridex.meuniver.extras.DbHelper;
import br.com.zalridex.meuniver.extras.AppContext;
import br.com.zalridex.meuniver.extras.PhUtils;
import br.com.zalridex.meuniver.extras.SVBar;
import br.com.zalridex.meuniver.extras.SalvaConstantes;

import java.util.Calendar;
import java.util.TimeZone;

public class Configuracoes extends AppCompatActivity {

    EditText etNome;
    TextView etData;
    RelativeLayout layoutSetCorBarraSuperior, layoutApagarTudo;
    LinearLayout linearLayoutSetData;
    TextView tvCorBarraSuperior;
    Toolbar mToolbar;
    /**
     * Set by abreOuCriaBanco at the start of onCreate; every query and write in this class goes
     * through it.
     */
    SQLiteDatabase bancoDados = null;
    /**
     * Each cursor is opened by a buscar method and closed by the matching mostrar method, so the
     * two must be called as a pair.
     */
    Cursor cursorCorActionBar, cursor;
    /**
     * Color that gravarOuAtualizarRegistro stores: it starts as the saved value or colorPrimary
     * from mostrarDadosCor, and changes only when OK is pressed in the color dialog.
     */
    int corActionBar;

    /**
     * Only writes the text field; the date reaches the database when the user saves.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener
            = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            // Pads the year to four digits and the month and day to two, so a month index of 2
            // becomes "03" and day 5 becomes "05".
            String ano = String.format("%04d", selectedYear);
            // DatePicker months are zero-based
            String mes = String.format("%02d", selectedMonth + 1);
            String dia = String.format("%02d", selectedDay);

            // Day/month/year text, the same string that gravarOuAtualizarRegistro writes to
            // aniversario_data.
            etData.setText(dia + "/" + mes + "/" + ano);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The database must be open before mostrarDadosCor queries it, and both run before any
        // view exists.
        abreOuCriaBanco();
        mostrarDadosCor();
        setContentView(R.layout.activity_configuracoes);

        etNome = (EditText) findViewById(R.id.etNome);
        etData = (TextView) findViewById(R.id.etData);
        linearLayoutSetData = (LinearLayout) findViewById(R.id.linearLayoutSetData);
        layoutSetCorBarraSuperior = (RelativeLayout) findViewById(R.id.layoutSetCorBarraSuperior);
        layoutApagarTudo = (RelativeLayout) findViewById(R.id.layoutApagarTudo);
        tvCorBarraSuperior = (TextView) findViewById(R.id.tvCorBarraSuperior);

        // The preview swatch, toolbar and status bar use SalvaConstantes.COR_ACTION_BAR here, not
        // the corActionBar value just loaded.
        final int color = SalvaConstantes.COR_ACTION_BAR;
        tvCorBarraSuperior.setBackgroundDrawable(new ColorDrawable(color));

        linearLayoutSetData.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                abreDatePickerDialog();
            }
        });

        layoutSetCorBarraSuperior.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                abreColorPickerDialog();
            }
        });

        layoutApagarTudo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(20);
                AlertDialog.Builder alerta = new AlertDialog.Builder(Configuracoes.this);
                alerta.setMessage("Você está prestes a limpar todos os dados! Deseja realmente continuar?");
                alerta.setPositiveButton(AppContext.getContext().getString(R.string.ph_apagar_tudo), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Runs only on the positive button; these three tables keep their
                        // structure and lose all rows.
                        bancoDados.execSQL("DELETE FROM CONVIDADO;");
                        bancoDados.execSQL("DELETE FROM FORNECEDOR;");
                        bancoDados.execSQL("DELETE FROM BLOCO_NOTAS;");
                        // Name and date of row 1 are set to a single space instead of null, and
                        // the row itself is kept.
                        bancoDados.execSQL("UPDATE ANIVERSARIO SET aniversario_nome_aniversariante = ' ' , aniversario_data = ' ' WHERE _id IN (1);");
                        bancoDados.execSQL("UPDATE TAREFA SET TAREFA_CHECK = 0 ;");
                        // GASTO is dropped as a whole table, not just emptied.
                        bancoDados.execSQL("DROP TABLE IF EXISTS GASTO;");
                        onBackPressed();
                    }
                });
                alerta.setNegativeButton(AppContext.getContext().getString(R.string.p__cancelar_01), null);
                alerta.show();
            }
        });

        mToolbar = (Toolbar) findViewById(R.id.tb_main);
        mToolbar.setTitle(getString(R.string.configuracoes));
        mToolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
        // Status bar uses a slightly darker shade of the action bar color
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Lowers only the brightness by 12 percent: a value of 1.0 becomes 0.88 while hue and
        // saturation stay the same.
        hsv[2] *= 0.88f;
        int mDarker = Color.HSVToColor(hsv);
        Window window = getWindow();
        // setStatusBarColor takes effect only when the window draws system bar backgrounds and the
        // status bar is not translucent.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(mDarker);

        // Needs etNome and etData, which are found above, so it must stay after findViewById.
        mostrarDados();

        findViewById(R.id.moreSettings).setOnClickListener(v -> {
            PhUtils.openPHSettingsActivity(Configuracoes.this);
        });
    }

    public void abreOuCriaBanco() {
        try {
            bancoDados = DbHelper.getDb(this);

            // IF NOT EXISTS makes repeat calls harmless, but creating the table adds no row with
            // _id 1.
            bancoDados.execSQL("CREATE TABLE IF NOT EXISTS ANIVERSARIO " +
                    "(_id INTEGER PRIMARY KEY, aniversario_nome_aniversariante TEXT, " +
                    "aniversario_nome_noivo TEXT,aniversario_data DATE, " +
                    "aniversario_cidade TEXT,aniversario_qtd_convidados NUMERIC, " +
                    "aniversario_orcamento NUMERIC);");

            bancoDados.execSQL("CREATE TABLE IF NOT EXISTS aniversario_COR " +
                    "(_id INTEGER PRIMARY KEY, aniversario_cor TEXT);");
        } catch (Exception e) {
            exibirMensagem(":(", AppContext.getContext().getString(R.string.ph_err__ao_abrir_ou_criar) + e.getMessage());
        }
    }

    public void fechaBanco() {
        try {
            // Any failure on close is ignored.
            bancoDados.close();
        } catch (Exception e) {

        }
    }

    private void abreColorPickerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Configuracoes.this);
        builder.setTitle(AppContext.getContext().getString(R.string.ph_escolhar_a_cor));
        LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.color_dialog_layout, null);
        final ColorPicker picker = (ColorPicker) layout.findViewById(R.id.picker);
        SVBar svBar = (SVBar) layout.findViewById(R.id.svbar);
        picker.addSVBar(svBar);
        // The dialog opens on the constant color, not on corActionBar.
        picker.setColor(SalvaConstantes.COR_ACTION_BAR);

        builder.setPositiveButton(AppContext.getContext().getString(R.string.ph_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Updates only the preview and corActionBar; Cancel leaves both as they were, and
                // nothing is stored until save.
                tvCorBarraSuperior.setBackgroundDrawable(new ColorDrawable(picker.getColor()));
                corActionBar = picker.getColor();
            }
        });
        builder.setNeutralButton(AppContext.getContext().getString(R.string.p__cancelar_01), null);
        builder.setView(layout);
        builder.show();
    }

    public void abreDatePickerDialog() {
        try {
            // The dialog opens on today's date in the default time zone, not on the saved date.
            Calendar newCalendar = Calendar.getInstance(TimeZone.getDefault());
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, datePickerListener,
                    newCalendar.get(Calendar.YEAR),
                    newCalendar.get(Calendar.MONTH),
                    newCalendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.setCancelable(true);
            datePickerDialog.show();
        } catch (Exception exception) {
            exibirMensagem(AppContext.getContext().getString(R.string.ph_exception),
                    AppContext.getContext().getString(R.string.ph_ocorreu_um_erro_ao_mos) +
                            AppContext.getContext().getString(R.string.ph__favor_relato_o_erro_n) +
                            exception.toString());
        }
    }

    public void gravarOuAtualizarRegistro() {

        try {
            // The color int is written as quoted decimal text, so opaque black, -16777216, is
            // stored as '-16777216'; insert or replace keeps a single row with _id 1.
            String sqlCor = "insert or replace into ANIVERSARIO_COR (_id, aniversario_cor) values (1,'" + corActionBar + "')";
            bancoDados.execSQL(sqlCor);

            // Plain UPDATE: if ANIVERSARIO has no row with _id 1, the name and date are not saved,
            // yet the success dialog below still appears.
            String sql = "UPDATE ANIVERSARIO SET aniversario_nome_aniversariante = ?, aniversario_data = ? WHERE _id IN (1);";
            bancoDados.execSQL(sql, new Object[]{etNome.getText().toString(), etData.getText().toString()});

            AlertDialog.Builder alerta = new AlertDialog.Builder(this);
            alerta.setMessage(getString(R.string.infos_gravadas_sucesso));
            alerta.setPositiveButton(AppContext.getContext().getString(R.string.ph_ok), new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface arg0, int arg1)
                {
                    // Runs only after the user acknowledges the success message, then leaves the
                    // screen.
                    PhUtils.showHappyMomentOnNextActivity(Configuracoes.this,555);
                    onBackPressed();
                }
            });
            alerta.show();

        } catch (Exception e) {
            exibirMensagem(":(",AppContext.getContext().getString(R.string.ph_erro_ao_gravar_dados__) + e.getMessage());
        }
    }

    /**
     * Returns true only when ANIVERSARIO has at least one row, leaving cursor on the first row. An
     * empty table or any exception gives false. The cursor stays open for mostrarDados, which
     * closes it.
     */
    private boolean buscarDados() {
        try {
            cursor = bancoDados.query("ANIVERSARIO",
                    new String[]{"aniversario_nome_aniversariante", "aniversario_data", "aniversario_cidade", "aniversario_qtd_convidados", "aniversario_orcamento"},
                    null, null, null, null, null, null);

            if (cursor.getCount() == 0)
                return false;

            cursor.moveToFirst();

            return true;
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * Copies the name and date from the first row into the fields, or shows a no-data message when
     * buscarDados returns false.
     */
    public void mostrarDados() {
        if (buscarDados()) {
            etNome.setText(cursor.getString(cursor.getColumnIndex("aniversario_nome_aniversariante")));
            etData.setText(cursor.getString(cursor.getColumnIndex("aniversario_data")));

        } else {
            exibirMensagem(":(", AppContext.getContext().getString(R.string.ph_nao_possue_dados_grava));
        }
        // Closes the cursor on both branches; the null check covers a query that threw before
        // assigning it.
        if (cursor != null) cursor.close();

    }

    /**
     * Returns true only when ANIVERSARIO_COR has a row, leaving cursorCorActionBar on the first
     * one; an empty table or any exception gives false.
     */
    private boolean buscarDadosCor() {
        try {
            cursorCorActionBar = bancoDados.query("ANIVERSARIO_COR",
                    new String[]{"aniversario_cor"},
                    null, null, null, null, null, null);

            if (cursorCorActionBar.getCount() == 0)
                return false;

            cursorCorActionBar.moveToFirst();

            return true;
        } catch (Exception exception) {
            return false;
        }
    }

    public void mostrarDadosCor() {
        if (buscarDadosCor()) {
            // Reads the stored decimal text back as an int color.
            corActionBar = cursorCorActionBar.getInt(cursorCorActionBar.getColumnIndex("aniversario_cor"));
        } else {
            // With no saved row or a failed query, the theme's colorPrimary is used.
            corActionBar = getResources().getColor(R.color.colorPrimary);
        }
        if (cursorCorActionBar != null) cursorCorActionBar.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        // The shared menu is cut down to a single visible action, save.
        menu.findItem(R.id.menu_add).setVisible(false);
        menu.findItem(R.id.menu_update).setVisible(false);
        menu.findItem(R.id.menu_search).setVisible(false);
        menu.findItem(R.id.menu_settings).setVisible(false);
        menu.findItem(R.id.menu_share).setVisible(false);
        menu.findItem(R.id.menu_save).setVisible(true);
        menu.findItem(R.id.menu_add_person).setVisible(false);
        menu.findItem(R.id.menu_delete).setVisible(false);
        menu.findItem(R.id.menu_about).setVisible(false);
        menu.findItem(R.id.menu_edit).setVisible(false);
        menu.findItem(R.id.menu_help).setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_save:
                gravarOuAtualizarRegistro();
                break;
        }
        // The superclass still sees every item after the switch handles it.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Always starts MainActivity with the extra "fragment" set to "0" and finishes this
        // screen, instead of returning to whatever came before.
        Intent it = new Intent(this, MainActivity.class);
        it.putExtra("fragment", "0");
        startActivity(it);
        finish();
    }

    /**
     * Shows a dialog with the given title and message and a single OK button that only dismisses
     * it.
     */
    public void exibirMensagem(String Titulo, String Mensagem){
        AlertDialog.Builder builder = new AlertDialog.Builder(Configuracoes.this);
        builder.setTitle(Titulo);
        builder.setMessage(Mensagem);
        builder.setNeutralButton(AppContext.getContext().getString(R.string.ph_ok), null);
        builder.show();
    }
}
