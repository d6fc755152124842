/*
 * Lists the pending expenses (gasto_pago = 0), ordered by due date, through a SimpleCursorAdapter
 * that binds each row's columns into an item layout and reformats the amount as currency. The
 * cursor opened in onCreateView stays with the adapter as its data source and is closed in
 * onDestroyView. Tapping a row opens ExibeGasto with that row's _id, animating the tapped card as
 * a shared element.
 */
package br.com.zalridex.meuniver.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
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
import java.util.Locale;

public class Frag05Gastos_Tab02APagar extends ListFragment {

    private NumberFormat formatoMoeda;
    /**
     * The query cursor behind the adapter. It is released through the adapter in onDestroyView.
     */
    Cursor crs;
    ListView listviewGastosAPagar;
    SimpleCursorAdapter dataAdapter;
    SQLiteDatabase bancoDados = null;

    public static Frag05Gastos_Tab02APagar newInstance() {
        Frag05Gastos_Tab02APagar fragment = new Frag05Gastos_Tab02APagar();
        return fragment;
    }

    public Frag05Gastos_Tab02APagar() {}

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView =  inflater.inflate(R.layout.frag05gastos_listview_detalhe, container, false);

        // BUSCAR INFORMACOES DE FORMATACAO DO APLICATIVO
        formatoMoeda = NumberFormat.getCurrencyInstance(SalvaConstantes.MEU_LOCAL_MOEDA);
        // Same currency setup as the summary tab: pt-BR separators, no currency symbol and at most
        // two decimals.
        DecimalFormatSymbols simbolos = new DecimalFormatSymbols(new Locale("pt", "BR"));
        simbolos.setCurrencySymbol("");
        simbolos.setGroupingSeparator('.');
        simbolos.setMonetaryDecimalSeparator(',');
        ((DecimalFormat) formatoMoeda).setDecimalFormatSymbols(simbolos);
        formatoMoeda.setMaximumFractionDigits(2);

        bancoDados = DbHelper.getDb(getActivity());
        // Due dates are reordered to yyyyMMdd so the sort is chronological rather than by day of
        // month. The cursor stays open as the adapter's data source until onDestroyView.
        crs = bancoDados.rawQuery("SELECT * FROM GASTO WHERE gasto_pago = 0 ORDER BY substr(gasto_vencimento,7)||substr(gasto_vencimento,4,2)||substr(gasto_vencimento,1,2)", null);

        // from and to pair up by position, so each column fills the view id at the same index.
        String[] from = new String[] {"gasto_descricao","gasto_fornecedor","gasto_valor","gasto_vencimento","gasto_forma_pgto","gasto_parcela_descricao"};
        int[] to = new int[] {R.id.textoDescricaoGasto, R.id.textoFornecGasto, R.id.textoValorGasto, R.id.textoDtVencimentoGasto,R.id.textoFormaPgtoGasto,R.id.textoParcelaGasto};
        dataAdapter = new SimpleCursorAdapter(getActivity(), R.layout.frag05gastos_listview_detalhe_itens, crs, from, to);
        dataAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                // Index 4 is gasto_valor in the column order of GASTO as the summary tab creates
                // it, so only the amount is formatted here. Returning false lets the adapter bind
                // every other column as plain text.
                if (columnIndex == 4) {
                    Double myDouble = cursor.getDouble(columnIndex);
                    ((TextView) view).setText(""+formatoMoeda.format(myDouble));
                    return true;
                }
                return false;
            }
        });

        listviewGastosAPagar = (ListView) rootView.findViewById(android.R.id.list);
        listviewGastosAPagar.setAdapter(dataAdapter);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return rootView;
    }

    @Override
    public void onListItemClick(ListView list, View view, int position, long id) {
        super.onListItemClick(list, view, position, id);
        // The adapter's item is its cursor moved to the tapped position, so _id comes from that
        // row.
        Cursor cur = (Cursor) list.getItemAtPosition(position);
        String codigo = cur.getString(cur.getColumnIndex("_id"));

        Intent intent = new Intent(getActivity(), ExibeGasto.class);
        intent.putExtra("etIdGasto", codigo);

        View sharedView = view.findViewById(R.id.ll_card_gastos_detalhe);
        // The tapped card is passed as the shared element under the name element1 for the scene
        // transition into ExibeGasto.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), Pair.create(sharedView, "element1"));
        getActivity().startActivity(intent, options.toBundle());
    }

    //METODO GERAL  PARA EXIBICAO DE MENSAGENS
    public void exibirMensagem (String titulo, String msg){
        // Shows a dialog whose single Ok button only dismisses it.
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(titulo);
        dialog.setMessage(msg);
        dialog.setNeutralButton("Ok", null);
        dialog.show() ;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The list goes with the view, so the cursor behind it is closed too.
        dataAdapter.getCursor().close();
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lets this fragment take part in the host's options menu.
        setHasOptionsMenu(true);
    }

}
