package br.com.zalridex.meuniver.activities;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import br.com.zalridex.meuniver.R;
import br.com.zalridex.meuniver.extras.AppContext;
import br.com.zalridex.meuniver.extras.PhUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Edits one GASTO row, chosen by the "etIdGasto" extra. It is the screen of NovoGasto (layout,
 * value format, date picker, menu, messages and the way back) with the row loaded and a save that
 * changes only this row: the other installments of the same code keep their values, and the
 * installment count is shown but not edited.
 */
public class EditarGasto extends NovoGasto {
    private String idGasto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setTitle(getString(R.string.ph_editar_gasto));

        //CARREGA O GASTO
        idGasto = getIntent().getStringExtra("etIdGasto");
        Cursor c = bancoDados.rawQuery("SELECT * FROM GASTO WHERE _id = ?;", new String[]{idGasto});
        c.moveToFirst();
        etDescricaoGasto.setText(c.getString(c.getColumnIndex("gasto_descricao")));
        etFornecedorGasto.setText(c.getString(c.getColumnIndex("gasto_fornecedor")));
        // Shown as NovoGasto's watcher writes it, e.g. 1234.5 as "1.234,50".
        DecimalFormat formatado = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(new Locale("pt", "BR")));
        etValorGasto.setText(formatado.format(c.getDouble(c.getColumnIndex("gasto_valor"))));
        etDataVencimentoGasto.setText(c.getString(c.getColumnIndex("gasto_vencimento")));
        etComentGasto.setText(c.getString(c.getColumnIndex("gasto_comentarios")));
        checkBoxPagoGasto.setChecked(c.getInt(c.getColumnIndex("gasto_pago")) > 0);
        spinnerFormaPgtoGasto.setSelection(((ArrayAdapter) spinnerFormaPgtoGasto.getAdapter()).getPosition(c.getString(c.getColumnIndex("gasto_forma_pgto"))));
        spinnerNumParcelaGasto.setSelection(((ArrayAdapter) spinnerNumParcelaGasto.getAdapter()).getPosition(c.getString(c.getColumnIndex("gasto_parcela"))));
        spinnerNumParcelaGasto.setEnabled(false);
        c.close();
    }

    @Override
    public void gravarRegistro() {
        // Same checks as NovoGasto: the description first, then the value.
        if (etDescricaoGasto.getText().toString().isEmpty()) {
            mTiNomeLayout.setError(AppContext.getContext().getString(R.string.ph_a_des_rio_no_pode_fica));
            return;
        }
        if (etValorGasto.getText().toString().isEmpty()) {
            etValorGasto.setError(AppContext.getContext().getString(R.string.ph_o_valor_no_pode_ficar_));
            return;
        }

        try {
            // "1.234,56" becomes 1234.56. The due date is kept as the dd/MM/yyyy text of the field.
            Double valor = Double.parseDouble(etValorGasto.getText().toString().replace(".", "").replace(",", "."));

            String SQL_UPDATE_GASTO = "UPDATE GASTO SET gasto_descricao = ?, gasto_fornecedor = ?, gasto_valor = ?, "
                    + "gasto_vencimento = ?, gasto_forma_pgto = ?, gasto_comentarios = ?, gasto_pago = ? WHERE _id = ?";
            bancoDados.execSQL(SQL_UPDATE_GASTO, new Object[]{
                    etDescricaoGasto.getText().toString(),
                    etFornecedorGasto.getText().toString(),
                    valor,
                    etDataVencimentoGasto.getText().toString(),
                    spinnerFormaPgtoGasto.getSelectedItem().toString(),
                    etComentGasto.getText().toString(),
                    checkBoxPagoGasto.isChecked() ? 1 : 0,
                    idGasto});

            AlertDialog.Builder alerta = new AlertDialog.Builder(EditarGasto.this);
            alerta.setTitle(":D");
            alerta.setMessage(getString(R.string.ph_gasto_alterado_com_sucesso));
            alerta.setPositiveButton(AppContext.getContext().getString(R.string.ph_ok_01), (dialog, which) -> {
                PhUtils.showHappyMomentOnNextActivity(this, 555);
                onBackPressed();
            });
            alerta.setCancelable(false);
            alerta.show();

        } catch (Exception e) {
            exibirMensagem(":(", AppContext.getContext().getString(R.string.ph_erro_ao_gravar_da_os__) + e.getMessage());
        }
    }
}
