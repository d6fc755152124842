package br.com.zalridex.meuniver.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.zalridex.meuniver.MainActivity;
import br.com.zalridex.meuniver.R;
import br.com.zalridex.meuniver.extras.DbHelper;
import br.com.zalridex.meuniver.extras.ELContext;
import br.com.zalridex.meuniver.extras.PhUtils;
import br.com.zalridex.meuniver.extras.SalvaConstantes;

import com.google.android.material.textfield.TextInputLayout;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Edits one GASTO row, chosen by the "etIdGasto" extra, on the layout of NovoGasto. Only this row
 * changes: the other installments of the same code keep their values, and the installment count
 * is shown but not edited.
 */
public class EditarGasto extends AppCompatActivity {
    private Toolbar mToolbar;
    private SQLiteDatabase bancoDados = null;
    private EditText etDescricaoGasto, etFornecedorGasto, etValorGasto, etDataVencimentoGasto, etComentGasto;
    private Spinner spinnerNumParcelaGasto, spinnerFormaPgtoGasto;
    private CheckBox checkBoxPagoGasto;
    private TextInputLayout mTiNomeLayout;
    private String idGasto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cadastro_gasto);

        mToolbar = findViewById(R.id.tb_main);
        mToolbar.setTitle(getString(R.string.ph_editar_gasto));
        mToolbar.setTitleTextColor(getResources().getColor(R.color.white));
        //ATIVA A TOOLBAR COMO ACTIONBAR E A PERSONALISA
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        //COLOCA COR PERSONALIZADA NA ACTIONBAR
        int cor = SalvaConstantes.COR_ACTION_BAR;
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(cor));

        //PINTA A STATUSBAR COM COR MAIS ESCURA (brilho a 88%)
        float[] hsv = new float[3];
        Color.colorToHSV(cor, hsv);
        hsv[2] *= 0.88f;
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.HSVToColor(hsv));

        abreOuCriaBanco();

        etDescricaoGasto = (EditText) findViewById(R.id.etDescricaoGasto);
        etFornecedorGasto = (EditText) findViewById(R.id.etFornecedorGasto);
        etValorGasto = (EditText) findViewById(R.id.etValorGasto);
        etDataVencimentoGasto = (EditText) findViewById(R.id.etDataVencimentoGasto);
        spinnerNumParcelaGasto = (Spinner) findViewById(R.id.spinnerNumParcelaGasto);
        etComentGasto = (EditText) findViewById(R.id.etComentGasto);
        spinnerFormaPgtoGasto = (Spinner) findViewById(R.id.spinnerFormaPgtoGasto);
        checkBoxPagoGasto = (CheckBox) findViewById(R.id.checkBoxPagoGasto);
        mTiNomeLayout = (TextInputLayout) findViewById(R.id.ti_dsc_gasto_layout);

        //SPINNER FORMA PAGAMENTO
        String[] lstFormaPgto = new String[]{
                ELContext.getContext().getString(R.string.ph_a_vista),
                ELContext.getContext().getString(R.string.ph_parcelado)};
        ArrayAdapter<String> formaPgtoAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, lstFormaPgto);
        formaPgtoAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerFormaPgtoGasto.setAdapter(formaPgtoAdapter);

        //SPINNER Parcelas (1 a 24, como em NovoGasto)
        String[] lstParcelasPgto = new String[24];
        for (int i = 0; i < 24; i++) lstParcelasPgto[i] = String.valueOf(i + 1);
        ArrayAdapter<String> parcelasAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, lstParcelasPgto);
        parcelasAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerNumParcelaGasto.setAdapter(parcelasAdapter);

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
        spinnerFormaPgtoGasto.setSelection(formaPgtoAdapter.getPosition(c.getString(c.getColumnIndex("gasto_forma_pgto"))));
        spinnerNumParcelaGasto.setSelection(parcelasAdapter.getPosition(c.getString(c.getColumnIndex("gasto_parcela"))));
        spinnerNumParcelaGasto.setEnabled(false);
        c.close();

        etValorGasto.addTextChangedListener(tw);

        //Listener calendario
        etDataVencimentoGasto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                abreDatePickerDialog();
            }
        });
    }

    // formata o valor digitado como moeda (centavos), como em NovoGasto
    TextWatcher tw = new TextWatcher() {
        public void afterTextChanged(Editable s) {}

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                etValorGasto.removeTextChangedListener(this);
                String userInput = s.toString().replaceAll("[^\\d]", "");
                DecimalFormat formatado = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(new Locale("pt", "BR")));
                String userOutput = formatado.format(Double.parseDouble(userInput) / 100);
                etValorGasto.setText(userOutput);
                etValorGasto.setSelection(userOutput.length());
            } catch (Exception e) {
            } finally {
                etValorGasto.addTextChangedListener(this);
            }
        }
    };

    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        // chamado quando uma data e escolhida no dialogo
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            etDataVencimentoGasto.setText(String.format("%02d", selectedDay) + "/"
                    + String.format("%02d", selectedMonth + 1) + "/" + String.format("%04d", selectedYear));
        }
    };

    public void abreDatePickerDialog() {
        try {
            Calendar c = Calendar.getInstance(TimeZone.getDefault());
            DatePickerDialog dpDialog = new DatePickerDialog(this, datePickerListener,
                    c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            dpDialog.setCancelable(true);
            dpDialog.show();
        } catch (Exception e) {
            exibirMensagem("Exception", ELContext.getContext().getString(R.string.ph_an_error_occured_wh_le) + " Error Details:\n" + e.toString());
        }
    }

    public void abreOuCriaBanco() {
        try {
            bancoDados = DbHelper.getDb(this);
        } catch (Exception e) {
            exibirMensagem(":(", ELContext.getContext().getString(R.string.ph_erro_ao__brir_ou_criar) + e.getMessage());
        }
    }

    public void gravarRegistro() {
        // Same checks as NovoGasto: the description first, then the value.
        if (etDescricaoGasto.getText().toString().isEmpty()) {
            mTiNomeLayout.setError(ELContext.getContext().getString(R.string.ph_a_des_rio_no_pode_fica));
            return;
        }
        if (etValorGasto.getText().toString().isEmpty()) {
            etValorGasto.setError(ELContext.getContext().getString(R.string.ph_o_valor_no_pode_ficar_));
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
            alerta.setPositiveButton(ELContext.getContext().getString(R.string.ph_ok_01), (dialog, which) -> {
                PhUtils.showHappyMomentOnNextActivity(this, 555);
                onBackPressed();
            });
            alerta.setCancelable(false);
            alerta.show();

        } catch (Exception e) {
            exibirMensagem(":(", ELContext.getContext().getString(R.string.ph_erro_ao_gravar_da_os__) + e.getMessage());
        }
    }

    public void exibirMensagem(String titulo, String msg) {
        AlertDialog.Builder alerta = new AlertDialog.Builder(this);
        alerta.setTitle(titulo);
        alerta.setMessage(msg);
        alerta.setNeutralButton("Ok", null);
        alerta.show();
    }

    //CARREGA O MENU CUSTOMIZADO PARA A TOOLBAR: so o salvar
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setVisible(menu.getItem(i).getItemId() == R.id.menu_save);
        }
        return true;
    }

    //MANIPULA A SELECAO DE UM ITEM DO MENU
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_save:
                gravarRegistro();
                break;

            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("fragment", "5");
        startActivity(intent);
        finish();
    }
}
