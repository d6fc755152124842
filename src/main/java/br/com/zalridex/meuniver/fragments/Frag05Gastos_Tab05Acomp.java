package br.com.zalridex.meuniver.fragments;

import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import br.com.zalridex.meuniver.R;
import br.com.zalridex.meuniver.extras.DbHelper;
import br.com.zalridex.meuniver.extras.AppContext;
import br.com.zalridex.meuniver.extras.SalvaConstantes;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Shows one row per expense code, summing gasto_valor into total, paid, unpaid and overdue
 * amounts.
 */
public class Frag05Gastos_Tab05Acomp extends ListFragment {

    SimpleCursorAdapter dataAdapter;
    SQLiteDatabase bancoDados = null;
    ListView listviewGastosAcomp;
    Cursor crs;

    private NumberFormat formatoMoeda;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag05gastos_listview_acomp, container, false);

        // Uses the same money format as the overdue tab: no symbol, '.' for thousands, ',' for
        // decimals, at most two fraction digits.
        formatoMoeda = NumberFormat.getCurrencyInstance(SalvaConstantes.MEU_LOCAL_MOEDA);
        final DecimalFormatSymbols symbols = new DecimalFormatSymbols(new Locale("pt", "BR"));

        symbols.setCurrencySymbol("");
        symbols.setGroupingSeparator('.'); //separador de milhar
        symbols.setMonetaryDecimalSeparator(',');
        ((DecimalFormat) formatoMoeda).setDecimalFormatSymbols(symbols);
        formatoMoeda.setMaximumFractionDigits(2);

        // Must run before the query. If it fails, the error is shown and bancoDados keeps its
        // prior value.
        abreOuCriaBanco();

        String dataAtual = (String) DateFormat.format("yyyyMMdd", Calendar.getInstance());
        // Each subquery yields at most one row per gasto_codigo, so the LEFT JOINs never duplicate
        // G rows and SUM(G.gasto_valor) is not inflated. ifnull turns a missing group into 0.
        // Example: rows of 100 paid, 50 unpaid and overdue, and 30 unpaid and not yet due give
        // total 180, pago 100, a pagar 80, vencimento 50. Here gasto_pago and gasto_vencimento are
        // sums, not the flag or the date. gasto_codigo is aliased to _id, which the adapter needs.
        crs = bancoDados.rawQuery("SELECT G.gasto_codigo AS _id," +
                " G.gasto_descricao AS gasto_descricao, " +
                " G.gasto_fornecedor AS gasto_fornecedor," +
                " SUM(G.gasto_valor) AS gasto_total," +
                " ifnull(G_APAGAR.gasto_a_pagar , 0)  AS gasto_a_pagar, " +
                " ifnull(G_PAGO.gasto_pago , 0)  AS gasto_pago, " +
                " ifnull(G_VENCIDO.gasto_vencimento, 0)  AS gasto_vencimento " +
                "FROM GASTO AS G " +
                "LEFT JOIN (SELECT gasto_codigo, SUM(gasto_valor) as gasto_a_pagar FROM GASTO WHERE gasto_pago = 0 GROUP BY gasto_codigo) AS G_APAGAR " +
                "ON G.gasto_codigo = G_APAGAR.gasto_codigo " +
                "LEFT JOIN (SELECT gasto_codigo, SUM(gasto_valor) as gasto_pago FROM GASTO WHERE gasto_pago = 1 GROUP BY gasto_codigo) AS G_PAGO " +
                "ON G.gasto_codigo = G_PAGO.gasto_codigo " +
                "LEFT JOIN (SELECT gasto_codigo, SUM(gasto_valor) as gasto_vencimento FROM GASTO WHERE gasto_pago = 0 AND  substr(gasto_vencimento,7)||substr(gasto_vencimento,4,2)||substr(gasto_vencimento,1,2) < '" + dataAtual + "' GROUP BY gasto_codigo) AS G_VENCIDO " +
                "ON G.gasto_codigo = G_VENCIDO.gasto_codigo " +
                "GROUP BY G.gasto_codigo, G.gasto_descricao, G.gasto_fornecedor;", null);

        // Names and view ids pair up by position in these two arrays. Their order differs from the
        // query's column order.
        String[] colunas = new String[]{
                "gasto_descricao",
                "gasto_fornecedor",
                "gasto_total",
                "gasto_pago",
                "gasto_a_pagar",
                "gasto_vencimento"
        };

        // array com os códigos das views
        int[] para = new int[]{
                R.id.tvDescricaoAcomp,
                R.id.tvFornecAcomp,
                R.id.tvTotalGastoAcomp,
                R.id.tvGastoPagoAcomp,
                R.id.tvGastoAPagarAcomp,
                R.id.tvGastoVencidoAcomp

        };

        // Agora criamos o Adapter com todos os elementos necessários
        dataAdapter = new SimpleCursorAdapter(
                getActivity(),              // O contexto (Activity por exemplo)
                R.layout.frag05gastos_listview_acomp_itens,   // O id do layout das linhas
                crs,                       // o nosso cursor com os dados
                colunas,                    // o array com os nomes das colunas
                para                        // o array com os codigos das views
        );

        // Aqui usaremos uma técnica de programação orientada a objetos
        // sobreescrevendo um método da nossa classe anônima
        dataAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
            // columnIndex is the query position: 3 total, 4 a pagar, 5 pago, 6 vencimento.
            // Positions 0 to 2 are _id, description and supplier and stay as plain text. Changing
            // the SELECT list shifts these indexes.
            @Override
            public boolean setViewValue(View view, Cursor cursor, int columnIndex) {

                // formata as colunas de valores (total, a pagar, pago e vencido)
                if (columnIndex == 3 || columnIndex == 4 || columnIndex == 5 || columnIndex == 6) {

                    Double precoTotal = Double.valueOf(cursor.getDouble(columnIndex));
                    ((TextView) view).setText("" + formatoMoeda.format(precoTotal));

                    // true skips the adapter's default text binding for this view.
                    return true; // retorno true para indicar que nós cuidamos
                } else {

                    // nada a fazer retorn false
                    return false;
                }


            }// fim setviewValue
        }); // fim setviewBind


        // Agora é só popular o listview
        listviewGastosAcomp = (ListView) view.findViewById(android.R.id.list); // pegamos o id do listview nativo do android
        listviewGastosAcomp.setAdapter(dataAdapter);

        // permite autoajuste de linha do fragmento
        view.setLayoutParams(new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));

        return view;
    }


    /**
     * Catches any failure from DbHelper.getDb and reports it in a dialog instead of throwing.
     */
    public void abreOuCriaBanco() {

        try {

            bancoDados = DbHelper.getDb(getActivity());

        } catch (Exception erro) {
            exibirMensagem(":(", AppContext.getContext().getString(R.string.ph_erro_ao__brir_ou_criar) + erro.getMessage());
        }
    }

    public void exibirMensagem(String titulo, String mensagem) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(titulo);
        builder.setMessage(mensagem);

        builder.setNeutralButton("Ok", null);

        builder.show();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The list goes with the view, so the cursor behind it is closed too.
        dataAdapter.getCursor().close();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lets this fragment take part in the host activity's options menu.
        setHasOptionsMenu(true);
    }
}
