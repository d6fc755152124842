/*
 * Builds the summary tab of the expenses screen. It opens the shared database, makes sure the
 * GASTO and ORCAMENTO tables exist, then runs one SUM query per figure and writes the budget, the
 * total, pending, paid and overdue amounts, and two balances into their text views. Tapping the
 * budget row opens a dialog whose field reformats the typed digits as a cents amount; Ok stores
 * the value as row 1 of ORCAMENTO and relaunches MainActivity on this screen, so every figure is
 * read again. The tables must be created before any query runs, and the cursor field is shared
 * between buscarDadosOrcamento and the two balance methods that close it.
 */
package br.com.zalridex.meuniver.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.zalridex.meuniver.MainActivity;
import br.com.zalridex.meuniver.R;
import br.com.zalridex.meuniver.activities.NovoGasto;
import br.com.zalridex.meuniver.extras.DbHelper;
import br.com.zalridex.meuniver.extras.AppContext;
import br.com.zalridex.meuniver.extras.SalvaConstantes;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Locale;

public class Frag05Gastos_Tab01Resumo extends Fragment {

    /**
     * Shared formatter for every amount on this tab. It is configured in onCreateView before any
     * figure is shown.
     */
    private NumberFormat formatoMoeda;
    SQLiteDatabase bancoDados = null;
    /**
     * Reused by several methods. The total readers overwrite and close it, while
     * buscarDadosOrcamento leaves it open for the balance methods to close.
     */
    Cursor cursor;
    LinearLayout llOrcamento;
    TextView tvOrcamento,tvGastosPago;
    TextView tvGastos;
    TextView tvGatosAPagar;
    TextView tvGatosVencidos;
    TextView tvSaldoFinal;
    TextView tvSaldoAtual;
    FrameLayout btGastos;

    public static Frag05Gastos_Tab01Resumo newInstance() {
        Frag05Gastos_Tab01Resumo fragment = new Frag05Gastos_Tab01Resumo();
        return fragment;
    }

    public Frag05Gastos_Tab01Resumo() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.frag05gastos_resumo, container, false);

        // BUSCAR INFORMACOES DE FORMATACAO DO APLICATIVO
        formatoMoeda = NumberFormat.getCurrencyInstance(SalvaConstantes.MEU_LOCAL_MOEDA);
        // The formatter keeps its locale's pattern but takes pt-BR symbols with the currency
        // symbol blanked, '.' for grouping and ',' for decimals, so the digits of 1234.56 come out
        // as 1.234,56.
        DecimalFormatSymbols simbolos = new DecimalFormatSymbols(new Locale("pt", "BR"));
        simbolos.setCurrencySymbol("");
        simbolos.setGroupingSeparator('.');
        simbolos.setMonetaryDecimalSeparator(',');
        ((DecimalFormat) formatoMoeda).setDecimalFormatSymbols(simbolos);
        // Output never shows more than two decimal places.
        formatoMoeda.setMaximumFractionDigits(2);

        // Must run before the mostrar calls below, which query GASTO and ORCAMENTO and need both
        // tables to exist on a fresh database.
        abreOuCriaBancoGastos();

        llOrcamento  = (LinearLayout) rootView.findViewById(R.id.llOrcamento);

        tvOrcamento  = (TextView) rootView.findViewById(R.id.tvOrcamento);
        tvGastos     = (TextView) rootView.findViewById(R.id.tvGastos);
        tvGatosAPagar= (TextView) rootView.findViewById(R.id.tvGatosAPagar);
        tvGastosPago = (TextView) rootView.findViewById(R.id.tvGastosPago);
        tvGatosVencidos = (TextView) rootView.findViewById(R.id.tvGatosVencidos);
        tvSaldoAtual    = (TextView) rootView.findViewById(R.id.tvSaldoAtual);
        tvSaldoFinal    = (TextView) rootView.findViewById(R.id.tvSaldoFinal);

        // The views are looked up first because each call writes straight into its TextView. The
        // two balance calls run last, and each closes the cursor that buscarDadosOrcamento leaves
        // open.
        mostrarValorOrcamento();
        mostrarValorGastos();
        mostrarValorGastosAPagar();
        mostrarValorGastosPagos();
        mostrarValorGastosVencidos();
        mostrarSaldoFinal();
        mostrarSaldoAtual();
        
        btGastos = (FrameLayout) rootView.findViewById(R.id.button_floating_action_static);

        int color_act1      = SalvaConstantes.COR_ACTION_BAR;
        GradientDrawable sd = (GradientDrawable) btGastos.getBackground();
        // When the saved action-bar color equals this exact value, the button gets a fixed color
        // instead; any other saved value is used as is.
        if (color_act1 == -1298358) {
            sd.setColor(Color.parseColor("#EF697C"));
        } else {
            sd.setColor(color_act1);
        }

        btGastos.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            startActivity(new Intent(getActivity(), NovoGasto.class));
                                            // Finishing the host activity removes it from the back
                                            // stack, so this summary is only shown again if
                                            // something relaunches it.
                                            getActivity().finish();
                                        }
                                    }
        );
        
        llOrcamento.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {

                                               AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                                               dialog.setTitle(getString(R.string.defina_valor_orcado));

                                               final EditText input = new EditText(getActivity());
                                               // The number keyboard only allows digits. The
                                               // watcher below rewrites each keystroke as an
                                               // amount, and the 18-character cap also counts the
                                               // separators it inserts.
                                               input.setInputType(InputType.TYPE_CLASS_NUMBER);
                                               input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});

                                               input.addTextChangedListener(new TextWatcher() {
                                               private boolean isUpdating = false;
                                               @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                                               @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                       try {
                                                           // The watcher is detached while setText runs,
                                                           // because setText would otherwise fire onTextChanged
                                                           // again and recurse.
                                                           input.removeTextChangedListener(this);
                                                           // Every non-digit, including separators added on the
                                                           // previous pass, is stripped and the digits are read
                                                           // as cents: typing 1, 2, 3 shows 0,01, then 0,12,
                                                           // then 1,23.
                                                           String digitos = s.toString().replaceAll("[^\\d]", "");

                                                              DecimalFormat moeda = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(new Locale("pt", "BR")));
                                                              String valorFormatado = moeda.format(Double.valueOf(digitos) / 100);
                                                              input.setText(valorFormatado);
                                                              // Puts the caret at the end so the next digit
                                                              // appends after the formatted text.
                                                              input.setSelection(valorFormatado.length());
                                                              input.addTextChangedListener(this);

                                                       }catch (Exception e){
                                                           // An emptied field leaves no digits to parse;
                                                           // the watcher goes back on all the same.
                                                           input.addTextChangedListener(this);
                                                       }
                                               } @Override public void afterTextChanged(Editable s) {   }
                                               });

                                               dialog.setView(input);
                                               dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                   @Override
                                                   public void onClick(DialogInterface dialog, int whichButton) {
                                                       try {
                                                           // The text is turned back into a number by dropping
                                                           // R$ and the '.' grouping and swapping ',' for '.',
                                                           // so 1.234,56 becomes 1234.56. INSERT OR REPLACE on
                                                           // _id 1 overwrites the earlier budget instead of
                                                           // adding a row.
                                                           String sql = "INSERT OR REPLACE INTO ORCAMENTO (_id, orcamento_valor) values (1,'"
                                                                   + Double.parseDouble(
                                                                   input.getText().toString().replace("R$", "").replace(".", "").replace(",", ".")
                                                           )
                                                                   + "')";
                                                           // Any parse or SQL error is swallowed here, and the
                                                           // relaunch below runs either way.
                                                           bancoDados.execSQL(sql);
                                                       } catch (Exception e) {}

                                                       // MainActivity is started with fragment extra 5 and
                                                       // this activity is finished, which rebuilds the
                                                       // screen so the summary reads the new budget.
                                                       Intent intent = new Intent(getActivity(),MainActivity.class);
                                                       intent.putExtra("fragment", "5");
                                                       startActivity(intent);
                                                       getActivity().finish();
                                                   }
                                               });
                                               // Cancel only closes the dialog; nothing is stored.
                                               dialog.setNegativeButton(AppContext.getContext().getString(R.string.p__cancelar_01), null);
                                               dialog.show() ;
                                           }
                                       }
        );

        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return rootView;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lets this fragment take part in the host's options menu.
        setHasOptionsMenu(true);
    }

    /**
     * Gets the shared database from DbHelper and creates both tables when they are absent. On an
     * exception it shows an error dialog with the exception message instead of throwing.
     */
    public void abreOuCriaBancoGastos(){
        try {
            bancoDados = DbHelper.getDb(getActivity());
            // The queries in this class treat gasto_pago 0 as pending and 1 as paid. They read
            // gasto_vencimento as text with day, month and year at fixed positions.
            bancoDados.execSQL("CREATE TABLE IF NOT EXISTS GASTO (_id INTEGER PRIMARY KEY, gasto_codigo INTEGER, gasto_descricao TEXT NOT NULL, gasto_fornecedor TEXT, gasto_valor NUMERIC NOT NULL,"
                    +"gasto_vencimento DATE, gasto_forma_pgto TEXT, gasto_parcela INTEGER, gasto_parcela_descricao TEXT,"
                    +"gasto_pago INTEGER, gasto_comentarios TEXT);");

            bancoDados.execSQL("CREATE TABLE IF NOT EXISTS ORCAMENTO (_id INTEGER PRIMARY KEY, orcamento_valor NUMERIC);");

        } catch (Exception e) { exibirMensagem(":(", AppContext.getContext().getString(R.string.ph_erro_ao__brir_ou_criar) + e.getMessage()); }
    }

    /**
     * Tells whether ORCAMENTO has any row and leaves the cursor field open on the first one, so
     * the caller must close it. On a query error it shows a dialog and returns false.
     */
    private boolean buscarDadosOrcamento(){
        try {
            cursor = bancoDados.query("ORCAMENTO", new String[]{"orcamento_valor"}, null, null, null, null, null, null);

            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            exibirMensagem(AppContext.getContext().getString(R.string.ph__rro_banco_01),AppContext.getContext().getString(R.string.ph_erro__o_buscar_dados_n) +e.getMessage());
            return false;
        }
    }

    //BUSCAR O VALOR DO ORCAMENTO
    public void mostrarValorOrcamento() {
        // SUM over an empty table still returns one row holding NULL. The getString check turns
        // that into 0,00; otherwise the sum is formatted.
        cursor = bancoDados.rawQuery("SELECT SUM(orcamento_valor) as orcamento_valor FROM ORCAMENTO", null);
        cursor.moveToFirst();
        if (cursor.getString(cursor.getColumnIndex("orcamento_valor")) != null) {
            tvOrcamento.setText(formatoMoeda.format(cursor.getDouble(cursor.getColumnIndex("orcamento_valor"))));
        } else {
            tvOrcamento.setText("0,00");
        }
        cursor.close();
    }

    //BUSCAR O VALOR DE TODOS OS GASTOS LANCADOS
    public void mostrarValorGastos() {
        // Same NULL-to-0,00 pattern, summing every expense whether paid or not.
        cursor = bancoDados.rawQuery("SELECT SUM(gasto_valor) as gasto_valor_total FROM GASTO", null);
        cursor.moveToFirst();
        if (cursor.getString(cursor.getColumnIndex("gasto_valor_total")) != null) {
            tvGastos.setText(formatoMoeda.format(cursor.getDouble(cursor.getColumnIndex("gasto_valor_total"))));
        } else {
            tvGastos.setText("0,00");
        }
        cursor.close();
    }

    //BUSCAR O VALOR DE TODOS OS GASTOS QUITADOS
    public void mostrarValorGastosPagos() {
        // Only rows with gasto_pago = 1 count. Rows holding any other value, NULL included, are
        // left out here and also from the pending sum.
        cursor = bancoDados.rawQuery("SELECT SUM(gasto_valor) as gasto_valor_pago FROM GASTO WHERE gasto_pago = 1", null);
        cursor.moveToFirst();
        if (cursor.getString(cursor.getColumnIndex("gasto_valor_pago")) != null) {
            tvGastosPago.setText(formatoMoeda.format(cursor.getDouble(cursor.getColumnIndex("gasto_valor_pago"))));
        } else {
            tvGastosPago.setText("0,00");
        }
        cursor.close();
    }

    //BUSCAR O VALOR DE TODOS OS GASTOS PENDENTES
    public void mostrarValorGastosAPagar() {
        Cursor cursor2;
        // Uses a local cursor, so the shared field is left as it was.
        cursor2 = bancoDados.rawQuery("SELECT SUM(gasto_valor) as gasto_valor_a_pagar FROM GASTO WHERE gasto_pago = 0", null);
        cursor2.moveToFirst();
        if (cursor2.getString(cursor2.getColumnIndex("gasto_valor_a_pagar")) != null) {
            tvGatosAPagar.setText(formatoMoeda.format(cursor2.getDouble(cursor2.getColumnIndex("gasto_valor_a_pagar"))));
        } else {
            tvGatosAPagar.setText("0,00");
        }
        cursor2.close();
    }

    //BUSCAR O VALOR DE TODOS OS GASTOS PENDENTES VENCIDOS
    public void mostrarValorGastosVencidos() {
        Cursor cursor2;
        // Gets today as yyyyMMdd. The query rebuilds each due date in the same order from
        // characters 7 onward, 4–5 and 1–2, so comparing the text sorts by year, then month, then
        // day. Only pending rows strictly before today count, so a bill due today is not overdue.
        String data = (String) DateFormat.format("yyyyMMdd", Calendar.getInstance());
        cursor2 = bancoDados.rawQuery("SELECT SUM(gasto_valor) as gasto_valor_vencido FROM GASTO WHERE gasto_pago = 0 AND substr(gasto_vencimento,7)||substr(gasto_vencimento,4,2)||substr(gasto_vencimento,1,2) < '" + data + "' ;", null);
        cursor2.moveToFirst();
        if (cursor2.getString(cursor2.getColumnIndex("gasto_valor_vencido")) != null) {
            tvGatosVencidos.setText(formatoMoeda.format(cursor2.getDouble(cursor2.getColumnIndex("gasto_valor_vencido"))));
        } else {
            tvGatosVencidos.setText("0,00");
        }
        cursor2.close();
    }

    //BUSCAR O VALOR SALDO FINAL
    public void mostrarSaldoFinal() {
        Cursor cursor2,cursor3;
        cursor2 = bancoDados.rawQuery("SELECT SUM(orcamento_valor) as orcamento_valor FROM ORCAMENTO", null);
        cursor2.moveToFirst();
        cursor3 = bancoDados.rawQuery("SELECT SUM(gasto_valor) as gasto_valor_total FROM GASTO", null);
        cursor3.moveToFirst();
        // The final balance is the budget minus every expense: a budget of 1000 against 1200 of
        // expenses gives -200, which is shown in red.
        Double saldo = cursor2.getDouble(cursor2.getColumnIndex("orcamento_valor")) - cursor3.getDouble(cursor3.getColumnIndex("gasto_valor_total"));
        // The balance is computed before this check but shown only when ORCAMENTO has a row. With
        // no budget row the field reads 0,00 even if expenses exist.
        if (buscarDadosOrcamento()) {
            tvSaldoFinal.setText(formatoMoeda.format(saldo));
            if (saldo < 0) {
                tvSaldoFinal.setTextColor(Color.RED);
            }
        } else {
            tvSaldoFinal.setText("0,00");
        }
        cursor2.close();
        cursor3.close();
        // Closes the cursor that buscarDadosOrcamento left open.
        cursor.close();
    }

    //BUSCAR O VALOR SALDO ATUAL
    public void mostrarSaldoAtual() {
        Cursor cursor2,cursor3;
        cursor2 = bancoDados.rawQuery("SELECT SUM(orcamento_valor) as orcamento_valor FROM ORCAMENTO", null);
        cursor2.moveToFirst();
        cursor3 = bancoDados.rawQuery("SELECT SUM(gasto_valor) as gasto_valor_pago FROM GASTO WHERE gasto_pago = 1", null);
        cursor3.moveToFirst();
        // The current balance subtracts only paid expenses: a budget of 1000 with 300 paid gives
        // 700, however much is still pending.
        Double saldo = cursor2.getDouble(cursor2.getColumnIndex("orcamento_valor")) - cursor3.getDouble(cursor3.getColumnIndex("gasto_valor_pago"));
        if (buscarDadosOrcamento()) {
            tvSaldoAtual.setText(formatoMoeda.format(saldo));
            if (saldo < 0) {
                tvSaldoAtual.setTextColor(Color.RED);
            }
        } else {
            tvSaldoAtual.setText("0,00");
        }
        cursor2.close();
        cursor3.close();
        cursor.close();
    }

    //METODO GERAL  PARA EXIBICAO DE MENSAGENS
    public void exibirMensagem (String titulo, String msg){
        // Shows a dialog whose single Ok button only dismisses it. It is used for the database
        // errors above.
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(titulo);
        dialog.setMessage(msg);
        dialog.setNeutralButton("Ok", null);
        dialog.show() ;
    }

}
