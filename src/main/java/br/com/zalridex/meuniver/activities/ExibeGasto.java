/*
 * Shows one expense row from the GASTO table, looked up by the "etIdGasto" extra and held in an
 * open cursor for the activity's lifetime. Toggling the paid checkbox writes gasto_pago (1 or 0)
 * back to the row after a short delay, then restarts MainActivity with "fragment" set to "5".
 * Delete reads _id and gasto_parcela from that cursor. An expense with more than one installment
 * offers to delete every row sharing its gasto_codigo or only this row. Edit passes only the id to
 * EditarGasto.
 */
package br.com.zalridex.meuniver.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.zalridex.meuniver.MainActivity;
import br.com.zalridex.meuniver.R;
import br.com.zalridex.meuniver.extras.DbHelper;
import br.com.zalridex.meuniver.extras.AppContext;
import br.com.zalridex.meuniver.extras.SalvaConstantes;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class ExibeGasto extends AppCompatActivity {

    Toolbar mToolbar;
    private Cursor cursor;
    private TextView tvDescricaoEditaGasto;
    private TextView tvFornecedorEditaGasto;
    private TextView tvDataVencimentoEditaGasto;
    private TextView tvNumParcelaEditaGasto;
    private TextView tvFormaPgtoEditaGasto;
    private CheckBox checkBoxPagoEditaGasto;
    private TextView tvValorEditaGasto;
    private TextView tvComentEditaGasto;
    private String idGasto;
    /**
     * Holds 1 or 0 from the latest checkbox click until the delayed update reads it.
     */
    private int cbPagoEditaGasto;
    /**
     * The row's _id and installment count, captured in deletaGasto so the nested dialog callbacks
     * can use them.
     */
    private String slno, numParcelas;
    private NumberFormat formatoMoeda;

    SQLiteDatabase bancoDados = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        /** Transição de imagem **/
        Transition transition = TransitionInflater.from(this).inflateTransition(R.transition.transitions);
        getWindow().setSharedElementEnterTransition(transition);
        getWindow().getSharedElementEnterTransition();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exibe_gasto);

        /** Formato do Valor na view **/
        formatoMoeda = NumberFormat.getCurrencyInstance(SalvaConstantes.MEU_LOCAL_MOEDA);
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(new Locale("pt", "BR"));
        symbols.setCurrencySymbol("");
        symbols.setGroupingSeparator('.');
        symbols.setMonetaryDecimalSeparator(',');
        ((DecimalFormat) formatoMoeda).setDecimalFormatSymbols(symbols);
        formatoMoeda.setMaximumFractionDigits(2);

        /** Passando dados do banco para layout **/
        abreOuCriaBanco();

        Intent etIdGasto = getIntent();
        idGasto = etIdGasto.getStringExtra("etIdGasto");
        // The id is bound to the ? placeholder. A missing extra gives a null idGasto.
        cursor = bancoDados.rawQuery("SELECT * FROM GASTO WHERE _id = ? ;", new String[]{idGasto});
        // This cursor stays open and positioned on the row until onDestroy; deletaGasto reads _id
        // and gasto_parcela from it later.
        cursor.moveToFirst();

        tvDescricaoEditaGasto = findViewById(R.id.toolbar_title_gasto);
        // The "" + concatenation turns a NULL column into the text "null" instead of an empty
        // field.
        tvDescricaoEditaGasto.setText("" + cursor.getString(cursor.getColumnIndex("gasto_descricao")));

        tvFornecedorEditaGasto = findViewById(R.id.tv_FornecedorGasto);
        tvFornecedorEditaGasto.setText("" + cursor.getString(cursor.getColumnIndex("gasto_fornecedor")));

        tvDataVencimentoEditaGasto = findViewById(R.id.tv_DataVencimentoGasto);
        tvDataVencimentoEditaGasto.setText("" + cursor.getString(cursor.getColumnIndex("gasto_vencimento")));

        tvNumParcelaEditaGasto = findViewById(R.id.tv_NumParcelaGasto);
        tvNumParcelaEditaGasto.setText("" + cursor.getString(cursor.getColumnIndex("gasto_parcela_descricao")));

        tvComentEditaGasto = findViewById(R.id.tv_ComentGasto);
        tvComentEditaGasto.setText("" + cursor.getString(cursor.getColumnIndex("gasto_comentarios")));

        tvFormaPgtoEditaGasto = findViewById(R.id.tv_FormaPgtoGasto);
        tvFormaPgtoEditaGasto.setText("" + cursor.getString(cursor.getColumnIndex("gasto_forma_pgto")));

        checkBoxPagoEditaGasto = findViewById(R.id.checkBoxPagoGasto);
        // gasto_pago is stored as an integer, and any value above 0 counts as paid.
        boolean pago = cursor.getInt(cursor.getColumnIndex("gasto_pago")) > 0;
        checkBoxPagoEditaGasto.setChecked(pago);

        tvValorEditaGasto = findViewById(R.id.tv_ValorGasto);
        tvValorEditaGasto.setText("" + formatoMoeda.format(cursor.getDouble(cursor.getColumnIndex("gasto_valor"))));


        /** Configurando a Toolbar **/
        mToolbar = findViewById(R.id.tb_main);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        /** Mudando cor do ACTIONBAR **/
        int corActionBar = SalvaConstantes.COR_ACTION_BAR;
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(corActionBar));

        /**Mudando a cor da Status Bar**/
        float[] hsv = new float[3];
        Color.colorToHSV(corActionBar, hsv);
        hsv[2] *= 0.88f;
        int color = Color.HSVToColor(hsv);

        Window window = getWindow();

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(color);

        /** Botão Pago **/
        checkBoxPagoEditaGasto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // By the time onClick runs, the checkbox has already toggled, so isChecked() is
                // the new state.
                if (checkBoxPagoEditaGasto.isChecked()) {

                    cbPagoEditaGasto = 1;

                } else {

                    cbPagoEditaGasto = 0;

                }

                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibrator.vibrate(20);

                Handler handler = new Handler();
                // The update and navigation run 160 ms after the click on the main thread, so the
                // checkbox change and vibration are seen before this screen is replaced.
                handler.postDelayed(new Runnable() {
                    public void run() {

                        // IN (?) with one bound value matches only the row whose _id equals
                        // idGasto.
                        String sqlUpdate = "UPDATE GASTO SET gasto_pago = ? WHERE _id IN (?);";
                        bancoDados.execSQL(sqlUpdate, new Object[]{cbPagoEditaGasto, idGasto});

                        Intent Main_Activity = new Intent(ExibeGasto.this, MainActivity.class);
                        Main_Activity.putExtra("fragment", "5");
                        // NEW_TASK with CLEAR_TASK makes MainActivity the only activity, so back
                        // cannot return to this expense.
                        Main_Activity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(Main_Activity);
                    }
                }, 160);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the cursor opened in onCreate, which deletaGasto relies on staying open until
        // now.
        cursor.close();
    }

    /**
     * Inicia banco de dados *
     */
    public void abreOuCriaBanco() {

        try {
            bancoDados = DbHelper.getDb(this);
        } catch (Exception e) {
            exibirMensagem(AppContext.getContext().getString(R.string.ph_err__ao_abrir_ou_criar) + e.getMessage());
        }
    }

    /**
     * Fecha banco de dados *
     */
    public void fechaBanco() {

        try {
            bancoDados.close();

        } catch (Exception e) {
            exibirMensagem(AppContext.getContext().getString(R.string.ph_erro_ao_fechar_o_ban_o) + e.getMessage());
        }
    }

    /**
     * Exibe mensagens *
     */
    public void exibirMensagem(String texto) {
        AlertDialog.Builder janela = new AlertDialog.Builder(this);
        janela.setMessage(texto);
        janela.setNeutralButton("Ok", null);
        janela.show();
    }

    /** Apagado gasto **/
    public void deletaGasto() {

        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(20);

        // The onCreate cursor is still on its first row, so these are the displayed expense's own
        // values.
        slno = cursor.getString(cursor.getColumnIndex("_id"));
        numParcelas = cursor.getString(cursor.getColumnIndex("gasto_parcela"));

        AlertDialog.Builder janela = new AlertDialog.Builder(ExibeGasto.this);
        janela.setMessage(getString(R.string.deseja_apagar_gasto));
        janela.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {

                //dados recebido por numParcela da query acima
                int parcelas = Integer.parseInt(numParcelas);

                /** Gasto parcelado: pergunta se apaga todas as parcelas **/
                if (parcelas > 1) {

                    AlertDialog.Builder janela = new AlertDialog.Builder(ExibeGasto.this);
                    janela.setMessage(AppContext.getContext().getString(R.string.ph_este_gasto_possui_mais));
                    janela.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int i) {

                            // Installments of one expense share a gasto_codigo. If this row's code
                            // is 7, the next statement removes every row with code 7, such as all
                            // three rows of a 3-installment expense.
                            Cursor cursor = bancoDados.rawQuery("SELECT gasto_codigo FROM GASTO WHERE _id ='" +
                                    slno + "' ", null);
                            cursor.moveToFirst();
                            int codigoDelecao = cursor.getInt(cursor.getColumnIndex("gasto_codigo"));
                            cursor.close();

                            String sqlDel = "DELETE FROM GASTO WHERE gasto_codigo ='" + codigoDelecao + "' ";
                            bancoDados.execSQL(sqlDel);

                            Intent Main_Activity = new Intent(ExibeGasto.this, MainActivity.class);
                            Main_Activity.putExtra("fragment", "5");
                            Main_Activity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(Main_Activity);
                        }
                    });

                    janela.setNegativeButton(getString(R.string.nao), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int i) {

                            // "No" removes only the selected installment and leaves its siblings.
                            String sqlDel = "DELETE FROM GASTO WHERE _id ='" + slno + "' ";
                            bancoDados.execSQL(sqlDel);

                            Intent Main_Activity = new Intent(ExibeGasto.this, MainActivity.class);
                            Main_Activity.putExtra("fragment", "5");
                            Main_Activity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(Main_Activity);
                        }
                    });

                    // Cancel closes the second dialog with nothing deleted.
                    janela.setNeutralButton("Cancelar", null);
                    janela.show();

                    /** apaga gasto normalmente **/
                } else {

                    // A single-installment expense is deleted directly by its _id, with no extra
                    // prompt.
                    String sqlDel = "DELETE FROM GASTO WHERE _id ='" + slno + "' ";
                    bancoDados.execSQL(sqlDel);

                    Intent Main_Activity = new Intent(ExibeGasto.this, MainActivity.class);
                    Main_Activity.putExtra("fragment", "5");
                    Main_Activity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(Main_Activity);

                }

            }
        });

        // Declining the first prompt just dismisses it.
        janela.setNegativeButton(getString(R.string.nao), null);
        janela.show();
    }

    /**
     * Colocando menu na Activity *
     */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);

        // Same shared menu: only edit and delete remain visible.
        menu.findItem(R.id.menu_add).setVisible(false);
        menu.findItem(R.id.menu_update).setVisible(false);
        menu.findItem(R.id.menu_search).setVisible(false);
        menu.findItem(R.id.menu_settings).setVisible(false);
        menu.findItem(R.id.menu_share).setVisible(false);
        menu.findItem(R.id.menu_save).setVisible(false);
        menu.findItem(R.id.menu_add_person).setVisible(false);
        menu.findItem(R.id.menu_about).setVisible(false);
        menu.findItem(R.id.menu_help).setVisible(false);
        menu.findItem(R.id.menu_edit).setVisible(true);
        menu.findItem(R.id.menu_delete).setVisible(true);

        return true;
    }

    /**
     * Gerenciando items do menu de opções *
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.menu_edit:

                final String id_gasto = idGasto;

                //Cria intent para editar o gasto passando o id atual
                Intent Editar_Gasto = new Intent(this, EditarGasto.class);
                // Unlike the supplier screen, only the id is sent here, not the displayed values.
                Editar_Gasto.putExtra("etIdGasto", id_gasto);

                // Clears the task, so leaving the editor does not return to this screen.
                Editar_Gasto.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(Editar_Gasto);

                break;

            case R.id.menu_delete:

                deletaGasto();
                break;

            case android.R.id.home:

                // The toolbar's up arrow behaves like the system back button.
                onBackPressed();
                break;
        }
        // Every branch falls through to super, so the handled cases still return the superclass
        // result.
        return super.onOptionsItemSelected(item);
    }

}
