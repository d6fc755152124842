package br.com.zalridex.meuniver.fragments;

import android.app.AlertDialog;
import android.content.Intent;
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

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.ListFragment;

import br.com.zalridex.meuniver.R;
import br.com.zalridex.meuniver.activities.ExibeGasto;
import br.com.zalridex.meuniver.extras.DbHelper;
import br.com.zalridex.meuniver.extras.SalvaConstantes;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Lists unpaid expenses (gasto_pago = 0) whose due date is before today. Tapping a row opens
 * ExibeGasto for that expense.
 */
public class Frag05Gastos_Tab04Vencido extends ListFragment {

    SimpleCursorAdapter dataAdapter;
    SQLiteDatabase bancoDados = null;
    ListView listviewGastosVencido;
    Cursor crs;

    private NumberFormat formatoMoeda;


    /**
     * Creates the fragment with no arguments. All data is loaded from the database in
     * onCreateView.
     */
    public static Frag05Gastos_Tab04Vencido newInstance() {
        Frag05Gastos_Tab04Vencido f = new Frag05Gastos_Tab04Vencido();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag05gastos_listview_detalhe, container, false);

        // Money is shown without a currency symbol, with '.' for thousands and ',' for decimals,
        // and at most two fraction digits. For example, 1234.567 becomes "1.234,57". The cast
        // assumes the currency instance is a DecimalFormat.
        formatoMoeda = NumberFormat.getCurrencyInstance(SalvaConstantes.MEU_LOCAL_MOEDA);
        final DecimalFormatSymbols symbols = new DecimalFormatSymbols(new Locale("pt", "BR"));

        symbols.setCurrencySymbol("");
        symbols.setGroupingSeparator('.'); //separador de milhar
        symbols.setMonetaryDecimalSeparator(',');
        ((DecimalFormat) formatoMoeda).setDecimalFormatSymbols(symbols);
        formatoMoeda.setMaximumFractionDigits(2);

        bancoDados = DbHelper.getDb(getActivity());

        // gasto_vencimento is sliced as dd/MM/yyyy and rebuilt as yyyyMMdd, so a plain text
        // comparison with today's yyyyMMdd orders by date. The comparison is strict, so an expense
        // due today is not listed. A due date stored in another layout compares wrongly.
        String dataAtual = (String) DateFormat.format("yyyyMMdd", Calendar.getInstance());
        // SELECT * keeps the _id column, which SimpleCursorAdapter requires and onListItemClick
        // reads.
        crs = bancoDados.rawQuery("SELECT * FROM GASTO WHERE gasto_pago = 0 " +
                "AND substr(gasto_vencimento,7)||substr(gasto_vencimento,4,2)||substr(gasto_vencimento,1,2) < '" + dataAtual + "' ;", null);

        String[] colunas = new String[]{
                "gasto_descricao",
                "gasto_fornecedor",
                "gasto_valor",
                "gasto_vencimento",
                "gasto_forma_pgto",
                "gasto_parcela_descricao"
        };

        // array com os códigos das views
        int[] para = new int[]{
                R.id.textoDescricaoGasto,
                R.id.textoFornecGasto,
                R.id.textoValorGasto,
                R.id.textoDtVencimentoGasto,
                R.id.textoFormaPgtoGasto,
                R.id.textoParcelaGasto
        };

        // Agora criamos o Adapter com todos os elementos necessários
        dataAdapter = new SimpleCursorAdapter(
                getActivity(),              // O contexto (Activity por exemplo)
                R.layout.frag05gastos_listview_detalhe_itens,   // O id do layout das linhas
                crs,                       // o nosso cursor com os dados
                colunas,                    // o array com os nomes das colunas
                para                        // o array com os codigos das views
        );

        // Aqui usaremos uma técnica de programação orientada a objetos
        // sobreescrevendo um método da nossa classe anônima
        dataAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
            // columnIndex is the position in SELECT *, so index 4 depends on the GASTO table's
            // column order. Only that column gets currency formatting.
            @Override
            public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                // formatação do valor do gasto
                if (columnIndex == 4) {
                    // converte em um double para formatarmos com o formatoMoeda
                    Double precoTotal = Double.valueOf(cursor.getDouble(columnIndex));
                    ((TextView) view).setText(formatoMoeda.format(precoTotal));

                    // Returning true stops the adapter from also writing the raw value. Returning
                    // false lets it bind the column's text as usual.
                    return true; // retorno true para indicar que nós cuidamos
                } else {

                    // nada a fazer retorn false
                    return false;
                }
            }
        });

        // Agora é só popular o listview
        listviewGastosVencido = (ListView) view.findViewById(android.R.id.list); // pegamos o id do listview nativo do android
        listviewGastosVencido.setAdapter(dataAdapter);

        // permite autoajuste de linha do fragmento
        view.setLayoutParams(new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));

        return view;
    }


    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        super.onListItemClick(l, v, position, id);

        /*
         * To retrieves the values through the specified column index.
         */
        Cursor cursor = (Cursor) l.getItemAtPosition(position);

        // The cursor returned by getItemAtPosition is the adapter's cursor, already moved to the
        // tapped row.
        String etIdGasto = cursor
                .getString(cursor
                        .getColumnIndex("_id"));

        // Cria uma Intent explicita para chamar ExibeGasto
        Intent intent = new Intent(getActivity(), ExibeGasto.class);

        // passa o código do gasto para a classe ExibeGasto
        intent.putExtra("etIdGasto", "" + etIdGasto);

        // intent transferencia com o fragment animation
        View sharedView = v.findViewById(R.id.ll_card_gastos_detalhe);
        // The name "element1" must match the transition name on the destination's shared view for
        // the card animation to play.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                Pair.create(sharedView, "element1"));

        getActivity().startActivity(intent, options.toBundle());

    }

    public void exibirMensagem(String titulo, String mensagem) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(titulo);
        builder.setMessage(mensagem);

        // A null listener means the button only dismisses the dialog.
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
