/*
 * Screen for entering a new expense and saving it to the GASTO table as one row per installment.
 * onCreate styles the toolbar and status bar, opens the database and wires the form: a
 * currency-formatting watcher on the amount, the payment-method and installment spinners, and a
 * due date that starts at today and can be changed through a date picker. The save menu item calls
 * gravarRegistro, which checks the description and amount, splits the amount evenly over the
 * chosen count and inserts the rows under one shared random code. Leaving, by the back button, the
 * home arrow or the success dialog, opens MainActivity with the "fragment" extra "5".
 */
package br.com.zalridex.meuniver.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.format.DateFormat;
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
import br.com.zalridex.meuniver.extras.AppContext;
import br.com.zalridex.meuniver.extras.PhUtils;
import br.com.zalridex.meuniver.extras.SalvaConstantes;

import com.google.android.material.textfield.TextInputLayout;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

public class NovoGasto extends AppCompatActivity {
    private Toolbar mToolbar;
    /**
     * Set by abreOuCriaBanco during onCreate; if opening fails it stays null, and execSQL in
     * gravarRegistro then throws into that method's catch, which shows an error dialog.
     */
    protected SQLiteDatabase bancoDados = null;
    protected EditText etDescricaoGasto, etFornecedorGasto, etValorGasto, etDataVencimentoGasto, etComentGasto;
    protected Spinner spinnerNumParcelaGasto, spinnerFormaPgtoGasto;
    protected CheckBox checkBoxPagoGasto;
    protected TextInputLayout mTiNomeLayout;
    /**
     * Paid flag written by gravarRegistro: 1 when the checkbox is ticked, 0 otherwise, bound to
     * gasto_pago as a string.
     */
    private int cbPagoGasto;

    private NumberFormat formatoMoeda;


    private Cursor cursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cadastro_gasto);

        mToolbar = findViewById(R.id.tb_main);
        mToolbar.setTitle(AppContext.getContext().getString(R.string.ph_novo_gasto_01));
        mToolbar.setTitleTextColor(getResources().getColor(R.color.white));
        //ATIVA A TOOLBAR COMO ACTIONBAR E A PERSONALISA
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        //COLOCA COR PERSONALIZADA NA ACTIONBAR
        int cor = SalvaConstantes.COR_ACTION_BAR;
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(cor));

        // Calcula a cor da StatusBar usando HSV, reduzindo o brilho do V
        float[] hsv = new float[3];
        Color.colorToHSV(cor, hsv);
        // Keeps hue and saturation and lowers only the brightness to 88%, so a V of 1.0 becomes
        // 0.88, giving a darker shade of the bar colour.
        hsv[2] *= 0.88f;
        int corDarker = Color.HSVToColor(hsv);

        //PINTA A STATUSBAR COM COR MAIS ESCURA
        Window window = this.getWindow();
        // setStatusBarColor only takes effect when the window draws the system bar backgrounds and
        // the translucent status flag is cleared, hence the two flag calls first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(corDarker);


        // The database must be open before the save menu item can run gravarRegistro.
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



        InputFilter[] inputFilterValor = new InputFilter[1];
        // The 18-character limit counts the formatted text, including the thousands dots and the
        // decimal comma added by the watcher.
        inputFilterValor[0] = new InputFilter.LengthFilter(18);
        etValorGasto.setFilters(inputFilterValor);
        etValorGasto.addTextChangedListener(tw);

        //SPINNER FORMA PAGAMENTO
        String[] lstFormaPgto = new String[2];
        lstFormaPgto[0] = AppContext.getContext().getString(R.string.ph_a_vista);
        lstFormaPgto[1] = AppContext.getContext().getString(R.string.ph_parcelado);

        ArrayAdapter formaPgtoAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, lstFormaPgto);
        formaPgtoAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerFormaPgtoGasto.setAdapter(formaPgtoAdapter);

        //SPINNER Parcelas
        String[] lstParcelasPgto = new String[24];
        // Entries must stay plain digits, because gravarRegistro parses the selected item with
        // Integer.parseInt to get the installment count.
        lstParcelasPgto[0] = "1";
        lstParcelasPgto[1] = "2";
        lstParcelasPgto[2] = "3";
        lstParcelasPgto[3] = "4";
        lstParcelasPgto[4] = "5";
        lstParcelasPgto[5] = "6";
        lstParcelasPgto[6] = "7";
        lstParcelasPgto[7] = "8";
        lstParcelasPgto[8] = "9";
        lstParcelasPgto[9] = "10";
        lstParcelasPgto[10] = "11";
        lstParcelasPgto[11] = "12";
        lstParcelasPgto[12] = "13";
        lstParcelasPgto[13] = "14";
        lstParcelasPgto[14] = "15";
        lstParcelasPgto[15] = "16";
        lstParcelasPgto[16] = "17";
        lstParcelasPgto[17] = "18";
        lstParcelasPgto[18] = "19";
        lstParcelasPgto[19] = "20";
        lstParcelasPgto[20] = "21";
        lstParcelasPgto[21] = "22";
        lstParcelasPgto[22] = "23";
        lstParcelasPgto[23] = "24";

        ArrayAdapter parcelasAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, lstParcelasPgto);
        parcelasAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerNumParcelaGasto.setAdapter(parcelasAdapter);

        ///GET DATA ATUAL
        String dataAtual = (String) DateFormat.format("dd/MM/yyyy", Calendar.getInstance());
        etDataVencimentoGasto.setText(dataAtual);

        //Listener calendario
        etDataVencimentoGasto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                abreDatePickerDialog();
            }
        });

    }


    /**
     * Rewrites the amount field on every change as a pt-BR money value whose last two typed digits
     * are the cents.
     */
    TextWatcher tw = new TextWatcher() {
        private String current = "";

        public void afterTextChanged(Editable s) {

        }

        private boolean isUpdating = false;

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // formata o valor digitado como moeda (centavos)
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {

                String userInput = "";
                String userOutput = "";

                // setText below fires onTextChanged again, so the watcher is detached while it
                // writes and reattached in finally to avoid endless recursion.
                etValorGasto.removeTextChangedListener(this);

                // Every non-digit is stripped, so the digits are read as a count of cents no
                // matter where separators were before; typing 1,2,3,4,5,6 gives 123456.
                userInput = s.toString().replaceAll("[^\\d]", "");

                DecimalFormat formatado = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(new Locale("pt", "BR")));
                // Worked example: 123456 / 100 = 1234.56, formatted as "1.234,56". An empty string
                // makes parseDouble throw; the catch leaves the text unchanged and finally still
                // reattaches the watcher.
                userOutput = formatado.format(Double.parseDouble(userInput)/100);

                current = userOutput;
                etValorGasto.setText(userOutput);
                // Keeps the cursor at the end so the next digit is appended after the cents.
                etValorGasto.setSelection(userOutput.length() );

            } catch (Exception e) {
            } finally {
                etValorGasto.addTextChangedListener(this);
            }
        }
    };


    /**
     * Writes the picked date back into the field in the dd/MM/yyyy form that gravarRegistro
     * expects.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        // chamado quando uma data e escolhida no dialogo
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            String years = String.format("%04d", selectedYear);
            // DatePicker months run 0 to 11, so 1 is added and the result padded: month 0 becomes
            // "01".
            String months = String.format("%02d", selectedMonth + 1);
            String days = String.format("%02d", selectedDay);

            etDataVencimentoGasto.setText(days + "/" + months + "/" + years);

        }
    };
    public void abreDatePickerDialog() {
        try {
            // The dialog always opens on the current date, not on the date already in the field.
            Calendar c = Calendar.getInstance(TimeZone.getDefault());
            DatePickerDialog dpDialog = new DatePickerDialog(this, datePickerListener,
                    c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            dpDialog.setCancelable(true);
            dpDialog.show();

        } catch (Exception e) {
            exibirMensagem("Exception", AppContext.getContext().getString(R.string.ph_an_error_occured_wh_le) + " Error Details:\n" + e.toString());
        }
    }

    /**
     * Gets the database from DbHelper; a failure is shown in a dialog instead of stopping the
     * screen.
     */
    public void abreOuCriaBanco() {
        try {
            bancoDados = DbHelper.getDb(this);
        } catch (Exception e) {
            exibirMensagem(":(", AppContext.getContext().getString(R.string.ph_erro_ao__brir_ou_criar) + e.getMessage());
        }
    }

    /**
     * Closes the database handle, reporting any failure in a dialog.
     */
    public void fechaBanco() {
        try {
            bancoDados.close();
        } catch (Exception e) {
            exibirMensagem(":(", AppContext.getContext().getString(R.string.ph_erro_ao_fecha__o_banco) + e.getMessage());
        }
    }

    /**
     * Validates the form, then inserts one GASTO row per installment and shows a success dialog;
     * on any failure it shows an error dialog or a field error and inserts nothing further.
     */
    public void gravarRegistro() {

        boolean lancar_tela_inicial = true;

        try {
            // An empty description puts the error on the TextInputLayout and skips the amount
            // check, so only one error shows at a time.
            if (etDescricaoGasto.getText() == null || etDescricaoGasto.getText().toString() == null ||
                    etDescricaoGasto.getText().toString().isEmpty() == true
            ) {
                mTiNomeLayout.setError(AppContext.getContext().getString(R.string.ph_a_des_rio_no_pode_fica));
                lancar_tela_inicial = false;
            } else lancar_tela_inicial = true;

            if (lancar_tela_inicial == true) {
                // The amount is checked only after the description passed; an empty value marks
                // the EditText itself.
                if (etValorGasto.getText() == null || etValorGasto.getText().toString() == null ||
                        etValorGasto.getText().toString().isEmpty() == true
                ) {
                    etValorGasto.setError(AppContext.getContext().getString(R.string.ph_o_valor_no_pode_ficar_));
                    lancar_tela_inicial = false;
                } else lancar_tela_inicial = true;
            }
        } catch (Exception e){lancar_tela_inicial=false;}

        if (lancar_tela_inicial == true) {

            try {

                // Converts the checkbox into the 0/1 value stored in gasto_pago.
                if(checkBoxPagoGasto.isChecked() == true) cbPagoGasto = 1;
                else cbPagoGasto = 0;
                //CRIA UM LOOP PARA CADASTRAR AS PARCELAS
                int parcelas = Integer.parseInt(spinnerNumParcelaGasto.getSelectedItem().toString());

                String dataVencimento = etDataVencimentoGasto.getText().toString();

                SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");

                Date parsingData = null;
                try {
                    // If parsing fails parsingData stays null, and formatting it on the next lines
                    // throws into the outer catch, which shows the error dialog.
                    parsingData = formato.parse(dataVencimento);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                SimpleDateFormat resultData = new SimpleDateFormat("yyyy-MM-dd");
                // Converts dd/MM/yyyy to the yyyy-MM-dd form that SQLite date functions read.
                dataVencimento = resultData.format(parsingData);

                // Turns the pt-BR text back into a number: "1.234,56" loses its dots to "1234,56",
                // then the comma becomes a point, giving 1234.56.
                Double parsed = Double.parseDouble(etValorGasto.getText().toString().replace("R$", "").replace(".", "").replace(",", "."));

                Random numRnd = new Random();
                int parCodigoGasto = 0;
                // One random code is drawn before the loop, so every installment of this expense
                // gets the same gasto_codigo.
                parCodigoGasto = numRnd.nextInt();
                Calendar vencimentoParcela = Calendar.getInstance();
                // Runs from 1 to parcelas inclusive; with 3 installments i takes 1, 2 and 3.
                for (int i = 1; i <= parcelas; i++) {

                    // Installment i falls i-1 whole months after the first due date. Calendar keeps
                    // the day inside the month, so 31/01 gives 28/02 and then 31/03; strftime only
                    // stores it as dd/mm/YYYY.
                    vencimentoParcela.setTime(parsingData);
                    vencimentoParcela.add(Calendar.MONTH, i - 1);
                    // Ten columns but eleven placeholders: the due date takes two, a date string
                    // and a modifier for strftime, which returns the text that is stored.
                    String SQL_INSERT_GASTO = "INSERT OR REPLACE INTO GASTO (gasto_codigo, gasto_descricao, gasto_fornecedor, gasto_valor, gasto_vencimento, gasto_parcela, gasto_comentarios, gasto_forma_pgto, gasto_parcela_descricao, gasto_pago) values (?,?,?,?, "+
                    "strftime('%d/%m/%Y',?,?) ,?,?,?,?,?)";

                    bancoDados.execSQL(SQL_INSERT_GASTO, new Object[]{
                            String.valueOf(parCodigoGasto),
                            etDescricaoGasto.getText().toString(),
                            etFornecedorGasto.getText().toString(),
                            String.valueOf(parsed / parcelas),
                            resultData.format(vencimentoParcela.getTime()),
                            "start of day",
                            spinnerNumParcelaGasto.getSelectedItem().toString(),
                            etComentGasto.getText().toString(),
                            spinnerFormaPgtoGasto.getSelectedItem().toString(),
                            i + "/" + parcelas,
                            String.valueOf(cbPagoGasto)});
                }


                // Not cancelable, so the user must press OK, which triggers
                // PhUtils.showHappyMomentOnNextActivity and then leaves through onBackPressed to
                // MainActivity.
                AlertDialog.Builder alerta = new AlertDialog.Builder(NovoGasto.this);
                alerta.setTitle(":D");
                alerta.setMessage(AppContext.getContext().getString(R.string.ph_novo_gasto_grava_o_com));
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


    /**
     * Simple dialog with a neutral "Ok" button that only closes it; used for the error reports in
     * this class.
     */
    public void exibirMensagem(String titulo, String msg) {
        AlertDialog.Builder alerta = new AlertDialog.Builder(this);
        alerta.setTitle(titulo);
        alerta.setMessage(msg);
        alerta.setNeutralButton("Ok", null);
        alerta.show();
    }


    //CARREGA O MENU CUSTOMIZADO PARA A TOOLBAR
    public boolean onCreateOptionsMenu(Menu menu) {
        // The shared menu resource is inflated and every item except save is hidden, so this
        // screen shows only the save action.
        getMenuInflater().inflate(R.menu.menu, menu);
        MenuItem menuAdd = menu.findItem(R.id.menu_add);
        menuAdd.setVisible(false);

        MenuItem menuUpdate = menu.findItem(R.id.menu_update);
        menuUpdate.setVisible(false);

        MenuItem menuSearch = menu.findItem(R.id.menu_search);
        menuSearch.setVisible(false);

        MenuItem menuSettings = menu.findItem(R.id.menu_settings);
        menuSettings.setVisible(false);

        MenuItem menuShare = menu.findItem(R.id.menu_share);
        menuShare.setVisible(false);

        MenuItem menuSave = menu.findItem(R.id.menu_save);
        menuSave.setVisible(true);

        MenuItem menuAddPerson = menu.findItem(R.id.menu_add_person);
        menuAddPerson.setVisible(false);

        MenuItem menuDelete = menu.findItem(R.id.menu_delete);
        menuDelete.setVisible(false);

        MenuItem menuAbout = menu.findItem(R.id.menu_about);
        menuAbout.setVisible(false);

        MenuItem menuHelp = menu.findItem(R.id.menu_help);
        menuHelp.setVisible(false);

        MenuItem menuEdit = menu.findItem(R.id.menu_edit);
        menuEdit.setVisible(false);

        return true;
    }


    //MANIPULA A SELECAO DE UM ITEM DO MENU
    public boolean onOptionsItemSelected(MenuItem item) {
        // Save runs the whole validation and insert; the home arrow leaves the screen the same way
        // as the back button.
        switch (item.getItemId()) {
            case R.id.menu_save:
                gravarRegistro();
                break;

            case android.R.id.home:
                onBackPressed();
                break;
        }
        // The super call runs even for the items handled above, and its result is what is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Instead of returning to the previous screen, starts MainActivity with the "fragment"
        // extra set to "5" and finishes this activity.
        Intent intent;
        intent = new Intent(this, MainActivity.class);
        intent.putExtra("fragment", "5");
        startActivity(intent);
        finish();
    }
}
